/*
 * Shows a trading post snapshot as a searchable, scrollable list of either current listings or
 * recent sales, switched by two tabs. The plugin pushes data in through setSnapshot or fetchFailed
 * on the Swing thread. Those calls, every search-bar edit and every tab switch end in rebuild,
 * which throws away all rows and rebuilds them from the stored snapshot, the search text and the
 * showingSales flag. Both row kinds share one layout from buildRow and add their own tooltip. Row
 * ages combine the server's generatedAt with client time elapsed since receivedAt, and setSnapshot
 * sets both of these together.
 */
package net.runelite.client.plugins.primaltradingpost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.components.IconTextField;
import net.runelite.client.ui.components.PluginErrorPanel;
import net.runelite.client.ui.components.materialtabs.MaterialTab;
import net.runelite.client.ui.components.materialtabs.MaterialTabGroup;
import net.runelite.client.util.AsyncBufferedImage;
import net.runelite.client.util.QuantityFormatter;

class PrimalTradingPostPanel extends PluginPanel
{
	/**
	 * Caps the rows rendered per rebuild. Matches past the cap are still counted and reported in a
	 * single "more" line.
	 */
	private static final int MAX_ROWS = 250;
	private static final Color FEATURED_GOLD = ColorScheme.GRAND_EXCHANGE_ALCH;

	private final PrimalTradingPostPlugin plugin;
	private final ItemManager itemManager;
	private final PrimalTradingPostConfig config;

	private final IconTextField searchBar = new IconTextField();
	private final JLabel statusLabel = new JLabel(" ");
	private final JPanel listContainer = new JPanel(new GridBagLayout());
	private final PluginErrorPanel errorPanel = new PluginErrorPanel();
	private final MaterialTab listingsTab;
	private final MaterialTab salesTab;

	/**
	 * Stays null until the first successful fetch, and rebuild shows a loading or offline message
	 * while it is null. A failed fetch leaves it untouched, so the last data stays visible.
	 */
	private TradePostSnapshot snapshot;
	/** When the last snapshot arrived, to age the data between polls. */
	private long receivedAt;
	/**
	 * Set by fetchFailed and cleared by setSnapshot. Once a snapshot exists, it only changes the
	 * status label text.
	 */
	private boolean offline;
	/**
	 * Chooses which list rebuild renders. Only the tab select callbacks change it.
	 */
	private boolean showingSales;

	PrimalTradingPostPanel(PrimalTradingPostPlugin plugin, ItemManager itemManager, PrimalTradingPostConfig config)
	{
		super(false);
		this.plugin = plugin;
		this.itemManager = itemManager;
		this.config = config;

		setLayout(new BorderLayout(0, 6));
		setBackground(ColorScheme.DARK_GRAY_COLOR);
		setBorder(new EmptyBorder(8, 8, 8, 8));

		// Top strip: title + a manual refresh link.
		JPanel titleRow = new JPanel(new BorderLayout());
		titleRow.setOpaque(false);
		JLabel title = new JLabel("Player Owned Shops");
		title.setFont(FontManager.getRunescapeBoldFont());
		title.setForeground(Color.WHITE);
		titleRow.add(title, BorderLayout.WEST);
		JLabel refresh = new JLabel("refresh");
		refresh.setFont(FontManager.getRunescapeSmallFont());
		refresh.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		refresh.setToolTipText("Fetch the latest listings now");
		refresh.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Placeholder text only; the next rebuild, driven by setSnapshot or fetchFailed,
				// replaces it.
				statusLabel.setText("Refreshing...");
				plugin.refreshNow();
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				refresh.setForeground(Color.WHITE);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				refresh.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			}
		});
		titleRow.add(refresh, BorderLayout.EAST);

		statusLabel.setFont(FontManager.getRunescapeSmallFont());
		statusLabel.setForeground(ColorScheme.LIGHT_GRAY_COLOR);

		searchBar.setIcon(IconTextField.Icon.SEARCH);
		searchBar.setPreferredSize(new Dimension(205, 30));
		searchBar.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		searchBar.setHoverBackgroundColor(ColorScheme.DARK_GRAY_HOVER_COLOR);
		// Every document change rebuilds at once, so each keystroke refilters and re-renders the
		// full list.
		searchBar.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				rebuild();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				rebuild();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				rebuild();
			}
		});

		// Tabs toggle the single list rather than stacking two lists.
		MaterialTabGroup tabGroup = new MaterialTabGroup();
		listingsTab = new MaterialTab("Listings", tabGroup, null);
		salesTab = new MaterialTab("Sales", tabGroup, null);
		listingsTab.setOnSelectEvent(() ->
		{
			showingSales = false;
			// The flag is set before the rebuild is queued, so the deferred rebuild reads the new
			// tab.
			SwingUtilities.invokeLater(this::rebuild);
			return true;
		});
		salesTab.setOnSelectEvent(() ->
		{
			showingSales = true;
			SwingUtilities.invokeLater(this::rebuild);
			return true;
		});
		tabGroup.addTab(listingsTab);
		tabGroup.addTab(salesTab);
		tabGroup.select(listingsTab);

		// Stacks the title row, status line, search bar and tabs in one column, each stretched to
		// the full width.
		JPanel header = new JPanel(new GridBagLayout());
		header.setOpaque(false);
		GridBagConstraints hc = new GridBagConstraints();
		hc.fill = GridBagConstraints.HORIZONTAL;
		hc.weightx = 1;
		hc.gridx = 0;
		hc.gridy = 0;
		header.add(titleRow, hc);
		hc.gridy++;
		hc.insets = new Insets(2, 0, 0, 0);
		header.add(statusLabel, hc);
		hc.gridy++;
		hc.insets = new Insets(6, 0, 0, 0);
		header.add(searchBar, hc);
		hc.gridy++;
		header.add(tabGroup, hc);

		add(header, BorderLayout.NORTH);

		listContainer.setOpaque(false);
		JPanel wrapper = new JPanel(new BorderLayout());
		wrapper.setOpaque(false);
		// At NORTH of a BorderLayout the rows keep their preferred height and pack at the top
		// instead of stretching to fill the viewport.
		wrapper.add(listContainer, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(wrapper);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane, BorderLayout.CENTER);

		// The snapshot is still null here, so this shows the loading message.
		rebuild();
	}

	/** Re-fetch whenever the panel is opened. */
	@Override
	public void onActivate()
	{
		statusLabel.setText("Refreshing...");
		plugin.refreshNow();
	}

	void setSnapshot(TradePostSnapshot snapshot)
	{
		this.snapshot = snapshot;
		// Stamped with the client clock so listingAge and the status line can add the time elapsed
		// since arrival to server-relative ages.
		this.receivedAt = System.currentTimeMillis();
		this.offline = false;
		rebuild();
	}

	void fetchFailed()
	{
		// Keeps the previous snapshot. The offline message appears in the list only when no data
		// has ever arrived; otherwise only the status line changes.
		this.offline = true;
		rebuild();
	}

	private void rebuild()
	{
		// Removes every earlier row, including the shared errorPanel, which is re-added below when
		// needed.
		listContainer.removeAll();

		if (snapshot == null)
		{
			errorPanel.setContent("Player Owned Shops", offline
				? "Couldn't reach the trading post. It will keep retrying."
				: "Loading the trading post...");
			listContainer.add(errorPanel, rowConstraints(0));
			finishRebuild();
			return;
		}

		// The "Updated" age is recomputed only on a rebuild, such as a keystroke or a new
		// snapshot; it does not tick on its own.
		statusLabel.setText(offline
			? "Offline - showing last known data"
			: "Updated " + age(System.currentTimeMillis() - receivedAt));

		// Trimmed and lowercased with ROOT, matching how matches lowercases fields, so search is
		// case-insensitive. For example, "  Rune " becomes "rune" and matches "Rune platebody".
		String filter = searchBar.getText() == null ? "" : searchBar.getText().trim().toLowerCase(Locale.ROOT);
		int shown = 0;
		int total = 0;
		int gridy = 0;

		if (!showingSales)
		{
			// Copies the list so that removeIf and sort leave the snapshot's list unchanged; a
			// null list is treated as empty.
			List<TradePostSnapshot.Listing> rows = new ArrayList<>(snapshot.offers == null ? List.of() : snapshot.offers);
			rows.removeIf(l -> !matches(filter, l.name, l.seller));
			// Newest first.
			rows.sort(Comparator.comparingLong((TradePostSnapshot.Listing l) -> l.listedAt).reversed());
			// Counted after filtering but before the cap, so total minus shown is the number of
			// hidden matches.
			total = rows.size();
			for (TradePostSnapshot.Listing l : rows)
			{
				// With 300 matches, 250 rows are added and the loop stops; the "50 more - refine
				// your search" line follows.
				if (shown >= MAX_ROWS)
				{
					break;
				}
				listContainer.add(buildListingRow(l), rowConstraints(gridy++));
				shown++;
			}
		}
		else
		{
			List<TradePostSnapshot.Sale> rows = new ArrayList<>(snapshot.sales == null ? List.of() : snapshot.sales);
			// Sales are also searchable by buyer name.
			rows.removeIf(s -> !matches(filter, s.name, s.seller, s.buyer));
			rows.sort(Comparator.comparingLong((TradePostSnapshot.Sale s) -> s.soldAt).reversed());
			total = rows.size();
			for (TradePostSnapshot.Sale s : rows)
			{
				if (shown >= MAX_ROWS)
				{
					break;
				}
				listContainer.add(buildSaleRow(s), rowConstraints(gridy++));
				shown++;
			}
		}

		// Picks the empty message by whether a search is active and which tab is shown.
		if (total == 0)
		{
			errorPanel.setContent("Player Owned Shops", filter.isEmpty()
				? (showingSales ? "Nothing has sold recently." : "Nothing is listed right now.")
				: "Nothing matches your search.");
			listContainer.add(errorPanel, rowConstraints(gridy++));
		}
		else if (total > shown)
		{
			JLabel more = new JLabel((total - shown) + " more - refine your search");
			more.setFont(FontManager.getRunescapeSmallFont());
			more.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			more.setHorizontalAlignment(SwingConstants.CENTER);
			more.setBorder(new EmptyBorder(6, 0, 6, 0));
			listContainer.add(more, rowConstraints(gridy++));
		}

		finishRebuild();
	}

	private void finishRebuild()
	{
		// revalidate lays out the added and removed rows again; repaint clears the areas that
		// removed rows left behind.
		listContainer.revalidate();
		listContainer.repaint();
	}

	/**
	 * Places each row in column 0 at the given gridy, stretched horizontally, with a 4 px gap
	 * below it.
	 */
	private static GridBagConstraints rowConstraints(int gridy)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = gridy;
		c.insets = new Insets(0, 0, 4, 0);
		return c;
	}

	/** True if the filter is empty or appears in any searchable field. */
	private static boolean matches(String filter, String... fields)
	{
		if (filter.isEmpty())
		{
			return true;
		}
		for (String f : fields)
		{
			// Null fields are skipped. A match is any substring anywhere in any field.
			if (f != null && f.toLowerCase(Locale.ROOT).contains(filter))
			{
				return true;
			}
		}
		return false;
	}

	// ----- Listing rows ---------------------------------------------------

	private JPanel buildListingRow(TradePostSnapshot.Listing l)
	{
		// The seller is shown only when the config allows it and a seller is present; otherwise
		// the line shows just the age.
		String meta = config.showSellers() && l.seller != null
			? l.seller + " \u00b7 " + listingAge(l.listedAt)
			: listingAge(l.listedAt);

		JPanel row = buildRow(l.item, l.qty, l.name,
			QuantityFormatter.formatNumber(l.price) + " gp",
			ColorScheme.GRAND_EXCHANGE_PRICE, meta, l.featured);

		// The tooltip is HTML, so names are escaped to keep characters such as "<" from being read
		// as markup. The total line appears only for quantities above one and is computed in long
		// arithmetic.
		row.setToolTipText("<html>"
			+ escape(name(l.name))
			+ "<br>Quantity: " + QuantityFormatter.formatNumber(l.qty)
			+ "<br>Price each: " + QuantityFormatter.formatNumber(l.price) + " gp"
			+ (l.qty > 1 ? "<br>Total: " + QuantityFormatter.formatNumber(l.qty * l.price) + " gp" : "")
			+ (l.seller != null ? "<br>Seller: " + escape(l.seller) : "")
			+ (l.featured ? "<br><font color='#F0CF7B'>Featured shop</font>" : "")
			+ "</html>");
		return row;
	}

	// ----- Sale rows ------------------------------------------------------

	private JPanel buildSaleRow(TradePostSnapshot.Sale s)
	{
		// The seller-to-buyer line needs both names present and the config enabled; otherwise it
		// falls back to the age alone.
		String who = config.showSellers() && s.seller != null && s.buyer != null
			? s.seller + " \u2192 " + s.buyer + " \u00b7 " + listingAge(s.soldAt)
			: listingAge(s.soldAt);

		// Sales use a different price colour and are never marked as featured.
		JPanel row = buildRow(s.item, s.qty, s.name,
			QuantityFormatter.formatNumber(s.price) + " gp",
			ColorScheme.GRAND_EXCHANGE_ALCH, who, false);

		row.setToolTipText("<html>"
			+ escape(name(s.name))
			+ "<br>Sold: " + QuantityFormatter.formatNumber(s.qty)
			+ "<br>Price each: " + QuantityFormatter.formatNumber(s.price) + " gp"
			+ (s.qty > 1 ? "<br>Total: " + QuantityFormatter.formatNumber(s.qty * s.price) + " gp" : "")
			+ (s.seller != null ? "<br>Seller: " + escape(s.seller) : "")
			+ (s.buyer != null ? "<br>Buyer: " + escape(s.buyer) : "")
			+ "</html>");
		return row;
	}

	// ----- Shared row shell ----------------------------------------------

	private JPanel buildRow(int itemId, long qty, String itemName, String priceText,
							Color priceColor, String metaText, boolean featured)
	{
		JPanel row = new JPanel(new BorderLayout(6, 0));
		row.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		if (featured)
		{
			// A gold left edge marks featured listings without breaking the
			// row's background fill.
			row.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 3, 0, 0, FEATURED_GOLD),
				new EmptyBorder(6, 5, 6, 8)));
		}
		else
		{
			row.setBorder(new EmptyBorder(6, 8, 6, 8));
		}

		JLabel iconLabel = new JLabel();
		iconLabel.setPreferredSize(new Dimension(36, 32));

		// The icon shows a stack number only for quantities above one; the
		// image loads asynchronously into the label.
		int iconQty = (int) Math.min(qty, Integer.MAX_VALUE);
		AsyncBufferedImage image = itemManager.getImage(itemId, iconQty, qty > 1);
		image.addTo(iconLabel);
		row.add(iconLabel, BorderLayout.WEST);

		// Three equal-height lines: name, price, then meta.
		JPanel text = new JPanel(new GridLayout(3, 1));
		text.setOpaque(false);

		JLabel nameLabel = new JLabel(name(itemName));
		nameLabel.setFont(FontManager.getRunescapeSmallFont());
		nameLabel.setForeground(Color.WHITE);
		text.add(nameLabel);

		JLabel priceLabel = new JLabel(priceText);
		priceLabel.setFont(FontManager.getRunescapeSmallFont());
		priceLabel.setForeground(priceColor);
		text.add(priceLabel);

		JLabel metaLabel = new JLabel(metaText);
		metaLabel.setFont(FontManager.getRunescapeSmallFont());
		metaLabel.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		text.add(metaLabel);

		row.add(text, BorderLayout.CENTER);
		return row;
	}

	private static String name(String itemName)
	{
		// Fallback for a null or empty name, so labels and escape never receive null from here.
		return itemName == null || itemName.isEmpty() ? "Unknown item" : itemName;
	}

	private static String escape(String s)
	{
		// Replaces "&" first so the "&" inside the entities added next is not escaped again. The
		// argument must be non-null; callers check seller and buyer beforehand.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String listingAge(long serverTimestamp)
	{
		// Server-side age plus client time since arrival. For example, a listing 120,000 ms older
		// than generatedAt, received 30 s ago, gives 150,000 ms, which reads "2m ago". It reads
		// snapshot, so it is only valid when rebuild has a snapshot.
		long ageMs = snapshot.generatedAt - serverTimestamp + (System.currentTimeMillis() - receivedAt);
		return age(ageMs);
	}

	private static String age(long millis)
	{
		// Negative ages from clock skew clamp to zero. Each unit truncates, so 5,400,000 ms
		// becomes 5,400 s, then 90 m, which reads "1h ago".
		long s = Math.max(0, millis) / 1000;
		if (s < 60)
		{
			return "just now";
		}
		long m = s / 60;
		if (m < 60)
		{
			return m + "m ago";
		}
		long h = m / 60;
		if (h < 24)
		{
			return h + "h ago";
		}
		return (h / 24) + "d ago";
	}
}
