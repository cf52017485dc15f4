// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/** A row of tabs; the selected tab's content fills the display panel. */
public class MaterialTabGroup extends JPanel
{
	private final JPanel display;
	private final List<MaterialTab> tabs = new ArrayList<>();

	public MaterialTabGroup(JPanel display)
	{
		this.display = display;
		display.setLayout(new BorderLayout());
	}

	public void addTab(MaterialTab tab)
	{
		tabs.add(tab);
		add(tab);
	}

	public boolean select(MaterialTab selected)
	{
		if (selected.getOnSelectEvent() != null && !selected.getOnSelectEvent().getAsBoolean())
		{
			return false;
		}
		display.removeAll();
		if (selected.getContent() != null)
		{
			display.add(selected.getContent(), BorderLayout.CENTER);
		}
		display.revalidate();
		display.repaint();
		for (MaterialTab tab : tabs)
		{
			tab.setSelected(tab == selected);
		}
		return true;
	}
}
