package net.runelite.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.PluginPanel;
import org.junit.Assert;

/** Reads and clicks a side panel as the user would; the panels' answers arrive on the event thread. */
public final class Panels
{
	private Panels()
	{
	}

	public static void onEdt(Runnable task) throws Exception
	{
		SwingUtilities.invokeAndWait(task);
	}

	/** The texts of the shown labels and buttons under the component, in order, without tags; blank ones left out. */
	public static List<String> texts(Component root) throws Exception
	{
		List<String> texts = new ArrayList<>();
		onEdt(() -> find(root, Component.class).forEach(c ->
		{
			String text = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
			text = text == null ? "" : text.replaceAll("<[^>]*>", "").trim();
			if (!text.isEmpty() && shown(c, root))
			{
				texts.add(text);
			}
		}));
		return texts;
	}

	/** The panel's texts once they hold each of the texts; fails after 5 s. */
	public static List<String> await(Component root, String... wanted) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		List<String> texts = texts(root);
		while (!texts.containsAll(List.of(wanted)) && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			texts = texts(root);
		}
		Assert.assertTrue(List.of(wanted) + " not all in " + texts, texts.containsAll(List.of(wanted)));
		return texts;
	}

	/** The components of that type under the root, depth first. */
	public static <T extends Component> List<T> find(Component root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
		{
			found.add(type.cast(root));
		}
		if (root instanceof Container)
		{
			for (Component c : ((Container) root).getComponents())
			{
				found.addAll(find(c, type));
			}
		}
		return found;
	}

	/** The label with that text. */
	public static JLabel label(Component root, String text)
	{
		return find(root, JLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
	}

	/** Presses and clicks the component with the left button. */
	public static void click(Component c) throws Exception
	{
		onEdt(() ->
		{
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The panel of the toolbar button with that tooltip, once queued work has run. */
	public static PluginPanel panel(TestHost host, String tooltip) throws Exception
	{
		settle(host);
		return host.get(ClientToolbar.class).getButtons().stream()
			.filter(b -> b.getTooltip().equals(tooltip)).map(NavigationButton::getPanel).findFirst().orElseThrow();
	}

	/** Runs what waits on the client thread, then on the Swing queue. */
	public static void settle(TestHost host) throws Exception
	{
		host.get(ClientThread.class).drain();
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static List<String> labels(Component root)
	{
		return find(root, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	public static List<AbstractButton> buttons(Component root, String text)
	{
		return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).collect(Collectors.toList());
	}

	private static boolean shown(Component c, Component root)
	{
		for (; c != null && c != root.getParent(); c = c.getParent())
		{
			if (!c.isVisible())
			{
				return false;
			}
		}
		return true;
	}
}
