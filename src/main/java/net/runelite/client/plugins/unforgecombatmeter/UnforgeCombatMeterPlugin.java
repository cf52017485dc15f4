package net.runelite.client.plugins.unforgecombatmeter;

import com.google.inject.Provides;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Hitsplat;
import net.runelite.api.MessageNode;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.unforgecommon.UnforgeIcons;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detailed Damage Counter: a side panel and an overlay showing damage per player and companion.
 *
 * <p>The server prints one console line per hit ({@code UNFORGE_DMG|actor|amount|ability|target})
 * and one {@code UNFORGE_COMPANION|PET} line per companion spawn; both are parsed here. Hitsplats
 * on NPCs are recorded as well, unless a server line already arrived on the same tick: the
 * player's own hits ({@code isMine}) and other players' hits ({@code isOthers}), the latter
 * attributed to the player interacting with the target or to "Companion".
 */
@PluginDescriptor(
	name = "Detailed Damage Counter",
	description = "Damage counter with individual boxes for companions and player (Total, DPS, Last combat) "
			+ "and detailed ability log",
	tags = { "combat", "damage", "dps", "detailed", "companion", "counter", "meter" },
	enabledByDefault = true
)
public class UnforgeCombatMeterPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(UnforgeCombatMeterPlugin.class);

	@Inject private Client client;
	@Inject private ClientToolbar toolbar;
	@Inject private OverlayManager overlayManager;
	@Inject private UnforgeCombatMeterConfig config;
	@Inject private UnforgeCombatMeterOverlay overlay;

	@Inject private DamageCounterModel model;
	private UnforgeCombatMeterPanel panel;
	private NavigationButton button;

	// Tick of the last server-reported hit; hitsplats on that tick are skipped so
	// the same damage isn't counted twice.
	private int lastServerHitTick = -1;

	@Provides
	UnforgeCombatMeterConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(UnforgeCombatMeterConfig.class);
	}

	@Override
	protected void startUp()
	{
		panel = new UnforgeCombatMeterPanel(model, config);
		button = NavigationButton.builder()
			.tooltip("Damage Counter")
			.icon(UnforgeIcons.letter(new Color(190, 70, 40), "\u2694"))
			.priority(5)
			.panel(panel)
			.build();
		toolbar.addNavigation(button);
		overlayManager.add(overlay);
		// Before login there is no local player; the name is then set on LOGGED_IN or on the next
		// game tick.
		if (client.getLocalPlayer() != null)
		{
			model.setLocalPlayerName(client.getLocalPlayer().getName());
		}
	}

	@Override
	protected void shutDown()
	{
		if (button != null)
		{
			toolbar.removeNavigation(button);
		}
		overlayManager.remove(overlay);
		panel = null;
		button = null;
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		if (event.getGameState() == GameState.LOGGED_IN)
		{
			if (client.getLocalPlayer() != null)
			{
				model.setLocalPlayerName(client.getLocalPlayer().getName());
			}
		}
		else if (event.getGameState() == GameState.LOGIN_SCREEN)
		{
			// Nothing to do on logout.
		}
		else if (event.getGameState() == GameState.HOPPING)
		{
			// Nothing to do on a world hop.
		}
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (client.getLocalPlayer() != null)
		{
			model.setLocalPlayerName(client.getLocalPlayer().getName());
		}
		// The name is refreshed before tick so the model never ticks under a stale name.
		model.tick();
		if (panel != null)
		{
			panel.refresh();
		}
	}

	/**
	 * Parses the server's UNFORGE_DMG hit lines, which are then removed from the chat, and the
	 * UNFORGE_COMPANION|PET lines carrying companion names.
	 */
	@Subscribe(priority = 1000)	// run before any other ChatMessage handler
	public void onChatMessage(ChatMessage e)
	{
		ChatMessageType type = e.getType();
		if (type != ChatMessageType.CONSOLE && type != ChatMessageType.ENGINE)
		{
			return;
		}
		String msg = e.getMessage();
		if (msg == null)
		{
			return;
		}
		if (msg.startsWith("UNFORGE_DMG|"))
		{
			// The -1 limit keeps trailing empty fields, so "UNFORGE_DMG|Bob|12|" splits into four
			// parts with an empty ability, and a fifth part, when present, is the target.
			String[] parts = msg.split("\\|", -1);
			// With fewer than four fields nothing is recorded, but the line is still removed from
			// the chat below.
			if (parts.length >= 4)
			{
				try
				{
					String actor = parts[1];
					// A non-numeric amount throws before recordDamage and before lastServerHitTick
					// is set, so hitsplats on this tick are still counted.
					int amount = Integer.parseInt(parts[2]);
					String ability = parts[3];
					String target = parts.length > 4 ? parts[4] : "Target";
					// The name match ignores case; with no local player loaded, every actor counts
					// as not local.
					boolean localPlayer = client.getLocalPlayer() != null
						&& actor.equalsIgnoreCase(client.getLocalPlayer().getName());
					model.recordDamage(actor, localPlayer, amount, ability, target);
					lastServerHitTick = client.getTickCount(); // dedup onHitsplatApplied
					if (config.debugLogging())
					{
						log.debug("combat-meter UNFORGE_DMG: actor={} dmg={} origin={} target={}",
							actor, amount, ability, target);
					}
				}
				catch (NumberFormatException ex)
				{
					log.warn("Invalid UNFORGE_DMG payload: {}", msg);
				}
			}
			// This runs for malformed UNFORGE_DMG lines too, so none of them reach the chat.
			consumeConsoleMessage(e);
			return;
		}
		if (msg.startsWith("UNFORGE_COMPANION|PET|"))
		{
			String[] parts = msg.split("\\|", -1);
			if (parts.length >= 4)
			{
				try
				{
					String rawName = parts[3];
					String name;
					try
					{
						// This uses the URL-safe alphabet ('-' and '_'); invalid input throws and
						// falls back to the raw text.
						byte[] decoded = Base64.getUrlDecoder().decode(rawName);
						name = new String(decoded, StandardCharsets.UTF_8);
					}
					catch (Exception inner)
					{
						// Base64 decode miss — fall back to the raw value.
						name = rawName;
					}
					// Companion lines are not removed from the chat, unlike damage lines.
					model.registerCompanion(name);
				}
				catch (Exception ignored)
				{
				}
			}
		}
	}

	/**
	 * Removes the message node from its chat-line buffer so it is never rendered, and blanks its text.
	 * {@code e.getMessageNode()} may be null — guarded.
	 */
	private void consumeConsoleMessage(ChatMessage e)
	{
		MessageNode node = e.getMessageNode();
		if (node != null)
		{
			// The chat-line map is keyed by the node's numeric chat type.
			ChatLineBuffer buffer = client.getChatLineMap().get(node.getType().getType());
			if (buffer != null)
			{
				buffer.removeMessageNode(node);
			}
		}
		// Handlers with lower priority run afterwards and see an empty message.
		e.setMessage("");
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied event)
	{
		// A server UNFORGE_DMG line already landed this tick — let the server drive the model.
		if (client.getTickCount() == lastServerHitTick)
		{
			return;
		}
		Hitsplat hit = event.getHitsplat();
		int dmg = hit.getAmount();
		// Hitsplats with zero or negative amounts are never recorded.
		if (dmg <= 0)
		{
			return;
		}
		Actor target = event.getActor();
		// Only damage dealt to NPCs is counted; hits on players are ignored.
		if (!(target instanceof NPC))
		{
			return;
		}
		String npcName = target.getName() != null ? target.getName() : "NPC";

		if (hit.isMine())
		{
			String playerName = client.getLocalPlayer() != null ? client.getLocalPlayer().getName() : "Player";
			// Varp 301 is the special attack toggle.
			boolean specialArmed = client.getVarpValue(301) == 1;
			String origin = specialArmed ? "ability" : "normal acc";
			model.recordDamage(playerName, true, dmg, origin, npcName);
		}
		else if (hit.isOthers())
		{
			// Attribute the hit to the first other player interacting with the hit NPC.
			String actor = null;
			for (Player p : client.getPlayers())
			{
				// The local player is skipped because its hits arrive through isMine.
				if (p == null || p == client.getLocalPlayer())
				{
					continue;
				}
				// The first player in list order wins, so with several attackers on one NPC, all
				// their hits go to that player.
				if (p.getInteracting() == target)
				{
					actor = p.getName();
					break;
				}
			}
			if (actor == null)
			{
				actor = "Companion";
			}
			model.recordDamage(actor, false, dmg, "normal acc", npcName);
		}
	}

}
