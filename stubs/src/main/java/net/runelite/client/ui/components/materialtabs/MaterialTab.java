// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import lombok.Setter;
import net.runelite.client.ui.ColorScheme;

/** A tab of a {@link MaterialTabGroup}; a click selects it, which runs its select event. */
public class MaterialTab extends JLabel
{
	@Setter
	private BooleanSupplier onSelectEvent;

	public MaterialTab(String text, MaterialTabGroup group, JComponent content)
	{
		super(text, SwingConstants.CENTER);
		unselect();
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				group.select(MaterialTab.this);
			}
		});
	}

	boolean select()
	{
		if (onSelectEvent != null && !onSelectEvent.getAsBoolean())
		{
			return false;
		}
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorScheme.BRAND_ORANGE));
		return true;
	}

	void unselect()
	{
		setForeground(Color.GRAY);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
	}
}
