// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/** A side panel; its children stack vertically, at the side bar's width, scrolled vertically. */
public class PluginPanel extends JPanel implements Scrollable
{
	/** Whether the side bar scrolls the panel; if not, the panel scrolls itself, in its own scroll panes. */
	private final boolean wrap;

	public PluginPanel()
	{
		this(true);
	}

	public PluginPanel(boolean wrap)
	{
		this.wrap = wrap;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** What the side bar shows for this panel. */
	public javax.swing.JPanel getWrappedPanel()
	{
		return this;
	}

	/** Called when the side bar shows the panel. */
	public void onActivate()
	{
	}

	/** Called when the side bar hides the panel. */
	public void onDeactivate()
	{
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
	{
		return 16;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
	{
		return visible.height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		// A grid-bag panel narrower than it asks lays out at its children's minimum sizes: it keeps its width,
		// and the side bar scrolls it sideways.
		return getParent() != null && (!(getLayout() instanceof GridBagLayout) || getParent().getWidth() >= getPreferredSize().width);
	}

	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		// Fills the side bar's height when it scrolls itself or is shorter; else the side bar scrolls it.
		return !wrap || getParent() != null && getParent().getHeight() > getPreferredSize().height;
	}
}
