/*
 * Wires the Gear Presets perk into the client. Game messages carrying the ~pk| prefix feed
 * GearPresetData, and each game tick loads the stored labels once per login and sends a sync
 * command the first time the perk shows as held. GearPresetBar draws through GearPresetsOverlay
 * and sends its commands back through sendCommand, which runs a client script on the client
 * thread. A mouse listener turns presses on the plate into clicks or drags, saving the drag offset
 * to config, and a key listener routes typing to the bar while a name dialog is open.
 */
package net.runelite.client.plugins.slopscape;

import com.google.inject.Provides;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.MenuOpened;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
	name = "Gear presets bar",
	description = "SlopScape Gear Presets perk: one button per saved preset beside the inventory, tap to switch gear (save and rename in Edit)",
	tags = {"slopscape", "gear", "presets", "perk", "loadout", "switch"},
	enabledByDefault = true
)
public class GearPresetsPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(GearPresetsPlugin.class);

	// client script that runs a :: command
	static final int DOCHEAT_SCRIPT = 49;

	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private OverlayManager overlayManager;
	@Inject private GearPresetsOverlay overlay;
	@Inject private MouseManager mouseManager;
	@Inject private KeyManager keyManager;
	@Inject private ConfigManager configManager;
	@Inject private GearPresetsConfig config;

	private final GearPresetData data = new GearPresetData();
	private GearPresetBar bar;
	// Set once the profile labels are read. It is reset on logout, hop and shutdown, so the next
	// login reads them again.
	private boolean namesLoaded;

	// drag memory
	private Point pressAt;
	// What was under the press. A click fires only if the release lands on a hit of the same kind
	// and slot.
	private GearPresetBar.Hit pressed;
	// True when the press began on the name dialog, whose hits use screen coordinates and which
	// never starts a drag.
	private boolean pressedDialog;
	private boolean dragging;
	// Offsets at press time; a drag adds the mouse movement since pressAt to them. For example, a
	// start of 10,0 and a move of 25 right and 5 down gives 35,5.
	private int startDx;
	private int startDy;

	@Provides
	GearPresetsConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(GearPresetsConfig.class);
	}

	// the point relative to the plate, or null when the plate isn't shown
	private Point local(MouseEvent e)
	{
		// An empty plate means the bar was not drawn last frame, so no point counts as on it.
		Rectangle p = overlay.plate();
		return p == null || p.isEmpty() ? null
			: new Point(e.getX() - p.x, e.getY() - p.y);
	}

	private final MouseAdapter mouse = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent e)
		{
			// Alt presses, and any press while the bar is absent or hidden, pass untouched to the
			// game.
			if (bar == null || !bar.visible() || e.isAltDown())
			{
				return e;
			}
			// The dialog is tested first, in screen coordinates, so it wins over the plate beneath
			// it. Every button there is consumed, but only the left one starts a gesture.
			if (bar.onDialog(e.getX(), e.getY()))
			{
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					pressed = bar.dialogAt(e.getX(), e.getY());
					pressedDialog = true;
					pressAt = e.getPoint();
				}
				e.consume();
				return e;
			}
			Point l = local(e);
			// Presses off the plate, or on a point SlopButtonBar covers, are left to whatever lies
			// underneath.
			if (l == null || !bar.onPlate(l.x, l.y)
				|| SlopButtonBar.covered(e.getX(), e.getY()))
			{
				return e;
			}
			// Right presses are not consumed, so the game's menu opens and onMenuOpened can add
			// its entry.
			if (e.getButton() == MouseEvent.BUTTON3)
			{
				return e;
			}
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				pressAt = e.getPoint();
				pressed = bar.at(l.x, l.y);
				pressedDialog = false;
				dragging = false;
				startDx = overlay.offsetX();
				startDy = overlay.offsetY();
			}
			// Other buttons on the plate are consumed without starting a gesture.
			e.consume();
			return e;
		}

		@Override
		public MouseEvent mouseDragged(MouseEvent e)
		{
			if (pressAt == null || pressedDialog)
			{
				return e;
			}
			// dragStarts decides, from the phone flag and the distance from pressAt, when a press
			// turns into a drag. Once started, it stays a drag until release.
			if (!dragging && GearPresetBar.dragStarts(bar.phone(), pressAt, e.getPoint()))
			{
				dragging = true;
			}
			if (dragging)
			{
				// The live offset follows the mouse, but config is written only on release.
				overlay.setOffset(startDx + e.getX() - pressAt.x,
					startDy + e.getY() - pressAt.y);
			}
			e.consume();
			return e;
		}

		@Override
		public MouseEvent mouseReleased(MouseEvent e)
		{
			if (pressAt == null)
			{
				// With no gesture active, the release is still swallowed if it lands on the bar.
				return swallow(e);
			}
			if (dragging)
			{
				config.setOffsetX(overlay.offsetX());
				config.setOffsetY(overlay.offsetY());
			}
			else if (pressed != null)
			{
				Point l = pressedDialog ? null : local(e);
				GearPresetBar.Hit now = pressedDialog
					? bar.dialogAt(e.getX(), e.getY())
					: l == null ? null : bar.at(l.x, l.y);
				// Pressing one button and releasing on another, or off the bar, does nothing.
				if (now != null && now.kind == pressed.kind && now.slot == pressed.slot)
				{
					bar.click(now);
				}
			}
			// Every release resets the gesture, so the next press starts fresh.
			pressAt = null;
			pressed = null;
			pressedDialog = false;
			dragging = false;
			e.consume();
			return e;
		}

		@Override
		public MouseEvent mouseClicked(MouseEvent e)
		{
			return swallow(e);
		}

		// normal clicks aimed at us never reach the client's inventory
		private MouseEvent swallow(MouseEvent e)
		{
			// Right button and Alt pass through here too, matching mousePressed.
			if (bar == null || !bar.visible() || e.getButton() == MouseEvent.BUTTON3 || e.isAltDown())
			{
				return e;
			}
			Point l = local(e);
			if (bar.onDialog(e.getX(), e.getY())
				|| (l != null && bar.onPlate(l.x, l.y) && !SlopButtonBar.covered(e.getX(), e.getY())))
			{
				e.consume();
			}
			return e;
		}
	};

	// while a name is being typed the keys go to the bar; function keys
	// and modifiers still reach the client
	private final KeyListener keys = new KeyListener()
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
			if (bar != null && bar.typing())
			{
				// While typing, every typed key is consumed, and Alt and Ctrl combinations are
				// dropped rather than inserted.
				if (!e.isAltDown() && !e.isControlDown())
				{
					bar.typed(e.getKeyChar());
				}
				e.consume();
			}
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			if (bar == null || !bar.typing())
			{
				return;
			}
			int code = e.getKeyCode();
			// F1 to F12 and modifier keys stay with the client. Every other press goes to the bar
			// and is consumed.
			if ((code < KeyEvent.VK_F1 || code > KeyEvent.VK_F12) && !GearPresetBar.modifierKey(code))
			{
				bar.pressed(code);
				e.consume();
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			if (bar != null && bar.typing() && !GearPresetBar.modifierKey(e.getKeyCode()))
			{
				e.consume();
			}
		}
	};

	@Override
	protected void startUp()
	{
		bar = new GearPresetBar(data, SlopStyle.PHONE, new GearPresetBar.Actions()
		{
			@Override
			public void send(String action)
			{
				sendCommand(action);
			}

			@Override
			public void renamed(int slot, String name)
			{
				// The whole label set is saved per RuneScape profile, not only the renamed slot.
				configManager.setRSProfileConfiguration(GearPresetsConfig.GROUP, "names",
					data.namesToString());
			}
		});
		overlay.setBar(bar);
		// Offsets come from config, so a dragged position survives a restart.
		overlay.setOffset(config.offsetX(), config.offsetY());
		overlayManager.add(overlay);
		mouseManager.registerMouseListener(0, mouse);
		keyManager.registerKeyListener(keys);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		mouseManager.unregisterMouseListener(mouse);
		keyManager.unregisterKeyListener(keys);
		// hide() empties the plate and the ModalArea entries. Clearing data drops the presets, so
		// a restart begins with a new sync.
		overlay.hide();
		data.clear();
		namesLoaded = false;
		bar = null;
		overlay.setBar(null);
	}

	private void sendCommand(String command)
	{
		// Queued onto the client thread. The game state is checked when the task runs, so a
		// command is dropped if the player has logged out by then.
		clientThread.invokeLater(() ->
		{
			if (client.getGameState() == GameState.LOGGED_IN)
			{
				log.debug("Gear presets bar sends ::{}", command);
				// Runs the :: command script with the command text as its argument and with packet
				// sending turned on.
				client.createScriptEventBuilder(DOCHEAT_SCRIPT, command)
					.build().setCanSendPackets(true).run();
			}
		});
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		if (e.getType() == ChatMessageType.GAMEMESSAGE && e.getMessage() != null
			&& e.getMessage().startsWith(GearPresetData.PREFIX))
		{
			// accept handles the S, O, D and GP lines and returns false for any other or malformed
			// line.
			data.accept(e.getMessage());
		}
	}

	@Subscribe
	public void onGameTick(GameTick e)
	{
		// Labels are read on the first logged-in tick, once per session.
		if (!namesLoaded && client.getGameState() == GameState.LOGGED_IN)
		{
			namesLoaded = true;
			data.namesFromString(configManager.getRSProfileConfiguration(GearPresetsConfig.GROUP, "names"));
		}
		// True once after the perk is seen as held. A D line that shows the perk not held resets
		// this, so a later regain syncs again.
		if (data.takeSyncRequest())
		{
			sendCommand(GearPresetData.SYNC_COMMAND);
		}
	}

	@Subscribe
	public void onMenuOpened(MenuOpened e)
	{
		// desktop only: reset the dragged position
		net.runelite.api.Point mp = client.getMouseCanvasPosition();
		Rectangle p = overlay.plate();
		// Only on desktop, and only when the mouse is over the plate as last drawn.
		if (bar != null && !bar.phone() && mp != null && p != null && !p.isEmpty()
			&& p.contains(mp.getX(), mp.getY()))
		{
			client.getMenu().createMenuEntry(-1)
				.setOption("Reset position")
				.setTarget("<col=ff981f>Gear presets</col>")
				.setType(MenuAction.RUNELITE)
				.onClick(m ->
				{
					// Resets both the live overlay offset and the stored one.
					overlay.setOffset(0, 0);
					config.setOffsetX(0);
					config.setOffsetY(0);
				});
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged e)
	{
		if (e.getGameState() == GameState.LOGIN_SCREEN || e.getGameState() == GameState.HOPPING)
		{
			// Clearing resets askedSync so the next login syncs again, and clearing namesLoaded
			// makes the labels get reread.
			data.clear();
			namesLoaded = false;
			// close a dialog that would outlive the session
			if (bar != null)
			{
				bar.escape();
				bar.escape();
			}
		}
	}
}
