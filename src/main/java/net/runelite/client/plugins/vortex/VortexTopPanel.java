/*
 * Hosts three sub-panels behind a row of icon tabs, with a shared display area below them. Each
 * tab shows its sub-panel's wrapped panel and, when selected, passes through activateSubPanel.
 * That call deactivates the previous sub-panel and activates the new one. The top panel's own
 * onActivate and onDeactivate go to whichever sub-panel is current. For example, opening the
 * sidebar with Configuration selected rebuilds the Vortex plugin list.
 */
package net.runelite.client.plugins.vortex;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.components.materialtabs.MaterialTab;
import net.runelite.client.ui.components.materialtabs.MaterialTabGroup;
import net.runelite.client.util.ImageUtil;

/**
 * Top-level panel with tab buttons for sub-panels:
 * Configuration, Profiles, and Plugin Hub.
 */
@Singleton
class VortexTopPanel extends PluginPanel
{
	private final MaterialTabGroup tabGroup;
	private final JPanel display = new JPanel();
	/**
	 * The sub-panel that receives forwarded lifecycle calls; it is set to the config panel at the
	 * end of construction.
	 */
	private PluginPanel activeSubPanel;

	@Inject
	VortexTopPanel(VortexPluginPanel configPanel, VortexProfilePanel profilePanel, VortexHubPanel hubPanel)
	{
		super(false);

		tabGroup = new MaterialTabGroup(display);
		// One row with as many equal-width columns as there are tabs, 7 px apart.
		tabGroup.setLayout(new GridLayout(1, 0, 7, 7));
		tabGroup.setBorder(new EmptyBorder(10, 10, 0, 10));

		setLayout(new BorderLayout());
		add(tabGroup, BorderLayout.NORTH);
		add(display, BorderLayout.CENTER);

		final MaterialTab configTab = addTab(configPanel.getWrappedPanel(),
			"config_icon.png", "Configuration");
		configTab.setOnSelectEvent(() ->
		{
			activateSubPanel(configPanel);
			// Returning true lets the tab group go ahead with the selection.
			return true;
		});

		final MaterialTab profileTab = addTab(profilePanel.getWrappedPanel(),
			"profile_icon.png", "Profiles");
		profileTab.setOnSelectEvent(() ->
		{
			activateSubPanel(profilePanel);
			return true;
		});

		final MaterialTab hubTab = addTab(hubPanel.getWrappedPanel(),
			"hub_icon.png", "Plugin Hub");
		hubTab.setOnSelectEvent(() ->
		{
			activateSubPanel(hubPanel);
			return true;
		});

		// Default to config panel
		tabGroup.select(configTab);
		// From here on the config panel is current, so the first activation of the top panel
		// rebuilds the plugin list.
		activeSubPanel = configPanel;
	}

	private MaterialTab addTab(JPanel content, String iconName, String tooltip)
	{
		// The icon is loaded relative to this class's package, so each file name must exist beside
		// it as a resource.
		final ImageIcon icon = new ImageIcon(
			ImageUtil.loadImageResource(VortexTopPanel.class, iconName));
		final MaterialTab tab = new MaterialTab(icon, tabGroup, content);
		tab.setToolTipText(tooltip);
		tabGroup.addTab(tab);
		return tab;
	}

	private void activateSubPanel(PluginPanel panel)
	{
		// The previous panel is deactivated only on a real switch. Reselecting the current tab
		// activates it again without deactivating it, so for example clicking Configuration again
		// triggers another rebuild.
		if (activeSubPanel != null && activeSubPanel != panel)
		{
			activeSubPanel.onDeactivate();
		}
		activeSubPanel = panel;
		panel.onActivate();
	}

	@Override
	public void onActivate()
	{
		if (activeSubPanel != null)
		{
			activeSubPanel.onActivate();
		}
	}

	@Override
	public void onDeactivate()
	{
		if (activeSubPanel != null)
		{
			activeSubPanel.onDeactivate();
		}
	}
}
