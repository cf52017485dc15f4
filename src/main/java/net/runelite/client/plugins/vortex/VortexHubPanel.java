/*
 * Swing side panel that lists the JAR files in the user's ~/.vortex/plugins directory, one row per
 * file with its size and a remove button, under a header with an import button. Importing copies
 * the chosen JARs into that directory on a background thread, loads and starts each through
 * VortexPluginLoader, then rebuilds this list and the VortexPluginPanel on the Swing event thread.
 * The list is rebuilt from the directory's contents at construction, on activation, after a
 * removal and after an import. The directory is the only state it reads, so a deleted JAR
 * disappears from the list even if its plugins are still loaded.
 */
package net.runelite.client.plugins.vortex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.runelite.client.externalplugins.VortexPluginLoader;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.DynamicGridLayout;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.util.ImageUtil;
import net.runelite.client.util.SwingUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vortex Hub — Panel for importing Vortex plugins from JAR files.
 * Imported plugins appear in the Configuration tab once loaded.
 */
@Singleton
class VortexHubPanel extends PluginPanel
{
	private static final Logger log = LoggerFactory.getLogger(VortexHubPanel.class);

	/**
	 * Holds the rows; rebuildList empties and refills it each time.
	 */
	private final JPanel listPanel;
	/**
	 * Built from user.home the same way as VortexPluginLoader's default plugins directory, so
	 * imported JARs land where the startup scan looks.
	 */
	private final File pluginDir;
	private final VortexPluginLoader vortexPluginLoader;
	private final VortexPluginPanel vortexPluginPanel;

	@Inject
	VortexHubPanel(VortexPluginLoader vortexPluginLoader, VortexPluginPanel vortexPluginPanel)
	{
		super(false);
		this.vortexPluginLoader = vortexPluginLoader;
		this.vortexPluginPanel = vortexPluginPanel;
		this.pluginDir = new File(System.getProperty("user.home"), ".vortex/plugins");
		// The result is ignored; if the directory cannot be created, listFiles returns null and
		// rebuildList shows the empty message.
		pluginDir.mkdirs();

		setLayout(new BorderLayout());
		setBackground(ColorScheme.DARK_GRAY_COLOR);

		// Header
		JPanel header = new JPanel();
		header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
		header.setBorder(new EmptyBorder(10, 10, 6, 10));
		header.setBackground(ColorScheme.DARK_GRAY_COLOR);

		JLabel title = new JLabel("Vortex Plugin Hub");
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setForeground(VortexColors.VORTEX_BLUE);
		title.setAlignmentX(Component.LEFT_ALIGNMENT);
		header.add(title);

		JLabel desc = new JLabel("<html>"
			+ "Import and manage Vortex plugins. Drop JAR files here or use the import button below."
			+ "</html>");
		desc.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		desc.setFont(desc.getFont().deriveFont(10f));
		desc.setBorder(new EmptyBorder(6, 0, 6, 0));
		desc.setAlignmentX(Component.LEFT_ALIGNMENT);
		header.add(desc);

		// Import button row
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		btnPanel.setOpaque(false);
		btnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JButton importBtn = new JButton("Import Plugin JAR");
		importBtn.setFocusable(false);
		importBtn.addActionListener(e -> onImportPlugin());
		btnPanel.add(importBtn);

		header.add(btnPanel);
		add(header, BorderLayout.NORTH);

		// Plugin list
		listPanel = new JPanel();
		listPanel.setBorder(new EmptyBorder(8, 10, 10, 10));
		// Zero rows with one column lets any number of rows stack vertically, with a 5px gap
		// between them.
		listPanel.setLayout(new DynamicGridLayout(0, 1, 0, 5));
		listPanel.setBackground(ColorScheme.DARK_GRAY_COLOR);

		// BorderLayout.NORTH keeps the list at its preferred height at the top of the viewport
		// rather than stretching the rows to fill it.
		JPanel northWrapper = new JPanel(new BorderLayout());
		northWrapper.setBackground(ColorScheme.DARK_GRAY_COLOR);
		northWrapper.add(listPanel, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(northWrapper);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBackground(ColorScheme.DARK_GRAY_COLOR);
		add(scrollPane, BorderLayout.CENTER);

		rebuildList();
	}

	@Override
	public void onActivate()
	{
		// Re-reads the directory each time the panel is shown, so files added or removed outside
		// this panel are picked up.
		rebuildList();
	}

	private void rebuildList()
	{
		listPanel.removeAll();

		// The suffix match is case-sensitive, so a file ending in ".JAR" is not listed; listFiles
		// gives no guaranteed order.
		File[] jars = pluginDir.listFiles((dir, name) -> name.endsWith(".jar"));
		// Null means the directory is missing or unreadable; both that and an empty directory show
		// the placeholder.
		if (jars == null || jars.length == 0)
		{
			JLabel empty = new JLabel("<html><center>No plugins installed yet.<br><br>"
				+ "Import a plugin JAR to get started.<br>"
				+ "Plugins will appear in the<br>"
				+ "Configuration tab once loaded."
				+ "</center></html>");
			empty.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			empty.setHorizontalAlignment(SwingConstants.CENTER);
			empty.setBorder(new EmptyBorder(40, 20, 20, 20));
			listPanel.add(empty);
		}
		else
		{
			for (File jar : jars)
			{
				listPanel.add(createPluginRow(jar));
			}
		}

		// Needed after removeAll/add on a visible container, or Swing keeps the old layout and
		// stale rows on screen.
		listPanel.revalidate();
		listPanel.repaint();
	}

	private JPanel createPluginRow(File jar)
	{
		// replace drops every ".jar" in the name, not only the suffix: "a.jar.jar" is shown as
		// "a".
		String name = jar.getName().replace(".jar", "");

		JPanel row = new JPanel(new BorderLayout(6, 0));
		row.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		row.setBorder(new EmptyBorder(8, 10, 8, 8));

		// Hover highlight only; the row itself has no click action.
		row.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				row.setBackground(ColorScheme.DARKER_GRAY_HOVER_COLOR);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				row.setBackground(ColorScheme.DARKER_GRAY_COLOR);
			}
		});

		// Name
		JLabel nameLabel = new JLabel(name);
		nameLabel.setForeground(Color.WHITE);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.PLAIN, 12f));
		row.add(nameLabel, BorderLayout.CENTER);

		// Size badge
		JLabel sizeLabel = new JLabel(formatSize(jar.length()));
		sizeLabel.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		sizeLabel.setFont(sizeLabel.getFont().deriveFont(9f));

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
		rightPanel.setOpaque(false);
		rightPanel.add(sizeLabel);

		// Delete button (X icon)
		final BufferedImage closeImg = ImageUtil.loadImageResource(VortexHubPanel.class, "close_icon.png");
		// The icon resource is loaded again for every row on each rebuild.
		JButton removeBtn = new JButton(new ImageIcon(closeImg));
		SwingUtil.removeButtonDecorations(removeBtn);
		removeBtn.setPreferredSize(new Dimension(16, 16));
		removeBtn.setToolTipText("Remove plugin");
		removeBtn.setFocusable(false);
		removeBtn.addActionListener(e ->
		{
			// This deletes only the file on disk; plugins already loaded from it keep running. The
			// list is rebuilt whether or not the delete succeeded.
			if (jar.delete())
			{
				log.info("Removed plugin JAR: {}. Already-loaded plugin will unload on next restart.", name);
			}
			else
			{
				log.warn("Could not remove plugin JAR: {}", jar);
			}
			rebuildList();
		});
		rightPanel.add(removeBtn);

		row.add(rightPanel, BorderLayout.EAST);
		return row;
	}

	private void onImportPlugin()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Import Vortex Plugin");
		chooser.setFileFilter(new FileNameExtensionFilter("Plugin JAR files", "jar"));
		chooser.setMultiSelectionEnabled(true);

		// Modal, so the event thread waits here until the dialog closes.
		int result = chooser.showOpenDialog(this);
		if (result != JFileChooser.APPROVE_OPTION)
		{
			return;
		}

		File[] selectedFiles = chooser.getSelectedFiles();
		// Copying and class loading run off the event thread so the UI stays responsive while JARs
		// load.
		new Thread(() ->
		{
			for (File source : selectedFiles)
			{
				// The destination keeps the source file name; REPLACE_EXISTING overwrites a
				// same-named JAR already in the directory.
				File dest = new File(pluginDir, source.getName());
				try
				{
					Files.copy(
						source.toPath(),
						dest.toPath(),
						StandardCopyOption.REPLACE_EXISTING
					);
					// Loads from the copy in pluginDir, not from the original location the user
					// picked.
					vortexPluginLoader.loadAndStartPlugin(dest);
					log.info("Imported and loaded plugin: {}", source.getName());
				}
				catch (Exception ex)
				{
					log.warn("Failed to import plugin: {}", source.getName(), ex);
				}
			}
			// Swing components must be changed on the event thread; both panels are refreshed
			// once, after all files are processed.
			SwingUtilities.invokeLater(() ->
			{
				rebuildList();
				vortexPluginPanel.rebuild();
			});
		}, "vortex-plugin-import").start();
	}

	/**
	 * Uses 1024-based units with one decimal place, e.g. 1023 gives "1023 B", 1536 gives "1.5 KB"
	 * and 2621440 gives "2.5 MB". String.format uses the default locale, so the decimal separator
	 * may be a comma.
	 */
	private static String formatSize(long bytes)
	{
		if (bytes < 1024)
		{
			return bytes + " B";
		}
		if (bytes < 1024 * 1024)
		{
			return String.format("%.1f KB", bytes / 1024.0);
		}
		return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
	}
}
