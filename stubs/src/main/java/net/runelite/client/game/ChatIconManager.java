// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.game;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

/** Keeps the plugins' chat icons; an icon's index is its place in the list. */
@Singleton
public class ChatIconManager
{
	private final List<BufferedImage> icons = new ArrayList<>();

	public int registerChatIcon(BufferedImage icon)
	{
		icons.add(icon);
		return icons.size() - 1;
	}

	/** The icon's {@code <img=N>} index, or -1 for an icon never registered. */
	public int chatIconIndex(int iconId)
	{
		return iconId >= 0 && iconId < icons.size() ? iconId : -1;
	}
}
