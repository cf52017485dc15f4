// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components.materialtabs;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.ColorScheme;

/** A tab of a {@link MaterialTabGroup}: a click selects it, which runs its select event and shows its content. */
public class MaterialTab extends JLabel
{
	@Getter(AccessLevel.PACKAGE)
	private final JComponent content;
	/** Runs before the tab is selected; false keeps the old tab. */
	@Setter
	@Getter(AccessLevel.PACKAGE)
	private BooleanSupplier onSelectEvent;

	public MaterialTab(String text, MaterialTabGroup group, JComponent content)
	{
		this(group, content);
		setText(text);
	}

	public MaterialTab(ImageIcon icon, MaterialTabGroup group, JComponent content)
	{
		this(group, content);
		setIcon(icon);
	}

	private MaterialTab(MaterialTabGroup group, JComponent content)
	{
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

	void setSelected(boolean selected)
	{
		setForeground(selected ? Color.WHITE : Color.GRAY);
		setBorder(selected ? new MatteBorder(0, 0, 1, 0, ColorScheme.BRAND_ORANGE) : new EmptyBorder(0, 0, 1, 0));
	}
}
