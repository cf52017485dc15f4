/*
 * Feeds preset data through "~pk|" server chat lines and checks the preset plate overlay beside
 * the inventory. Tests click, drag and type through Input and read commands sent via script 49.
 * They also check the plate's bounds, its stored drag offset, the reset menu option, and,
 * separately, the tooltip text of a bar built directly from parsed data.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.MenuOpened;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Before;
import org.junit.Test;

public class GearPresetsPluginTest
{
	private final TestHost host = new TestHost();
	private final Input input = new Input(host);

	// the plate's buttons with the inventory at 560,210 186x262: beside it, level with its foot
	private static final int X = 534, PRESET_2 = 430, EDIT = 460;

	@Before
	public void logIn() throws Exception
	{
		ConfigManager config = host.get(ConfigManager.class);
		// A stored drag offset would move the plate away from the positions these tests click.
		config.unsetConfiguration(GearPresetsConfig.GROUP, "offsetX");
		config.unsetConfiguration(GearPresetsConfig.GROUP, "offsetY");
		host.player(3200, 3200, 0, 90);
		host.client.setGameState(GameState.LOGGED_IN);
		host.client.widget(149, 0).setBounds(new Rectangle(560, 210, 186, 262));
		host.start(GearPresetsPlugin.class);
	}

	private void server(String... lines)
	{
		for (String line : lines)
		{
			host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", line, null);
		}
	}

	private void presets()
	{
		// A full sync: two presets, slot 1 unnamed and slot 2 named "Range".
		server("~pk|S", "~pk|O|general_gear_presets:1", "~pk|D", "~pk|GP|S",
			"~pk|GP|1|4151|0|4151;1127|1|", "~pk|GP|2|861|0|861;892|0|Range", "~pk|GP|E");
	}

	private List<String> sent()
	{
		host.get(ClientThread.class).drain();
		return host.client.getScriptCalls().stream().filter(c -> (int) c[0] == 49)
			.map(c -> (String) c[1]).collect(Collectors.toList());
	}

	@Test
	public void theServersPresetsShowAndTheFirstTickAsksForThem()
	{
		server("~pk|S", "~pk|D");
		input.frame(0, 0);
		// Data with no presets leaves the plate empty.
		assertTrue(plate().isEmpty());

		presets();
		host.eventBus.post(new GameTick());
		// Two ticks still produce a single "preset sync" request.
		host.eventBus.post(new GameTick());
		input.frame(0, 0);
		// The plate ends 4 pixels left of the inventory (556) and on its bottom edge (472).
		assertEquals(new Rectangle(512, 368, 44, 104), plate());
		assertEquals(Arrays.asList("preset sync"), sent());
	}

	@Test
	public void aClickWearsAPresetAndEditSavesAndNames()
	{
		presets();
		input.click(X, PRESET_2);
		input.click(X, EDIT);
		// in Edit the plate widens to the left: Save and Name of slot 2
		input.click(488, 310);
		input.click(532, 310);
		// Backspace trims the existing "Range" to "Rang" before "Tank" is appended.
		input.key(KeyEvent.VK_BACK_SPACE);
		input.type("Tank");
		input.key(KeyEvent.VK_ENTER);

		assertEquals(Arrays.asList("preset 2", "preset save 2", "preset name 2 RangTank"), sent());
		// Names are stored "|"-separated by slot; the empty first field is slot 1 and the second
		// is slot 2.
		assertEquals("|RangTank|||", host.get(ConfigManager.class).getRSProfileConfiguration(GearPresetsConfig.GROUP, "names"));
	}

	@Test
	public void draggingMovesThePlateAndTheMenuResetsIt()
	{
		presets();
		input.frame(X, PRESET_2);
		input.mouse(MouseEvent.MOUSE_PRESSED, X, PRESET_2, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_DRAGGED, X - 100, PRESET_2 - 50, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_RELEASED, X - 100, PRESET_2 - 50, MouseEvent.BUTTON1);
		input.frame(X - 100, PRESET_2 - 50);
		// The plate moved by the drag distance of -100,-50.
		assertEquals(new Rectangle(412, 318, 44, 104), plate());
		assertEquals("-100", host.get(ConfigManager.class).getConfiguration(GearPresetsConfig.GROUP, "offsetX"));
		// A drag that begins on a preset button does not wear that preset.
		assertTrue(sent().isEmpty());

		host.eventBus.post(new MenuOpened(host.client.getMenuEntries()));
		assertEquals("Reset position", host.client.getMenuEntries()[0].getOption());
		host.client.getMenuEntries()[0].getOnClick().accept(null);
		input.frame(0, 0);
		assertEquals(new Rectangle(512, 368, 44, 104), plate());
		assertEquals("0", host.get(ConfigManager.class).getConfiguration(GearPresetsConfig.GROUP, "offsetY"));
	}

	@Test
	public void theHoverTooltipNamesThePresetAndItsGear()
	{
		GearPresetData data = new GearPresetData();
		for (String line : new String[]{"~pk|GP|S", "~pk|GP|2|861|0|861;892|0|Range", "~pk|GP|E"})
		{
			data.accept(line);
		}
		// A bar built from a GearPresetData alone, with no overlay, so its tooltip can be tested
		// without a host.
		GearPresetBar bar = new GearPresetBar(data, false, null);
		GearPresetBar.Icons icons = new GearPresetBar.Icons()
		{
			@Override
			public BufferedImage icon(int obj)
			{
				return null;
			}

			@Override
			public String itemName(int obj)
			{
				return obj == 861 ? "Magic shortbow" : null;
			}
		};
		// Position 10,10 falls on preset 2. Its lines are the name, each gear name the icons can
		// resolve, then the action.
		assertEquals(Arrays.asList("Range", "Magic shortbow", "Click to wear"), bar.tooltip(bar.at(10, 10), icons));
		// Position 1,1 is over no preset, so there is no tooltip.
		assertNull(bar.tooltip(bar.at(1, 1), icons));
	}

	private Rectangle plate()
	{
		return host.get(OverlayManager.class).getOverlays().stream().filter(o -> o instanceof GearPresetsOverlay)
			.map(o -> ((GearPresetsOverlay) o).plate()).findFirst().get();
	}
}
