/*
 * Keeps the latest squad state parsed from the server's companion console lines and hands it to
 * the HUD and scene overlays, and registers four hotkeys that send companion orders. Each matching
 * chat line goes through onChatMessage, which parses it, stores a pet by slot or replaces the
 * synergy, then swaps in a new HudSnapshot. The overlays read state only through
 * getLatestSnapshot, never the pets map or synergy field. startUp adds the overlays and listeners,
 * and shutDown removes them and resets all state, so a re-enabled plugin starts with an empty
 * squad.
 */
package net.runelite.client.plugins.unforgecompanion;

import com.google.inject.Provides;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.Keybind;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.unforgecommon.UnforgeCheats;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.HotkeyListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Squad HUD and target rings for the companions, from the server's UNFORGE_COMPANION console
 * lines (see {@link UnforgeCompanionProtocol}); the config's hotkeys send companion orders.
 */
@PluginDescriptor(
	name = "Unforge Companions",
	description = "Squad HUD with formation, perks and pet HP, target rings, and companion order hotkeys",
	tags = {"unforge", "companion", "pet", "squad", "hud"}
)
public class UnforgeCompanionPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(UnforgeCompanionPlugin.class);

	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private KeyManager keyManager;
	@Inject private OverlayManager overlayManager;
	@Inject private UnforgeCompanionConfig config;
	@Inject private UnforgeCompanionHudOverlay hudOverlay;
	@Inject private UnforgeCompanionSceneOverlay sceneOverlay;

	// Pets by squad slot, in slot order.
	private final Map<Integer, UnforgeCompanionProtocol.Pet> pets = new TreeMap<>();
	// Stays null until the first valid SYNERGY line, so every snapshot built before then carries a
	// null synergy that readers have to handle.
	private UnforgeCompanionProtocol.Synergy synergy;
	// The overlays read it on the render thread, so each change swaps in a new snapshot.
	private volatile HudSnapshot latestSnapshot = new HudSnapshot(List.of(), null);

	// Built when the object is constructed, before field injection has set config. The lambdas
	// delay reading config until a key event asks for the keybind, whereas a method reference such
	// as config::focusAttackHotkey would dereference the still-null field here and throw.
	private final List<HotkeyListener> hotkeys = List.of(
		hotkey(() -> config.focusAttackHotkey(), "companion focus"),
		hotkey(() -> config.chainUltHotkey(), "companion chainult"),
		hotkey(() -> config.bankRunHotkey(), "companion bankrun"),
		hotkey(() -> config.threatSwapHotkey(), "companion threatswap"));

	// Pairs the pet list with the synergy from the same update, so one read of the volatile field
	// gives a reader a consistent pair.
	static final class HudSnapshot
	{
		final List<UnforgeCompanionProtocol.Pet> pets;
		final UnforgeCompanionProtocol.Synergy synergy;

		HudSnapshot(List<UnforgeCompanionProtocol.Pet> pets, UnforgeCompanionProtocol.Synergy synergy)
		{
			this.pets = pets;
			this.synergy = synergy;
		}
	}

	// Guice provider that makes the injected config field a ConfigManager-backed view of
	// UnforgeCompanionConfig.
	@Provides
	UnforgeCompanionConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(UnforgeCompanionConfig.class);
	}

	@Override
	protected void startUp()
	{
		overlayManager.add(hudOverlay);
		overlayManager.add(sceneOverlay);
		// Registers the same listener instances that shutDown unregisters, which is why the list
		// is built once and kept.
		hotkeys.forEach(keyManager::registerKeyListener);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(hudOverlay);
		overlayManager.remove(sceneOverlay);
		hotkeys.forEach(keyManager::unregisterKeyListener);
		// Without this, pets from before a disable would reappear in the first snapshot after a
		// restart.
		pets.clear();
		synergy = null;
		// Overlays that are still rendering see an empty squad rather than the last one.
		latestSnapshot = new HudSnapshot(List.of(), null);
	}

	HudSnapshot getLatestSnapshot()
	{
		return latestSnapshot;
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		// Companion lines are read only from CONSOLE and ENGINE messages, and every other chat
		// type is ignored.
		if (e.getType() != ChatMessageType.CONSOLE && e.getType() != ChatMessageType.ENGINE)
		{
			return;
		}
		String msg = e.getMessage();
		if (msg == null)
		{
			return;
		}
		// The PET and SYNERGY prefixes differ after the shared PREFIX, so at most one branch can
		// match and the order of the checks does not matter.
		if (msg.startsWith(UnforgeCompanionProtocol.PET))
		{
			UnforgeCompanionProtocol.Pet pet = UnforgeCompanionProtocol.parsePet(msg);
			if (pet == null)
			{
				// An unparsable line leaves the stored state and the current snapshot unchanged.
				log.warn("Invalid companion line: {}", msg);
				return;
			}
			// A later line for the same slot replaces the earlier pet. Because the map is a
			// TreeMap, lines for slot 2 and then slot 0 still give the snapshot order 0, 2. A slot
			// is removed only by shutDown.
			pets.put(pet.slot, pet);
		}
		else if (msg.startsWith(UnforgeCompanionProtocol.SYNERGY))
		{
			UnforgeCompanionProtocol.Synergy parsed = UnforgeCompanionProtocol.parseSynergy(msg);
			if (parsed == null)
			{
				log.warn("Invalid companion line: {}", msg);
				return;
			}
			synergy = parsed;
		}
		else
		{
			// Lines that are not companion lines return before the snapshot step, so they never
			// replace it.
			return;
		}
		// List.copyOf makes an unmodifiable copy, so later puts cannot change a list an overlay is
		// iterating. Assigning the volatile field publishes the new pair to the render thread.
		latestSnapshot = new HudSnapshot(List.copyOf(pets.values()), synergy);
	}

	private HotkeyListener hotkey(Supplier<Keybind> keybind, String command)
	{
		return new HotkeyListener(keybind)
		{
			@Override
			public void hotkeyPressed()
			{
				// Runs on the client thread, and the order is dropped if the client is not logged
				// in at that moment.
				UnforgeCheats.send(clientThread, client, command);
			}
		};
	}
}
