/*
 * Shows tracked combat damage in a Swing side panel with two tabs. The overview tab has one card
 * per character. The detailed tab has a filterable hit list for one character picked from a
 * dropdown. Every view reads its numbers fresh from DamageCounterModel on each rebuild. The panel
 * itself keeps only the selection, the filter mode and the search text. refresh() queues three
 * steps on the event thread in a fixed order: rebuild the overview cards, sync the dropdown names,
 * then redraw the detailed view. The filter buttons, the search field and the dropdown each call
 * updateDetailedView directly, and the Reset button clears the model and then calls refresh.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;

public class UnforgeCombatMeterPanel extends PluginPanel
{
	/**
	 * Shared by the overview cards, the detailed summary and the clipboard text. It shows one
	 * decimal place with thousands grouping, so a DPS of 1234.56 shows as "1,234.6" and zero shows
	 * as "0.0".
	 */
	private static final DecimalFormat DPS_FORMAT = new DecimalFormat("#,##0.0");
	
	// Väriasetukset hahmojen yhdistelmätaulukkoon (Shared Party Dashboard)
	private static final Color COLOR_PLAYER = new Color(54, 227, 155);      // Smaragdinvihreä pelaajille
	private static final Color COLOR_COMPANION = new Color(255, 152, 31);   // Oranssi companioneille
	
	// Värit yksittäisen hahmon hit-historiaa varten
	private static final Color COLOR_ABILITY = new Color(255, 112, 67);     // Oranssi ability/special attack
	private static final Color COLOR_NORMAL = new Color(129, 212, 250);     // Taivaansininen normal accuracy osumille
	private static final Color COLOR_LAST_COMBAT = new Color(100, 181, 246); // Viimeisin combat-arvon väriraita

	/**
	 * Each rebuild asks this model for its trackers again, so the labels always reflect its state
	 * at the moment refresh runs.
	 */
	private final DamageCounterModel model;
	private final UnforgeCombatMeterConfig config;

	// Pääkontrollit
	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JPanel overviewContainer = new JPanel();
	private final JScrollPane overviewScrollPane;

	// Detailed komponentit
	private final JComboBox<String> characterSelector = new JComboBox<>();
	/**
	 * Backs characterSelector. updateSelectorOptions replaces its contents only when the tracker
	 * names differ from what it already holds, so the current selection survives ordinary
	 * refreshes.
	 */
	private final DefaultComboBoxModel<String> selectorModel = new DefaultComboBoxModel<>();
	private final JLabel charSummaryLabel = new JLabel();
	private final JLabel charBreakdownLabel = new JLabel(); // Erittelyrivi ability vs normal osuuksiin
	private final JTextField searchField = new JTextField();
	/**
	 * Emptied and refilled by updateDetailedView on every selection, filter, search or refresh
	 * change. It holds hit rows, or a single placeholder label when nothing matches.
	 */
	private final JPanel hitsListPanel = new JPanel();
	private final JScrollPane hitsScrollPane;

	// Suodatin tila
	private String currentFilterMode = "ALL"; // ALL, ABILITY, NORMAL
	
	// Säilytetään viimeksi valittu hahmo uudelleenavausta varten
	private String lastSelectedCharacter = null;

	/**
	 * Builds the header bar, both tabs and the hit list, then calls refresh once so the panel
	 * shows the model's current data before any event arrives.
	 */
	public UnforgeCombatMeterPanel(DamageCounterModel model, UnforgeCombatMeterConfig config)
	{
		super(false);
		this.model = model;
		this.config = config;

		setLayout(new BorderLayout(0, 6));
		setBorder(new EmptyBorder(8, 8, 8, 8));
		setBackground(ColorScheme.DARK_GRAY_COLOR);

		// 1. Yläosion ohjauspaneeli (Shared controls)
		JPanel topBar = new JPanel(new BorderLayout());
		topBar.setOpaque(false);
		
		JLabel title = new JLabel("Damage Counter");
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setForeground(Color.WHITE);
		topBar.add(title, BorderLayout.WEST);

		JPanel headerActions = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		headerActions.setOpaque(false);

		JButton resetBtn = new JButton("Reset");
		resetBtn.setFocusable(false);
		resetBtn.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		resetBtn.setForeground(Color.WHITE);
		// After the model is reset, refresh rebuilds all three views so they show whatever the
		// model holds afterwards.
		resetBtn.addActionListener(e -> {
			model.resetAll();
			refresh();
		});
		headerActions.add(resetBtn);

		topBar.add(headerActions, BorderLayout.EAST);
		add(topBar, BorderLayout.NORTH);

		// 2. Yleisnäkymän (Overview) asettelu
		overviewContainer.setLayout(new BoxLayout(overviewContainer, BoxLayout.Y_AXIS));
		overviewContainer.setBackground(ColorScheme.DARK_GRAY_COLOR);
		
		overviewScrollPane = new JScrollPane(overviewContainer);
		overviewScrollPane.setBorder(null);
		overviewScrollPane.getVerticalScrollBar().setUnitIncrement(16);

		// 3. Yksityiskohtaisen näkymän (Detailed) asettelu
		JPanel detailedPanel = buildDetailedPanel();
		
		// Osumalistan vierityspaneeli
		hitsScrollPane = new JScrollPane(hitsListPanel);
		hitsScrollPane.setBorder(BorderFactory.createLineBorder(ColorScheme.BORDER_COLOR));
		hitsScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		
		// The hit list's scroll pane is created here rather than in buildDetailedPanel because it
		// is a final field and can only be assigned in the constructor. It is placed in the
		// detailed panel's centre afterwards.
		hitsListPanel.setLayout(new BoxLayout(hitsListPanel, BoxLayout.Y_AXIS));
		hitsListPanel.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		
		// Osumalista yksityiskohtaisen paneelin keskelle
		detailedPanel.add(hitsScrollPane, BorderLayout.CENTER);

		// 4. Välilehtien muodostus
		tabbedPane.addTab("Overview (Ruudut)", overviewScrollPane);
		tabbedPane.addTab("Tarkempi Damage", detailedPanel);
		add(tabbedPane, BorderLayout.CENTER);

		// Queues the first fill of the overview, the dropdown and the detailed view.
		refresh();
	}

	/**
	 * Puts the dropdown, the summary card, the filter buttons and the search field in the north,
	 * and the copy button in the south. The centre is left for the hit list that the constructor
	 * adds.
	 */
	private JPanel buildDetailedPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBackground(ColorScheme.DARK_GRAY_COLOR);

		// Yläosan kontrollit hahmon valinnalle ja hakulaatikoille
		JPanel controls = new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
		controls.setOpaque(false);

		// Hahmon valinta
		JPanel selectorRow = new JPanel(new BorderLayout(4, 0));
		selectorRow.setOpaque(false);
		JLabel selectLbl = new JLabel("Valitse hahmo:");
		selectLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		selectLbl.setFont(selectLbl.getFont().deriveFont(Font.BOLD, 11f));
		selectorRow.add(selectLbl, BorderLayout.WEST);

		characterSelector.setModel(selectorModel);
		characterSelector.setFocusable(false);
		characterSelector.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		characterSelector.setForeground(Color.WHITE);
		
		// Muistetaan viimeksi valittu hahmo
		characterSelector.addActionListener(e -> {
			// Any non-null selection is remembered as the fallback for later dropdown rebuilds,
			// and the hit list is always redrawn. This listener can also run when
			// updateSelectorOptions changes the dropdown's contents or selection in code.
			String selected = (String) characterSelector.getSelectedItem();
			if (selected != null)
			{
				lastSelectedCharacter = selected;
			}
			updateDetailedView();
		});
		selectorRow.add(characterSelector, BorderLayout.CENTER);
		controls.add(selectorRow);
		controls.add(Box.createVerticalStrut(6));

		// Korttimainen tilastoruutu (Card)
		JPanel summaryCard = new JPanel(new BorderLayout(0, 4));
		summaryCard.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		summaryCard.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(ColorScheme.BORDER_COLOR),
			new EmptyBorder(6, 8, 6, 8)));

		charSummaryLabel.setForeground(Color.WHITE);
		charSummaryLabel.setFont(charSummaryLabel.getFont().deriveFont(11f));
		summaryCard.add(charSummaryLabel, BorderLayout.NORTH);
		
		// Aliosa jolle lisätään ability vs normal acc damage erottelu
		charBreakdownLabel.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		charBreakdownLabel.setFont(charBreakdownLabel.getFont().deriveFont(10f));
		summaryCard.add(charBreakdownLabel, BorderLayout.SOUTH);
		
		controls.add(summaryCard);
		controls.add(Box.createVerticalStrut(6));

		// Suodatin ja haku rivi
		JPanel filterRow = new JPanel(new BorderLayout(4, 0));
		filterRow.setOpaque(false);

		// Suodatuspainikeryhmä
		JPanel filterBtns = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		filterBtns.setOpaque(false);
		
		JButton allBtn = new JButton("Kaikki");
		JButton abilityBtn = new JButton("Ability");
		JButton normalBtn = new JButton("Normal acc");

		styleFilterBtn(allBtn, true);
		styleFilterBtn(abilityBtn, false);
		styleFilterBtn(normalBtn, false);

		// Each filter button sets the mode, gives only itself the highlighted style and redraws
		// the list. updateDetailedView filters only on "ABILITY" and "NORMAL", so any other mode
		// value shows every hit.
		allBtn.addActionListener(e -> {
			currentFilterMode = "ALL";
			styleFilterBtn(allBtn, true);
			styleFilterBtn(abilityBtn, false);
			styleFilterBtn(normalBtn, false);
			updateDetailedView();
		});
		abilityBtn.addActionListener(e -> {
			currentFilterMode = "ABILITY";
			styleFilterBtn(allBtn, false);
			styleFilterBtn(abilityBtn, true);
			styleFilterBtn(normalBtn, false);
			updateDetailedView();
		});
		normalBtn.addActionListener(e -> {
			currentFilterMode = "NORMAL";
			styleFilterBtn(allBtn, false);
			styleFilterBtn(abilityBtn, false);
			styleFilterBtn(normalBtn, true);
			updateDetailedView();
		});

		filterBtns.add(allBtn);
		filterBtns.add(abilityBtn);
		filterBtns.add(normalBtn);
		filterRow.add(filterBtns, BorderLayout.WEST);

		// Hakukenttä
		searchField.setToolTipText("Hae vihollisen nimellä...");
		searchField.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		searchField.setForeground(Color.WHITE);
		searchField.setCaretColor(Color.WHITE);
		// Every insert, removal or attribute change in the search text rebuilds the hit list at
		// once, so typing "gob" letter by letter rebuilds it three times.
		searchField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e) { updateDetailedView(); }
			@Override
			public void removeUpdate(DocumentEvent e) { updateDetailedView(); }
			@Override
			public void changedUpdate(DocumentEvent e) { updateDetailedView(); }
		});
		filterRow.add(searchField, BorderLayout.CENTER);
		controls.add(filterRow);
		controls.add(Box.createVerticalStrut(4));

		panel.add(controls, BorderLayout.NORTH);

		// Alaosan toimintopainikkeet
		JPanel bottomRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
		bottomRow.setOpaque(false);

		JButton copyBtn = new JButton("Kopioi leikepöydälle");
		copyBtn.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		copyBtn.setForeground(Color.WHITE);
		copyBtn.setFocusable(false);
		copyBtn.addActionListener(e -> copyCurrentLogToClipboard());
		bottomRow.add(copyBtn);

		panel.add(bottomRow, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Each click restyles all three buttons, so exactly one button keeps the brand orange
	 * background and the other two return to darker grey.
	 */
	private void styleFilterBtn(JButton btn, boolean active)
	{
		btn.setFocusable(false);
		btn.setFont(btn.getFont().deriveFont(10f));
		btn.setBackground(active ? ColorScheme.BRAND_ORANGE : ColorScheme.DARKER_GRAY_COLOR);
		btn.setForeground(Color.WHITE);
	}

	/**
	 * Päivittää näkymän koko datan perusteella
	 */
	public void refresh()
	{
		// Queued onto the Swing event thread so callers on other threads can request a redraw. The
		// dropdown is synced before the detailed view because updateDetailedView reads the
		// dropdown's current item.
		SwingUtilities.invokeLater(() -> {
			updateOverviewTab();
			updateSelectorOptions();
			updateDetailedView();
		});
	}

	// ==========================================
	// OVERVIEW (YLEISNÄKYMÄN) PÄIVITYS
	// ==========================================
	private void updateOverviewTab()
	{
		// All cards are thrown away and rebuilt in the order getAllTrackers returns the trackers.
		overviewContainer.removeAll();

		List<CharacterTracker> trackers = model.getAllTrackers();
		// Clamped to at least 1 so the share division in createCharacterBox never divides by zero
		// before any damage is recorded.
		long partyTotal = Math.max(1L, model.getTotalPartyDamage());

		if (trackers.isEmpty())
		{
			JLabel empty = new JLabel("Ei vielä taistelutapahtumia.");
			empty.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			empty.setBorder(new EmptyBorder(12, 8, 12, 8));
			overviewContainer.add(empty);
		}
		else
		{
			for (CharacterTracker tracker : trackers)
			{
				JPanel card = createCharacterBox(tracker, partyTotal);
				overviewContainer.add(card);
				overviewContainer.add(Box.createVerticalStrut(8));
			}
		}

		overviewContainer.revalidate();
		overviewContainer.repaint();
	}

	/**
	 * One card per character: a name header coloured for player or companion, a three-row stat
	 * grid and a bar showing the character's share of party damage. The border turns brand orange
	 * while the tracker reports being in combat.
	 */
	private JPanel createCharacterBox(CharacterTracker tracker, long partyTotal)
	{
		JPanel box = new JPanel();
		box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
		box.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		box.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(tracker.isInCombat() ? ColorScheme.BRAND_ORANGE : ColorScheme.BORDER_COLOR, 1),
			new EmptyBorder(8, 10, 8, 10)));

		// 1. Otsikkorivi
		JPanel header = new JPanel(new BorderLayout());
		header.setOpaque(false);

		String badge = tracker.isPlayer() ? "⚔ Pelaaja: " : "🛡 Companion: ";
		JLabel nameLabel = new JLabel(badge + tracker.getName());
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 12f));
		nameLabel.setForeground(tracker.isPlayer() ? COLOR_PLAYER : COLOR_COMPANION);
		header.add(nameLabel, BorderLayout.WEST);

		JLabel statusLabel = new JLabel(tracker.isInCombat() ? "In Combat" : "Idle");
		statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD, 10f));
		statusLabel.setForeground(tracker.isInCombat() ? Color.RED.brighter() : ColorScheme.LIGHT_GRAY_COLOR);
		header.add(statusLabel, BorderLayout.EAST);
		box.add(header);
		box.add(Box.createVerticalStrut(6));

		// 2. Tilastoruudukko
		JPanel grid = new JPanel(new GridLayout(3, 2, 4, 3));
		grid.setOpaque(false);

		JLabel totalLbl = new JLabel("Total damage done:");
		totalLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		totalLbl.setFont(totalLbl.getFont().deriveFont(11f));
		JLabel totalVal = new JLabel(String.format("%,d", tracker.getTotalDamage()), SwingConstants.RIGHT);
		totalVal.setForeground(Color.WHITE);
		totalVal.setFont(totalVal.getFont().deriveFont(Font.BOLD, 11f));
		grid.add(totalLbl);
		grid.add(totalVal);

		JLabel dpsLbl = new JLabel("DPS:");
		dpsLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		dpsLbl.setFont(dpsLbl.getFont().deriveFont(11f));
		JLabel dpsVal = new JLabel(DPS_FORMAT.format(tracker.getDps()), SwingConstants.RIGHT);
		dpsVal.setForeground(new Color(255, 224, 102));
		dpsVal.setFont(dpsVal.getFont().deriveFont(Font.BOLD, 11f));
		grid.add(dpsLbl);
		grid.add(dpsVal);

		JLabel lastLbl = new JLabel("Viimeisin combat:");
		lastLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		lastLbl.setFont(lastLbl.getFont().deriveFont(11f));
		JLabel lastVal = new JLabel(String.format("%,d", tracker.getLastCombatDamage()), SwingConstants.RIGHT);
		lastVal.setForeground(COLOR_LAST_COMBAT);
		lastVal.setFont(lastVal.getFont().deriveFont(Font.BOLD, 11f));
		grid.add(lastLbl);
		grid.add(lastVal);
		box.add(grid);
		box.add(Box.createVerticalStrut(6));

		// 3. Osuudesta ryhmästä progress bar
		int sharePct = (int) Math.min(100L, tracker.getTotalDamage() * 100L / partyTotal);
		JProgressBar shareBar = new JProgressBar(0, 100);
		shareBar.setValue(sharePct);
		shareBar.setStringPainted(true);
		shareBar.setString(sharePct + "% osuus tiimistä  (Osumat: " + tracker.getHitCount() + ", Max: " + tracker.getMaxHit() + ")");
		shareBar.setForeground(tracker.isPlayer() ? COLOR_PLAYER.darker() : COLOR_COMPANION.darker());
		shareBar.setBackground(ColorScheme.DARK_GRAY_COLOR);
		shareBar.setFont(shareBar.getFont().deriveFont(9f));
		box.add(shareBar);

		return box;
	}

	// ==========================================
	// DETAILED (YKSITYISKOHTAISEN LOKIN) PÄIVITYS
	// ==========================================
	private void updateSelectorOptions()
	{
		// Names are collected in model order and compared with the dropdown position by position.
		// Because of this, the same names in a new order also count as a change and trigger a
		// rebuild.
		List<CharacterTracker> trackers = model.getAllTrackers();
		List<String> names = new ArrayList<>();
		for (CharacterTracker t : trackers)
		{
			names.add(t.getName());
		}

		// Muutetaan dropdownin sisältöä vain jos nimet ovat muuttuneet
		boolean changed = names.size() != selectorModel.getSize();
		if (!changed)
		{
			for (int i = 0; i < names.size(); i++)
			{
				if (!names.get(i).equals(selectorModel.getElementAt(i)))
				{
					changed = true;
					break;
				}
			}
		}

		if (changed)
		{
			// Pyritään säilyttämään aiempi valinta, jos hahmo vielä löytyy listasta
			String prev = (String) characterSelector.getSelectedItem();
			// The old item is read before the model is cleared, because removeAllElements also
			// drops the current selection.
			selectorModel.removeAllElements();
			for (String name : names)
			{
				selectorModel.addElement(name);
			}

			if (prev != null && names.contains(prev))
			{
				characterSelector.setSelectedItem(prev);
			}
			// Palautetaan viimeksi valittu hahmo, jos nykyinen prev ei ole kelvollinen
			else if (lastSelectedCharacter != null && names.contains(lastSelectedCharacter))
			{
				characterSelector.setSelectedItem(lastSelectedCharacter);
			}
			else if (!names.isEmpty())
			{
				// Reached only with a non-empty list, so index 0 exists. An empty list leaves
				// nothing selected, and updateDetailedView then shows its prompt.
				characterSelector.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Fills the two summary labels for the selected tracker and lists its matching hits. With no
	 * selection, or a name the model no longer knows, the list stays empty and a message is shown
	 * instead.
	 */
	private void updateDetailedView()
	{
		hitsListPanel.removeAll();

		String selectedName = (String) characterSelector.getSelectedItem();
		if (selectedName == null || selectedName.isEmpty())
		{
			charSummaryLabel.setText("Valitse hahmo ylhäältä.");
			charBreakdownLabel.setText("");
			// The rows were already removed at the top, so the layout must be refreshed before
			// returning or the old rows would stay on screen.
			hitsListPanel.revalidate();
			hitsListPanel.repaint();
			return;
		}

		CharacterTracker tracker = model.getTracker(selectedName);
		if (tracker == null)
		{
			charSummaryLabel.setText("Ei tietoja hahmolle: " + selectedName);
			charBreakdownLabel.setText("");
			hitsListPanel.revalidate();
			hitsListPanel.repaint();
			return;
		}

		// Rakennetun historian päivitys (Summary tilastot)
		charSummaryLabel.setText(String.format(
			"<html><b>Total:</b> %,d &nbsp;|&nbsp; <b>DPS:</b> %s &nbsp;|&nbsp; <b>Viimeisin:</b> %,d<br/>"
				+ "<b>Max hit:</b> %,d &nbsp;|&nbsp; <b>Osumia:</b> %d</html>",
			tracker.getTotalDamage(),
			DPS_FORMAT.format(tracker.getDps()),
			tracker.getLastCombatDamage(),
			tracker.getMaxHit(),
			tracker.getHitCount()));
			
		// Ability vs normal acc -erottelu
		long abilityDmg = tracker.getAbilityDamage();
		long normalDmg = tracker.getNormalAccDamage();
		// Clamped to 1 so a character with no ability or normal damage shows 0% and 100% instead
		// of dividing by zero.
		long total = Math.max(1L, abilityDmg + normalDmg);

		// abilityPct truncates and normalPct takes the remainder, so the two always sum to 100.
		// For example, 1,000 ability and 3,000 normal give 25% and 75%, while 1 and 2 give 33% and
		// 67%.
		int abilityPct = (int) ((abilityDmg * 100L) / total);
		int normalPct = 100 - abilityPct;

		charBreakdownLabel.setText(String.format(
			"<html><font color='#FF7043'><b>Ability:</b> %,d (%d%%)</font> &nbsp;&nbsp;|&nbsp;&nbsp; "
				+ "<font color='#81D4FA'><b>Normal acc:</b> %,d (%d%%)</font></html>",
			abilityDmg, abilityPct, normalDmg, normalPct));

		// Lisätään kaikki osumat suodatinta vastaavassa järjestyksessä
		List<DamageHit> hits = tracker.getHits();
		// Yksityiskohtainen osumahistorian listaus tapahtuu käänteisessä järjestyksessä (uusimmat ylimmäisinä)
		Collections.reverse(hits);

		// The search ignores letter case and surrounding spaces. An empty or all-space field turns
		// the text filter off.
		String search = searchField.getText().trim().toLowerCase();

		int displayedCount = 0;
		for (DamageHit hit : hits)
		{
			// Suodatus Ability/Normal valikon perusteella
			if ("ABILITY".equals(currentFilterMode) && !hit.isAbility()) continue;
			if ("NORMAL".equals(currentFilterMode) && hit.isAbility()) continue;

			// Suodatus hakusanalla kohteen tai lähteen nimestä
			if (!search.isEmpty())
			{
				// A hit passes if either its target or its source contains the search text, so
				// "gob" keeps a hit on target "Goblin" whatever its source is.
				boolean matchTarget = hit.getTarget().toLowerCase().contains(search);
				boolean matchSource = hit.getSource().toLowerCase().contains(search);
				if (!matchTarget && !matchSource) continue;
			}

			JPanel row = createHitRow(hit);
			hitsListPanel.add(row);
			hitsListPanel.add(Box.createVerticalStrut(2));

			displayedCount++;
			// The cap counts only rows actually added after filtering. With 1,000 hits of which
			// 400 match, the first 300 matches in list order are shown and the rest are skipped.
			if (displayedCount >= 300) break; // Näytetään enintään 300 osumaa
		}

		// This also covers a tracker that has hits, none of which pass the current filter or
		// search.
		if (displayedCount == 0)
		{
			JLabel noHits = new JLabel("Ei näytettäviä damage-osumia.");
			noHits.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			noHits.setBorder(new EmptyBorder(12, 8, 12, 8));
			hitsListPanel.add(noHits);
		}

		hitsListPanel.revalidate();
		hitsListPanel.repaint();
	}

	/**
	 * Time and hit number go on the left, damage in the centre, and the source plus an optional
	 * target on the right. Ability hits colour the damage and source orange; other hits use white
	 * damage and a sky-blue source.
	 */
	private JPanel createHitRow(DamageHit hit)
	{
		JPanel row = new JPanel(new BorderLayout(6, 0));
		row.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		row.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, 0, ColorScheme.DARK_GRAY_COLOR),
			new EmptyBorder(4, 6, 4, 6)));

		// Ajankohta ja numero vasemmalle
		JLabel timeLbl = new JLabel(String.format("[%s] #%d", hit.getFormattedTime(), hit.getHitNumber()));
		timeLbl.setFont(timeLbl.getFont().deriveFont(10f));
		timeLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		row.add(timeLbl, BorderLayout.WEST);

		// Vahinko keskelle (Lihavoituna)
		JLabel dmgLbl = new JLabel(String.format("%,d dmg", hit.getDamage()), SwingConstants.CENTER);
		dmgLbl.setFont(dmgLbl.getFont().deriveFont(Font.BOLD, 12f));
		dmgLbl.setForeground(hit.isAbility() ? COLOR_ABILITY : Color.WHITE);
		row.add(dmgLbl, BorderLayout.CENTER);

		// Lähde ja kohde oikealle
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		rightPanel.setOpaque(false);

		JLabel originBadge = new JLabel(hit.getSource());
		originBadge.setFont(originBadge.getFont().deriveFont(Font.BOLD, 10f));
		originBadge.setForeground(hit.isAbility() ? COLOR_ABILITY : COLOR_NORMAL);
		rightPanel.add(originBadge);

		// The arrow and target are left out when the target is "Target" or "Unknown" in any letter
		// case, so "unknown" hides it as well.
		if (!"Target".equalsIgnoreCase(hit.getTarget()) && !"Unknown".equalsIgnoreCase(hit.getTarget()))
		{
			JLabel targetLbl = new JLabel("→ " + hit.getTarget());
			targetLbl.setFont(targetLbl.getFont().deriveFont(10f));
			targetLbl.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			rightPanel.add(targetLbl);
		}

		row.add(rightPanel, BorderLayout.EAST);
		return row;
	}

	/**
	 * Builds a plain-text summary of the selected tracker, followed by one line per hit from each
	 * hit's toString in the order getHits returns them. With no selection, or no tracker for that
	 * name, nothing is copied and the clipboard keeps its old contents.
	 */
	private void copyCurrentLogToClipboard()
	{
		String selectedName = (String) characterSelector.getSelectedItem();
		if (selectedName == null) return;
		CharacterTracker tracker = model.getTracker(selectedName);
		if (tracker == null) return;

		StringBuilder sb = new StringBuilder();
		sb.append("Damage Log: ").append(tracker.getName()).append("\n");
		sb.append("Total Damage: ").append(String.format("%,d", tracker.getTotalDamage())).append("\n");
		sb.append("DPS: ").append(DPS_FORMAT.format(tracker.getDps())).append("\n");
		sb.append("Last Combat: ").append(String.format("%,d", tracker.getLastCombatDamage())).append("\n");
		sb.append("Max Hit: ").append(tracker.getMaxHit()).append("\n");
		sb.append("Total Hits: ").append(tracker.getHitCount()).append("\n");
		sb.append("--------------------------------------------------\n");
		for (DamageHit hit : tracker.getHits())
		{
			sb.append(hit.toString()).append("\n");
		}

		StringSelection sel = new StringSelection(sb.toString());
		// The selection is passed as both the contents and the owner, since StringSelection also
		// implements ClipboardOwner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}
}
