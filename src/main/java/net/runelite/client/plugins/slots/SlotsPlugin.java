/*
 * Holds the slots state that both overlays read, all of it fed by tagged chat messages. It also
 * turns clicks on the inventory bet button into a slots command. An OPEN or STATE message shows
 * the board only within 4 tiles of the machine, parses the trailing key=value payload and blanks
 * the chat line, while CLOSE hides the board. Each game tick hides the board again once the player
 * is out of range. During a spin, left presses near the inventory tab are consumed.
 */
package net.runelite.client.plugins.slots;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "GhostPK Slots",
	description = "Slots reel board and donator-point betting controls.",
	tags = {"ghostpk", "casino", "slots"}
)
public class SlotsPlugin extends Plugin
{
	// The player must be within 4 tiles of this point, measured by distanceTo, for the board to
	// show.
	private static final WorldPoint SLOTS_MACHINE = new WorldPoint(3353, 3238, 0);

	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private OverlayManager overlayManager;
	@Inject private MouseManager mouseManager;
	@Inject private SlotsOverlay tableOverlay;
	@Inject private SlotsInventoryOverlay inventoryOverlay;

	private boolean visible;
	// Marks a spin in progress, which greys the bet button and swallows tab clicks.
	private boolean active;
	private int points;
	private int wager;
	// Starts as placeholders in the spaced format that SlotsOverlay splits on.
	private String reels = "? | ? | ?";
	private String message = "Choose a wager to spin.";

	private final MouseAdapter mouseListener = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent event)
		{
			if (!visible || event.getButton() != MouseEvent.BUTTON1)
			{
				return event;
			}
			// Checked before the bet button, so during a spin these clicks never reach the game.
			if (active && isSideTabClick(event.getX(), event.getY()))
			{
				event.consume();
				return event;
			}
			String action = inventoryOverlay.actionAt(event.getX(), event.getY());
			if (action == null)
			{
				return event;
			}
			// Queued onto the client thread, where client scripts run. The action comes from
			// actionAt and is always 'bet'.
			clientThread.invoke(() -> client.runScript(5517, "::slots " + action, 0, -1, 0, -1));
			// Consumed so the click does not also act on the inventory under the panel.
			event.consume();
			return event;
		}
	};

	@Override
	protected void startUp()
	{
		overlayManager.add(tableOverlay);
		overlayManager.add(inventoryOverlay);
		mouseManager.registerMouseListener(mouseListener);
	}

	@Override
	protected void shutDown()
	{
		mouseManager.unregisterMouseListener(mouseListener);
		overlayManager.remove(tableOverlay);
		overlayManager.remove(inventoryOverlay);
		// Reset so a restarted plugin draws nothing until a fresh OPEN or STATE arrives.
		visible = false;
		active = false;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		// This only hides the board. Showing it again needs a new OPEN or STATE message.
		if (visible && !isAtMachine())
		{
			visible = false;
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		String raw = event.getMessage();
		if (raw == null)
		{
			return;
		}
		if (raw.startsWith("[SLOTS_UI] OPEN"))
		{
			// OPEN clears active before reading, so a payload without an active field leaves the
			// controls unlocked.
			visible = isAtMachine();
			active = false;
			read(raw.substring("[SLOTS_UI] OPEN".length()));
			hide(event);
		}
		else if (raw.startsWith("[SLOTS_UI] CLOSE"))
		{
			visible = false;
			active = false;
			hide(event);
		}
		else if (raw.startsWith("[SLOTS_STATE]"))
		{
			visible = isAtMachine();
			read(raw.substring("[SLOTS_STATE]".length()));
			hide(event);
		}
	}

	// Payload is a '|'-separated list of key=value fields (a spaced ' | ' stays inside a value, as in the reels); missing or invalid fields keep their current value.
	private void read(String payload)
	{
		Map<String, String> fields = new HashMap<>();
		// Splits only on a '|' with no space beside it, so 'reels=A | B | C|wager=5' gives
		// 'reels=A | B | C' and 'wager=5'.
		for (String part : payload.split("(?<! )\\|(?! )"))
		{
			int separator = part.indexOf('=');
			// Parts with no '=' or a leading '=' are dropped. Keys are trimmed, but values are
			// kept as sent.
			if (separator > 0)
			{
				fields.put(part.substring(0, separator).trim(), part.substring(separator + 1));
			}
		}

		points = number(fields.get("points"), points);
		wager = number(fields.get("wager"), wager);
		// Any numeric value other than 1 unlocks. A missing or non-numeric value keeps the current
		// state.
		active = number(fields.get("active"), active ? 1 : 0) == 1;
		reels = fields.getOrDefault("reels", reels);
		message = fields.getOrDefault("message", message);
	}

	private void hide(ChatMessage event)
	{
		if (event.getMessageNode() != null)
		{
			event.getMessageNode().setValue("");
			client.refreshChat();
		}
	}

	private static int number(String value, int fallback)
	{
		try
		{
			// Integer.parseInt rejects spaces, so ' 5' falls back like any invalid value.
			return value == null ? fallback : Integer.parseInt(value);
		}
		catch (NumberFormatException ex)
		{
			return fallback;
		}
	}

	private boolean isAtMachine()
	{
		return client.getLocalPlayer() != null
			&& client.getLocalPlayer().getWorldLocation().distanceTo(SLOTS_MACHINE) <= 4;
	}

	private boolean isSideTabClick(int mouseX, int mouseY)
	{
		// Tries the fixed, resizable and bottom-line inventory tabs in turn and keeps the first
		// with nonzero width.
		Widget tab = client.getWidget(WidgetInfo.FIXED_VIEWPORT_INVENTORY_TAB);
		if (tab == null || tab.getBounds().width == 0)
		{
			tab = client.getWidget(WidgetInfo.RESIZABLE_VIEWPORT_INVENTORY_TAB);
		}
		if (tab == null || tab.getBounds().width == 0)
		{
			tab = client.getWidget(WidgetInfo.RESIZABLE_VIEWPORT_BOTTOM_LINE_INVENTORY_TAB);
		}
		if (tab == null || tab.getBounds().width == 0)
		{
			return false;
		}
		Rectangle bounds = tab.getBounds();
		// The zone is 420 wide from 210 left of the tab and 18 pixels taller on each side. For
		// example, a tab at x=700 covers x from 490 to 909.
		return new Rectangle(bounds.x - 210, bounds.y - 18, 420, bounds.height + 36).contains(mouseX, mouseY);
	}

	boolean isVisible() { return visible; }
	boolean isActive() { return active; }
	int getPoints() { return points; }
	int getWager() { return wager; }
	String getReels() { return reels; }
	String getMessage() { return message; }
}
