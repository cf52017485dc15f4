package net.runelite.client.config;

/**
 * One profile in the profiles index: its id (the name of its folder), its name and when it was created.
 */
public class VortexProfileEntry
{
	private String id;
	private String name;
	private String created;

	VortexProfileEntry(String id, String name, String created)
	{
		this.id = id;
		this.name = name;
		this.created = created;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	void setName(String name)
	{
		this.name = name;
	}
}
