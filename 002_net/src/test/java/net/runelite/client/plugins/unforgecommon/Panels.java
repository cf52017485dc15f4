package net.runelite.client.plugins.unforgecommon;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.PluginPanel;

/** Finds what a side panel shows, after the client thread and the Swing queue have run. */
public final class Panels
{
	private Panels()
	{
	}

	/** The panel of the toolbar button with that tooltip, once queued work has run. */
	public static PluginPanel panel(TestHost host, String tooltip) throws Exception
	{
		settle(host);
		return host.get(ClientToolbar.class).getButtons().stream()
			.filter(b -> b.getTooltip().equals(tooltip)).map(NavigationButton::getPanel).findFirst().orElseThrow();
	}

	public static void settle(TestHost host) throws Exception
	{
		host.get(ClientThread.class).drain();
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static List<String> labels(Container root)
	{
		return all(root, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	public static List<AbstractButton> buttons(Container root, String text)
	{
		return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).collect(Collectors.toList());
	}

	/** The components of that type inside the root, depth first. */
	public static <T> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			if (c instanceof Container)
			{
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
}
