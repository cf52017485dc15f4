package net.runelite.client.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles index (index.json): every profile and the active one's id.
 */
class VortexProfileIndex
{
	private String activeProfileId;
	private List<VortexProfileEntry> profiles = new ArrayList<>();

	String getActiveProfileId()
	{
		return activeProfileId;
	}

	void setActiveProfileId(String activeProfileId)
	{
		this.activeProfileId = activeProfileId;
	}

	List<VortexProfileEntry> getProfiles()
	{
		return profiles;
	}

	void addProfile(VortexProfileEntry entry)
	{
		profiles.add(entry);
	}

	/**
	 * Removes the profile with this id; the index then has no active profile if it was that one.
	 *
	 * @return true if the profile was found and removed
	 */
	boolean removeProfile(String id)
	{
		if (!profiles.removeIf(e -> e.getId().equals(id)))
		{
			return false;
		}
		if (id.equals(activeProfileId))
		{
			activeProfileId = null;
		}
		return true;
	}
}
