/*
 * Builds a sidebar panel with a title and one button per shop named in the config. A click sends
 * the text "shopopen <name>" through UnforgeCheats, passing the client and client thread along.
 * The constructor builds the button list, and each later rebuild rereads the config. A config that
 * parses to no names shows a message instead of buttons.
 */
package net.runelite.client.plugins.unforgeshopmenu;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.plugins.unforgecommon.UnforgeCheats;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;

public class UnforgeShopMenuPanel extends PluginPanel
{
	private static final Color TITLE_COLOR = new Color(0xff, 0xb8, 0x4d);
	private static final Color SUBTLE = new Color(0xc8, 0xb8, 0x96);

	private final Client client;
	private final ClientThread clientThread;
	private final UnforgeShopMenuConfig config;
	/**
	 * Holds only the shop entries. It is emptied and refilled on each rebuild, while the title
	 * above it stays.
	 */
	private final JPanel shopList = new JPanel();

	@Inject
	public UnforgeShopMenuPanel(Client client, ClientThread clientThread, UnforgeShopMenuConfig config)
	{
		this.client = client;
		this.clientThread = clientThread;
		this.config = config;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(ColorScheme.DARK_GRAY_COLOR);
		setBorder(new EmptyBorder(6, 6, 8, 6));

		JLabel title = new JLabel("KAUPPAVALIKKO");
		title.setFont(title.getFont().deriveFont(Font.BOLD, 13f));
		title.setForeground(TITLE_COLOR);
		title.setAlignmentX(LEFT_ALIGNMENT);
		add(title);
		add(Box.createVerticalStrut(8));

		shopList.setLayout(new BoxLayout(shopList, BoxLayout.Y_AXIS));
		shopList.setBackground(ColorScheme.DARK_GRAY_COLOR);
		shopList.setAlignmentX(LEFT_ALIGNMENT);
		add(shopList);

		rebuildShopButtons();
	}

	/**
	 * Rebuilds from the current config. The empty message appears only when the list parses to
	 * nothing.
	 */
	public void showEmpty()
	{
		rebuildShopButtons();
	}

	public void rebuildShopButtons()
	{
		// Clearing first keeps repeated rebuilds from appending a second copy of every button.
		shopList.removeAll();
		List<String> shops = parseShops(config.shopList());
		if (shops.isEmpty())
		{
			JLabel empty = new JLabel("<html><font color='#9a8b76'>Ei konfiguroituja kauppoja.</font></html>");
			empty.setFont(empty.getFont().deriveFont(10f));
			empty.setAlignmentX(LEFT_ALIGNMENT);
			shopList.add(empty);
		}
		else
		{
			for (String shop : shops)
			{
				shopList.add(shopButton(shop));
				shopList.add(Box.createVerticalStrut(4));
			}
		}
		// The children changed after layout, so the panel must lay out and draw again to show
		// them.
		revalidate();
		repaint();
	}

	private JButton shopButton(String shop)
	{
		JButton btn = new JButton(shop.trim());
		btn.setFont(btn.getFont().deriveFont(11f));
		btn.setMargin(new Insets(4, 8, 4, 8));
		btn.setAlignmentX(LEFT_ALIGNMENT);
		btn.setMaximumSize(null);
		btn.addActionListener(e -> openShop(shop.trim()));
		return btn;
	}

	private void openShop(String shop)
	{
		// For example, the "Asepaja" button sends "shopopen Asepaja".
		UnforgeCheats.send(clientThread, client, "shopopen " + shop);
	}

	private List<String> parseShops(String raw)
	{
		// A null or blank setting gives an immutable empty list.
		if (raw == null || raw.trim().isEmpty())
		{
			return List.of();
		}
		// For " Asepaja,,Yleiskauppa, Asepaja " this yields [Asepaja, Yleiskauppa]: parts are
		// trimmed, empty parts are dropped, and duplicates are removed, keeping the first
		// occurrence in order.
		return Arrays.stream(raw.split(","))
				.map(String::trim)
				.filter(s -> !s.isEmpty())
				.distinct()
				.collect(Collectors.toList());
	}
}
