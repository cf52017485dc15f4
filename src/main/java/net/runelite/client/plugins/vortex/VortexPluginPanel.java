/*
 * Builds a sidebar panel that lists loaded plugins whose descriptor carries the "vortex" tag and
 * lets the user switch them on or off, hot-swap development builds and edit their settings. A
 * CardLayout swaps between a scrollable list of rows and a settings editor. rebuild() fills the
 * list again each time the panel is activated. Each row's cog button calls showConfig, which uses
 * reflection to find the plugin's config interface and draws a checkbox or text field for each
 * visible item. Edits go straight to ConfigManager as they happen, and defaults come from the
 * interface's default methods, called through a dynamic proxy.
 */
package net.runelite.client.plugins.vortex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.externalplugins.VortexPluginLoader;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginInstantiationException;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.DynamicGridLayout;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.util.ImageUtil;
import net.runelite.client.util.SwingUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Config panel for managing Vortex-installed plugins.
 * Shows only plugins with the "vortex" tag.
 *
 * Two views: a list view and a config editor view that is shown
 * when a plugin's cog button is clicked.
 */
@Singleton
class VortexPluginPanel extends PluginPanel
{
	private static final Logger log = LoggerFactory.getLogger(VortexPluginPanel.class);

	/**
	 * Compared with each descriptor tag ignoring case, so "Vortex" or "VORTEX" also qualifies.
	 */
	private static final String VORTEX_TAG = "vortex";
	/**
	 * The two card keys must match between cardPanel.add and every cardLayout.show call, or show
	 * silently does nothing.
	 */
	private static final String CARD_LIST = "list";
	private static final String CARD_CONFIG = "config";

	/**
	 * Loaded and recolored once per class and shared by every row, so rebuilding the list does not
	 * reload these images.
	 */
	private static final ImageIcon CONFIG_ICON;
	private static final ImageIcon BACK_ICON;

	static
	{
		final BufferedImage configIcon = ImageUtil.loadImageResource(VortexPluginPanel.class, "/net/runelite/client/plugins/config/config_edit_icon.png");
		CONFIG_ICON = new ImageIcon(ImageUtil.recolorImage(configIcon, VortexColors.VORTEX_BLUE));

		final BufferedImage backIcon = ImageUtil.loadImageResource(VortexPluginPanel.class, "/net/runelite/client/plugins/config/config_back_icon.png");
		BACK_ICON = new ImageIcon(ImageUtil.recolorImage(backIcon, VortexColors.VORTEX_BLUE));
	}

	private final PluginManager pluginManager;
	private final ConfigManager configManager;
	private final VortexPluginLoader vortexPluginLoader;
	private final CardLayout cardLayout;
	private final JPanel cardPanel;
	private final JPanel mainPanel;
	private final JLabel emptyLabel;
	/**
	 * Cleared and refilled together with mainPanel's children in rebuild, so it only ever holds
	 * the rows currently on screen.
	 */
	private final List<VortexPluginRow> rows = new ArrayList<>();

	/**
	 * A single container reused for every plugin; showConfig removes all its children before
	 * adding the chosen plugin's items.
	 */
	private final JPanel configContent;
	private final JLabel configTitle;

	@Inject
	VortexPluginPanel(PluginManager pluginManager, ConfigManager configManager, VortexPluginLoader vortexPluginLoader)
	{
		// Passes false so the panel is not wrapped in an outer scroll pane; each card below
		// supplies its own JScrollPane instead.
		super(false);
		this.pluginManager = pluginManager;
		this.configManager = configManager;
		this.vortexPluginLoader = vortexPluginLoader;

		setLayout(new BorderLayout());
		setBackground(ColorScheme.DARK_GRAY_COLOR);

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setBackground(ColorScheme.DARK_GRAY_COLOR);

		// ── List view ───────────────────────────────────────────────────
		final JPanel listHeader = new JPanel(new BorderLayout());
		listHeader.setBorder(new EmptyBorder(10, 10, 6, 10));
		listHeader.setBackground(ColorScheme.DARK_GRAY_COLOR);
		final JLabel title = new JLabel("Vortex Plugins");
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setForeground(VortexColors.VORTEX_BLUE);
		listHeader.add(title, BorderLayout.WEST);

		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(8, 10, 10, 10));
		// One column with any number of rows and a 5 px vertical gap, so each plugin row stacks
		// under the previous one.
		mainPanel.setLayout(new DynamicGridLayout(0, 1, 0, 5));
		mainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.setBackground(ColorScheme.DARK_GRAY_COLOR);

		final JPanel listNorth = new JPanel(new BorderLayout());
		listNorth.setBackground(ColorScheme.DARK_GRAY_COLOR);
		// Putting the grid in the NORTH slot keeps rows at their preferred height at the top,
		// instead of letting the viewport stretch them to fill the space.
		listNorth.add(mainPanel, BorderLayout.NORTH);

		final JScrollPane listScroll = new JScrollPane(listNorth);
		listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		listScroll.setBackground(ColorScheme.DARK_GRAY_COLOR);

		final JPanel listWrapper = new JPanel(new BorderLayout());
		listWrapper.setBackground(ColorScheme.DARK_GRAY_COLOR);
		listWrapper.add(listHeader, BorderLayout.NORTH);
		listWrapper.add(listScroll, BorderLayout.CENTER);

		// ── Config editor view ──────────────────────────────────────────
		final JPanel configHeader = new JPanel(new BorderLayout());
		configHeader.setBorder(new EmptyBorder(10, 10, 6, 10));
		configHeader.setBackground(ColorScheme.DARK_GRAY_COLOR);

		final JButton backBtn = new JButton(BACK_ICON);
		SwingUtil.removeButtonDecorations(backBtn);
		backBtn.setToolTipText("Back to plugin list");
		// Only switches cards; the editor's contents stay in place until the next showConfig
		// replaces them.
		backBtn.addActionListener(e -> cardLayout.show(cardPanel, CARD_LIST));
		configHeader.add(backBtn, BorderLayout.WEST);

		configTitle = new JLabel();
		configTitle.setFont(configTitle.getFont().deriveFont(Font.BOLD, 14f));
		configTitle.setForeground(VortexColors.VORTEX_BLUE);
		configTitle.setBorder(new EmptyBorder(0, 8, 0, 0));
		configHeader.add(configTitle, BorderLayout.CENTER);

		configContent = new JPanel();
		configContent.setLayout(new DynamicGridLayout(0, 1, 0, 8));
		configContent.setBorder(new EmptyBorder(8, 10, 10, 10));
		configContent.setBackground(ColorScheme.DARK_GRAY_COLOR);

		final JPanel configNorth = new JPanel(new BorderLayout());
		configNorth.setBackground(ColorScheme.DARK_GRAY_COLOR);
		configNorth.add(configContent, BorderLayout.NORTH);

		final JScrollPane configScroll = new JScrollPane(configNorth);
		configScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		configScroll.setBackground(ColorScheme.DARK_GRAY_COLOR);

		final JPanel configWrapper = new JPanel(new BorderLayout());
		configWrapper.setBackground(ColorScheme.DARK_GRAY_COLOR);
		configWrapper.add(configHeader, BorderLayout.NORTH);
		configWrapper.add(configScroll, BorderLayout.CENTER);

		// ── Assemble cards ──────────────────────────────────────────────
		cardPanel.add(listWrapper, CARD_LIST);
		cardPanel.add(configWrapper, CARD_CONFIG);
		add(cardPanel, BorderLayout.CENTER);

		// Built once and added to mainPanel only when no plugin qualifies; the removeAll at the
		// start of the next rebuild detaches it again.
		emptyLabel = new JLabel("<html><center>No Vortex plugins installed.<br><br>"
			+ "Add plugins with the<br>"
			+ "\"vortex\" tag to see them here.</center></html>");
		emptyLabel.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		emptyLabel.setFont(emptyLabel.getFont().deriveFont(12f));
		emptyLabel.setHorizontalAlignment(JLabel.CENTER);
		emptyLabel.setBorder(new EmptyBorder(40, 20, 20, 20));
	}

	@Override
	public void onActivate()
	{
		// Rebuilding on every activation picks up plugins that were added, removed or reloaded
		// since the panel was last shown.
		rebuild();
	}

	void rebuild()
	{
		// Clearing first stops repeated rebuilds from stacking duplicate rows.
		mainPanel.removeAll();
		rows.clear();

		// Collect Vortex plugins, dedup by name (prefer dev plugins)
		final Map<String, Plugin> byName = new LinkedHashMap<>();
		for (Plugin plugin : pluginManager.getPlugins())
		{
			final PluginDescriptor desc = plugin.getClass().getAnnotation(PluginDescriptor.class);
			// Skips classes without a descriptor, hidden plugins and the plugin named "Vortex
			// Status".
			if (desc == null || desc.hidden() || "Vortex Status".equals(desc.name()))
			{
				continue;
			}

			boolean isVortex = false;
			for (final String tag : desc.tags())
			{
				if (VORTEX_TAG.equalsIgnoreCase(tag))
				{
					isVortex = true;
					break;
				}
			}

			if (isVortex)
			{
				// Prefer dev plugins over bundled ones
				final Plugin existing = byName.get(desc.name());
				// Resolves duplicate names so a dev plugin wins. Bundled "Foo" then dev "Foo"
				// keeps the dev one. Dev "Foo" then bundled "Foo" also keeps the dev one, because
				// the bundled plugin is neither first nor dev. With two dev "Foo" plugins, the
				// later one wins.
				if (existing == null || vortexPluginLoader.isDevPlugin(plugin))
				{
					byName.put(desc.name(), plugin);
				}
			}
		}

		final List<Plugin> vortexPlugins = new ArrayList<>(byName.values());
		// The map kept discovery order, but this sort by name decides the final display order.
		vortexPlugins.sort(Comparator.comparing(Plugin::getName));

		if (vortexPlugins.isEmpty())
		{
			mainPanel.add(emptyLabel);
		}
		else
		{
			for (Plugin plugin : vortexPlugins)
			{
				final VortexPluginRow row = new VortexPluginRow(plugin);
				rows.add(row);
				mainPanel.add(row);
			}
		}

		// Children changed after the panel may already be visible, so layout and painting must be
		// redone explicitly.
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Find the ConfigGroup for a plugin via its config interface.
	 */
	private String findConfigGroup(Plugin plugin)
	{
		// Scans only methods declared directly on the plugin class, not inherited ones. It returns
		// the @ConfigGroup value of the first return type that carries the annotation.
		// getDeclaredMethods has no fixed order, so with several such methods the pick is
		// arbitrary. Returns null when there are none.
		for (final Method m : plugin.getClass().getDeclaredMethods())
		{
			final Class<?> rt = m.getReturnType();
			final ConfigGroup cg = rt.getAnnotation(ConfigGroup.class);
			if (cg != null)
			{
				return cg.value();
			}
		}
		return null;
	}

	/**
	 * Find ConfigItem methods from the plugin's config interface.
	 */
	private List<Method> findConfigItems(Plugin plugin)
	{
		final List<Method> items = new ArrayList<>();
		// Takes the first method whose return type is a @ConfigGroup interface. getMethods also
		// includes public methods that interface inherits. Only zero-argument @ConfigItem getters
		// are collected, and the break stops after that one interface.
		for (final Method m : plugin.getClass().getDeclaredMethods())
		{
			final Class<?> rt = m.getReturnType();
			if (rt.getAnnotation(ConfigGroup.class) == null)
			{
				continue;
			}

			for (final Method cm : rt.getMethods())
			{
				if (cm.getParameterCount() == 0 && cm.isAnnotationPresent(ConfigItem.class))
				{
					items.add(cm);
				}
			}
			break;
		}

		// Items are ordered by ascending position. List.sort is stable, so items with equal
		// positions keep getMethods' unspecified order.
		items.sort(Comparator.comparingInt(item ->
			item.getAnnotation(ConfigItem.class).position()));
		return items;
	}

	private void showConfig(Plugin plugin)
	{
		final PluginDescriptor desc = plugin.getClass().getAnnotation(PluginDescriptor.class);
		// desc is read without a null check; rows are only built for plugins that passed rebuild's
		// descriptor check.
		configTitle.setText(desc.name());
		configContent.removeAll();

		final String groupName = findConfigGroup(plugin);
		// With no config interface the editor still opens, showing only a placeholder message.
		if (groupName == null)
		{
			final JLabel noConfig = new JLabel("No configuration available.");
			noConfig.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
			configContent.add(noConfig);
			configContent.revalidate();
			configContent.repaint();
			cardLayout.show(cardPanel, CARD_CONFIG);
			return;
		}

		for (final Method cm : findConfigItems(plugin))
		{
			final ConfigItem ci = cm.getAnnotation(ConfigItem.class);
			// Hidden items get no control at all, so they can't be edited here.
			if (ci.hidden())
			{
				continue;
			}

			final JPanel itemPanel = new JPanel(new BorderLayout(0, 4));
			itemPanel.setBackground(ColorScheme.DARKER_GRAY_COLOR);
			itemPanel.setBorder(new EmptyBorder(8, 8, 8, 8));

			final JLabel nameLabel = new JLabel(ci.name());
			nameLabel.setForeground(Color.WHITE);
			nameLabel.setFont(nameLabel.getFont().deriveFont(12f));
			if (!ci.description().isEmpty())
			{
				nameLabel.setToolTipText("<html>" + ci.description() + "</html>");
			}
			itemPanel.add(nameLabel, BorderLayout.NORTH);

			// The stored string, or null when the key has never been set or was unset.
			final String currentValue = configManager.getConfiguration(groupName, ci.keyName());
			final Class<?> type = cm.getReturnType();

			if (type == boolean.class || type == Boolean.class)
			{
				final JCheckBox checkBox = new JCheckBox();
				// A stored "true" ticks the box, and any other stored string leaves it clear. With
				// no stored value it falls back to the interface default, treating a missing or
				// unreadable default as false.
				checkBox.setSelected(currentValue != null ? "true".equals(currentValue) : Boolean.TRUE.equals(defaultValue(cm)));
				checkBox.setBackground(ColorScheme.DARKER_GRAY_COLOR);
				checkBox.setForeground(VortexColors.VORTEX_BLUE);
				// Each click immediately stores "true" or "false" as a string.
				checkBox.addActionListener(e ->
					configManager.setConfiguration(groupName, ci.keyName(),
						String.valueOf(checkBox.isSelected())));
				itemPanel.add(checkBox, BorderLayout.CENTER);
			}
			else
			{
				// Determine display value: configured or default
				String displayValue = currentValue != null ? currentValue : "";
				if (currentValue == null)
				{
					final Object defaultVal = defaultValue(cm);
					if (defaultVal != null)
					{
						displayValue = defaultVal.toString();
					}
				}

				final JTextField textField = new JTextField(displayValue);
				textField.setBackground(ColorScheme.DARKER_GRAY_COLOR.brighter());
				textField.setForeground(Color.WHITE);
				textField.setCaretColor(Color.WHITE);
				textField.setBorder(new EmptyBorder(4, 6, 4, 6));
				final String key = ci.keyName();
				textField.getDocument().addDocumentListener(new DocumentListener()
				{
					// Runs on every keystroke. Clearing the field unsets the key rather than
					// storing an empty string, so the next showConfig shows the default again.
					private void save()
					{
						final String val = textField.getText();
						if (val.isEmpty())
						{
							configManager.unsetConfiguration(groupName, key);
						}
						else
						{
							configManager.setConfiguration(groupName, key, val);
						}
					}

					// All three document events call save, so typing, deleting and attribute
					// changes each write through.
					@Override
					public void insertUpdate(DocumentEvent e) { save(); }

					@Override
					public void removeUpdate(DocumentEvent e) { save(); }

					@Override
					public void changedUpdate(DocumentEvent e) { save(); }
				});
				itemPanel.add(textField, BorderLayout.CENTER);
			}

			configContent.add(itemPanel);
		}

		configContent.revalidate();
		configContent.repaint();
		cardLayout.show(cardPanel, CARD_CONFIG);
	}

	/**
	 * The default value of a config item: its default method, called on a proxy of the config interface.
	 */
	private static Object defaultValue(Method cm)
	{
		try
		{
			return cm.invoke(
				Proxy.newProxyInstance(
					cm.getDeclaringClass().getClassLoader(),
					new Class[]{cm.getDeclaringClass()},
					(proxy, method, args) ->
					{
						if (method.isDefault())
						{
							return MethodHandles.privateLookupIn(method.getDeclaringClass(), MethodHandles.lookup())
								.unreflectSpecial(method, method.getDeclaringClass())
								.bindTo(proxy)
								.invokeWithArguments();
						}
						return null;
					}));
		}
		catch (Exception ignored)
		{
			// Fall back to empty
			return null;
		}
	}

	// ── Inner row class ─────────────────────────────────────────────────

	private class VortexPluginRow extends JPanel
	{
		private final VortexToggleButton onOffToggle;

		VortexPluginRow(Plugin plugin)
		{
			final PluginDescriptor desc = plugin.getClass().getAnnotation(PluginDescriptor.class);

			setLayout(new BorderLayout(3, 0));
			// Fixed 20 px height; the 225 px preferred width is ignored because the single-column
			// grid sets the width.
			setPreferredSize(new Dimension(225, 20));

			final JLabel nameLabel = new JLabel(desc.name());
			nameLabel.setForeground(Color.WHITE);
			if (!desc.description().isEmpty())
			{
				nameLabel.setToolTipText("<html>" + desc.name() + ":<br>" + desc.description() + "</html>");
			}

			nameLabel.addMouseListener(new MouseAdapter()
			{
				// Saves the colour in use when the pointer enters, so leaving restores it rather
				// than hard-coding white.
				private Color lastForeground;

				@Override
				public void mouseEntered(MouseEvent e)
				{
					lastForeground = nameLabel.getForeground();
					nameLabel.setForeground(VortexColors.VORTEX_BLUE);
				}

				@Override
				public void mouseExited(MouseEvent e)
				{
					nameLabel.setForeground(lastForeground);
				}
			});

			add(nameLabel, BorderLayout.CENTER);

			final boolean isDev = vortexPluginLoader.isDevPlugin(plugin);
			// Two columns for ordinary plugins (cog, toggle) and three for dev plugins (cog,
			// reload, toggle), so the GridLayout leaves no empty cell.
			final int cols = 1 + (isDev ? 1 : 0) + 1;
			final JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridLayout(1, cols));
			add(buttonPanel, BorderLayout.LINE_END);

			// Cog button — opens config editor panel
			final JButton cogBtn = new JButton(CONFIG_ICON);
			SwingUtil.removeButtonDecorations(cogBtn);
			// Only the 25 px width matters; the height of 0 lets the row's layout decide it.
			cogBtn.setPreferredSize(new Dimension(25, 0));
			cogBtn.setToolTipText("Edit plugin configuration");
			cogBtn.addActionListener(e -> showConfig(plugin));
			buttonPanel.add(cogBtn);

			// Reload button — dev plugins only
			if (isDev)
			{
				// Loaded and recolored separately for each dev row on every rebuild, unlike the
				// shared static icons.
				final BufferedImage reloadImg = ImageUtil.loadImageResource(VortexPluginPanel.class,
					"/net/runelite/client/plugins/timetracking/reset_icon.png");
				final BufferedImage recolored = ImageUtil.recolorImage(reloadImg, VortexColors.VORTEX_BLUE);

				final JButton reloadBtn = new JButton(new ImageIcon(recolored));
				reloadBtn.setToolTipText("Hot-swap plugin");
				SwingUtil.removeButtonDecorations(reloadBtn);
				reloadBtn.setPreferredSize(new Dimension(25, 0));
				reloadBtn.addActionListener(e -> reloadPlugin(plugin));
				buttonPanel.add(reloadBtn);
			}

			onOffToggle = new VortexToggleButton();
			// The initial state is read once when the row is built; it only changes afterwards
			// through the user's own clicks or the next rebuild.
			onOffToggle.setSelected(pluginManager.isPluginActive(plugin));
			onOffToggle.addActionListener(e ->
			{
				// The toggle's state after the click decides the action: selected starts the
				// plugin, cleared stops it.
				if (onOffToggle.isSelected())
				{
					startPlugin(plugin);
				}
				else
				{
					stopPlugin(plugin);
				}
			});
			buttonPanel.add(onOffToggle);
		}
	}

	/**
	 * Asks the loader for a fresh instance, then rebuilds so every row is bound to the new plugin
	 * object instead of the replaced one. If the reload fails, only a warning is logged and the
	 * list stays as it was.
	 */
	private void reloadPlugin(Plugin plugin)
	{
		try
		{
			final Plugin newPlugin = vortexPluginLoader.reloadDevPlugin(plugin);
			log.info("Reloaded dev plugin: {} -> {}", plugin.getName(), newPlugin.getName());
			rebuild();
		}
		catch (Exception e)
		{
			log.warn("Failed to reload dev plugin {}", plugin.getName(), e);
		}
	}

	/**
	 * Marks the plugin enabled before starting it. If startup throws, only a warning is logged;
	 * the enabled flag and the toggle both stay on.
	 */
	private void startPlugin(Plugin plugin)
	{
		pluginManager.setPluginEnabled(plugin, true);
		try
		{
			pluginManager.startPlugin(plugin);
		}
		catch (PluginInstantiationException e)
		{
			log.warn("Error starting plugin {}", plugin.getName(), e);
		}
	}

	/**
	 * Mirrors startPlugin: disables first, then stops, and only logs a failure; the toggle stays
	 * off either way.
	 */
	private void stopPlugin(Plugin plugin)
	{
		pluginManager.setPluginEnabled(plugin, false);
		try
		{
			pluginManager.stopPlugin(plugin);
		}
		catch (PluginInstantiationException e)
		{
			log.warn("Error stopping plugin {}", plugin.getName(), e);
		}
	}
}
