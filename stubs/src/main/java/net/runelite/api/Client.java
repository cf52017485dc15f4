// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;
import javax.inject.Singleton;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;

/**
 * The game client's state. The example host and the tests put the game into a state through the
 * setters and {@link #widget(int, int)}; the engine's scripts are not run, each call is recorded.
 */
@Slf4j
@Singleton
public class Client
{
	@Inject
	private EventBus eventBus;

	@Getter
	private GameState gameState = GameState.LOGIN_SCREEN;
	@Getter
	@Setter
	private Player localPlayer;
	@Getter
	@Setter
	private boolean resized;
	@Getter
	@Setter
	private int baseX;
	@Getter
	@Setter
	private int baseY;
	@Getter
	private final Menu menu = new Menu();
	/** Each script call: the script id followed by its arguments. */
	@Getter
	private final List<Object[]> scriptCalls = new ArrayList<>();
	@Getter
	private final List<MessageNode> messages = new ArrayList<>();
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final Map<Integer, ItemContainer> itemContainers = new HashMap<>();
	private final Map<Integer, EnumComposition> enums = new HashMap<>();
	private final Map<Integer, Integer> varcInts = new HashMap<>();
	private final Map<Integer, String> varcStrs = new HashMap<>();

	public void setGameState(GameState state)
	{
		gameState = state;
		eventBus.post(new GameStateChanged(state));
	}

	public Widget getWidget(int id)
	{
		return widgets.get(id);
	}

	public Widget getWidget(int groupId, int childId)
	{
		return getWidget(groupId << 16 | childId);
	}

	public Widget getWidget(WidgetInfo info)
	{
		return getWidget(info.getId());
	}

	public java.util.Collection<Widget> getWidgets()
	{
		return widgets.values();
	}

	/** The widget groupId:childId, created when the interface does not hold it yet. */
	public Widget widget(int groupId, int childId)
	{
		return widgets.computeIfAbsent(groupId << 16 | childId, Widget::new);
	}

	public ItemContainer getItemContainer(int id)
	{
		return itemContainers.get(id);
	}

	public ItemContainer getItemContainer(InventoryID id)
	{
		return getItemContainer(id.getId());
	}

	public void setItemContainer(ItemContainer container)
	{
		itemContainers.put(container.getId(), container);
	}

	public int getPlane()
	{
		return localPlayer == null || localPlayer.getWorldLocation() == null ? 0 : localPlayer.getWorldLocation().getPlane();
	}

	public EnumComposition getEnum(int id)
	{
		return enums.get(id);
	}

	public void setEnum(int id, EnumComposition composition)
	{
		enums.put(id, composition);
	}

	public int getVarcIntValue(int id)
	{
		return varcInts.getOrDefault(id, 0);
	}

	public void setVarcIntValue(int id, int value)
	{
		varcInts.put(id, value);
	}

	public String getVarcStrValue(int id)
	{
		return varcStrs.get(id);
	}

	public void setVarcStrValue(int id, String value)
	{
		varcStrs.put(id, value);
	}

	/** A new menu entry at that index of the open menu, or on top for a negative index. */
	public MenuEntry createMenuEntry(int index)
	{
		MenuEntry entry = new MenuEntry();
		menu.add(index < 0 ? menu.size() : index, entry);
		return entry;
	}

	public MenuEntry[] getMenuEntries()
	{
		return menu.toArray(new MenuEntry[0]);
	}

	/** Records the call, as the engine would run the script, then posts ScriptPostFired. */
	public void runScript(Object... args)
	{
		scriptCalls.add(args);
		log.info("script {}", Arrays.toString(args));
		eventBus.post(new ScriptPostFired((Integer) args[0]));
	}

	public void addChatMessage(ChatMessageType type, String name, String message, String sender)
	{
		MessageNode node = new MessageNode(type, name, message, sender);
		messages.add(node);
		log.info("chat {} {}: {}", type, name, message);
		eventBus.post(new ChatMessage(node));
	}

	@Getter
	@Setter
	private int canvasWidth = 765;
	@Getter
	@Setter
	private int canvasHeight = 503;
	/** Where the mouse is on the canvas; null before it has been there. */
	@Getter
	@Setter
	private Point mouseCanvasPosition;
	@Getter
	@Setter
	private boolean menuOpen;

	/** A script call to build and run, e.g. script 49 running a {@code ::} command. */
	public ScriptEventBuilder createScriptEventBuilder(Object... args)
	{
		return new ScriptEventBuilder(this, args);
	}

	/** The host's side: the interface of that group is closed, its widgets are gone. */
	public void closeInterface(int groupId)
	{
		widgets.keySet().removeIf(id -> id >>> 16 == groupId);
		eventBus.post(new WidgetClosed(groupId));
	}

	private final Map<Integer, ChatLineBuffer> chatLineMap = new HashMap<>();
	/** The running script's stacks, as a script callback sees them; the tests fill them. */
	@Getter
	private final Object[] objectStack = new Object[1000];
	@Getter
	@Setter
	private int objectStackSize;
	@Getter
	private final int[] intStack = new int[1000];
	@Getter
	@Setter
	private int intStackSize;
	@Getter
	private int chatRefreshes;

	/** The chat lines by chat type; every type's buffer holds the client's chat lines. */
	public Map<Integer, ChatLineBuffer> getChatLineMap()
	{
		for (ChatMessageType type : ChatMessageType.values())
		{
			chatLineMap.computeIfAbsent(type.getType(), t -> new ChatLineBuffer(messages));
		}
		return chatLineMap;
	}

	/** The engine redraws the chat box; the window draws it each frame anyway. */
	public void refreshChat()
	{
		chatRefreshes++;
	}
}
