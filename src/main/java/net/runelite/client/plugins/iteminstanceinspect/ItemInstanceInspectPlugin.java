/*
 * Feeds a side panel with the player's synced item instances and with the server's full answer to
 * an Examine. Console sync lines are parsed with Gson into an instance list and a name map that
 * the panel's catalog reads. An Examine click on an inventory or worn item records the item and
 * shows its synced metadata, and later game messages go to the panel once a line starting
 * "Instance #" arrives. The next game tick ends that answer. Panel updates from events are posted
 * to the Swing thread, which reads the volatile fields for the latest sync.
 */
package net.runelite.client.plugins.iteminstanceinspect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.inject.Inject;
import javax.swing.SwingUtilities;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.iteminstancehover.ItemInstanceMetadata;
import net.runelite.client.plugins.iteminstancehover.ItemInstanceTagStore;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.util.Text;

/**
 * Drives {@link ItemInstanceInspectPanel}. The server syncs the player's item instances as a CONSOLE
 * line {@code ITEM_INSTANCE_SYNC|<JSON array of ItemInstanceMetadata>}; it answers an Examine of an
 * instanced item with game messages, a header line "Instance #N · Rarity · tier T, ilvl L" followed
 * by detail lines, all sent within one game tick.
 */
@Slf4j
@PluginDescriptor(
	name = "Item Instance Inspect",
	description = "Side panel with the abilities, affixes and worn totals of your item instances, and the full Examine of one",
	tags = {"item", "instance", "inspect", "examine", "affix", "rarity"}
)
public class ItemInstanceInspectPlugin extends Plugin
{
	static final String SYNC_PREFIX = "ITEM_INSTANCE_SYNC|";
	// find() with the ^ anchor matches only at the start; for "Instance #42 · ..." group 1 is
	// "42".
	private static final Pattern INSTANCE_HEADER = Pattern.compile("^Instance #(\\d+)");
	private static final Type SYNC_TYPE = new TypeToken<List<ItemInstanceMetadata>>() { }.getType();
	private static final Gson GSON = new Gson();
	// Widget group ids, compared with the top 16 bits of the clicked menu entry's param1.
	private static final int INVENTORY_GROUP = 149;
	private static final int EQUIPMENT_GROUP = 387;

	@Inject
	private ClientToolbar clientToolbar;
	@Inject
	private ItemManager itemManager;
	@Inject
	private ItemInstanceTagStore tagStore;

	private ItemInstanceInspectPanel panel;
	private NavigationButton navButton;
	// Volatile because these are replaced on the client thread and read by showCatalog on the
	// Swing thread.
	private volatile List<ItemInstanceMetadata> synced = List.of();
	private volatile Map<Integer, String> itemNames = Map.of();
	// The item last examined, until its answer has been shown; answering is true while its lines arrive.
	private int examinedObjectId = -1;
	private String examinedName;
	private boolean answering;

	@Override
	protected void startUp()
	{
		// The panel is handed showCatalog so it can redraw the catalog from the latest sync
		// whenever it needs to.
		panel = new ItemInstanceInspectPanel(itemManager, tagStore, this::showCatalog);
		panel.showEmpty();
		navButton = NavigationButton.builder()
			.tooltip("Item Instance Inspect")
			.icon(icon())
			.priority(8)
			.panel(panel)
			.build();
		clientToolbar.addNavigation(navButton);
	}

	@Override
	protected void shutDown()
	{
		clientToolbar.removeNavigation(navButton);
		navButton = null;
		panel = null;
		// Clearing these means a later startUp begins with no instances from an earlier session
		// and no pending examine.
		synced = List.of();
		itemNames = Map.of();
		examinedObjectId = -1;
		answering = false;
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		String message = event.getMessage();
		// Sync data is taken only from CONSOLE lines; game messages count only while an examine is
		// pending.
		if (event.getType() == ChatMessageType.CONSOLE && message.startsWith(SYNC_PREFIX))
		{
			onSync(message.substring(SYNC_PREFIX.length()));
		}
		else if (event.getType() == ChatMessageType.GAMEMESSAGE && examinedObjectId >= 0)
		{
			onExamineLine(message);
		}
	}

	@Subscribe
	public void onMenuOptionClicked(MenuOptionClicked event)
	{
		// An unsigned shift of 16 keeps only the group part of the packed widget id.
		int group = event.getParam1() >>> 16;
		if (!"Examine".equals(event.getMenuOption()) || event.getItemId() < 0
			|| (group != INVENTORY_GROUP && group != EQUIPMENT_GROUP))
		{
			return;
		}
		int objectId = event.getItemId();
		int scope = group == INVENTORY_GROUP ? 93 : 94;
		// Worn items match on object id alone, inventory items also on slot (param0); the first
		// match wins, and meta is null when no synced instance matches.
		ItemInstanceMetadata meta = synced.stream()
			.filter(m -> m.getScope() == scope && m.getObjectId() == objectId
				&& (scope == 94 || m.getSlot() == event.getParam0()))
			.findFirst().orElse(null);
		String name = itemManager.getItemComposition(objectId).getName();
		examinedObjectId = objectId;
		examinedName = name;
		// A new examine waits for its own header, even if an earlier answer was still open.
		answering = false;
		SwingUtilities.invokeLater(() -> panel.showItem(objectId, name, meta));
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		// The answer arrives within one tick, so the first tick after its header ends it and
		// clears the pending examine.
		if (answering)
		{
			answering = false;
			examinedObjectId = -1;
			SwingUtilities.invokeLater(panel::endInspect);
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		// The synced instances belong to the logged-in account, so they are dropped on logout.
		if (event.getGameState() == GameState.LOGIN_SCREEN)
		{
			synced = List.of();
			itemNames = Map.of();
			examinedObjectId = -1;
			answering = false;
			SwingUtilities.invokeLater(panel::showEmpty);
		}
	}

	private void onSync(String json)
	{
		List<ItemInstanceMetadata> items;
		try
		{
			// Gson returns null for empty input; that and a parse error are both logged, and the
			// previous sync stays in place.
			items = GSON.fromJson(json, SYNC_TYPE);
		}
		catch (JsonParseException e)
		{
			items = null;
		}
		if (items == null)
		{
			log.warn("unreadable item instance sync: {}", json);
			return;
		}
		Map<Integer, String> names = new HashMap<>();
		for (ItemInstanceMetadata m : items)
		{
			// Each distinct object id is looked up once, so the panel gets ready-made names.
			names.computeIfAbsent(m.getObjectId(), id -> itemManager.getItemComposition(id).getName());
		}
		synced = items;
		itemNames = names;
		SwingUtilities.invokeLater(this::showCatalog);
	}

	private void onExamineLine(String line)
	{
		// Tags are stripped for matching and for the header text, while appendLine still gets the
		// raw line with its tags.
		String plain = Text.removeTags(line).trim();
		Matcher header = INSTANCE_HEADER.matcher(plain);
		if (header.find())
		{
			answering = true;
			// Copied into locals so the posted task uses the values from this moment, even if
			// another examine changes the fields first.
			int objectId = examinedObjectId;
			String name = examinedName;
			long instanceId = Long.parseLong(header.group(1));
			SwingUtilities.invokeLater(() -> panel.beginInspect(objectId, instanceId, name, plain));
		}
		// The header line is appended too, since answering was set just above.
		if (answering)
		{
			SwingUtilities.invokeLater(() -> panel.appendLine(line));
		}
	}

	private void showCatalog()
	{
		panel.showCatalog(synced, itemNames);
	}

	private static BufferedImage icon()
	{
		// A 16x16 toolbar icon: a single glyph drawn in orange on a transparent background.
		BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = icon.createGraphics();
		g.setColor(new Color(255, 165, 74));
		g.setFont(new Font(Font.DIALOG, Font.BOLD, 15));
		g.drawString("\u2726", 1, 14);
		g.dispose();
		return icon;
	}
}
