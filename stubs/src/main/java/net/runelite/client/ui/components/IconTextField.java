// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components;

import java.awt.Color;
import javax.swing.JTextField;
import lombok.Getter;
import lombok.Setter;

/** A text field with an icon at its left: the icon's name is shown as the field's tooltip. */
public class IconTextField extends JTextField
{
	public enum Icon
	{
		SEARCH,
		LOADING_DARKER,
		ERROR
	}

	@Getter
	private Icon icon;
	@Setter
	private Color hoverBackgroundColor;

	public void setIcon(Icon icon)
	{
		this.icon = icon;
		setToolTipText(icon.name());
	}

	public IconTextField()
	{
		setForeground(Color.WHITE);
		setCaretColor(Color.WHITE);
	}
}
