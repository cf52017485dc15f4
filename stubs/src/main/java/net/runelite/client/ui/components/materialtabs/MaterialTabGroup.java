// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/** A row of tabs, one selected at a time. */
public class MaterialTabGroup extends JPanel
{
	private final List<MaterialTab> tabs = new ArrayList<>();

	public MaterialTabGroup()
	{
		super(new GridLayout(1, 0, 4, 0));
		setOpaque(false);
	}

	public void addTab(MaterialTab tab)
	{
		tabs.add(tab);
		add(tab);
	}

	public boolean select(MaterialTab selected)
	{
		if (!tabs.contains(selected) || !selected.select())
		{
			return false;
		}
		tabs.stream().filter(t -> t != selected).forEach(MaterialTab::unselect);
		return true;
	}
}
