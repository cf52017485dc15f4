/*
 * Shows blackjack controls over the inventory and turns clicks on them into chat commands. Tagged
 * chat lines set the shared state fields: [BLACKJACK_UI] OPEN and CLOSE set visibility, and
 * [BLACKJACK_STATE] updates the round. Those lines are then blanked from chat. The overlay reads
 * the fields through the package-private getters, and the mouse listener asks the overlay which
 * action lies under a left click. Wager edits stay local in selectedWager until a bet command
 * sends them.
 */
package net.runelite.client.plugins.blackjack;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.chatbox.ChatboxPanelManager;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "GhostPK Blackjack",
	description = "Blackjack controls over the inventory for donator-point rounds.",
	tags = {"ghostpk", "casino", "blackjack"}
)
public class BlackjackPlugin extends Plugin
{
	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private OverlayManager overlayManager;
	@Inject private MouseManager mouseManager;
	@Inject private ChatboxPanelManager chatboxPanelManager;
	@Inject private BlackjackInventoryOverlay overlay;

	// Set only from chat lines and shutDown; visible gates all click handling in the listener.
	private boolean visible;
	private boolean active;
	private boolean roatpkzVariant;
	private int points;
	private int wager;
	// The wager built with the amount, half and double buttons; unlike wager, which mirrors the
	// server's value, it is sent only with a bet command.
	private int selectedWager;
	// Replaced whole whenever a payload has an actions field; starts empty, so canAction is false
	// for everything until one arrives.
	private Set<String> actions = new HashSet<>();

	private final MouseAdapter mouseListener = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent event)
		{
			// Right clicks, and any click while hidden, pass through untouched.
			if (!visible || event.getButton() != MouseEvent.BUTTON1)
			{
				return event;
			}
			String action = overlay.actionAt(event.getX(), event.getY());
			if (action == null)
			{
				return event;
			}
			switch (action)
			{
				case "amount":
					// Non-numeric input keeps the old wager and negatives become 0, so "-5" gives
					// 0.
					chatboxPanelManager.openTextInput("Enter your wager:")
						.onDone(value -> selectedWager = Math.max(0, number(value.trim(), selectedWager)))
						.build();
					break;
				case "half":
					// Integer division rounds down: 7 becomes 3, and 1 becomes 0.
					selectedWager /= 2;
					break;
				case "betdouble":
					// Doubling in long avoids int overflow: 1,500,000,000 doubles to
					// 3,000,000,000, which is clamped to 2,147,483,647.
					selectedWager = (int) Math.min(Integer.MAX_VALUE, selectedWager * 2L);
					break;
				default:
					// With selectedWager 40, bet gives "::blackjack bet 40"; every other action is
					// sent without an amount.
					String command = "::blackjack " + action + (action.equals("bet") ? " " + selectedWager : "");
					// Goes through clientThread so the script runs on the client thread rather
					// than the thread delivering the mouse event.
					clientThread.invoke(() -> client.runScript(5517, command, 0, -1, 0, -1));
					break;
			}
			// Consuming the click keeps it from reaching the game under the controls.
			event.consume();
			return event;
		}
	};

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
		mouseManager.registerMouseListener(mouseListener);
	}

	@Override
	protected void shutDown()
	{
		mouseManager.unregisterMouseListener(mouseListener);
		overlayManager.remove(overlay);
		// Reset so that after a restart nothing shows until the server sends OPEN or STATE again.
		visible = false;
		active = false;
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		String raw = event.getMessage();
		if (raw == null)
		{
			return;
		}
		if (raw.startsWith("[BLACKJACK_UI] OPEN"))
		{
			visible = true;
			active = false;
			// active is cleared first, so an OPEN payload without an active field leaves the round
			// inactive.
			read(raw.substring("[BLACKJACK_UI] OPEN".length()));
			hide(event);
		}
		else if (raw.startsWith("[BLACKJACK_UI] CLOSE"))
		{
			visible = false;
			active = false;
			hide(event);
		}
		else if (raw.startsWith("[BLACKJACK_STATE]"))
		{
			// A state line shows the UI even when no OPEN was seen.
			visible = true;
			read(raw.substring("[BLACKJACK_STATE]".length()));
			hide(event);
		}
	}

	// Payload is a '|'-separated list of key=value fields, as the slots lines (a spaced ' | ' stays inside a value); missing or invalid fields keep their current value.
	private void read(String payload)
	{
		Map<String, String> fields = new HashMap<>();
		// Splits only on a '|' with no space on either side: "points=50|wager=10" gives two
		// fields, while "x=a | b" stays one value.
		for (String part : payload.split("(?<! )\\|(?! )"))
		{
			int separator = part.indexOf('=');
			// Skips parts with no '=' or with an empty key.
			if (separator > 0)
			{
				fields.put(part.substring(0, separator).trim(), part.substring(separator + 1));
			}
		}

		points = number(fields.get("points"), points);
		wager = number(fields.get("wager"), wager);
		// 1 means true and any other number false; a missing or bad field keeps the current flag.
		active = number(fields.get("active"), active ? 1 : 0) == 1;
		roatpkzVariant = number(fields.get("roatpkz"), roatpkzVariant ? 1 : 0) == 1;
		if (fields.containsKey("actions"))
		{
			// "hit,stand" gives the set {hit, stand}.
			actions = new HashSet<>(Arrays.asList(fields.get("actions").split(",")));
		}
	}

	private void hide(ChatMessage event)
	{
		// Emptying the message text and refreshing chat keeps the tag line out of view.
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
			// Values are not trimmed, and parseInt rejects surrounding spaces, so " 5" returns the
			// fallback just like null or text.
			return value == null ? fallback : Integer.parseInt(value);
		}
		catch (NumberFormatException ex)
		{
			return fallback;
		}
	}

	boolean isVisible() { return visible; }
	boolean isActive() { return active; }
	boolean isRoatpkzVariant() { return roatpkzVariant; }
	int getPoints() { return points; }
	int getWager() { return wager; }
	int getSelectedWager() { return selectedWager; }
	boolean canAction(String action) { return actions.contains(action); }
}
