/*
 * A plugin on/off switch made from a JToggleButton with two icons drawn in code: a grey track with
 * the knob at the left, and a blue track with a white knob at the right. Swing shows the selected
 * icon while the button is selected, so the button needs no painting code of its own.
 */
package net.runelite.client.plugins.vortex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.util.SwingUtil;

/**
 * The on/off switch of a plugin row: a small track with a knob,
 * Vortex blue and knob right when on, grey and knob left when off.
 */
class VortexToggleButton extends JToggleButton
{
	private static final int WIDTH = 25;
	private static final int HEIGHT = 14;

	/**
	 * Drawn once when the class loads and shared by every toggle.
	 */
	private static final ImageIcon ON_ICON = drawSwitch(true);
	private static final ImageIcon OFF_ICON = drawSwitch(false);

	VortexToggleButton()
	{
		super(OFF_ICON);
		setSelectedIcon(ON_ICON);
		SwingUtil.removeButtonDecorations(this);
		// Only the 25 px width is fixed. The zero height leaves the row's layout to decide how
		// tall the button is.
		setPreferredSize(new Dimension(WIDTH, 0));
		setToolTipText("Turn plugin on or off");
	}

	private static ImageIcon drawSwitch(boolean on)
	{
		final BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(on ? VortexColors.VORTEX_BLUE : ColorScheme.MEDIUM_GRAY_COLOR);
		// The track is 24 by 10 px starting at y 2, and its corner arcs equal its height of 10,
		// which makes a pill that sits 2 px inside the knob's top and bottom.
		g.fillRoundRect(0, 2, WIDTH - 1, HEIGHT - 4, HEIGHT - 4, HEIGHT - 4);
		g.setColor(on ? Color.WHITE : ColorScheme.LIGHT_GRAY_COLOR);
		// The knob is 13 px across. When on, it starts at x 25 minus 14 = 11 and ends at x 24,
		// flush with the track's right end; when off, it starts at 0.
		g.fillOval(on ? WIDTH - HEIGHT : 0, 0, HEIGHT - 1, HEIGHT - 1);
		g.dispose();
		return new ImageIcon(img);
	}
}
