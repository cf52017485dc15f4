// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.infobox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

@Singleton
public class InfoBoxManager
{
	private final List<InfoBox> infoBoxes = new CopyOnWriteArrayList<>();

	public void addInfoBox(InfoBox infoBox)
	{
		infoBoxes.add(infoBox);
	}

	public boolean removeInfoBox(InfoBox infoBox)
	{
		return infoBoxes.remove(infoBox);
	}

	/** The boxes to show, after the culled ones are taken away. */
	public List<InfoBox> getInfoBoxes()
	{
		infoBoxes.removeIf(InfoBox::cull);
		return List.copyOf(infoBoxes);
	}
}
