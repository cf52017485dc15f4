// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/** A row of tabs, one selected at a time; with a display panel, the selected tab's content fills it. */
public class MaterialTabGroup extends JPanel
{
	private final JPanel display;
	private final List<MaterialTab> tabs = new ArrayList<>();

	public MaterialTabGroup()
	{
		this(null);
		setLayout(new GridLayout(1, 0, 4, 0));
		setOpaque(false);
	}

	public MaterialTabGroup(JPanel display)
	{
		this.display = display;
		if (display != null)
		{
			display.setLayout(new BorderLayout());
		}
	}

	public void addTab(MaterialTab tab)
	{
		tabs.add(tab);
		add(tab);
	}

	public boolean select(MaterialTab selected)
	{
		if (!tabs.contains(selected) || selected.getOnSelectEvent() != null && !selected.getOnSelectEvent().getAsBoolean())
		{
			return false;
		}
		if (display != null)
		{
			display.removeAll();
			if (selected.getContent() != null)
			{
				display.add(selected.getContent(), BorderLayout.CENTER);
			}
			display.revalidate();
			display.repaint();
		}
		for (MaterialTab tab : tabs)
		{
			tab.setSelected(tab == selected);
		}
		return true;
	}
}
