// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components;

import java.awt.Color;
import javax.swing.JTextField;
import lombok.Setter;

/** A text field with an icon; the stand-in keeps the icon and hover colour, and draws neither. */
@Setter
public class IconTextField extends JTextField
{
	public enum Icon
	{
		SEARCH
	}

	private Icon icon;
	private Color hoverBackgroundColor;

	public IconTextField()
	{
		setForeground(Color.WHITE);
		setCaretColor(Color.WHITE);
	}
}
