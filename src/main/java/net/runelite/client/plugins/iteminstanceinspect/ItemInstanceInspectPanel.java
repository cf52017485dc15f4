/*
 * Builds a side panel that shows item-instance data in two ways: as a catalog assembled from
 * synced metadata, and as a single-item view. The single-item view is filled either from one
 * metadata object or line by line from examine text. showCatalog filters, sorts and sums the
 * synced list into stacked rounded cards, and it skips the rebuild when a text signature of its
 * inputs has not changed; clicking an item card there calls showItem. Examine text arrives through
 * beginInspect, then one appendLine per line, then endInspect. appendLine splits color-tagged text
 * into spans and routes each line to a banner, section header, label/value row or paragraph. The
 * fields itemSelected, currentInstanceId, currentCard and lastCatalogSignature are shared by all
 * of these paths, and nested components do the custom painting.
 */
package net.runelite.client.plugins.iteminstanceinspect;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.runelite.api.ItemComposition;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.iteminstancehover.ItemInstanceMetadata;
import net.runelite.client.plugins.iteminstancehover.ItemInstanceRarityStyle;
import net.runelite.client.plugins.iteminstancehover.ItemInstanceTagStore;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;

/**
 * Side-panel item inspection view.
 *
 * <p>Two modes:</p>
 * <ul>
 * <li>{@link #showCatalog} — without any examine, lists the abilities of every
 * synced active (equipped or inventory) item plus aggregated affixes, skill
 * boosts, tagged items and the worn totals as compact cards.</li>
 * <li>{@link #showItem} — after right-clicking a single item and choosing
 * Examine, shows that item's header, abilities, affixes, skill boosts,
 * sockets, and a Back button that returns to the catalog.</li>
 * </ul>
 *
 * <p>Clicking an item card in the catalog jumps into item-mode for that object.
 * Each section is a separate rounded card with a colored accent bar.</p>
 */
public class ItemInstanceInspectPanel extends PluginPanel
{
	/**
	 * Matches either an opening color tag carrying exactly six hex digits (captured as group 1) or
	 * a closing tag; parseSpans tells them apart by whether group 1 is null.
	 */
	private static final Pattern COL_TAG = Pattern.compile("<col=([0-9a-fA-F]{6})>|</col>");
	/**
	 * The next four patterns pull single fields out of an "Instance #" banner line with find(), so
	 * each one may match anywhere in the line and a missing field is simply skipped.
	 */
	private static final Pattern INSTANCE_ID = Pattern.compile("Instance #(\\d+)");
	private static final Pattern TIER_AND_LEVEL = Pattern.compile("tier ([^,]+), ilvl (\\d+)");
	private static final Pattern QUALITY = Pattern.compile("quality (\\d+)%");
	private static final Pattern RARITY = Pattern.compile("\\[([^\\]]+)]");
	/**
	 * Finds raw socket references such as "obj#1234" in examine text so resolveSocketObjects can
	 * swap each one for an item name.
	 */
	private static final Pattern SOCKET_OBJECT = Pattern.compile("obj#(\\d+)");
	/**
	 * Parses a full header subtitle, for example "Instance #42 - Rare tier II, ilvl 30" gives the
	 * groups 42, Rare, II and 30. The separator may be a hyphen or a middle dot, and the second
	 * separator before "tier" is optional.
	 */
	private static final Pattern SUBTITLE = Pattern.compile(
			"Instance #(\\d+)\\s*[-\\u00b7]\\s*([A-Za-z]+)\\s*(?:[-\\u00b7]\\s*)?tier\\s+([^,]+),\\s*ilvl\\s+(\\d+)");

	/**
	 * Panel palette; the hex strings embedded in HTML labels below are written separately from
	 * these Color constants and are not derived from them.
	 */
	private static final Color PANEL_BG = new Color(21, 23, 29);
	private static final Color HEADER_BG = new Color(28, 31, 41);
	private static final Color CARD_BG = new Color(29, 32, 41);
	private static final Color CARD_BG_ALT = new Color(35, 38, 49);
	private static final Color CARD_HOVER = new Color(42, 46, 59);
	private static final Color CARD_BORDER = new Color(48, 53, 68);
	private static final Color DIVIDER_COLOR = new Color(42, 46, 58);
	private static final Color TEXT = new Color(230, 233, 241);
	private static final Color MUTED = new Color(161, 169, 184);
	private static final Color FAINT = new Color(114, 122, 139);
	private static final Color GOLD = new Color(255, 209, 102);
	private static final Color ORANGE = new Color(255, 165, 74);
	private static final Color GREEN = new Color(94, 216, 130);
	private static final Color RED = new Color(255, 107, 107);
	private static final Color CYAN = new Color(99, 210, 255);
	private static final Color BLUE = new Color(131, 184, 255);
	private static final Color CHIP_BG = new Color(42, 47, 60);

	private static final Font FONT_TITLE = new Font(Font.DIALOG, Font.BOLD, 14);
	private static final Font FONT_SECTION = new Font(Font.DIALOG, Font.BOLD, 12);
	private static final Font FONT_ITEM = new Font(Font.DIALOG, Font.BOLD, 12);
	private static final Font FONT_BODY = new Font(Font.DIALOG, Font.PLAIN, 11);
	private static final Font FONT_BODY_BOLD = new Font(Font.DIALOG, Font.BOLD, 11);
	private static final Font FONT_SMALL = new Font(Font.DIALOG, Font.PLAIN, 10);
	private static final Font FONT_TINY = new Font(Font.DIALOG, Font.BOLD, 9);

	/**
	 * HTML body widths in pixels passed to wrapHtml, which control where Swing wraps label text;
	 * NESTED_WIDTH leaves room for the 12-pixel indent on description lines.
	 */
	private static final int CARD_CONTENT_WIDTH = 184;
	private static final int NESTED_WIDTH = 166;
	private static final int ITEM_TITLE_WIDTH = 122;
	private static final int ABILITY_TITLE_WIDTH = 112;

	// Worn-gear totals layout: stat labels and their display groups.
	private static final String[] WORN_LABELS = {
			"Stab atk", "Slash atk", "Crush atk", "Magic atk", "Ranged atk",
			"Stab def", "Slash def", "Crush def", "Magic def", "Ranged def",
			"Melee str", "Ranged str", "Magic dmg", "Prayer"
	};
	/**
	 * Display headings, one for each row of WORN_GROUP_INDEXES; the two arrays must stay the same
	 * length and in the same order.
	 */
	private static final String[] WORN_GROUPS = {
			"Attack", "Defence", "Strength & Damage", "Prayer"
	};
	/**
	 * Each row lists positions in WORN_LABELS and in the summed worn-stat array that belong under
	 * the heading with the same index in WORN_GROUPS. Position 12 is rendered in tenths by
	 * buildWornTotalsCard.
	 */
	private static final int[][] WORN_GROUP_INDEXES = {
			{0, 1, 2, 3, 4},
			{5, 6, 7, 8, 9},
			{10, 11, 12},
			{13}
	};

	/**
	 * May be null; every use of tagStore checks for that, and the Tag button then does nothing.
	 */
	private final ItemManager itemManager;
	private final ItemInstanceTagStore tagStore;
	/**
	 * Called by the Back button after the selection state has been cleared; may be null.
	 */
	private final Runnable onReturnToCatalog;

	/**
	 * Header components are built once in the constructor and then updated in place by setHeader,
	 * while everything below the header is rebuilt inside linesPanel.
	 */
	private final RoundedCard headerCard;
	private final RoundedCard iconBox;
	private final JLabel itemIcon = new JLabel();
	private final JLabel nameLabel = new JLabel();
	private final JLabel subtitleLabel = new JLabel();
	private final JPanel actionBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
	private final JButton backButton;
	private final JButton tagButton;
	private final JPanel linesPanel = new JPanel();
	private final RoundedCard emptyCard;

	/**
	 * The card that ensureCard appends to; clearCards resets it to null, and startNewCard replaces
	 * it.
	 */
	private RoundedCard currentCard;
	/**
	 * While true, showCatalog returns at once, so periodic catalog refreshes cannot replace an
	 * item view until Back or showEmpty clears this flag.
	 */
	private boolean itemSelected;
	/**
	 * Keeps appendLine from opening more than one "Affixes" card per inspection; clearCards resets
	 * it.
	 */
	private boolean affixSectionStarted;
	/**
	 * The instance the Tag button acts on; -1 means none, and any value that is not positive keeps
	 * the Tag button hidden and inert.
	 */
	private long currentInstanceId = -1L;
	/**
	 * Set to null whenever the view leaves catalog mode, so the next showCatalog call rebuilds
	 * even if the synced data is unchanged.
	 */
	private String lastCatalogSignature;

	public ItemInstanceInspectPanel(ItemManager itemManager, ItemInstanceTagStore tagStore, Runnable onReturnToCatalog)
	{
		this.itemManager = itemManager;
		this.tagStore = tagStore;
		this.onReturnToCatalog = onReturnToCatalog;
		setBackground(PANEL_BG);

		// The header accent starts orange, and setHeader recolors it to the item's rarity color.
		headerCard = new RoundedCard(HEADER_BG, CARD_BORDER, ORANGE);
		headerCard.setLayout(new BorderLayout(8, 8));
		headerCard.setBorder(new EmptyBorder(10, 10, 10, 10));

		// Fixed 42-pixel square; setHeader recolors its outline by rarity and either shows the
		// item image or a glyph.
		iconBox = new RoundedCard(new Color(19, 21, 28), ColorScheme.MEDIUM_GRAY_COLOR, null);
		iconBox.setLayout(new BorderLayout());
		iconBox.setPreferredSize(new Dimension(42, 42));
		iconBox.setMinimumSize(new Dimension(42, 42));
		itemIcon.setHorizontalAlignment(SwingConstants.CENTER);
		itemIcon.setVerticalAlignment(SwingConstants.CENTER);
		itemIcon.setFont(new Font(Font.DIALOG, Font.BOLD, 20));
		itemIcon.setForeground(ORANGE);
		iconBox.add(itemIcon, BorderLayout.CENTER);
		headerCard.add(iconBox, BorderLayout.WEST);

		JPanel titles = new JPanel();
		titles.setLayout(new BoxLayout(titles, BoxLayout.Y_AXIS));
		titles.setOpaque(false);
		nameLabel.setFont(FONT_TITLE);
		nameLabel.setForeground(ORANGE);
		nameLabel.setAlignmentX(LEFT_ALIGNMENT);
		subtitleLabel.setFont(FONT_SMALL);
		subtitleLabel.setForeground(MUTED);
		subtitleLabel.setAlignmentX(LEFT_ALIGNMENT);
		titles.add(nameLabel);
		titles.add(Box.createVerticalStrut(3));
		titles.add(subtitleLabel);

		headerCard.add(titles, BorderLayout.CENTER);

		// Action row: Back (return to catalog) followed by the Tag toggle. The Tag
		// button is only meaningful in item-detail mode for a server-synced
		// instance, so it stays hidden in the catalog and for base items
		// (setHeader refreshes its visibility and state).
		actionBar.setOpaque(false);
		actionBar.setBorder(new EmptyBorder(8, 0, 0, 0));
		// The Back handler resets all three pieces of selection state before running the callback,
		// so a showCatalog call made from that callback is neither blocked by itemSelected nor
		// skipped by the signature check.
		backButton = new PillButton("\u2190 Active Gear", MUTED, CARD_BG_ALT);
		backButton.addActionListener(e -> {
			itemSelected = false;
			currentInstanceId = -1L;
			lastCatalogSignature = null;
			if (this.onReturnToCatalog != null)
			{
				this.onReturnToCatalog.run();
			}
		});
		tagButton = new PillButton("Tag", MUTED, CARD_BG_ALT);
		// Only acts when a positive instance id is selected and a store exists; after toggling,
		// the label and color are refreshed from the store instead of being flipped locally.
		tagButton.addActionListener(e -> {
			if (currentInstanceId > 0 && this.tagStore != null)
			{
				this.tagStore.toggle(currentInstanceId);
				updateTagButton();
			}
		});
		actionBar.add(backButton);
		actionBar.add(tagButton);
		// Hidden at start; setHeader decides visibility each time from itemSelected and
		// currentInstanceId.
		actionBar.setVisible(false);
		headerCard.add(actionBar, BorderLayout.SOUTH);

		linesPanel.setLayout(new BoxLayout(linesPanel, BoxLayout.Y_AXIS));
		linesPanel.setBackground(PANEL_BG);
		linesPanel.setOpaque(true);

		emptyCard = buildEmptyCard();

		// Header, lines panel and empty card are stacked in this order; at most one of linesPanel
		// and emptyCard is made visible by the show methods.
		add(headerCard);
		add(linesPanel);
		add(emptyCard);
	}

	private RoundedCard buildEmptyCard()
	{
		RoundedCard card = new RoundedCard(CARD_BG, CARD_BORDER, null);
		card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));
		card.setBorder(new EmptyBorder(22, 14, 22, 14));

		JLabel glyph = new JLabel("\u2726");
		glyph.setFont(new Font(Font.DIALOG, Font.BOLD, 26));
		glyph.setForeground(FAINT);
		glyph.setAlignmentX(CENTER_ALIGNMENT);

		JLabel title = new JLabel("Nothing inspected yet");
		title.setFont(FONT_SECTION);
		title.setForeground(MUTED);
		title.setAlignmentX(CENTER_ALIGNMENT);

		JLabel hint = new JLabel(wrapHtml(
				"<font color='#9aa2b2'>Right-click an equipment item and choose <b>Examine</b> "
						+ "to open its full inspection here.</font>", CARD_CONTENT_WIDTH));
		hint.setFont(FONT_BODY);
		hint.setHorizontalAlignment(SwingConstants.CENTER);
		hint.setAlignmentX(CENTER_ALIGNMENT);

		card.add(glyph);
		card.add(Box.createVerticalStrut(8));
		card.add(title);
		card.add(Box.createVerticalStrut(10));
		card.add(hint);
		return card;
	}

	/**
	 * Returns to the placeholder state; because linesPanel is hidden here, the next showCatalog
	 * cannot take the unchanged-signature shortcut and will rebuild.
	 */
	void showEmpty()
	{
		itemSelected = false;
		currentInstanceId = -1L;
		lastCatalogSignature = null;
		// Passing -1 and nulls makes setHeader show the glyph, the default title, an empty
		// subtitle and orange accents; the action bar hides because itemSelected was cleared
		// first.
		setHeader(-1, null, null, null);
		clearCards();
		linesPanel.setVisible(false);
		emptyCard.setVisible(true);
		revalidate();
		repaint();
	}

	/**
	 * Returns without doing anything when synced is null or an item is selected. The sorted active
	 * list feeds the overview, the ability cards, the worn totals and the combined affixes, while
	 * the tagged list is built from all synced entries.
	 */
	void showCatalog(List<ItemInstanceMetadata> synced, Map<Integer, String> itemNames)
	{
		if (synced == null || itemSelected)
		{
			return;
		}

		// Only scopes 93 and 94 count as active; every other scope is left out of the abilities,
		// affix totals and worn totals.
		List<ItemInstanceMetadata> active = new ArrayList<>();
		for (ItemInstanceMetadata m : synced)
		{
			if (m.getScope() == 93 || m.getScope() == 94)
			{
				active.add(m);
			}
		}
		// Scope 94 sorts first, then ascending slot, then instance id, which gives a stable order
		// that catalogSignature also depends on.
		active.sort(Comparator.comparingInt((ItemInstanceMetadata m) -> m.getScope() == 94 ? 0 : 1)
				.thenComparingInt(ItemInstanceMetadata::getSlot)
				.thenComparingLong(ItemInstanceMetadata::getInstanceId));

		// Tagged instances are collected from every synced item, not only the active ones.
		List<ItemInstanceMetadata> tagged = new ArrayList<>();
		if (tagStore != null)
		{
			for (ItemInstanceMetadata m : synced)
			{
				// Non-positive instance ids are skipped, because they cannot be tagged.
				if (m.getInstanceId() > 0 && tagStore.isTagged(m.getInstanceId()))
				{
					tagged.add(m);
				}
			}
		}
		tagged.sort(Comparator.comparingLong(ItemInstanceMetadata::getInstanceId));

		// The signature is built from the already sorted lists, so the same data arriving in a
		// different input order still produces the same string.
		String signature = catalogSignature(active, itemNames, tagged);
		// The visibility test forces a rebuild after showEmpty or a new item view, even when the
		// data is the same.
		if (signature.equals(lastCatalogSignature) && linesPanel.isVisible())
		{
			return;
		}
		lastCatalogSignature = signature;
		currentInstanceId = -1;

		int count = active.size();
		// The newline in the subtitle becomes a line break in setHeader; for example, three items
		// give "3 active items" above "inventory + worn".
		setHeader(-1, "Your Item Abilities",
				count + (count == 1 ? " active item" : " active items") + "\ninventory + worn", null);

		emptyCard.setVisible(false);
		linesPanel.setVisible(true);
		clearCards();

		// LinkedHashMap keeps first-seen order, but buildCombinedAffixCard re-sorts by size. Affix
		// rows are keyed by the raw stat name, and skill rows by the display "Skill Effect" text,
		// so the two kinds never merge.
		Map<String, StatTotal> totals = new LinkedHashMap<>();
		int abilityCount = 0;
		for (ItemInstanceMetadata m : active)
		{
			abilityCount += m.getAbilities().size();
			for (ItemInstanceMetadata.Affix affix : m.getAffixes())
			{
				// Curse affixes are added as negative values, so a +10 boon and a 4 curse on the
				// same stat sum to 6.
				addTotal(totals, affix.getStat(), signedMagnitude(affix), affix.getUnit());
			}
			for (ItemInstanceMetadata.SkillAffix skill : m.getSkillAffixes())
			{
				addTotal(totals, displayName(skill.getSkill()) + " " + displayName(skill.getEffect()),
						skill.getMagnitude(), skill.getUnit());
			}
		}

		// Sum the stat arrays of worn items (scope 94) into the worn totals.
		int[] wornTotals = new int[WORN_LABELS.length];
		for (ItemInstanceMetadata m : active)
		{
			if (m.getScope() == 94 && !m.getStats().isEmpty())
			{
				List<Integer> stats = m.getStats();
				// List position i lines up with WORN_LABELS[i]; shorter lists add nothing to the
				// later labels, and entries past the 14 labels are ignored.
				for (int i = 0; i < wornTotals.length && i < stats.size(); i++)
				{
					wornTotals[i] += stats.get(i);
				}
			}
		}
		// Counts labels whose summed value is non-zero; values that cancel out, such as +5 and -5,
		// count as zero and are not shown.
		int wornActive = 0;
		for (int v : wornTotals)
		{
			if (v != 0)
			{
				wornActive++;
			}
		}

		// The overview card appears only when at least one item is active, but the ability and
		// combined-affix cards are always added, each with its own empty-state text.
		if (count > 0)
		{
			addOverviewCard(count, abilityCount, totals.size(), tagged.size(), wornActive);
		}
		buildAbilitySection(active, itemNames);
		if (!tagged.isEmpty())
		{
			buildTaggedSection(tagged, itemNames);
		}
		if (wornActive > 0)
		{
			buildWornTotalsCard(wornTotals);
		}
		buildCombinedAffixCard(totals);

		JLabel hint = new JLabel(wrapHtml(
				"<font color='#727a8b'>Hover an item in game for details, or click a card "
						+ "to open its full inspection.</font>", CARD_CONTENT_WIDTH));
		hint.setFont(FONT_SMALL);
		hint.setAlignmentX(LEFT_ALIGNMENT);
		hint.setBorder(new EmptyBorder(4, 4, 2, 4));
		linesPanel.add(hint);

		revalidate();
		repaint();
	}

	// Fingerprint of the catalog contents so refreshes are skipped when nothing changed.
	private String catalogSignature(List<ItemInstanceMetadata> items, Map<Integer, String> itemNames, List<ItemInstanceMetadata> tagged)
	{
		// Every field that any catalog card displays is written out, so any visible change alters
		// the string, and a difference anywhere triggers a full rebuild.
		StringBuilder sb = new StringBuilder(256);
		for (ItemInstanceMetadata m : items)
		{
			sb.append(m.getScope()).append(':').append(m.getSlot()).append(':').append(m.getInstanceId())
					.append(':').append(m.getObjectId()).append(':').append(m.getRarity())
					.append(':').append(m.getTier()).append(':').append(m.getItemLevel())
					.append(':').append(m.getQuality()).append(':');
			for (ItemInstanceMetadata.Ability a : m.getAbilities())
			{
				sb.append(a.getName()).append('|').append(a.getDescription()).append(';');
			}
			for (ItemInstanceMetadata.Affix a : m.getAffixes())
			{
				sb.append(a.getStat()).append(':').append(a.getMagnitude()).append(':')
						.append(a.getUnit()).append(';');
			}
			for (ItemInstanceMetadata.SkillAffix s : m.getSkillAffixes())
			{
				sb.append(s.getSkill()).append(':').append(s.getEffect()).append(':')
						.append(s.getMagnitude()).append(':').append(s.getUnit()).append(';');
			}
			for (Integer s : m.getStats())
			{
				sb.append(s).append(',');
			}
			// The looked-up name is included, so a name that arrives after the metadata (where
			// "null" was written before) still changes the signature and redraws the cards.
			if (itemNames != null)
			{
				sb.append(itemNames.get(m.getObjectId()));
			}
			sb.append('\n');
		}
		for (ItemInstanceMetadata m : tagged)
		{
			sb.append('T').append(m.getInstanceId()).append(':').append(m.getObjectId())
					.append(':').append(m.getRarity()).append(':').append(m.getTier())
					.append(':').append(m.getItemLevel()).append(':');
			if (itemNames != null)
			{
				sb.append(itemNames.get(m.getObjectId()));
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Four fixed tiles in a 2x2 grid; the panel height is pinned at 92 pixels so BoxLayout does
	 * not stretch the grid vertically.
	 */
	private void addOverviewCard(int items, int abilities, int affixRows, int tagged, int wornStats)
	{
		RoundedCard card = startNewCard(BLUE);
		addSectionHeader(card, "Overview", BLUE, items + (items == 1 ? " item" : " items"));
		JPanel grid = new JPanel(new GridLayout(2, 2, 5, 5));
		grid.setOpaque(false);
		grid.setAlignmentX(LEFT_ALIGNMENT);
		grid.setPreferredSize(new Dimension(CARD_CONTENT_WIDTH, 92));
		grid.setMaximumSize(new Dimension(Integer.MAX_VALUE, 92));
		grid.add(summaryTile("Abilities", abilities, GOLD));
		grid.add(summaryTile("Affix stats", affixRows, ORANGE));
		grid.add(summaryTile("Tagged", tagged, CYAN));
		grid.add(summaryTile("Worn stats", wornStats, GREEN));
		card.add(grid);
	}

	private JPanel summaryTile(String label, int value, Color accent)
	{
		RoundedCard tile = new RoundedCard(CARD_BG_ALT, DIVIDER_COLOR, null);
		tile.setLayout(new BoxLayout(tile, BoxLayout.Y_AXIS));
		tile.setBorder(new EmptyBorder(7, 9, 7, 9));
		JLabel valueLabel = new JLabel(Integer.toString(value));
		valueLabel.setFont(new Font(Font.DIALOG, Font.BOLD, 17));
		valueLabel.setForeground(accent);
		valueLabel.setAlignmentX(LEFT_ALIGNMENT);
		JLabel name = new JLabel(label);
		name.setFont(FONT_TINY);
		name.setForeground(MUTED);
		name.setAlignmentX(LEFT_ALIGNMENT);
		tile.add(valueLabel);
		tile.add(Box.createVerticalStrut(1));
		tile.add(name);
		return tile;
	}

	/**
	 * The count in the header covers only items with at least one ability, and items without
	 * abilities get no card, even though they still count in the overview.
	 */
	private void buildAbilitySection(List<ItemInstanceMetadata> activeItems, Map<Integer, String> itemNames)
	{
		int itemsWithAbilities = 0;
		for (ItemInstanceMetadata m : activeItems)
		{
			if (!m.getAbilities().isEmpty())
			{
				itemsWithAbilities++;
			}
		}

		RoundedCard card = startNewCard(ORANGE);
		addSectionHeader(card, "Item Abilities", ORANGE, itemsWithAbilities + (itemsWithAbilities == 1 ? " item" : " items"));
		if (itemsWithAbilities == 0)
		{
			JLabel empty = new JLabel(wrapHtml(
					"<font color='#9aa2b2'>No active item abilities are currently synced. "
							+ "Equip instanced gear with unique effects to list them here.</font>",
					CARD_CONTENT_WIDTH));
			empty.setFont(FONT_BODY);
			empty.setAlignmentX(LEFT_ALIGNMENT);
			card.add(empty);
			return;
		}

		JLabel hint = new JLabel(wrapHtml(
				"<font color='#727a8b'>Click an item card below to open the full inspect view.</font>",
				CARD_CONTENT_WIDTH));
		hint.setFont(FONT_SMALL);
		hint.setAlignmentX(LEFT_ALIGNMENT);
		card.add(hint);

		for (ItemInstanceMetadata m : activeItems)
		{
			if (m.getAbilities().isEmpty())
			{
				continue;
			}
			String name = itemName(itemNames, m);
			addAbilityItemCard(m, name);
		}
	}

	/**
	 * Each item becomes its own top-level card with a rarity accent. Its header row (icon, name,
	 * rarity, tier, ilvl and quality) is followed by one block per ability, with dividers only
	 * between abilities.
	 */
	private void addAbilityItemCard(ItemInstanceMetadata meta, String name)
	{
		Color rarity = ItemInstanceRarityStyle.rarityColor(meta.getRarity());
		String hex = ItemInstanceRarityStyle.rarityHex(meta.getRarity());
		RoundedCard item = startNewCard(rarity);
		item.setBorder(new EmptyBorder(9, 10, 9, 10));

		JPanel headerRow = new JPanel(new BorderLayout(8, 0));
		headerRow.setOpaque(false);
		headerRow.setAlignmentX(LEFT_ALIGNMENT);
		headerRow.add(createIconBox(meta.getObjectId(), rarity, 34), BorderLayout.WEST);

		JPanel titleBox = new JPanel();
		titleBox.setLayout(new BoxLayout(titleBox, BoxLayout.Y_AXIS));
		titleBox.setOpaque(false);
		JLabel title = new JLabel(wrapHtml("<b><font color='#" + hex + "'>" + escapeHtml(name) + "</font></b>", ITEM_TITLE_WIDTH));
		title.setFont(FONT_ITEM);
		title.setForeground(TEXT);
		title.setAlignmentX(LEFT_ALIGNMENT);
		JLabel metaLabel = new JLabel(wrapHtml("<font color='#9aa2b2'>"
				+ escapeHtml(displayName(meta.getRarity())) + " \u00b7 " + escapeHtml(displayName(meta.getTier()))
				+ "<br>ilvl " + meta.getItemLevel() + " \u00b7 quality " + meta.getQuality() + "%</font>", ITEM_TITLE_WIDTH));
		metaLabel.setFont(FONT_SMALL);
		metaLabel.setAlignmentX(LEFT_ALIGNMENT);
		titleBox.add(title);
		titleBox.add(Box.createVerticalStrut(2));
		titleBox.add(metaLabel);
		headerRow.add(titleBox, BorderLayout.CENTER);
		headerRow.add(chevron(), BorderLayout.EAST);
		item.add(headerRow);
		item.add(Box.createVerticalStrut(7));
		item.add(createDivider());
		item.add(Box.createVerticalStrut(7));

		int idx = 0;
		// The proc chip is shown only for real instances, and the same computed chance is attached
		// to every ability of the item.
		String procText = meta.getInstanceId() > 0L ? formatProcChance(meta) + " proc" : null;
		for (ItemInstanceMetadata.Ability a : meta.getAbilities())
		{
			// The post-increment makes the divider appear before the second and later abilities
			// but never above the first.
			if (idx++ > 0)
			{
				item.add(Box.createVerticalStrut(3));
				item.add(createDivider());
				item.add(Box.createVerticalStrut(5));
			}
			JPanel row = new JPanel(new BorderLayout(6, 0));
			row.setOpaque(false);
			row.setAlignmentX(LEFT_ALIGNMENT);
			JLabel aName = new JLabel(wrapHtml("<b><font color='#ffd166'>\u25c6 " + escapeHtml(a.getName()) + "</font></b>",
					ABILITY_TITLE_WIDTH));
			aName.setFont(FONT_BODY);
			aName.setAlignmentX(LEFT_ALIGNMENT);
			row.add(aName, BorderLayout.CENTER);
			if (procText != null)
			{
				row.add(new Chip(procText, GOLD,
						ItemInstanceRarityStyle.withAlpha(GOLD, 26),
						ItemInstanceRarityStyle.withAlpha(GOLD, 90)), BorderLayout.EAST);
			}
			item.add(row);
			if (!a.getDescription().isEmpty())
			{
				JLabel desc = new JLabel(wrapHtml("<font color='#b3bac8'>"
						+ escapeHtml(a.getDescription()) + "</font>", NESTED_WIDTH));
				desc.setFont(FONT_BODY);
				desc.setBorder(new EmptyBorder(0, 12, 0, 0));
				desc.setAlignmentX(LEFT_ALIGNMENT);
				item.add(Box.createVerticalStrut(2));
				item.add(desc);
			}
		}

		// Wired last so that the recursive listener install in makeClickable reaches every child
		// already added to the card.
		makeClickable(item, CARD_BG, CARD_HOVER, () -> showItem(meta.getObjectId(), name, meta));
	}

	/**
	 * A compact card listing all tagged (starred) instances in the catalog.
	 */
	private void buildTaggedSection(List<ItemInstanceMetadata> taggedItems, Map<Integer, String> itemNames)
	{
		RoundedCard card = startNewCard(GOLD);
		addSectionHeader(card, "\u2605 Tagged Items", GOLD, taggedItems.size() + (taggedItems.size() == 1 ? " item" : " items"));
		for (ItemInstanceMetadata tagItem : taggedItems)
		{
			String name = itemName(itemNames, tagItem);
			Color rarity = ItemInstanceRarityStyle.rarityColor(tagItem.getRarity());
			JPanel row = createItemRow(tagItem, name, rarity);
			card.add(row);
			card.add(Box.createVerticalStrut(4));
		}
	}

	/**
	 * Builds a compact, clickable row for the tagged list; the title and meta widths are 4 pixels
	 * narrower than ITEM_TITLE_WIDTH to fit the smaller 28-pixel icon.
	 */
	private JPanel createItemRow(ItemInstanceMetadata m, String name, Color rarity)
	{
		RoundedCard row = new RoundedCard(CARD_BG_ALT, DIVIDER_COLOR, null);
		row.setLayout(new BorderLayout(8, 0));
		row.setBorder(new EmptyBorder(5, 6, 5, 6));
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.add(createIconBox(m.getObjectId(), rarity, 28), BorderLayout.WEST);
		JPanel info = new JPanel();
		info.setLayout(new BoxLayout(info, BoxLayout.Y_AXIS));
		info.setOpaque(false);
		JLabel title = new JLabel(wrapHtml("<font color='#" + ItemInstanceRarityStyle.rarityHex(m.getRarity()) + "'>"
				+ escapeHtml(name) + "</font>", ITEM_TITLE_WIDTH - 4));
		title.setFont(FONT_BODY_BOLD);
		title.setAlignmentX(LEFT_ALIGNMENT);
		JLabel meta = new JLabel(wrapHtml("<font color='#9aa2b2'>"
				+ escapeHtml(displayName(m.getRarity())) + " \u00b7 " + escapeHtml(displayName(m.getTier()))
				+ " \u00b7 ilvl " + m.getItemLevel() + "</font>", ITEM_TITLE_WIDTH - 4));
		meta.setFont(FONT_SMALL);
		meta.setAlignmentX(LEFT_ALIGNMENT);
		info.add(title);
		info.add(meta);
		row.add(info, BorderLayout.CENTER);
		row.add(chevron(), BorderLayout.EAST);
		makeClickable(row, CARD_BG_ALT, CARD_HOVER, () -> showItem(m.getObjectId(), name, m));
		return row;
	}

	private JLabel chevron()
	{
		JLabel label = new JLabel("\u203a");
		label.setFont(new Font(Font.DIALOG, Font.BOLD, 16));
		label.setForeground(FAINT);
		return label;
	}

	/**
	 * Every bar in the card is scaled against the largest absolute total across all labels, not
	 * per group. For example, with totals 40 and -10, the -10 bar is a quarter of the length of
	 * the 40 bar.
	 */
	private void buildWornTotalsCard(int[] totals)
	{
		int max = 0;
		for (int v : totals)
		{
			max = Math.max(max, Math.abs(v));
		}
		int usedRows = 0;
		for (int v : totals)
		{
			if (v != 0)
			{
				usedRows++;
			}
		}

		RoundedCard card = startNewCard(GREEN);
		addSectionHeader(card, "Worn Gear Totals", GREEN, usedRows + (usedRows == 1 ? " stat" : " stats"));
		// A group heading is written only when at least one of its labels has a non-zero total,
		// and zero rows inside a shown group are skipped.
		for (int g = 0; g < WORN_GROUP_INDEXES.length; g++)
		{
			boolean any = false;
			for (int idx : WORN_GROUP_INDEXES[g])
			{
				if (totals[idx] != 0)
				{
					any = true;
					break;
				}
			}
			if (!any)
			{
				continue;
			}
			JLabel group = new JLabel(WORN_GROUPS[g]);
			group.setFont(FONT_TINY);
			group.setForeground(MUTED);
			group.setAlignmentX(LEFT_ALIGNMENT);
			group.setBorder(new EmptyBorder(4, 0, 1, 0));
			card.add(group);
			for (int idx : WORN_GROUP_INDEXES[g])
			{
				int value = totals[idx];
				if (value == 0)
				{
					continue;
				}
				// Position 12 is stored in tenths: 35 becomes "+3.5%" and -12 becomes "-1.2%". All
				// other positions use plain signed integers.
				String txt = idx == 12
						? String.format(Locale.ROOT, "%s%.1f%%", value > 0 ? "+" : "", value / 10.0)
						: formatSigned(value);
				card.add(createStatRow(WORN_LABELS[idx], txt, value, max, 54));
			}
		}
	}

	/**
	 * Builds a row from a fixed 84-pixel label, a bar of fixed width and a right-aligned value.
	 * The value is green when positive and red otherwise; zero never reaches here from the worn
	 * card.
	 */
	private JPanel createStatRow(String label, String valueText, int value, int max, int barWidth)
	{
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.setBorder(new EmptyBorder(1, 0, 1, 0));

		JLabel labelComponent = new JLabel(label);
		labelComponent.setFont(FONT_BODY);
		labelComponent.setForeground(MUTED);
		labelComponent.setPreferredSize(new Dimension(84, 16));
		labelComponent.setMaximumSize(new Dimension(84, 16));

		StatBar bar = new StatBar(value, max, barWidth, false);

		JLabel valueComponent = new JLabel(valueText);
		valueComponent.setFont(FONT_BODY_BOLD);
		valueComponent.setForeground(value > 0 ? GREEN : RED);
		valueComponent.setHorizontalAlignment(SwingConstants.RIGHT);

		row.add(labelComponent);
		row.add(Box.createHorizontalStrut(4));
		row.add(bar);
		row.add(Box.createHorizontalGlue());
		row.add(valueComponent);
		return row;
	}

	/**
	 * Rows are sorted by absolute total in descending order, so large curses sit among large
	 * boons. The bar scale starts at 1 so that a map whose totals are all zero does not divide by
	 * zero.
	 */
	private void buildCombinedAffixCard(Map<String, StatTotal> totals)
	{
		RoundedCard card = startNewCard(GOLD);
		addSectionHeader(card, "Combined Affixes", GOLD, totals.size() + (totals.size() == 1 ? " stat" : " stats"));
		if (totals.isEmpty())
		{
			JLabel empty = new JLabel(wrapHtml("<font color='#9aa2b2'>No active custom item-instance affixes are synced.</font>", CARD_CONTENT_WIDTH));
			empty.setFont(FONT_BODY);
			empty.setAlignmentX(LEFT_ALIGNMENT);
			card.add(empty);
			return;
		}

		List<Map.Entry<String, StatTotal>> entries = new ArrayList<>(totals.entrySet());
		entries.sort((a, b) -> Integer.compare(Math.abs(b.getValue().value), Math.abs(a.getValue().value)));
		int max = 1;
		for (Map.Entry<String, StatTotal> e : entries)
		{
			max = Math.max(max, Math.abs(e.getValue().value));
		}
		for (Map.Entry<String, StatTotal> e : entries)
		{
			StatTotal total = e.getValue();
			// A total of exactly zero, for example a boon and a curse of the same size, is drawn
			// in the faint color with no bar fill.
			Color color = total.value > 0 ? GREEN : total.value < 0 ? RED : FAINT;
			String value = formatTotal(e.getKey(), total);
			JPanel row = new JPanel();
			row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
			row.setOpaque(false);
			row.setAlignmentX(LEFT_ALIGNMENT);
			row.setBorder(new EmptyBorder(2, 0, 4, 0));
			JPanel top = new JPanel(new BorderLayout(8, 0));
			top.setOpaque(false);
			top.setAlignmentX(LEFT_ALIGNMENT);
			JLabel name = new JLabel(wrapHtml("<font color='#c9cfdb'>"
					+ escapeHtml(displayName(e.getKey())) + "</font>", 110));
			name.setFont(FONT_BODY);
			name.setAlignmentX(LEFT_ALIGNMENT);
			JLabel valueLabel = new JLabel(wrapHtml("<b><font color='#" + hex(color) + "'>"
					+ escapeHtml(value) + "</font></b> <font color='#727a8b'>total</font>", 66));
			valueLabel.setFont(FONT_BODY);
			valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			valueLabel.setAlignmentX(LEFT_ALIGNMENT);
			top.add(name, BorderLayout.CENTER);
			top.add(valueLabel, BorderLayout.EAST);
			row.add(top);
			row.add(Box.createVerticalStrut(3));
			row.add(new StatBar(total.value, max, CARD_CONTENT_WIDTH, true));
			// The tooltip shows how many affix or skill rows were summed into the total, for
			// example "Stab attack: +12 from 3 rolls".
			row.setToolTipText(displayName(e.getKey()) + ": " + value + " from "
					+ total.rolls + (total.rolls == 1 ? " roll" : " rolls"));
			card.add(row);
		}
	}

	/**
	 * A non-negative objectId loads the item image and a rarity outline; a negative one shows the
	 * glyph. The rarity, when given, also colors the title and the header accent, and otherwise
	 * orange is used.
	 */
	private void setHeader(int objectId, String title, String subtitle, String rarity)
	{
		if (objectId >= 0)
		{
			itemIcon.setText("");
			itemManager.getImage(objectId).addTo(itemIcon);
			Color itemRarityColor = rarity != null ? ItemInstanceRarityStyle.rarityColor(rarity) : ColorScheme.MEDIUM_GRAY_COLOR;
			iconBox.setOutline(itemRarityColor);
		}
		else
		{
			itemIcon.setIcon(null);
			itemIcon.setText("\u2726");
			iconBox.setOutline(ColorScheme.MEDIUM_GRAY_COLOR);
		}
		Color nameColor = rarity != null ? ItemInstanceRarityStyle.rarityColor(rarity) : ORANGE;
		String safeTitle = escapeHtml(title != null ? title : "Item Instance Inspect");
		// Escaping comes before the newline replacement, so the inserted <br> tags stay real
		// markup and any angle brackets in the subtitle are shown as text.
		String safeSub = escapeHtml(subtitle != null ? subtitle : "").replace("\n", "<br>");
		nameLabel.setForeground(nameColor);
		nameLabel.setText(wrapHtml("<b>" + safeTitle + "</b>", 140));
		subtitleLabel.setText(wrapHtml("<font color='#9aa2b2'>" + safeSub + "</font>", 140));
		// Action bar (Back/Tag) only appears for a selected item's detail view — the
		// top-level catalog has nothing to tag or navigate back from. Tag only shows
		// for a server-synced instance (base items aren't tagged).
		actionBar.setVisible(itemSelected);
		backButton.setVisible(itemSelected);
		tagButton.setVisible(itemSelected && currentInstanceId > 0);
		updateTagButton();
		headerCard.setAccent(nameColor);
	}

	/**
	 * With no instance or no store, the method returns and leaves the previous label in place; the
	 * button is hidden in that case anyway.
	 */
	private void updateTagButton()
	{
		if (tagStore == null || currentInstanceId <= 0)
		{
			return;
		}
		boolean tagged = tagStore.isTagged(currentInstanceId);
		tagButton.setText(tagged ? "\u2605 Tagged" : "\u2606 Tag");
		tagButton.setForeground(tagged ? GOLD : MUTED);
	}

	/**
	 * Enters item mode from a metadata object. A null meta shows a loading header and a hint card,
	 * a non-positive instance id is treated as a base item without rarity coloring, and otherwise
	 * the header is built and the preview cards are drawn.
	 */
	void showItem(int objectId, String name, ItemInstanceMetadata meta)
	{
		itemSelected = true;
		currentInstanceId = meta != null ? meta.getInstanceId() : -1L;
		lastCatalogSignature = null;
		// Rarity is passed only for real instances, so base items keep the default colors in the
		// header.
		String rarity = meta != null && meta.getInstanceId() > 0 ? meta.getRarity() : null;
		String subtitle;
		if (meta != null && meta.getInstanceId() > 0)
		{
			subtitle = "Instance #" + meta.getInstanceId() + " \u00b7 " + displayName(meta.getRarity())
					+ "\nTier " + displayName(meta.getTier()) + " \u00b7 ilvl " + meta.getItemLevel();
		}
		else if (meta != null)
		{
			subtitle = "Base item";
		}
		else
		{
			subtitle = "Loading item data\u2026";
		}
		setHeader(objectId, name, subtitle, rarity);
		emptyCard.setVisible(false);
		linesPanel.setVisible(true);
		clearCards();
		if (meta == null)
		{
			RoundedCard card = startNewCard(FAINT);
			addSectionHeader(card, "Item Details", MUTED, null);
			JLabel hint = new JLabel(wrapHtml(
					"<font color='#9aa2b2'>No synced instance data yet. The server sends full "
							+ "details on examine; they will appear here in a moment.</font>", CARD_CONTENT_WIDTH));
			hint.setFont(FONT_BODY);
			hint.setAlignmentX(LEFT_ALIGNMENT);
			card.add(hint);
		}
		else
		{
			appendMetadataPreview(meta);
		}
		revalidate();
		repaint();
	}

	/**
	 * Starts a text-driven inspection: the header is set from the subtitle and the cards are
	 * cleared, so that the following appendLine calls start from an empty card list with no
	 * current card.
	 */
	void beginInspect(int objectId, long instanceId, String displayName, String subtitle)
	{
		itemSelected = true;
		currentInstanceId = instanceId;
		lastCatalogSignature = null;
		// When the subtitle matches SUBTITLE, it is reformatted onto two lines and its rarity
		// colors the header; otherwise the text is shown unchanged with default colors.
		String formatted = formatInspectSubtitle(subtitle);
		String rarity = rarityFromSubtitle(subtitle);
		setHeader(objectId, displayName, formatted, rarity);
		emptyCard.setVisible(false);
		linesPanel.setVisible(true);
		clearCards();
		revalidate();
		repaint();
	}

	/**
	 * Classifies one examine line in a fixed order: instance banner, indented description (two or
	 * more leading spaces), "Source:" footer, lone section heading, label/value pair, and finally
	 * a plain paragraph. The method does not revalidate; endInspect does that after the last line.
	 */
	void appendLine(String line)
	{
		emptyCard.setVisible(false);
		linesPanel.setVisible(true);
		// The panel is revealed even for blank lines, which are then dropped.
		if (line == null || line.trim().isEmpty())
		{
			return;
		}

		// Color tags are removed before any test, so a prefix such as "Instance #" is matched
		// against the visible text, not the raw markup.
		List<Span> parts = parseSpans(line);
		String raw = plainText(parts);
		String trimmed = raw.trim();
		if (trimmed.isEmpty())
		{
			return;
		}

		if (trimmed.startsWith("Instance #"))
		{
			renderInstanceBanner(trimmed);
			return;
		}

		// The indent is measured on the untrimmed text, so "  Deals extra damage" becomes a bullet
		// under the current card.
		if (leadingSpaces(raw) >= 2)
		{
			addDescriptionLine(parts);
			return;
		}

		if (trimmed.startsWith("Source:"))
		{
			addSourceLine(trimmed);
			return;
		}

		// A line whose only visible span ends with a colon, such as "Combat stats:", opens a new
		// card titled "Combat stats" and colored from that span. It is checked before the
		// label/value split, so a label with nothing after it becomes a heading.
		if (isSectionLine(parts))
		{
			String title = stripTrailingColon(trimmed);
			Color color = readableColor(primaryColor(parts));
			RoundedCard card = startNewCard(color);
			addSectionHeader(card, title, color, null);
			return;
		}

		// A label/value pair is found only when the label is its own span, which a color tag
		// provides. For example, "Affix stab attack:<col=00ff00> +5</col>" splits into the label
		// "Affix stab attack:" and the value " +5", while an untagged "Speed: 4" stays a
		// paragraph.
		LabelValue pair = splitLabelValue(parts);
		if (pair != null)
		{
			String rawLabel = stripTrailingColon(pair.labelText);
			String label = stripAffixPrefix(rawLabel);
			Color labelColor = readableColor(pair.labelColor);
			// Labels starting with "Affix " (any case) are grouped: the first one opens a single
			// orange "Affixes" card, and later ones append to whatever card is current.
			boolean isAffix = rawLabel.regionMatches(true, 0, "Affix ", 0, 6);
			if (isAffix && !affixSectionStarted)
			{
				RoundedCard card = startNewCard(ORANGE);
				addSectionHeader(card, "Affixes", ORANGE, null);
				affixSectionStarted = true;
			}

			// These two labels get their own card. Sockets whose value is "none" are dropped, and
			// socket values have each obj#N reference replaced by an item name.
			if ("Unique effects".equalsIgnoreCase(label) || "Sockets".equalsIgnoreCase(label))
			{
				if ("Sockets".equalsIgnoreCase(label) && "none".equalsIgnoreCase(pair.valueText))
				{
					return;
				}
				RoundedCard card = startNewCard(labelColor);
				addSectionHeader(card, label, labelColor, null);
				if ("Sockets".equalsIgnoreCase(label))
				{
					addParagraphText(card, resolveSocketObjects(pair.valueText), MUTED);
				}
				else
				{
					addRichParagraph(card, pair.valueSpans);
				}
				return;
			}

			// The label is rebuilt with the "Affix " prefix removed and the colon restored, so
			// "Affix stab attack:" becomes "Stab attack:".
			LabelValue normalized = new LabelValue(label + ":", pair.labelColor, pair.valueSpans);
			// Values of up to 26 visible characters fit on the same row as their label; longer
			// values go under a bold label as an indented block.
			if (normalized.valueText.length() <= 26)
			{
				addKeyValueRow(ensureCard(), normalized);
			}
			else
			{
				addLabeledBlock(ensureCard(), normalized);
			}
			return;
		}

		addRichParagraph(ensureCard(), parts);
	}

	/**
	 * Completes a beginInspect and appendLine sequence by laying out and repainting everything the
	 * lines added.
	 */
	void endInspect()
	{
		revalidate();
		repaint();
	}

	/**
	 * Draws the cards from metadata in a fixed order: a summary with chips and quality, then
	 * affixes, skilling stats, sockets and abilities, each skipped when its list is empty. A
	 * closing note says authoritative details are loading.
	 */
	private void appendMetadataPreview(ItemInstanceMetadata meta)
	{
		Color rarity = ItemInstanceRarityStyle.rarityColor(meta.getRarity());
		RoundedCard summary = startNewCard(rarity);
		JPanel chips = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		chips.setOpaque(false);
		chips.setAlignmentX(LEFT_ALIGNMENT);
		if (meta.getInstanceId() > 0)
		{
			chips.add(new Chip(displayName(meta.getRarity()), rarity,
					ItemInstanceRarityStyle.withAlpha(rarity, 34), ItemInstanceRarityStyle.withAlpha(rarity, 110)));
			chips.add(new Chip(displayName(meta.getTier()), MUTED, CHIP_BG, DIVIDER_COLOR));
			chips.add(new Chip("ilvl " + meta.getItemLevel(), MUTED, CHIP_BG, DIVIDER_COLOR));
		}
		else
		{
			chips.add(new Chip("Base item", MUTED, CHIP_BG, DIVIDER_COLOR));
		}
		summary.add(chips);
		summary.add(Box.createVerticalStrut(6));
		addQualityBar(summary, meta.getQuality());

		if (!meta.getAffixes().isEmpty())
		{
			RoundedCard card = startNewCard(ORANGE);
			addSectionHeader(card, "Affixes", ORANGE, meta.getAffixes().size()
					+ (meta.getAffixes().size() == 1 ? " roll" : " rolls"));
			for (ItemInstanceMetadata.Affix affix : meta.getAffixes())
			{
				addAffixRow(card, affix);
			}
		}
		if (!meta.getSkillAffixes().isEmpty())
		{
			RoundedCard card = startNewCard(CYAN);
			addSectionHeader(card, "Skilling Stats", CYAN, null);
			for (ItemInstanceMetadata.SkillAffix skill : meta.getSkillAffixes())
			{
				addPreviewRow(card, displayName(skill.getSkill()) + " " + displayName(skill.getEffect()),
						formatSkill(skill), GREEN);
			}
		}
		if (!meta.getSockets().isEmpty())
		{
			RoundedCard card = startNewCard(BLUE);
			addSectionHeader(card, "Sockets", BLUE, meta.getSockets().size()
					+ (meta.getSockets().size() == 1 ? " slot" : " slots"));
			for (ItemInstanceMetadata.Socket socket : meta.getSockets())
			{
				String label = "\u25c7 Slot " + (socket.getSlot() + 1);
				// A filled socket shows the item name of its object, or "obj#N" when the lookup
				// fails, in cyan; an empty socket shows its type, with any non-zero magnitude
				// appended, in the faint color.
				String value = socket.getObjectId() != null ? socketObjectName(socket.getObjectId()) : displayName(socket.getType());
				if (socket.getMagnitude() != 0)
				{
					value += " " + formatSigned(socket.getMagnitude());
				}
				addPreviewRow(card, label, value, socket.getObjectId() != null ? CYAN : FAINT);
			}
		}
		if (!meta.getAbilities().isEmpty())
		{
			RoundedCard card = startNewCard(GOLD);
			addSectionHeader(card, "Abilities", GOLD, meta.getAbilities().size() + "");
			for (ItemInstanceMetadata.Ability ability : meta.getAbilities())
			{
				JLabel name = new JLabel(wrapHtml("<b><font color='#ffd166'>\u25c6 "
						+ escapeHtml(ability.getName()) + "</font></b>", CARD_CONTENT_WIDTH));
				name.setFont(FONT_BODY);
				name.setAlignmentX(LEFT_ALIGNMENT);
				card.add(name);
				if (!ability.getDescription().isEmpty())
				{
					JLabel desc = new JLabel(wrapHtml("<font color='#b3bac8'>"
							+ escapeHtml(ability.getDescription()) + "</font>", NESTED_WIDTH));
					desc.setFont(FONT_BODY);
					desc.setBorder(new EmptyBorder(0, 12, 0, 0));
					desc.setAlignmentX(LEFT_ALIGNMENT);
					card.add(desc);
				}
				card.add(Box.createVerticalStrut(6));
			}
		}

		RoundedCard note = startNewCard(FAINT);
		JLabel noteLabel = new JLabel(wrapHtml("<font color='#727a8b'>Loading authoritative details\u2026</font>", CARD_CONTENT_WIDTH));
		noteLabel.setFont(FONT_SMALL);
		noteLabel.setAlignmentX(LEFT_ALIGNMENT);
		note.add(noteLabel);
	}

	/**
	 * Colors the value by the sign of the curse-adjusted magnitude, so every curse with a non-zero
	 * magnitude shows red.
	 */
	private void addAffixRow(RoundedCard card, ItemInstanceMetadata.Affix affix)
	{
		int magnitude = signedMagnitude(affix);
		String label = displayName(affix.getStat());
		String value = formatAffix(affix, magnitude);
		addPreviewRow(card, label, value, magnitude > 0 ? GREEN : magnitude < 0 ? RED : FAINT);
	}

	/**
	 * Builds a row with a 108-pixel wrapped label and a right-aligned, bold 66-pixel value; both
	 * are HTML-escaped before embedding.
	 */
	private void addPreviewRow(RoundedCard card, String label, String value, Color valueColor)
	{
		JPanel row = new JPanel(new BorderLayout(8, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.setBorder(new EmptyBorder(1, 0, 1, 0));
		JLabel l = new JLabel(wrapHtml("<font color='#c9cfdb'>" + escapeHtml(label) + "</font>", 108));
		l.setFont(FONT_BODY);
		JLabel v = new JLabel(wrapHtml("<b><font color='#" + hex(valueColor) + "'>"
				+ escapeHtml(value) + "</font></b>", 66));
		v.setFont(FONT_BODY);
		v.setHorizontalAlignment(SwingConstants.RIGHT);
		row.add(l, BorderLayout.CENTER);
		row.add(v, BorderLayout.EAST);
		card.add(row);
	}

	private void addQualityBar(RoundedCard card, int quality)
	{
		// The quality is clamped to the range 0 to 100 before display, so 130 shows as 100% and a
		// full meter.
		int clamped = Math.max(0, Math.min(100, quality));
		JPanel row = new JPanel(new BorderLayout(8, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		JLabel label = new JLabel("Quality");
		label.setFont(FONT_SMALL);
		label.setForeground(MUTED);
		JLabel value = new JLabel(clamped + "%");
		value.setFont(FONT_SMALL.deriveFont(Font.BOLD));
		value.setForeground(ItemInstanceRarityStyle.qualityColor(clamped));
		row.add(label, BorderLayout.WEST);
		row.add(value, BorderLayout.EAST);
		card.add(row);
		card.add(Box.createVerticalStrut(3));
		card.add(new Meter(clamped));
	}

	/**
	 * Parses the banner fields one by one with separate find() calls, so a line holding only
	 * "Instance #7 [Rare]" still gets its chips and simply skips the tier, ilvl and quality parts.
	 */
	private void renderInstanceBanner(String line)
	{
		String rarity = null;
		Matcher rarityMatcher = RARITY.matcher(line);
		if (rarityMatcher.find())
		{
			rarity = rarityMatcher.group(1);
		}
		Color rarityColor = ItemInstanceRarityStyle.rarityColor(rarity);
		RoundedCard card = startNewCard(rarityColor);

		JPanel chips = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		chips.setOpaque(false);
		chips.setAlignmentX(LEFT_ALIGNMENT);
		Matcher idMatcher = INSTANCE_ID.matcher(line);
		if (idMatcher.find())
		{
			chips.add(new Chip("Instance #" + idMatcher.group(1), MUTED, CHIP_BG, DIVIDER_COLOR));
		}
		if (rarity != null)
		{
			chips.add(new Chip(rarity, rarityColor,
					ItemInstanceRarityStyle.withAlpha(rarityColor, 34), ItemInstanceRarityStyle.withAlpha(rarityColor, 110)));
		}
		card.add(chips);
		card.add(Box.createVerticalStrut(6));

		String tier = null;
		int ilvl = -1;
		// The ilvl stays at -1 unless the tier-and-level pattern matches, and that sentinel keeps
		// the "ilvl" text out of the meta line.
		Matcher tierMatcher = TIER_AND_LEVEL.matcher(line);
		if (tierMatcher.find())
		{
			tier = tierMatcher.group(1);
			ilvl = Integer.parseInt(tierMatcher.group(2));
		}
		StringBuilder meta = new StringBuilder();
		if (tier != null)
		{
			meta.append("Tier ").append(escapeHtml(displayName(tier)));
		}
		if (ilvl >= 0)
		{
			if (meta.length() > 0)
			{
				meta.append(" \u00b7 ");
			}
			meta.append("ilvl ").append(ilvl);
		}
		if (meta.length() > 0)
		{
			JLabel metaLabel = new JLabel(wrapHtml("<font color='#c9cfdb'>" + meta + "</font>", CARD_CONTENT_WIDTH));
			metaLabel.setFont(FONT_BODY);
			metaLabel.setAlignmentX(LEFT_ALIGNMENT);
			card.add(metaLabel);
			card.add(Box.createVerticalStrut(5));
		}

		Matcher qualityMatcher = QUALITY.matcher(line);
		if (qualityMatcher.find())
		{
			addQualityBar(card, Integer.parseInt(qualityMatcher.group(1)));
		}
	}

	/**
	 * Removes leading blanks across spans before adding the bullet, so the indent that marked the
	 * line as a description is not shown.
	 */
	private void addDescriptionLine(List<Span> parts)
	{
		RoundedCard card = ensureCard();
		JLabel label = new JLabel(wrapHtml("<font color='#727a8b'>\u2022</font>  " + richText(trimLeadingSpans(parts)),
				NESTED_WIDTH));
		label.setFont(FONT_BODY);
		label.setBorder(new EmptyBorder(1, 8, 1, 0));
		label.setAlignmentX(LEFT_ALIGNMENT);
		card.add(label);
	}

	/**
	 * Appends the source text under a divider at the bottom of the current card, or of a new
	 * orange card when none exists yet.
	 */
	private void addSourceLine(String line)
	{
		RoundedCard card = ensureCard();
		card.add(Box.createVerticalStrut(4));
		card.add(createDivider());
		card.add(Box.createVerticalStrut(4));
		JLabel label = new JLabel(wrapHtml("<font color='#727a8b'>" + escapeHtml(line) + "</font>", CARD_CONTENT_WIDTH));
		label.setFont(FONT_SMALL);
		label.setAlignmentX(LEFT_ALIGNMENT);
		card.add(label);
	}

	/**
	 * The label color goes through readableColor, so dark tag colors become legible on the dark
	 * card, while the value keeps the colors of its own spans.
	 */
	private void addKeyValueRow(RoundedCard card, LabelValue pair)
	{
		JPanel row = new JPanel(new BorderLayout(8, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.setBorder(new EmptyBorder(2, 0, 2, 0));
		JLabel label = new JLabel(wrapHtml("<font color='#" + hex(readableColor(pair.labelColor)) + "'>"
				+ escapeHtml(pair.labelText) + "</font>", 104));
		label.setFont(FONT_BODY);
		JLabel value = new JLabel(wrapHtml(richText(pair.valueSpans), 68));
		value.setFont(FONT_BODY);
		value.setHorizontalAlignment(SwingConstants.RIGHT);
		row.add(label, BorderLayout.CENTER);
		row.add(value, BorderLayout.EAST);
		card.add(row);
	}

	private void addLabeledBlock(RoundedCard card, LabelValue pair)
	{
		card.add(Box.createVerticalStrut(3));
		JLabel label = new JLabel(wrapHtml("<b><font color='#" + hex(readableColor(pair.labelColor)) + "'>"
				+ escapeHtml(pair.labelText) + "</font></b>", CARD_CONTENT_WIDTH));
		label.setFont(FONT_BODY);
		label.setAlignmentX(LEFT_ALIGNMENT);
		card.add(label);
		JLabel value = new JLabel(wrapHtml(richText(pair.valueSpans), NESTED_WIDTH));
		value.setFont(FONT_BODY);
		value.setBorder(new EmptyBorder(1, 8, 0, 0));
		value.setAlignmentX(LEFT_ALIGNMENT);
		card.add(value);
	}

	private void addRichParagraph(RoundedCard card, List<Span> parts)
	{
		JLabel text = new JLabel(wrapHtml(richText(parts), CARD_CONTENT_WIDTH));
		text.setFont(FONT_BODY);
		text.setAlignmentX(LEFT_ALIGNMENT);
		card.add(text);
	}

	private void addParagraphText(RoundedCard card, String text, Color color)
	{
		JLabel label = new JLabel(wrapHtml("<font color='#" + hex(color) + "'>" + escapeHtml(text) + "</font>",
				CARD_CONTENT_WIDTH));
		label.setFont(FONT_BODY);
		label.setAlignmentX(LEFT_ALIGNMENT);
		card.add(label);
	}

	/**
	 * Rewrites each obj#N match with the resolved name. quoteReplacement keeps a '$' or '\' in an
	 * item name from being read as a group reference. Example: "obj#12, obj#99" becomes two names,
	 * or the raw form again when a lookup fails.
	 */
	private String resolveSocketObjects(String value)
	{
		Matcher matcher = SOCKET_OBJECT.matcher(value);
		StringBuffer out = new StringBuffer();
		while (matcher.find())
		{
			int objectId = Integer.parseInt(matcher.group(1));
			matcher.appendReplacement(out, Matcher.quoteReplacement(socketObjectName(objectId)));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	/**
	 * Any runtime failure or missing name from the item manager falls back to the "obj#N" text
	 * instead of propagating.
	 */
	private String socketObjectName(int objectId)
	{
		try
		{
			ItemComposition composition = itemManager.getItemComposition(objectId);
			if (composition != null && composition.getName() != null)
			{
				return composition.getName();
			}
		}
		catch (RuntimeException ignored)
		{
			// Falls back to the raw object id below.
		}
		return "obj#" + objectId;
	}

	/**
	 * Clears all cards and the per-inspection state, but leaves the header and the selection flags
	 * to the caller.
	 */
	private void clearCards()
	{
		linesPanel.removeAll();
		currentCard = null;
		affixSectionStarted = false;
	}

	/**
	 * Adds an 8-pixel gap before every card except the first, and makes the new card current, so
	 * ensureCard and appendLine continue filling it.
	 */
	private RoundedCard startNewCard(Color section)
	{
		if (linesPanel.getComponentCount() > 0)
		{
			linesPanel.add(Box.createVerticalStrut(8));
		}
		RoundedCard card = new RoundedCard(CARD_BG, CARD_BORDER, section);
		card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));
		card.setAlignmentX(LEFT_ALIGNMENT);
		card.setBorder(new EmptyBorder(9, 10, 9, 10));
		linesPanel.add(card);
		currentCard = card;
		return card;
	}

	/**
	 * Lines that arrive before any section (for example, a first line that is a paragraph) get a
	 * default orange card.
	 */
	private RoundedCard ensureCard()
	{
		if (currentCard == null)
		{
			return startNewCard(ORANGE);
		}
		return currentCard;
	}

	/**
	 * Builds a header row of accent bar, title and optional detail chip, followed by a divider
	 * with fixed spacing; callers pass null as the detail to leave the chip out.
	 */
	private void addSectionHeader(JPanel card, String title, Color section, String detail)
	{
		JPanel row = new JPanel(new BorderLayout(6, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
		left.setOpaque(false);
		left.add(new AccentBar(section));
		JLabel label = new JLabel(title);
		label.setFont(FONT_SECTION);
		label.setForeground(section);
		left.add(label);
		row.add(left, BorderLayout.WEST);
		if (detail != null)
		{
			row.add(new Chip(detail, MUTED, CHIP_BG, DIVIDER_COLOR), BorderLayout.EAST);
		}
		card.add(row);
		card.add(Box.createVerticalStrut(5));
		card.add(createDivider());
		card.add(Box.createVerticalStrut(6));
	}

	/**
	 * The maximum width is unbounded and the height fixed at 1, so BoxLayout stretches the divider
	 * across the card without making it taller.
	 */
	private JComponent createDivider()
	{
		JPanel divider = new JPanel();
		divider.setBackground(DIVIDER_COLOR);
		divider.setOpaque(true);
		divider.setAlignmentX(LEFT_ALIGNMENT);
		divider.setPreferredSize(new Dimension(CARD_CONTENT_WIDTH, 1));
		divider.setMinimumSize(new Dimension(0, 1));
		divider.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
		return divider;
	}

	private RoundedCard createIconBox(int objectId, Color border, int size)
	{
		RoundedCard box = new RoundedCard(new Color(19, 21, 28), border, null);
		box.setLayout(new BorderLayout());
		box.setPreferredSize(new Dimension(size, size));
		box.setMinimumSize(new Dimension(size, size));
		JLabel icon = new JLabel();
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setVerticalAlignment(SwingConstants.CENTER);
		itemManager.getImage(objectId).addTo(icon);
		box.add(icon, BorderLayout.CENTER);
		return box;
	}

	/**
	 * Falls back to "Item " plus the object id when the map is null or has no non-empty name for
	 * the item.
	 */
	private String itemName(Map<Integer, String> itemNames, ItemInstanceMetadata m)
	{
		if (itemNames != null)
		{
			String cached = itemNames.get(m.getObjectId());
			if (cached != null && !cached.isEmpty())
			{
				return cached;
			}
		}
		return "Item " + m.getObjectId();
	}

	/**
	 * Hover fills the card with the hover color and click runs the action on a left button only;
	 * the listener goes on the card and on all of its current children, so clicks on inner labels
	 * also count.
	 */
	private static void makeClickable(RoundedCard card, Color base, Color hover, Runnable action)
	{
		MouseAdapter adapter = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e))
				{
					action.run();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				card.setFillColor(hover);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				// Moving from the card onto one of its children fires an exit event, so the
				// pointer is converted into card coordinates and the fill is reset only when it
				// has really left the card.
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), card);
				if (!card.contains(p))
				{
					card.setFillColor(base);
				}
			}
		};
		installMouseAdapter(card, adapter);
	}

	/**
	 * Walks the component tree depth first at call time; children added afterwards do not receive
	 * the listener or the hand cursor.
	 */
	private static void installMouseAdapter(Component c, MouseAdapter adapter)
	{
		if (c instanceof JComponent)
		{
			((JComponent) c).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		c.addMouseListener(adapter);
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				installMouseAdapter(child, adapter);
			}
		}
	}

	/**
	 * Sums one roll into the entry for its key, ignoring null or empty keys. The first non-null
	 * unit is kept; a later, different non-null unit sets the unit to "Mixed", and formatTotal
	 * then prints a plain integer.
	 */
	private static void addTotal(Map<String, StatTotal> totals, String key, int magnitude, String unit)
	{
		if (key == null || key.isEmpty())
		{
			return;
		}
		StatTotal total = totals.computeIfAbsent(key, ignored -> new StatTotal());
		total.value += magnitude;
		total.rolls++;
		if (total.unit == null)
		{
			total.unit = unit;
		}
		else if (unit != null && !unit.equals(total.unit))
		{
			total.unit = "Mixed";
		}
	}

	/**
	 * Affix totals are keyed by the raw stat name, so "MagicDamage" matches here. As in formatAffix,
	 * a Flat one is rendered in tenths, so 35 becomes "+3.5%". Basis-point units are hundredths, so
	 * 250 becomes "+2.50%". A "Mixed" or unknown unit falls back to a plain signed integer.
	 */
	private static String formatTotal(String key, StatTotal total)
	{
		if ("MagicDamage".equals(key) && "Flat".equals(total.unit))
		{
			return String.format(Locale.ROOT, "%+.1f%%", total.value / 10.0);
		}
		if ("BasisPoints".equals(total.unit) || "ProcBasisPoints".equals(total.unit))
		{
			return String.format(Locale.ROOT, "%+.2f%%", total.value / 100.0);
		}
		if ("Ticks".equals(total.unit))
		{
			return formatSigned(total.value) + "t";
		}
		return formatSigned(total.value);
	}

	/**
	 * A "Curse" polarity (any case) always counts as negative whatever the stored sign, so both 4
	 * and -4 become -4; any other polarity keeps the magnitude as given.
	 */
	private static int signedMagnitude(ItemInstanceMetadata.Affix affix)
	{
		boolean curse = "Curse".equalsIgnoreCase(affix.getPolarity());
		return curse ? -Math.abs(affix.getMagnitude()) : affix.getMagnitude();
	}

	/**
	 * Renders a single affix: magic damage stored as Flat is shown in tenths, basis points in
	 * hundredths with a " proc" suffix for the proc unit (-125 becomes "-1.25% proc"), ticks with
	 * a "t" suffix, and anything else as a signed integer.
	 */
	private static String formatAffix(ItemInstanceMetadata.Affix affix, int signedMagnitude)
	{
		String unit = affix.getUnit();
		if ("MagicDamage".equals(affix.getStat()) && "Flat".equals(unit))
		{
			return String.format(Locale.ROOT, "%+.1f%%", signedMagnitude / 10.0);
		}
		if ("BasisPoints".equals(unit) || "ProcBasisPoints".equals(unit))
		{
			String sign = signedMagnitude > 0 ? "+" : signedMagnitude < 0 ? "-" : "";
			String magnitude = String.format(Locale.ROOT, "%.2f%%", Math.abs(signedMagnitude) / 100.0);
			return sign + magnitude + ("ProcBasisPoints".equals(unit) ? " proc" : "");
		}
		if ("Ticks".equals(unit))
		{
			return formatSigned(signedMagnitude) + "t";
		}
		return formatSigned(signedMagnitude);
	}

	/**
	 * Skill boosts in basis points are shown in hundredths with a leading plus, so 250 gives
	 * "+2.50%"; any other unit gives "+" followed by the raw magnitude.
	 */
	private static String formatSkill(ItemInstanceMetadata.SkillAffix affix)
	{
		if ("BasisPoints".equals(affix.getUnit()) || "ProcBasisPoints".equals(affix.getUnit()))
		{
			return String.format(Locale.ROOT, "+%.2f%%", affix.getMagnitude() / 100.0);
		}
		return "+" + affix.getMagnitude();
	}

	/**
	 * Derives a chance in basis points from the rarity ordinal and item level, then clamps it to
	 * the range 100 to 9000. For example, ordinal 2 at ilvl 50 gives 500 + 2400 + 1500 = 4400,
	 * which is shown as "44.0%".
	 */
	private static String formatProcChance(ItemInstanceMetadata meta)
	{
		int rarity = ItemInstanceRarityStyle.rarityOrdinal(meta.getRarity());
		int bp = 500 + rarity * 1200 + meta.getItemLevel() * 30;
		bp = Math.max(100, Math.min(9000, bp));
		return String.format(Locale.ROOT, "%.1f%%", bp / 100.0);
	}

	/**
	 * Positive values get an explicit "+", negatives keep their own "-", and zero prints as "0".
	 */
	private static String formatSigned(int value)
	{
		return value > 0 ? "+" + value : Integer.toString(value);
	}

	/**
	 * Turns hyphens and underscores into spaces, collapses runs of spaces, splits camel case and
	 * capitalizes the first letter. For example, "MagicDamage" gives "Magic Damage" and
	 * "skill_boost" gives "Skill boost"; a run of capitals such as "HP" is not split.
	 */
	private static String displayName(String raw)
	{
		if (raw == null || raw.isEmpty())
		{
			return "";
		}
		String replaced = raw.replace('-', ' ').replace('_', ' ').trim();
		StringBuilder out = new StringBuilder(replaced.length());
		char previous = 0;
		for (int i = 0; i < replaced.length(); i++)
		{
			char c = replaced.charAt(i);
			if (c == ' ')
			{
				if (previous != ' ' && previous != 0)
				{
					out.append(' ');
				}
				previous = c;
				continue;
			}
			// A space is inserted only at a change from lower to upper case, which keeps acronyms
			// together.
			if (i > 0 && Character.isUpperCase(c) && previous != ' ' && Character.isLowerCase(previous))
			{
				out.append(' ');
			}
			out.append(out.length() == 0 ? Character.toUpperCase(c) : c);
			previous = c;
		}
		return out.toString();
	}

	/**
	 * Walks the color tags in order, and each span takes the color in force before it. For
	 * example, "Attack: <col=ff0000>+5</col>" gives "Attack: " in the default text color and "+5"
	 * in red; a closing tag resets to TEXT, and tags are not nested.
	 */
	private static List<Span> parseSpans(String text)
	{
		List<Span> spans = new ArrayList<>();
		Matcher matcher = COL_TAG.matcher(text);
		int pos = 0;
		Color color = TEXT;
		while (matcher.find())
		{
			if (matcher.start() > pos)
			{
				spans.add(new Span(text.substring(pos, matcher.start()), color));
			}
			if (matcher.group(1) != null)
			{
				color = new Color(Integer.parseInt(matcher.group(1), 16));
			}
			else
			{
				color = TEXT;
			}
			pos = matcher.end();
		}
		// Text after the last tag, or the whole line when there are no tags, becomes a final span
		// in the current color.
		if (pos < text.length())
		{
			spans.add(new Span(text.substring(pos), color));
		}
		return spans;
	}

	private static String plainText(List<Span> parts)
	{
		StringBuilder out = new StringBuilder();
		for (Span span : parts)
		{
			out.append(span.text);
		}
		return out.toString();
	}

	private static int leadingSpaces(String raw)
	{
		int count = 0;
		while (count < raw.length() && raw.charAt(count) == ' ')
		{
			count++;
		}
		return count;
	}

	/**
	 * Drops leading spaces from the first spans until visible text is reached; spans made only of
	 * spaces at the start are removed entirely.
	 */
	private static List<Span> trimLeadingSpans(List<Span> parts)
	{
		List<Span> out = new ArrayList<>(parts.size());
		boolean start = true;
		for (Span span : parts)
		{
			if (start)
			{
				String t = span.text;
				int i = 0;
				while (i < t.length() && t.charAt(i) == ' ')
				{
					i++;
				}
				if (i < t.length())
				{
					out.add(new Span(t.substring(i), span.color));
					start = false;
				}
				continue;
			}
			out.add(span);
		}
		return out;
	}

	/**
	 * The line counts as a section heading only when exactly one span has visible text, and that
	 * text ends with ':' and is at most 40 characters after trimming.
	 */
	private static boolean isSectionLine(List<Span> parts)
	{
		Span visible = null;
		for (Span span : parts)
		{
			if (!span.text.trim().isEmpty())
			{
				if (visible != null)
				{
					return false;
				}
				visible = span;
			}
		}
		return visible != null && visible.text.trim().endsWith(":") && visible.text.trim().length() <= 40;
	}

	/**
	 * Takes the first visible span as the label when it ends with ':' and is at most 40
	 * characters; the value is made of any text after that colon within the span plus every later
	 * span. Returns null when no such label exists.
	 */
	private static LabelValue splitLabelValue(List<Span> parts)
	{
		int first = -1;
		for (int i = 0; i < parts.size(); i++)
		{
			if (!parts.get(i).text.trim().isEmpty())
			{
				first = i;
				break;
			}
		}
		if (first < 0)
		{
			return null;
		}
		Span labelSpan = parts.get(first);
		String t = labelSpan.text;
		String trim = t.trim();
		if (!trim.endsWith(":") || trim.length() > 40)
		{
			return null;
		}
		List<Span> value = new ArrayList<>();
		int colon = t.lastIndexOf(':');
		if (colon >= 0 && colon + 1 < t.length())
		{
			String rest = t.substring(colon + 1);
			if (!rest.trim().isEmpty())
			{
				value.add(new Span(rest, labelSpan.color));
			}
		}
		// Later spans keep their own colors, so a value written in several tagged colors keeps
		// them all when rendered through richText.
		value.addAll(parts.subList(first + 1, parts.size()));
		return new LabelValue(trim, labelSpan.color, value);
	}

	/**
	 * Returns the color of the first visible span, or orange for a line with no visible text.
	 */
	private static Color primaryColor(List<Span> parts)
	{
		for (Span span : parts)
		{
			if (!span.text.trim().isEmpty())
			{
				return span.color;
			}
		}
		return ORANGE;
	}

	/**
	 * Leaves colors with an HSB brightness of at least 0.58 unchanged. Darker ones keep their hue,
	 * have their saturation capped at 0.30 and are lifted to a brightness of 0.78; for example,
	 * (0,0,128) at about 0.50 becomes a pale blue.
	 */
	private static Color readableColor(Color source)
	{
		float[] hsb = Color.RGBtoHSB(source.getRed(), source.getGreen(), source.getBlue(), null);
		if (hsb[2] >= 0.58f)
		{
			return source;
		}
		hsb[1] = Math.min(hsb[1], 0.30f);
		hsb[2] = 0.78f;
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}

	private static String stripTrailingColon(String text)
	{
		String trimmed = text.trim();
		return trimmed.endsWith(":") ? trimmed.substring(0, trimmed.length() - 1).trim() : trimmed;
	}

	/**
	 * Removes a leading "Affix " (any case) and capitalizes what remains, so "affix stab attack"
	 * becomes "Stab attack"; a label that is only "Affix " is returned unchanged.
	 */
	private static String stripAffixPrefix(String label)
	{
		if (label.regionMatches(true, 0, "Affix ", 0, 6))
		{
			String rest = label.substring(6).trim();
			if (!rest.isEmpty())
			{
				return Character.toUpperCase(rest.charAt(0)) + rest.substring(1);
			}
		}
		return label;
	}

	private static String formatInspectSubtitle(String subtitle)
	{
		if (subtitle == null)
		{
			return "";
		}
		Matcher matcher = SUBTITLE.matcher(subtitle);
		if (matcher.find())
		{
			return "Instance #" + matcher.group(1)
					+ " \u00b7 " + matcher.group(2)
					+ "\nTier " + matcher.group(3)
					+ " \u00b7 ilvl " + matcher.group(4);
		}
		return subtitle;
	}

	/**
	 * Uses the same SUBTITLE pattern as formatInspectSubtitle, so the header gets a rarity color
	 * exactly when the subtitle is reformatted.
	 */
	private static String rarityFromSubtitle(String subtitle)
	{
		if (subtitle == null)
		{
			return null;
		}
		Matcher matcher = SUBTITLE.matcher(subtitle);
		return matcher.find() ? matcher.group(2) : null;
	}

	/**
	 * Wraps each non-empty span in a font tag whose color has been passed through readableColor;
	 * the text is escaped first and its newlines become <br>.
	 */
	private static String richText(List<Span> parts)
	{
		StringBuilder out = new StringBuilder();
		for (Span span : parts)
		{
			if (span.text.isEmpty())
			{
				continue;
			}
			out.append("<font color='#").append(hex(readableColor(span.color))).append("'>")
					.append(escapeHtml(span.text).replace("\n", "<br>"))
					.append("</font>");
		}
		return out.toString();
	}

	/**
	 * The body width attribute makes a Swing HTML label wrap at that many pixels instead of
	 * growing into one long line.
	 */
	private static String wrapHtml(String text, int width)
	{
		return "<html><body width='" + width + "'>" + text + "</body></html>";
	}

	/**
	 * Escapes only &, < and >, and escaping & first keeps the entities added for < and > from
	 * being escaped twice.
	 */
	private static String escapeHtml(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Produces lowercase two-digit channels without '#', so GOLD (255,209,102) gives "ffd166".
	 */
	private static String hex(Color color)
	{
		return String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Adds the delta to each channel with a cap at 255; CARD_BG_ALT (35,38,49) brightened by 16
	 * gives (51,54,65).
	 */
	private static Color brighten(Color color, int delta)
	{
		return new Color(Math.min(255, color.getRed() + delta),
				Math.min(255, color.getGreen() + delta),
				Math.min(255, color.getBlue() + delta));
	}

	/**
	 * A run of text together with the color that was in force for it.
	 */
	private static final class Span
	{
		private final String text;
		private final Color color;

		Span(String text, Color color)
		{
			this.text = text;
			this.color = color;
		}
	}

	private static final class LabelValue
	{
		private final String labelText;
		private final Color labelColor;
		private final List<Span> valueSpans;
		/**
		 * The trimmed plain value text, which appendLine uses for the 26-character row cutoff and
		 * the "none" test on sockets.
		 */
		private final String valueText;

		LabelValue(String labelText, Color labelColor, List<Span> valueSpans)
		{
			this.labelText = labelText;
			this.labelColor = labelColor;
			this.valueSpans = valueSpans;
			this.valueText = plainText(valueSpans).trim();
		}
	}

	/**
	 * A running sum per affix or skill key: the summed value, how many rolls went into it, and
	 * either the shared unit or "Mixed".
	 */
	private static final class StatTotal
	{
		private int value;
		private int rolls;
		private String unit;
	}

	/** A rounded card that paints a rounded fill, subtle outline, and a left accent bar. */
	private static final class RoundedCard extends JPanel
	{
		private static final int ARC = 12;
		private Color fillColor;
		private Color outline;
		private Color accent;

		RoundedCard(Color fill, Color outline, Color accent)
		{
			this.fillColor = fill;
			this.outline = outline;
			this.accent = accent;
			setOpaque(false);
			setAlignmentX(LEFT_ALIGNMENT);
			setBackground(fill);
		}

		/**
		 * Repaints only when the color actually changes, which avoids repeated repaints from hover
		 * events on child components.
		 */
		void setFillColor(Color color)
		{
			if (color == null || color.equals(fillColor))
			{
				return;
			}
			this.fillColor = color;
			repaint();
		}

		void setOutline(Color color)
		{
			this.outline = color;
			repaint();
		}

		void setAccent(Color color)
		{
			this.accent = color;
			repaint();
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				int w = getWidth();
				int h = getHeight();
				if (w <= 0 || h <= 0)
				{
					return;
				}
				g.setColor(fillColor);
				// The fill is drawn by hand; the component is not opaque, so the super call below
				// paints no background over it.
				g.fillRoundRect(0, 0, w - 1, h - 1, ARC, ARC);
				if (accent != null)
				{
					// Clipping to the rounded card outline makes the 4-pixel accent strip follow
					// the curved left corners instead of poking out.
					RoundRectangle2D clip = new RoundRectangle2D.Float(0, 0, w - 1, h - 1, ARC, ARC);
					g.clip(clip);
					g.setColor(accent);
					g.fillRoundRect(0, 1, 4, h - 2, 6, 6);
				}
				if (outline != null)
				{
					g.setStroke(new BasicStroke(1f));
					g.setColor(outline);
					g.drawRoundRect(0, 0, w - 1, h - 1, ARC, ARC);
				}
			}
			finally
			{
				g.dispose();
			}
			super.paintComponent(graphics);
		}

		/**
		 * The width is unbounded and the height is the preferred height, so vertical BoxLayouts
		 * stretch cards across the panel without making them taller.
		 */
		@Override
		public Dimension getMaximumSize()
		{
			return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
		}
	}

	/** A small rounded pill chip with translucent fill and a colored label. */
	private static final class Chip extends JLabel
	{
		private final Color fill;
		private final Color outline;

		Chip(String text, Color textColor, Color fill, Color outline)
		{
			super(text);
			this.fill = fill;
			this.outline = outline;
			setFont(FONT_TINY);
			setForeground(textColor);
			setBorder(new EmptyBorder(2, 6, 2, 6));
			setAlignmentX(LEFT_ALIGNMENT);
			setOpaque(false);
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(fill);
				// The pill is filled first, and the super call then paints the label text on top
				// of it.
				g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
				if (outline != null)
				{
					g.setColor(outline);
					g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
				}
			}
			finally
			{
				g.dispose();
			}
			super.paintComponent(graphics);
		}
	}

	/** A pill-shaped action button with a rounded fill and hover state. */
	private static final class PillButton extends JButton
	{
		private final Color fill;
		private final Color hover;

		PillButton(String text, Color textColor, Color fill)
		{
			super(text);
			this.fill = fill;
			// The hover fill is the base fill brightened by 16 per channel, and paintComponent
			// chooses between the two from the rollover state of the button model.
			this.hover = ItemInstanceInspectPanel.brighten(fill, 16);
			setForeground(textColor);
			setFont(FONT_SMALL.deriveFont(Font.BOLD));
			setFocusPainted(false);
			setBorderPainted(false);
			// With content fill and border painting turned off, only the custom rounded pill below
			// is drawn behind the text.
			setContentAreaFilled(false);
			setOpaque(false);
			setRolloverEnabled(true);
			setBorder(new EmptyBorder(4, 10, 4, 10));
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(getModel().isRollover() ? hover : fill);
				g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 9, 9);
				g.setColor(DIVIDER_COLOR);
				g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 9, 9);
			}
			finally
			{
				g.dispose();
			}
			super.paintComponent(graphics);
		}
	}

	/** A small colored vertical bar used as a section accent marker. */
	private static final class AccentBar extends JComponent
	{
		private final Color color;

		AccentBar(Color color)
		{
			this.color = color;
			setOpaque(false);
			setAlignmentX(LEFT_ALIGNMENT);
			setPreferredSize(new Dimension(4, 13));
			setMinimumSize(new Dimension(4, 13));
			setMaximumSize(new Dimension(4, 13));
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(color);
				g.fillRoundRect(0, 1, 3, getHeight() - 2, 3, 3);
			}
			finally
			{
				g.dispose();
			}
		}
	}

	/** A center-anchored stat bar; expands to the card width or stays fixed for worn totals. */
	private static final class StatBar extends JComponent
	{
		private final int value;
		private final int maxAbs;
		private final boolean expand;

		/**
		 * A maxAbs below 1 is raised to 1, which keeps the division in paintComponent defined when
		 * every value is zero.
		 */
		StatBar(int value, int maxAbs, int preferredWidth, boolean expand)
		{
			this.value = value;
			this.maxAbs = Math.max(1, maxAbs);
			this.expand = expand;
			setOpaque(false);
			setAlignmentX(LEFT_ALIGNMENT);
			setPreferredSize(new Dimension(preferredWidth, 6));
			setMinimumSize(new Dimension(preferredWidth, 6));
		}

		@Override
		public Dimension getMaximumSize()
		{
			// When expand is true the bar stretches across the card width; otherwise it stays at
			// its preferred width, which keeps worn-total bars the same size.
			return expand ? new Dimension(Integer.MAX_VALUE, 6) : new Dimension(getPreferredSize().width, 6);
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				int w = getWidth();
				int h = getHeight();
				if (w <= 0 || h <= 0)
				{
					return;
				}
				g.setColor(new Color(37, 41, 52));
				g.fillRoundRect(0, 1, w, h - 2, h - 2, h - 2);
				// Bars grow from the center: positive values to the right of half and negative
				// ones to the left. For example, w=54 gives half 27 and a maximum length of 26, so
				// value 10 against max 40 draws round(6.5) = 7 pixels.
				int half = w / 2;
				int maxLen = Math.max(1, half - 1);
				int len = (int) Math.round((Math.abs(value) / (double) maxAbs) * maxLen);
				if (len > 0 && value != 0)
				{
					g.setColor(value > 0 ? GREEN : RED);
					int x = value > 0 ? half : half - len;
					g.fillRoundRect(x, 1, len, h - 2, h - 2, h - 2);
				}
				g.setColor(new Color(58, 64, 80));
				// A one-pixel center tick is drawn last so that it stays visible over both fills.
				g.fillRect(half, 0, 1, h);
			}
			finally
			{
				g.dispose();
			}
		}
	}

	/** A thin rounded quality meter tinted by quality. */
	private static final class Meter extends JComponent
	{
		private final int value;

		Meter(int value)
		{
			this.value = Math.max(0, Math.min(100, value));
			setOpaque(false);
			setAlignmentX(LEFT_ALIGNMENT);
			setPreferredSize(new Dimension(CARD_CONTENT_WIDTH, 5));
		}

		@Override
		public Dimension getMaximumSize()
		{
			return new Dimension(Integer.MAX_VALUE, 5);
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				int w = getWidth();
				int h = getHeight();
				if (w <= 0 || h <= 0)
				{
					return;
				}
				g.setColor(new Color(37, 41, 52));
				g.fillRoundRect(0, 0, w - 1, h - 1, h, h);
				// The fill covers the quality share of the width minus 2; for example, w=184 at
				// 50% fills round(91.0) = 91 pixels, and 0% draws the track only.
				int fill = (int) Math.round((w - 2) * value / 100.0);
				if (fill > 0)
				{
					g.setColor(ItemInstanceRarityStyle.qualityColor(value));
					g.fillRoundRect(0, 0, fill, h - 1, h, h);
				}
			}
			finally
			{
				g.dispose();
			}
		}
	}
}
