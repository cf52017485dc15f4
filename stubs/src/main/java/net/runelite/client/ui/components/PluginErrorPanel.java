// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.components;

import java.awt.Color;
import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.FontManager;

/** A header and a line of text, shown where a panel has nothing else to show. */
public class PluginErrorPanel extends JPanel
{
	private final JLabel header = new JLabel("", SwingConstants.CENTER);
	private final JLabel text = new JLabel("", SwingConstants.CENTER);

	public PluginErrorPanel()
	{
		super(new GridLayout(2, 1));
		setOpaque(false);
		header.setFont(FontManager.getRunescapeBoldFont());
		header.setForeground(Color.WHITE);
		text.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		add(header);
		add(text);
	}

	public void setContent(String header, String text)
	{
		this.header.setText(header);
		// Wrapped to fit the side bar.
		this.text.setText("<html><body style='width:140px'><center>" + text + "</center></body></html>");
	}
}
