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
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.events.ScriptPreFired;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;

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
		if (state == GameState.LOGGING_IN)
		{
			answerLogin();
		}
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
		eventBus.post(new ItemContainerChanged(container.getId()));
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

	/** Posts ScriptPreFired, records the call as the engine would run the script, then posts ScriptPostFired. */
	public void runScript(Object... args)
	{
		// The string arguments go on the object stack, where ScriptPreFired subscribers may
		// rewrite them; the script then runs with what the stack holds.
		Object[] call = args.clone();
		objectStackSize = 0;
		for (int i = 1; i < call.length; i++)
		{
			if (call[i] instanceof String)
			{
				objectStack[objectStackSize++] = call[i];
			}
		}
		eventBus.post(new ScriptPreFired((Integer) call[0], new ScriptEvent(this, call)));
		for (int i = 1, s = 0; i < call.length; i++)
		{
			if (call[i] instanceof String)
			{
				call[i] = objectStack[s++];
			}
		}
		scriptCalls.add(call);
		log.info("script {}", Arrays.toString(call));
		eventBus.post(new ScriptPostFired((Integer) call[0]));
	}

	public void addChatMessage(ChatMessageType type, String name, String message, String sender)
	{
		MessageNode node = new MessageNode(type, name, message, sender);
		messages.add(node);
		chatLineMap.computeIfAbsent(type.getType(), t -> new ChatLineBuffer(messages));
		eventBus.post(new ChatMessage(node));
		// Printed as the plugins left it: renamed, or blanked and taken off the chat.
		log.info("chat {} {}: {}", type, node.getName(), messages.contains(node) ? node.getValue() : "(removed) " + message);
	}

	/** Game ticks so far; the example host counts them. */
	@Getter
	@Setter
	private int tickCount;
	private final int[] varps = new int[VARP_COUNT];
	private final int[] serverVarps = new int[VARP_COUNT];

	private static final int VARP_COUNT = 8192;

	public int getVarpValue(int id)
	{
		return varps[id];
	}

	public int[] getServerVarps()
	{
		return serverVarps;
	}

	/** The server sets a varp: the client's copy and the server's. */
	public void setVarp(int id, int value)
	{
		varps[id] = value;
		serverVarps[id] = value;
	}

	/** A script event whose {@code run()} runs the script with these arguments. */
	public ScriptEvent.Builder createScriptEventBuilder(Object... args)
	{
		return new ScriptEvent.Builder(this, args);
	}

	@Getter
	@Setter
	private int canvasWidth = 765;
	@Getter
	@Setter
	private int canvasHeight = 503;
	/** The login screen's step: 2 is the username and password form. */
	@Getter
	@Setter
	private int loginIndex;
	/** The username in the login form. */
	@Getter
	@Setter
	private String username;
	@Getter
	private final Preferences preferences = new Preferences();
	/** The login screen's art; null for the stock art. */
	@Getter
	@Setter
	private Object loginScreen;

	@Inject
	private net.runelite.client.game.ItemManager itemManager;
	private final java.util.Set<Integer> pressedKeys = new java.util.HashSet<>();
	private final Map<Integer, NPCComposition> npcDefinitions = new HashMap<>();
	@Getter
	private final NPC[] cachedNPCs = new NPC[65536];
	@Getter
	private final Scene scene = new Scene(this);
	@Getter
	private final WorldView topLevelWorldView = new WorldView();
	/** The scene tile last right-clicked. */
	@Getter
	@Setter
	private Tile selectedSceneTile;
	@Getter
	@Setter
	private Point mouseCanvasPosition = new Point(-1, -1);

	public boolean isKeyPressed(int keyCode)
	{
		return pressedKeys.contains(keyCode);
	}

	public void setKeyPressed(int keyCode, boolean pressed)
	{
		if (pressed)
		{
			pressedKeys.add(keyCode);
		}
		else
		{
			pressedKeys.remove(keyCode);
		}
	}

	/** The item's definition, from the item table (an unknown id is the engine's blank item, named "null"). */
	public ItemComposition getItemDefinition(int id)
	{
		return itemManager.getItemComposition(id);
	}

	/** The NPC's definition, or null for an id the table does not hold. */
	public NPCComposition getNpcDefinition(int id)
	{
		return npcDefinitions.get(id);
	}

	public void addNpcDefinition(NPCComposition definition)
	{
		npcDefinitions.put(definition.getId(), definition);
	}

	@Getter
	@Setter
	private int cameraX;
	@Getter
	@Setter
	private int cameraY;
	@Getter
	private final CollisionData[] collisionMaps = {new CollisionData(), new CollisionData(), new CollisionData(), new CollisionData()};
	/** The engine's chat icons (the {@code <img=N>} tags); null until the host loads them. */
	@Getter
	@Setter
	private IndexedSprite[] modIcons;
	@Getter
	private final NodeCache itemSpriteCache = new NodeCache();
	@Getter
	@Setter
	private boolean menuOpen;
	/** The engine's cycle, one a client tick. */
	@Getter
	@Setter
	private int gameCycle;
	@Getter
	private final TextureProvider textureProvider = new TextureProvider();
	/** The other players in the scene. */
	private final List<Player> players = new ArrayList<>();
	@Getter
	private int chatRefreshes;

	/** The players in the scene, the local player first. */
	public Player[] getPlayers()
	{
		List<Player> all = new ArrayList<>(players);
		if (localPlayer != null)
		{
			all.add(0, localPlayer);
		}
		return all.toArray(new Player[0]);
	}

	public void addPlayer(Player player)
	{
		players.add(player);
	}

	/** The engine redraws the chat box; the window draws it each frame anyway. */
	public void refreshChat()
	{
		chatRefreshes++;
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
	/** The chat lines by chat type; every type's buffer holds the client's chat lines. */
	public Map<Integer, ChatLineBuffer> getChatLineMap()
	{
		for (ChatMessageType type : ChatMessageType.values())
		{
			chatLineMap.computeIfAbsent(type.getType(), t -> new ChatLineBuffer(messages));
		}
		return chatLineMap;
	}

	/** The password typed into the login form. */
	@Getter
	@Setter
	private String password;
	@Getter
	private int musicVolume;
	/** The server's answer to the next logins: null logs in, else the response lines that refuse it. */
	@Setter
	private String[] loginRefusal;

	public void setMusicVolume(int volume)
	{
		musicVolume = volume;
		log.info("music volume {}", volume);
	}

	/**
	 * The engine's answer to {@code setGameState(LOGGING_IN)}: the game server logs the player in,
	 * or refuses with response lines, which the engine keeps in the static fields ct, cc and cl of
	 * its login class ak, and goes back to the login screen.
	 */
	private void answerLogin()
	{
		if (loginRefusal == null)
		{
			log.info("logged in as {}", username);
			setGameState(GameState.LOGGED_IN);
			return;
		}
		try
		{
			Class<?> login = Class.forName("ak");
			String[] fields = {"ct", "cc", "cl"};
			for (int i = 0; i < fields.length; i++)
			{
				login.getField(fields[i]).set(null, i < loginRefusal.length ? loginRefusal[i] : "");
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		log.info("login refused: {}", Arrays.toString(loginRefusal));
		setGameState(GameState.LOGIN_SCREEN);
	}
}
