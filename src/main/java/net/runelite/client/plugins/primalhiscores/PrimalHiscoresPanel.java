/*
 * Sidebar panel that asks the plugin to fetch hiscore rows and redraws a scrollable list from
 * whatever state the last fetch callbacks left behind. On the Hiscores tab, the category box, the
 * mode box and currentCat pick one request path; the search text filters the rows already fetched
 * without fetching again. The Leaderboard tab runs two fixed top-15 requests, overall skill and
 * total raids, and shows them as two sections. Every success or failure callback, and every search
 * edit, ends in rebuild(), which clears listContainer and refills it from rows, lbOverall,
 * lbRaiders, offline and onLeaderboard. The tab select events set onLeaderboard before loading,
 * and the combo-box listeners check it, so hidden selectors never trigger a fetch.
 */
package net.runelite.client.plugins.primalhiscores;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.components.IconTextField;
import net.runelite.client.ui.components.PluginErrorPanel;
import net.runelite.client.ui.components.materialtabs.MaterialTab;
import net.runelite.client.ui.components.materialtabs.MaterialTabGroup;
import net.runelite.client.util.ImageUtil;
import net.runelite.client.util.QuantityFormatter;

/** Sidebar panel for the hiscores: category selector + mode filter, ranked list
 *  with gamemode icons and donator-coloured names, and an overall leaderboard. */
class PrimalHiscoresPanel extends PluginPanel
{
	/**
	 * Cap on rows drawn per renderRows call; both requests ask for fewer (100 and 15), so it only
	 * matters if the server returns more than it was asked for.
	 */
	private static final int MAX_ROWS = 120;

	/**
	 * Also used for level and KC values and for leaderboard section headers, not only for rank 1.
	 */
	private static final Color GOLD = new Color(0xE0B341);
	private static final Color SILVER = new Color(0xB9C0C6);
	private static final Color BRONZE = new Color(0xCD7F32);
	private static final Color DONO = new Color(0xF2C14B);
	private static final Color SUBTLE = ColorScheme.LIGHT_GRAY_COLOR;

	/**
	 * Chooses both the request path segment in loadHiscores and the value column in rowPanel:
	 * SKILL shows level and xp, RAID and BOSS show completions.
	 */
	private enum Kind { SKILL, RAID, BOSS }

	/** A selectable category entry. Header entries are non-selectable section labels. */
	private static final class Cat
	{
		final Kind kind;
		/**
		 * Appended to the request path; null only on header entries, which the selection listener
		 * never lets become currentCat.
		 */
		final String slug;
		final String name;
		final boolean header;

		Cat(Kind kind, String slug, String name, boolean header)
		{
			this.kind = kind;
			this.slug = slug;
			this.name = name;
			this.header = header;
		}

		@Override
		public String toString()
		{
			// DefaultListCellRenderer displays this text, so a header reads like "-- Skills --".
			return header ? "-- " + name + " --" : name;
		}
	}

	/** Game mode filter: API slug and display name. */
	private static final String[][] MODES = {
		{"all", "All modes"},
		{"regular", "Normal"},
		{"ironman", "Ironman"},
		{"hardcore", "Hardcore"},
		{"ultimate", "Ultimate"},
		{"group", "Group"}
	};

	private final PrimalHiscoresPlugin plugin;

	// gamemode icons
	private final BufferedImage gmNormal;
	private final BufferedImage gmIron;
	private final BufferedImage gmHardcore;
	private final BufferedImage gmUltimate;

	private final JComboBox<Cat> categoryBox;
	private final JComboBox<String> modeBox;
	private final IconTextField searchBar = new IconTextField();
	/**
	 * Starts as a single space rather than empty text so the label keeps its row height; the load
	 * callbacks reset it to " " for the same reason.
	 */
	private final JLabel statusLabel = new JLabel(" ");

	private final JPanel listContainer = new JPanel(new GridBagLayout());
	/**
	 * One instance, reused by rebuild whenever offline is set.
	 */
	private final PluginErrorPanel errorPanel = new PluginErrorPanel();

	private final MaterialTab hiscoresTab;
	private final MaterialTab leaderboardTab;

	/**
	 * Rows of the last successful hiscores fetch; replaced as a whole, and an empty list rather
	 * than null when the response has none.
	 */
	private List<HiscoreRow> rows = new ArrayList<>();
	/**
	 * Last non-header category picked; restored when a header is chosen and read by loadHiscores
	 * for the path.
	 */
	private Cat currentCat;
	/**
	 * Which tab is showing; picks the rebuild branch and makes the selector listeners skip
	 * fetching.
	 */
	private boolean onLeaderboard;
	/**
	 * Set by the latest overall/hiscores callback; while true, rebuild shows only the error panel.
	 */
	private boolean offline;

	// leaderboard stage data
	private List<HiscoreRow> lbOverall = new ArrayList<>();
	private List<HiscoreRow> lbRaiders = new ArrayList<>();

	PrimalHiscoresPanel(PrimalHiscoresPlugin plugin)
	{
		// false keeps PluginPanel from wrapping itself in its own scroll pane; this panel adds its
		// own JScrollPane for the list.
		super(false);

		this.plugin = plugin;

		// Each icon is null if its resource cannot be loaded; rowPanel then shows the name without
		// an icon.
		gmNormal = scaled("gm_normal.png");
		gmIron = scaled("gm_ironman.png");
		gmHardcore = scaled("gm_hardcore.png");
		gmUltimate = scaled("gm_ultimate.png");

		setLayout(new BorderLayout(0, 6));
		setBackground(ColorScheme.DARK_GRAY_COLOR);
		setBorder(new EmptyBorder(8, 8, 8, 8));

		// title row
		JPanel titleRow = new JPanel(new BorderLayout());
		titleRow.setOpaque(false);
		JLabel title = new JLabel("Hiscores");
		title.setFont(FontManager.getRunescapeBoldFont());
		title.setForeground(Color.WHITE);
		titleRow.add(title, BorderLayout.WEST);
		JLabel refresh = new JLabel("refresh");
		refresh.setFont(FontManager.getRunescapeSmallFont());
		refresh.setForeground(SUBTLE);
		refresh.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		refresh.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// reload() refetches whichever tab is showing.
				reload();
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				refresh.setForeground(Color.WHITE);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				refresh.setForeground(SUBTLE);
			}
		});
		titleRow.add(refresh, BorderLayout.EAST);

		statusLabel.setFont(FontManager.getRunescapeSmallFont());
		statusLabel.setForeground(SUBTLE);

		// category box with section headers
		categoryBox = new JComboBox<>(buildCats().toArray(new Cat[0]));
		categoryBox.setFocusable(false);
		categoryBox.setRenderer(new CatRenderer());
		// Index 0 is the Overall entry that buildCats adds first; it is set before the listener so
		// the header guard always has a category to restore.
		currentCat = categoryBox.getItemAt(0); // Overall
		categoryBox.addActionListener(e ->
		{
			Cat sel = (Cat) categoryBox.getSelectedItem();
			// A null selection or a header puts currentCat back, so a header never becomes
			// currentCat and loadHiscores never builds a path with a null slug.
			if (sel == null || sel.header)
			{
				// skip headers / deselect guard
				categoryBox.setSelectedItem(currentCat);
				return;
			}
			currentCat = sel;
			// On the leaderboard the choice is only remembered; selecting the Hiscores tab later
			// loads it.
			if (!onLeaderboard)
			{
				loadHiscores();
			}
		});

		modeBox = new JComboBox<>();
		// Items are added in MODES order, so the selected index is also the MODES row that
		// modeSlug() reads.
		for (String[] m : MODES)
		{
			modeBox.addItem(m[1]);
		}
		modeBox.setFocusable(false);
		modeBox.addActionListener(e ->
		{
			if (!onLeaderboard)
			{
				loadHiscores();
			}
		});

		JPanel selectors = new JPanel(new GridBagLayout());
		selectors.setOpaque(false);
		GridBagConstraints sc = new GridBagConstraints();
		sc.fill = GridBagConstraints.HORIZONTAL;
		sc.gridx = 0;
		sc.gridy = 0;
		sc.weightx = 1;
		selectors.add(categoryBox, sc);
		sc.gridy++;
		sc.insets = new Insets(4, 0, 0, 0);
		selectors.add(modeBox, sc);

		// search
		searchBar.setIcon(IconTextField.Icon.SEARCH);
		searchBar.setPreferredSize(new Dimension(205, 28));
		searchBar.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		searchBar.setHoverBackgroundColor(ColorScheme.DARK_GRAY_HOVER_COLOR);
		// All three document events re-run rebuild(), so each keystroke refilters the cached rows
		// locally.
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

		// tabs
		MaterialTabGroup tabGroup = new MaterialTabGroup();
		hiscoresTab = new MaterialTab("Hiscores", tabGroup, null);
		leaderboardTab = new MaterialTab("Leaderboard", tabGroup, null);
		// onLeaderboard is cleared before loadHiscores so the callbacks' rebuild() takes the
		// hiscores branch.
		hiscoresTab.setOnSelectEvent(() ->
		{
			onLeaderboard = false;
			categoryBox.setVisible(true);
			modeBox.setVisible(true);
			searchBar.setVisible(true);
			loadHiscores();
			return true;
		});
		// Hides the selectors and search, which do not apply to the fixed leaderboard requests.
		leaderboardTab.setOnSelectEvent(() ->
		{
			onLeaderboard = true;
			categoryBox.setVisible(false);
			modeBox.setVisible(false);
			searchBar.setVisible(false);
			loadLeaderboard();
			return true;
		});
		tabGroup.addTab(hiscoresTab);
		tabGroup.addTab(leaderboardTab);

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
		header.add(tabGroup, hc);
		hc.gridy++;
		hc.insets = new Insets(6, 0, 0, 0);
		header.add(selectors, hc);
		hc.gridy++;
		hc.insets = new Insets(6, 0, 0, 0);
		header.add(searchBar, hc);
		add(header, BorderLayout.NORTH);

		// scrollable list of short rows
		listContainer.setOpaque(false);
		JPanel wrapper = new JPanel(new BorderLayout());
		wrapper.setOpaque(false);
		// Placing the list at NORTH of a BorderLayout keeps rows at their preferred height at the
		// top instead of stretching them over the viewport when there are few.
		wrapper.add(listContainer, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(wrapper);
		// Rows are laid out to the sidebar width, so only vertical scrolling is allowed.
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		scroll.setBorder(null);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		add(scroll, BorderLayout.CENTER);

		// MaterialTabGroup.select runs the tab's select event, so the first hiscores fetch starts
		// during construction.
		tabGroup.select(hiscoresTab);
	}

	@Override
	public void onActivate()
	{
		// RuneLite calls this whenever the panel is opened, so each opening refetches the current
		// tab.
		reload();
	}

	private void reload()
	{
		if (onLeaderboard)
		{
			loadLeaderboard();
		}
		else
		{
			loadHiscores();
		}
	}

	private String modeSlug()
	{
		// getSelectedIndex() returns -1 with nothing selected; clamping to 0 falls back to "all".
		int i = Math.max(0, modeBox.getSelectedIndex());
		return MODES[i][0];
	}

	/** Fetches the ranked list for the current category and selected game mode. */
	private void loadHiscores()
	{
		// Captured so the status text in the callback names the category requested, even if the
		// selection has changed before the response arrives.
		Cat cat = currentCat;
		statusLabel.setText("Loading " + cat.name + "...");

		final String kindPath;
		if (cat.kind == Kind.SKILL)
		{
			kindPath = "/skill/";
		}
		else if (cat.kind == Kind.RAID)
		{
			kindPath = "/raid/";
		}
		else
		{
			kindPath = "/boss/";
		}

		// Example: Attack with "Ironman" selected (index 2) gives
		// "/skill/attack?gameMode=ironman&pageSize=100".
		String path = kindPath + cat.slug + "?gameMode=" + modeSlug() + "&pageSize=100";
		plugin.fetch(path, resp ->
		{
			offline = false;
			// A missing rows array becomes an empty list so rebuild can iterate and show "No
			// ranked players yet."
			rows = resp.rows == null ? new ArrayList<>() : resp.rows;
			// Counts the rows returned in this page, not resp.total.
			statusLabel.setText(rows.size() + " ranked in " + cat.name);
			rebuild();
		}, () ->
		{
			offline = true;
			statusLabel.setText(" ");
			rebuild();
		});
	}

	private void loadLeaderboard()
	{
		statusLabel.setText("Loading leaderboard...");
		// Cleared before fetching so a rebuild triggered by one callback does not show the other
		// section's stale rows.
		lbOverall = new ArrayList<>();
		lbRaiders = new ArrayList<>();
		// This request alone decides offline for the leaderboard; each of the two callbacks
		// rebuilds, so one section can fill before the other.
		plugin.fetch("/skill/overall?gameMode=all&pageSize=15", resp ->
		{
			offline = false;
			lbOverall = resp.rows == null ? new ArrayList<>() : resp.rows;
			statusLabel.setText(" ");
			rebuild();
		}, () ->
		{
			offline = true;
			statusLabel.setText(" ");
			rebuild();
		});
		// Failure here is ignored, leaving Top Raiders empty while Top Adventurers still shows.
		plugin.fetch("/raid/total?gameMode=all&pageSize=15", resp ->
		{
			lbRaiders = resp.rows == null ? new ArrayList<>() : resp.rows;
			rebuild();
		}, () -> { });
	}

	private void rebuild()
	{
		// Everything is rebuilt from scratch each time, so components from the previous view must
		// be removed first.
		listContainer.removeAll();
		if (offline)
		{
			errorPanel.setContent("Hiscores unavailable", "Could not reach the hiscores server. Try refresh.");
			listContainer.add(errorPanel, fullWidth());
			listContainer.revalidate();
			listContainer.repaint();
			return;
		}

		// One constraints object is shared, and addSectionHeader and renderRows advance its gridy,
		// which stacks each component below the last.
		GridBagConstraints c = fullWidth();
		if (onLeaderboard)
		{
			addSectionHeader("Top Adventurers", c);
			renderRows(lbOverall, Kind.SKILL, c, false);
			// The 12-pixel gap is set only for the second header and reset before its rows.
			c.insets = new Insets(12, 0, 0, 0);
			addSectionHeader("Top Raiders", c);
			c.insets = new Insets(0, 0, 0, 0);
			renderRows(lbRaiders, Kind.RAID, c, false);
		}
		else
		{
			// Trimmed and lower-cased; an empty query keeps every row.
			String q = searchBar.getText().trim().toLowerCase(Locale.ROOT);
			List<HiscoreRow> filtered = new ArrayList<>();
			for (HiscoreRow r : rows)
			{
				// A row is dropped only when a query exists and neither displayName nor name
				// contains it; a null name counts as no match. Example: "zez" keeps displayName
				// "Zezima".
				if (!q.isEmpty()
					&& (r.displayName == null || !r.displayName.toLowerCase(Locale.ROOT).contains(q))
					&& (r.name == null || !r.name.toLowerCase(Locale.ROOT).contains(q)))
				{
					continue;
				}
				filtered.add(r);
			}

			if (filtered.isEmpty())
			{
				// Tells apart a category with no data from a search that filtered every row away.
				JLabel empty = new JLabel(rows.isEmpty() ? "No ranked players yet." : "No match.");
				empty.setForeground(SUBTLE);
				empty.setBorder(new EmptyBorder(12, 4, 0, 0));
				listContainer.add(empty, c);
			}
			else
			{
				// Hiscores show the server's rank field; the leaderboard passes false and numbers
				// rows by position.
				renderRows(filtered, currentCat.kind, c, true);
			}
		}

		listContainer.revalidate();
		listContainer.repaint();
	}

	/**
	 * Adds at most MAX_ROWS row panels, each at the next gridy of c; rank is r.rank or the 1-based
	 * position.
	 */
	private void renderRows(List<HiscoreRow> data, Kind kind, GridBagConstraints c, boolean useRealRank)
	{
		int shown = 0;
		for (HiscoreRow r : data)
		{
			if (shown >= MAX_ROWS)
			{
				break;
			}

			listContainer.add(rowPanel(r, kind, useRealRank ? r.rank : shown + 1), c);
			c.gridy++;
			shown++;
		}
	}

	/** One short row: position, gamemode icon + donator-coloured name, compact value stack. */
	private JPanel rowPanel(HiscoreRow r, Kind kind, int rank)
	{
		JPanel row = new JPanel(new BorderLayout(6, 0));
		// Alternates the background by rank parity to stripe the list.
		row.setBackground(rank % 2 == 0 ? ColorScheme.DARKER_GRAY_COLOR : ColorScheme.DARK_GRAY_COLOR);
		row.setBorder(new EmptyBorder(4, 6, 4, 6));

		// left: rank + gm icon + name
		JPanel left = new JPanel(new BorderLayout(6, 0));
		left.setOpaque(false);
		JLabel rankLabel = new JLabel(Integer.toString(rank));
		rankLabel.setFont(FontManager.getRunescapeBoldFont());
		rankLabel.setForeground(rankColor(rank));
		rankLabel.setPreferredSize(new Dimension(26, 16));
		rankLabel.setHorizontalAlignment(SwingConstants.CENTER);
		left.add(rankLabel, BorderLayout.WEST);

		BufferedImage gm = gmIcon(r.gameMode);
		// displayName is preferred and falls back to name when null.
		JLabel nameLabel = new JLabel(r.displayName != null ? r.displayName : r.name);
		nameLabel.setFont(FontManager.getRunescapeSmallFont());
		// Gold name for any donatorRank other than null or "NONE" (case-insensitive); white
		// otherwise.
		nameLabel.setForeground(r.donatorRank != null && !r.donatorRank.equalsIgnoreCase("NONE") ? DONO : Color.WHITE);
		if (gm != null)
		{
			nameLabel.setIcon(new ImageIcon(gm));
			nameLabel.setIconTextGap(4);
		}
		left.add(nameLabel, BorderLayout.CENTER);
		row.add(left, BorderLayout.CENTER);

		// right: value stack, labels right-aligned
		JPanel right = new JPanel();
		right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
		right.setOpaque(false);

		// For the leaderboard, lbRaiders is drawn with RAID and so shows completions.
		if (kind == Kind.SKILL)
		{
			JLabel lv = new JLabel("Lv " + r.level);
			lv.setFont(FontManager.getRunescapeSmallFont());
			lv.setForeground(GOLD);
			lv.setAlignmentX(Component.RIGHT_ALIGNMENT);
			// Short stack form, e.g. 1,500,000 xp shows as "1.5M xp".
			JLabel xp = new JLabel(QuantityFormatter.quantityToStackSize(r.xp) + " xp");
			xp.setFont(FontManager.getRunescapeSmallFont());
			xp.setForeground(SUBTLE);
			xp.setAlignmentX(Component.RIGHT_ALIGNMENT);
			right.add(lv);
			right.add(xp);
		}
		else
		{
			// Full number with grouping separators rather than the short form used for xp.
			JLabel kc = new JLabel(QuantityFormatter.formatNumber(r.completions));
			kc.setFont(FontManager.getRunescapeBoldFont());
			kc.setForeground(GOLD);
			kc.setAlignmentX(Component.RIGHT_ALIGNMENT);
			JLabel tag = new JLabel("KC");
			tag.setFont(FontManager.getRunescapeSmallFont());
			tag.setForeground(SUBTLE);
			tag.setAlignmentX(Component.RIGHT_ALIGNMENT);
			right.add(kc);
			right.add(tag);
		}
		row.add(right, BorderLayout.EAST);

		return row;
	}

	private void addSectionHeader(String text, GridBagConstraints c)
	{
		JLabel h = new JLabel(text);
		h.setFont(FontManager.getRunescapeBoldFont());
		h.setForeground(GOLD);
		h.setBorder(new EmptyBorder(0, 2, 4, 0));
		listContainer.add(h, c);
		// Moves the shared constraints down so the next component goes below the header.
		c.gridy++;
	}

	/** Full-width horizontal-fill GridBag constraints starting at the first cell. */
	private static GridBagConstraints fullWidth()
	{
		// A fresh object each call, so changes rebuild makes to gridy and insets never carry over
		// to the next rebuild.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = 0;
		return c;
	}

	private static Color rankColor(int rank)
	{
		// Only positions 1 to 3 get medal colours; every other rank uses the subtle grey.
		switch (rank)
		{
			case 1:
				return GOLD;
			case 2:
				return SILVER;
			case 3:
				return BRONZE;
			default:
				return SUBTLE;
		}
	}

	private BufferedImage gmIcon(String mode)
	{
		if (mode == null)
		{
			return gmNormal;
		}
		// Upper-cased so any casing matches; null and unknown modes, including normal accounts,
		// get the normal icon.
		switch (mode.toUpperCase(Locale.ROOT))
		{
			case "IRONMAN":
				return gmIron;
			case "HARDCORE_IRONMAN":
				return gmHardcore;
			case "ULTIMATE_IRONMAN":
				return gmUltimate;
			case "GROUP_IRONMAN":
			case "HARDCORE_GROUP_IRONMAN":
				return gmIron; // no group icon; the ironman icon is used
			default:
				return gmNormal;
		}
	}

	private BufferedImage scaled(String res)
	{
		// Loads from this class's resources and returns null when the image is missing; otherwise
		// the result is scaled to 14x14 to fit beside the name text.
		BufferedImage img = ImageUtil.loadImageResource(getClass(), res);
		if (img == null)
		{
			return null;
		}
		return ImageUtil.resizeImage(img, 14, 14);
	}

	/** Renders section headers in brand orange and non-selectable. */
	private static final class CatRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			// Headers are only drawn disabled and orange; the box's action listener is what
			// actually stops them being selected.
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof Cat && ((Cat) value).header)
			{
				comp.setForeground(ColorScheme.BRAND_ORANGE);
				comp.setEnabled(false);
			}
			return comp;
		}
	}

	// ---- category taxonomy --------------------------------------------------

	/** Every selectable category, mapped to the API slug it queries, with section headers. */
	private static List<Cat> buildCats()
	{
		// Order is the combo-box order: Overall must stay first because the constructor uses index
		// 0 as the starting category.
		List<Cat> l = new ArrayList<>();
		l.add(new Cat(Kind.SKILL, "overall", "Overall", false));

		l.add(new Cat(Kind.SKILL, null, "Skills", true));
		String[] skills = {"Attack", "Defence", "Strength", "Hitpoints", "Ranged", "Prayer",
			"Magic", "Cooking", "Woodcutting", "Fletching", "Fishing", "Firemaking", "Crafting",
			"Smithing", "Mining", "Herblore", "Agility", "Thieving", "Slayer", "Farming",
			"Runecrafting", "Hunter", "Construction"};
		for (String s : skills)
		{
			// The slug is the display name lower-cased, e.g. "Hitpoints" becomes "hitpoints".
			l.add(new Cat(Kind.SKILL, s.toLowerCase(Locale.ROOT), s, false));
		}

		l.add(new Cat(Kind.RAID, null, "Raids", true));
		// Same "total" endpoint the leaderboard uses for Top Raiders.
		l.add(new Cat(Kind.RAID, "total", "All Raids", false));
		l.add(new Cat(Kind.RAID, "cox", "Chambers of Xeric", false));
		l.add(new Cat(Kind.RAID, "tob", "Theatre of Blood", false));
		l.add(new Cat(Kind.RAID, "toa", "Tombs of Amascut", false));

		l.add(new Cat(Kind.BOSS, null, "Bosses & Activities", true));
		// Each pair is the API slug, then the display name shown in the box.
		String[][] bosses = {
			{"abyssal_sire", "Abyssal Sire"}, {"alchemical_hydra", "Alchemical Hydra"},
			{"argentavis", "Argentavis"}, {"barrows_chests", "Barrows Chests"},
			{"callisto", "Callisto"}, {"cerberus", "Cerberus"},
			{"chambers_of_xeric", "Chambers of Xeric"},
			{"chambers_of_xeric_olm", "CoX (Olm Only)"}, {"chaos_elemental", "Chaos Elemental"},
			{"chaos_fanatic", "Chaos Fanatic"}, {"clue_all", "Clue Scrolls (All)"},
			{"clue_beginner", "Clues (Beginner)"}, {"clue_easy", "Clues (Easy)"},
			{"clue_medium", "Clues (Medium)"}, {"clue_hard", "Clues (Hard)"},
			{"clue_elite", "Clues (Elite)"}, {"clue_master", "Clues (Master)"},
			{"collection_log", "Collections Logged"}, {"commander_zilyana", "Commander Zilyana"},
			{"corporeal_beast", "Corporeal Beast"}, {"crazy_archaeologist", "Crazy Archaeologist"},
			{"dagannoth_prime", "Dagannoth Prime"}, {"dagannoth_rex", "Dagannoth Rex"},
			{"dagannoth_supreme", "Dagannoth Supreme"}, {"demonic_gorilla", "Demonic Gorilla"},
			{"duke_sucellus", "Duke Sucellus"}, {"fight_caves", "Fight Caves"},
			{"galvek", "Galvek"}, {"general_graardor", "General Graardor"},
			{"giant_mole", "Giant Mole"}, {"grotesque_guardians", "Grotesque Guardians"},
			{"inferno", "Inferno"}, {"kalphite_queen", "Kalphite Queen"},
			{"king_black_dragon", "King Black Dragon"}, {"kraken", "Kraken"},
			{"kreearra", "Kree'arra"}, {"kril_tsutsaroth", "K'ril Tsutsaroth"},
			{"leviathan", "The Leviathan"}, {"nex", "Nex"}, {"nightmare", "Nightmare"},
			{"ophidia", "Ophidia"}, {"phantom_muspah", "Phantom Muspah"},
			{"sarachnis", "Sarachnis"}, {"scorpia", "Scorpia"}, {"skotizo", "Skotizo"},
			{"the_gauntlet", "The Gauntlet"}, {"corrupted_gauntlet", "Corrupted Gauntlet"},
			{"theatre_of_blood", "Theatre of Blood"},
			{"thermo_smoke_devil", "Thermonuclear Smoke Devil"},
			{"tombs_of_amascut", "Tombs of Amascut"}, {"vardorvis", "Vardorvis"},
			{"venenatis", "Venenatis"}, {"vetion", "Vet'ion"}, {"vorkath", "Vorkath"},
			{"whisperer", "The Whisperer"}, {"wintertodt", "Wintertodt"}, {"yama", "Yama"},
			{"zulrah", "Zulrah"}
		};
		for (String[] b : bosses)
		{
			l.add(new Cat(Kind.BOSS, b[0], b[1], false));
		}
		return l;
	}
}
