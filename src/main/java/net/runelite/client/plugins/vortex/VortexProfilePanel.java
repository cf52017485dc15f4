/*
 * Swing side panel for managing Vortex profiles through VortexConfigManager. The constructor
 * builds a fixed header holding a New Profile button and a scrollable list, then fills the list.
 * Each action (create, switch, rename, delete) calls the manager and then rebuild. rebuild reads
 * the profiles and the active id back from the manager, so the panel keeps no profile state of its
 * own. onActivate also rebuilds, so changes made elsewhere appear whenever the panel is shown.
 * Names come from askName; a cancelled or blank entry does nothing, and any other entry is trimmed
 * before use.
 */
package net.runelite.client.plugins.vortex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.runelite.client.config.VortexConfigManager;
import net.runelite.client.config.VortexProfileEntry;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.DynamicGridLayout;
import net.runelite.client.ui.PluginPanel;

/**
 * Profiles tab: lists the profiles of the VortexConfigManager, marks the active one,
 * and creates, renames, deletes and switches them.
 */
@Singleton
class VortexProfilePanel extends PluginPanel
{
	private final VortexConfigManager vortexConfigManager;
	private final JPanel listPanel;

	@Inject
	VortexProfilePanel(VortexConfigManager vortexConfigManager)
	{
		// Passing false skips PluginPanel's own scroll wrapper, because the panel adds its own
		// JScrollPane around the list further down.
		super(false);
		this.vortexConfigManager = vortexConfigManager;

		setLayout(new BorderLayout());
		setBackground(ColorScheme.DARK_GRAY_COLOR);

		// Header
		JPanel header = new JPanel();
		header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
		header.setBorder(new EmptyBorder(10, 10, 6, 10));
		header.setBackground(ColorScheme.DARK_GRAY_COLOR);

		JLabel title = new JLabel("Vortex Profiles");
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setForeground(VortexColors.VORTEX_BLUE);
		title.setAlignmentX(Component.LEFT_ALIGNMENT);
		header.add(title);

		JLabel desc = new JLabel("<html>Each profile keeps its own Vortex settings.</html>");
		desc.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		desc.setFont(desc.getFont().deriveFont(10f));
		desc.setBorder(new EmptyBorder(6, 0, 6, 0));
		desc.setAlignmentX(Component.LEFT_ALIGNMENT);
		header.add(desc);

		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		btnPanel.setOpaque(false);
		btnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JButton newBtn = new JButton("New Profile");
		newBtn.setFocusable(false);
		newBtn.addActionListener(e ->
		{
			String name = askName("New Profile", "");
			// askName returns null on cancel, and whitespace-only input is rejected as well, so no
			// profile gets an empty name.
			if (name != null && !name.isBlank())
			{
				vortexConfigManager.createProfile(name.trim());
				rebuild();
			}
		});
		btnPanel.add(newBtn);
		header.add(btnPanel);
		add(header, BorderLayout.NORTH);

		// Profile list
		listPanel = new JPanel();
		listPanel.setBorder(new EmptyBorder(8, 10, 10, 10));
		// One column with as many rows as there are profiles, and a 5 px vertical gap between
		// rows.
		listPanel.setLayout(new DynamicGridLayout(0, 1, 0, 5));
		listPanel.setBackground(ColorScheme.DARK_GRAY_COLOR);

		JPanel northWrapper = new JPanel(new BorderLayout());
		northWrapper.setBackground(ColorScheme.DARK_GRAY_COLOR);
		// Placing the list at NORTH of a BorderLayout keeps each row at its preferred height and
		// stacks the rows at the top, instead of stretching them to fill the viewport.
		northWrapper.add(listPanel, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(northWrapper);
		// With horizontal scrolling turned off, the rows are laid out to the viewport's width.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBackground(ColorScheme.DARK_GRAY_COLOR);
		add(scrollPane, BorderLayout.CENTER);

		// Fills the list immediately, so the panel is populated before it is first activated.
		rebuild();
	}

	@Override
	public void onActivate()
	{
		rebuild();
	}

	void rebuild()
	{
		// Drops all old rows. Every row and its button listeners are recreated from the profile
		// objects of this pass, so no listener keeps a profile from an earlier listing.
		listPanel.removeAll();

		List<VortexProfileEntry> profiles = vortexConfigManager.listProfiles();
		if (profiles.isEmpty())
		{
			JLabel empty = new JLabel("<html><center>No profiles yet.<br><br>"
				+ "Create one with New Profile.</center></html>");
			empty.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			empty.setHorizontalAlignment(SwingConstants.CENTER);
			empty.setBorder(new EmptyBorder(40, 20, 20, 20));
			listPanel.add(empty);
		}
		else
		{
			// Read once per rebuild. If it is null, the equality check below marks no row as
			// active.
			String activeId = vortexConfigManager.getActiveProfileId();
			for (VortexProfileEntry profile : profiles)
			{
				listPanel.add(createProfileRow(profile, profile.getId().equals(activeId)));
			}
		}

		// Both calls are needed after removeAll and add: revalidate so the layout is recomputed,
		// and repaint so rows that were removed disappear from the screen.
		listPanel.revalidate();
		listPanel.repaint();
	}

	private JPanel createProfileRow(VortexProfileEntry profile, boolean active)
	{
		JPanel row = new JPanel(new BorderLayout(0, 4));
		// The active row gets the Vortex background and a blue name with an "(active)" suffix,
		// while the other rows stay dark grey with white text.
		row.setBackground(active ? VortexColors.VORTEX_ACTIVE_BG : ColorScheme.DARKER_GRAY_COLOR);
		row.setBorder(new EmptyBorder(6, 8, 6, 8));

		JLabel nameLabel = new JLabel(active ? profile.getName() + " (active)" : profile.getName());
		nameLabel.setForeground(active ? VortexColors.VORTEX_BLUE : Color.WHITE);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.PLAIN, 12f));
		row.add(nameLabel, BorderLayout.NORTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		buttons.setOpaque(false);

		JButton switchBtn = rowButton("Switch");
		// The active profile cannot be switched to again, so its Switch button is disabled.
		switchBtn.setEnabled(!active);
		switchBtn.addActionListener(e ->
		{
			// The manager can refuse to switch (the tests show that an unreadable profile is not
			// made active). Rebuilding afterwards shows whichever id the manager reports, not the
			// one that was clicked.
			vortexConfigManager.setActiveProfile(profile.getId());
			rebuild();
		});
		buttons.add(switchBtn);

		JButton renameBtn = rowButton("Rename");
		renameBtn.addActionListener(e ->
		{
			String name = askName("Rename Profile", profile.getName());
			if (name != null && !name.isBlank())
			{
				vortexConfigManager.renameProfile(profile.getId(), name.trim());
				rebuild();
			}
		});
		buttons.add(renameBtn);

		JButton deleteBtn = rowButton("Delete");
		deleteBtn.setForeground(VortexColors.DELETE_RED);
		deleteBtn.addActionListener(e ->
		{
			// Deletes at once, with no confirmation. The rebuild then marks whatever active id the
			// manager reports after the deletion.
			vortexConfigManager.deleteProfile(profile.getId());
			rebuild();
		});
		buttons.add(deleteBtn);

		row.add(buttons, BorderLayout.CENTER);
		return row;
	}

	/**
	 * Shared look for the row buttons: a 10 pt font, tight margins, and no focus.
	 */
	private static JButton rowButton(String text)
	{
		JButton button = new JButton(text);
		button.setFont(button.getFont().deriveFont(10f));
		button.setMargin(new Insets(1, 4, 1, 4));
		button.setFocusable(false);
		return button;
	}

	/** Asks for a profile name; null when cancelled. */
	String askName(String title, String initial)
	{
		// With null selection values, the dialog offers a free text field prefilled with initial.
		// It returns the typed string, or null when the user cancels or closes it.
		return (String) JOptionPane.showInputDialog(this, "Profile name:", title,
			JOptionPane.PLAIN_MESSAGE, null, null, initial);
	}
}
