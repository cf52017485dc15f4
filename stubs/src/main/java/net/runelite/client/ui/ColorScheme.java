// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.awt.Color;

/**
 * Fixed colour constants shared by the panels and components; the private constructor keeps the
 * class from being instantiated.
 */
public final class ColorScheme
{
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);
	public static final Color DARKER_GRAY_COLOR = new Color(30, 30, 30);
	public static final Color DARK_GRAY_COLOR = new Color(40, 40, 40);
	public static final Color MEDIUM_GRAY_COLOR = new Color(77, 77, 77);
	public static final Color LIGHT_GRAY_COLOR = new Color(165, 165, 165);
	public static final Color DARKER_GRAY_HOVER_COLOR = new Color(60, 60, 60);
	public static final Color DARK_GRAY_HOVER_COLOR = new Color(35, 35, 35);
	public static final Color BORDER_COLOR = new Color(23, 23, 23);
	public static final Color TEXT_COLOR = new Color(198, 198, 198);
	public static final Color GRAND_EXCHANGE_PRICE = new Color(110, 225, 110);
	public static final Color GRAND_EXCHANGE_ALCH = new Color(240, 207, 123);

	private ColorScheme()
	{
	}
}
