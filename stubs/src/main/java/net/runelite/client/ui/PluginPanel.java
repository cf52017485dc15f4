// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A side panel; its children stack vertically. */
public class PluginPanel extends JPanel
{
	public PluginPanel()
	{
		this(true);
	}

	public PluginPanel(boolean wrap)
	{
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
}
