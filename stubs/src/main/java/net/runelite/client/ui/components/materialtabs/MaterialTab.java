// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import net.runelite.client.ui.ColorScheme;

/** A tab of a {@link MaterialTabGroup}: a click selects it and shows its content. */
public class MaterialTab extends JLabel
{
	private final JComponent content;
	private BooleanSupplier onSelectEvent;

	public MaterialTab(ImageIcon icon, MaterialTabGroup group, JComponent content)
	{
		super(icon);
		this.content = content;
		setHorizontalAlignment(CENTER);
		setSelected(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				group.select(MaterialTab.this);
			}
		});
	}

	/** Runs before the tab is selected; false keeps the old tab. */
	public void setOnSelectEvent(BooleanSupplier onSelectEvent)
	{
		this.onSelectEvent = onSelectEvent;
	}

	BooleanSupplier getOnSelectEvent()
	{
		return onSelectEvent;
	}

	JComponent getContent()
	{
		return content;
	}

	void setSelected(boolean selected)
	{
		setBorder(selected ? new MatteBorder(0, 0, 1, 0, ColorScheme.BRAND_ORANGE) : new EmptyBorder(0, 0, 1, 0));
	}
}
