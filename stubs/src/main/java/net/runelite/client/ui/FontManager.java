// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.awt.Font;

/** The game's fonts; the stand-in uses the platform's sans-serif. */
public final class FontManager
{
	private static final Font REGULAR = new Font(Font.SANS_SERIF, Font.PLAIN, 14);
	private static final Font SMALL = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	private static final Font BOLD = new Font(Font.SANS_SERIF, Font.BOLD, 14);

	private FontManager()
	{
	}

	public static Font getRunescapeFont()
	{
		return REGULAR;
	}

	public static Font getRunescapeSmallFont()
	{
		return SMALL;
	}

	public static Font getRunescapeBoldFont()
	{
		return BOLD;
	}
}
