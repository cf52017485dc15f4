package net.runelite.client.plugins.itemspawns;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import javax.swing.JList;
import javax.swing.JTextField;
import net.runelite.api.ItemComposition;
import net.runelite.client.TestHost;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.components.IconTextField;
import org.junit.Test;

public class ItemSpawnsPluginTest
{
	@Test
	public void searchByNameOrIdFillsTheId() throws Exception
	{
		System.setProperty("runelite.local", "true");
		TestHost host = new TestHost();
		host.get(ItemManager.class).addItem(new ItemComposition(1052, "Cape of legends"));
		host.get(ItemManager.class).addItem(new ItemComposition(6570, "Fire cape"));
		host.start(ItemSpawnsPlugin.class);
		Container panel = host.get(ClientToolbar.class).getButtons().get(0).getPanel();
		IconTextField search = find(panel, IconTextField.class).get(0);
		search.setText("cape");
		search.postActionEvent();
		host.get(ScheduledExecutorService.class).submit(() -> { }).get();
		JList<?> results = find(panel, JList.class).get(0);
		assertEquals(2, results.getModel().getSize());
	}

	private static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
