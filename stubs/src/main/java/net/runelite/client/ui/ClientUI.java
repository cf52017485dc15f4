// Stand-in for the host client's window, part of the example host (see README).
package net.runelite.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GroundObject;
import net.runelite.api.IndexedSprite;
import net.runelite.api.Hitsplat;
import net.runelite.api.ItemComposition;
import net.runelite.api.Item;
import net.runelite.api.ItemLayer;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.MessageNode;
import net.runelite.api.Model;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.Perspective;
import net.runelite.api.PlayerComposition;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.CommandExecuted;
import net.runelite.api.events.DecorativeObjectSpawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOpened;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.WallObjectSpawned;
import net.runelite.api.kit.KitType;
import net.runelite.api.ScriptEvent;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.OverlayMenuClicked;
import net.runelite.client.game.ItemManager;
import net.runelite.client.game.chatbox.ChatboxPanelManager;
import net.runelite.client.game.chatbox.ChatboxTextInput;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayMenuEntry;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.WidgetItemOverlay;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.runelite.client.ui.overlay.tooltip.Tooltip;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;
import net.runelite.client.util.Text;

/**
 * One window: the game canvas with the widgets, overlays, infoboxes and chat; the side toolbar;
 * and the chat line, which also takes the host's own {@code /commands} that put the game into a
 * state (see README).
 */
@Slf4j
@Singleton
public class ClientUI
{
	private static final int WIDTH = 765;
	private static final int HEIGHT = 503;

	@Inject
	private Client client;
	@Inject
	private EventBus eventBus;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBoxManager infoBoxManager;
	@Inject
	private KeyManager keyManager;
	@Inject
	private MouseManager mouseManager;
	@Inject
	private ItemManager itemManager;
	@Inject
	private ClientToolbar clientToolbar;
	@Inject
	private LoginScreenCover loginScreenCover;
	@Inject
	private ChatboxPanelManager chatboxPanelManager;

	private final JPanel canvas = new JPanel()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			paintGame((Graphics2D) g);
		}
	};
	private final JPanel toolbar = new JPanel();
	private final JScrollPane sidePanel = new JScrollPane();

	public void open()
	{
		canvas.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		canvas.setFocusable(true);
		canvas.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				keyManager.processKeyPressed(e);
			}

			@Override
			public void keyTyped(KeyEvent e)
			{
				keyManager.processKeyTyped(e);
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
				keyManager.processKeyReleased(e);
			}
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				canvas.requestFocusInWindow();
				MouseEvent out = mouseManager.process(e, MouseListener::mousePressed);
				if (out.isConsumed())
				{
					log.info("click at {},{} taken by a plugin", e.getX(), e.getY());
				}
				else if (e.getButton() == MouseEvent.BUTTON3)
				{
					openMenu(e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				mouseManager.process(e, MouseListener::mouseReleased);
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				mouseManager.process(e, MouseListener::mouseClicked);
			}

			@Override
			public void mouseMoved(MouseEvent e)
			{
				client.setMouseCanvasPosition(new net.runelite.api.Point(e.getX(), e.getY()));
				mouseManager.process(e, MouseListener::mouseMoved);
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				client.setMouseCanvasPosition(new net.runelite.api.Point(e.getX(), e.getY()));
				mouseManager.process(e, MouseListener::mouseDragged);
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		hostMouse();
		canvas.addMouseWheelListener(mouseManager::processMouseWheel);
		canvas.addComponentListener(new java.awt.event.ComponentAdapter()
		{
			@Override
			public void componentResized(java.awt.event.ComponentEvent e)
			{
				client.setCanvasWidth(canvas.getWidth());
				client.setCanvasHeight(canvas.getHeight());
				eventBus.post(new net.runelite.api.events.CanvasSizeChanged());
			}
		});

		JTextField chatLine = new JTextField();
		chatLine.addActionListener(e ->
		{
			String line = chatLine.getText();
			chatLine.setText("");
			submit(line);
		});

		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));
		sidePanel.setPreferredSize(new Dimension(242, HEIGHT));
		sidePanel.setBorder(null);
		sidePanel.setVisible(false);
		clientToolbar.setOnChange(this::rebuildToolbar);
		rebuildToolbar();

		JPanel game = new JPanel(new BorderLayout());
		game.add(canvas, BorderLayout.CENTER);
		game.add(chatLine, BorderLayout.SOUTH);
		// A login screen cover takes the canvas's place while it is shown.
		loginScreenCover.setHost(cover ->
		{
			Component centre = ((BorderLayout) game.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			Component shown = cover == null ? canvas : cover;
			if (centre == shown)
			{
				return;
			}
			game.remove(centre);
			game.add(shown, BorderLayout.CENTER);
			game.revalidate();
			game.repaint();
		});
		JPanel side = new JPanel(new BorderLayout());
		side.add(sidePanel, BorderLayout.CENTER);
		side.add(toolbar, BorderLayout.EAST);

		JFrame frame = new JFrame("Example host");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(game, BorderLayout.CENTER);
		frame.add(side, BorderLayout.EAST);
		frame.pack();
		frame.setVisible(true);
	}

	public void repaint()
	{
		canvas.repaint();
	}

	private void rebuildToolbar()
	{
		toolbar.removeAll();
		for (NavigationButton button : clientToolbar.getButtons())
		{
			JButton b = button.getIcon() == null ? new JButton(button.getTooltip()) : new JButton(new ImageIcon(button.getIcon()));
			b.setToolTipText(button.getTooltip());
			b.addActionListener(e ->
			{
				boolean show = !sidePanel.isVisible() || sidePanel.getViewport().getView() != button.getPanel();
				if (sidePanel.isVisible() && sidePanel.getViewport().getView() instanceof PluginPanel)
				{
					((PluginPanel) sidePanel.getViewport().getView()).onDeactivate();
				}
				sidePanel.setViewportView(button.getPanel());
				sidePanel.setVisible(show);
				if (show)
				{
					button.getPanel().onActivate();
				}
				sidePanel.getParent().revalidate();
			});
			toolbar.add(b);
		}
		toolbar.revalidate();
		toolbar.repaint();
	}

	private void paintGame(Graphics2D g)
	{
		client.setCanvasWidth(canvas.getWidth());
		client.setCanvasHeight(canvas.getHeight());
		g.setColor(new Color(40, 52, 36));
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		paintPlayers(g);
		for (Widget w : client.getWidgets())
		{
			Rectangle r = w.getBounds();
			if (!w.isHidden() && r.width > 0)
			{
				g.setColor(new Color(90, 80, 60));
				g.draw(r);
				g.setColor(Color.LIGHT_GRAY);
				g.drawString(w.getText() == null ? "" : Text.removeTags(w.getText()), r.x + 2, r.y + 12);
				if (w.getScrollHeight() > 0)
				{
					g.drawString("scroll " + w.getScrollY() + " of " + w.getScrollHeight(), r.x + 2, r.y + 26);
				}
				paintItems(g, w);
			}
		}
		paintItems(g);

		int left = 4;
		int right = 4;
		int bottomRight = 4;
		for (Overlay overlay : overlayManager.getOverlays())
		{
			// A dynamic overlay is drawn from the canvas's corner, a detached one from its preferred place if it has one,
			// its bounds moved there first; it may draw on the canvas, move its own bounds and answer no size.
			boolean dynamic = overlay.getPosition() == OverlayPosition.DYNAMIC || overlay.getPosition() == OverlayPosition.DETACHED;
			Point from = overlay.getPosition() == OverlayPosition.DYNAMIC || overlay.getPreferredLocation() == null ? new Point() : overlay.getPreferredLocation();
			if (dynamic)
			{
				overlay.getBounds().setLocation(from);
			}
			// Drawn apart first, so its size decides where it goes.
			BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D og = image.createGraphics();
			Dimension size = overlay.render(og);
			og.dispose();
			if (size == null && !dynamic)
			{
				// Drawn straight onto the canvas, as dynamic overlays do.
				g.drawImage(image, 0, 0, null);
				continue;
			}
			Point at;
			if (dynamic)
			{
				at = from;
			}
			else if (overlay.getPosition() == OverlayPosition.TOP_RIGHT)
			{
				at = new Point(canvas.getWidth() - 4 - size.width, right);
				right += size.height + 4;
			}
			else if (overlay.getPosition() == OverlayPosition.BOTTOM_RIGHT)
			{
				at = new Point(canvas.getWidth() - 4 - size.width, canvas.getHeight() - bottomRight - size.height);
				bottomRight += size.height + 4;
			}
			else
			{
				at = new Point(4, left);
				left += size.height + 4;
			}
			g.drawImage(image, at.x, at.y, null);
			if (dynamic)
			{
				overlay.getBounds().setSize(size == null ? new Dimension() : size);
			}
			else
			{
				overlay.setBounds(new Rectangle(at.x, at.y, size.width, size.height));
			}
		}

		int x = 4;
		for (InfoBox box : infoBoxManager.getInfoBoxes())
		{
			int y = canvas.getHeight() - 170;
			g.drawImage(box.getImage(), x, y, 32, 32, null);
			g.setColor(Color.WHITE);
			g.drawString(box.getText(), x, y + 44);
			x += 40;
		}

		List<MessageNode> lines = client.getMessages().stream().filter(m -> !m.getValue().isEmpty()).toList();
		int y = canvas.getHeight() - 8;
		ChatboxTextInput prompt = chatboxPanelManager.getCurrentInput();
		if (prompt != null)
		{
			g.setColor(Color.YELLOW);
			g.drawString(prompt.getPrompt() + " *", 8, y);
			y -= 16;
		}
		for (int i = lines.size() - 1; i >= Math.max(0, lines.size() - 7); i--, y -= 16)
		{
			MessageNode m = lines.get(i);
			g.setColor(m.getType() == ChatMessageType.PUBLICCHAT ? Color.CYAN : Color.WHITE);
			String name = m.getName() == null || m.getName().isEmpty() ? "" : m.getName() + ": ";
			g.drawString(Text.removeTags(name + m.getValue()), 8, y);
		}
		paintTooltips(g);
	}

	/**
	 * A line typed into the chat line: {@code ::cmd args} runs a command, {@code TYPE: text} is a
	 * chat message of that type, {@code /...} is one of the host's own commands; anything else is
	 * said in public chat.
	 */
	public void submit(String line)
	{
		log.info("> {}", line);
		if (chatboxPanelManager.getCurrentInput() != null)
		{
			// An open prompt takes the line.
			chatboxPanelManager.submit(line);
		}
		else if (line.startsWith("::"))
		{
			String[] words = line.substring(2).split(" ");
			eventBus.post(new CommandExecuted(words[0], Arrays.copyOfRange(words, 1, words.length)));
		}
		else if (line.startsWith("/"))
		{
			hostCommand(line.substring(1).split(" "));
		}
		else if (line.matches("[A-Z_]+: .*"))
		{
			int colon = line.indexOf(": ");
			client.addChatMessage(ChatMessageType.valueOf(line.substring(0, colon)), "", line.substring(colon + 2), null);
		}
		else
		{
			Player local = client.getLocalPlayer();
			client.addChatMessage(ChatMessageType.PUBLICCHAT, local == null ? "" : local.getName(), line, null);
		}
		canvas.repaint();
	}

	private void hostCommand(String[] w)
	{
		switch (w[0])
		{
			case "player":
				// /player NAME COMBAT X Y PLANE
				Player player = new Player();
				player.setName(w[1]);
				player.setCombatLevel(Integer.parseInt(w[2]));
				player.setWorldLocation(new WorldPoint(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])));
				client.setLocalPlayer(player);
				break;
			case "state":
				// /state GAMESTATE, e.g. LOGGED_IN
				client.setGameState(GameState.valueOf(w[1]));
				break;
			case "itemdef":
				// /itemdef ID NAME: an item definition
				itemManager.addItem(new ItemComposition(Integer.parseInt(w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length))));
				break;
			case "base":
				// /base X Y: the scene's south-west corner
				client.setBaseX(Integer.parseInt(w[1]));
				client.setBaseY(Integer.parseInt(w[2]));
				break;
			case "widget":
				// /widget GROUP:CHILD TEXT
				widget(w[1]).setText(String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
				break;
			case "bounds":
				// /bounds GROUP:CHILD X Y WIDTH HEIGHT
				Widget widget = widget(w[1]);
				widget.setOriginalX(Integer.parseInt(w[2]));
				widget.setOriginalY(Integer.parseInt(w[3]));
				widget.setOriginalWidth(Integer.parseInt(w[4]));
				widget.setOriginalHeight(Integer.parseInt(w[5]));
				widget.revalidate();
				break;
			case "child":
				// /child GROUP:CHILD ITEM: a dynamic child showing that item
				child(widget(w[1]), Integer.parseInt(w[2])).setOpacity(150);
				break;
			case "item":
				// /item CONTAINER ID QUANTITY [ID QUANTITY ...]
				Item[] items = new Item[(w.length - 2) / 2];
				for (int i = 0; i < items.length; i++)
				{
					items[i] = new Item(Integer.parseInt(w[2 + 2 * i]), Integer.parseInt(w[3 + 2 * i]));
				}
				client.setItemContainer(new ItemContainer(Integer.parseInt(w[1]), items));
				break;
			case "varc":
				// /varc ID VALUE
				client.setVarcIntValue(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "script":
				// /script ID [ARG ...]: the engine runs a script; a "quoted text" is one argument
				List<Object> args = new ArrayList<>();
				Matcher arg = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
				while (arg.find())
				{
					String a = arg.group(2);
					args.add(a == null ? arg.group(1) : a.matches("-?\\d+") ? (Object) Integer.parseInt(a) : a);
				}
				client.runScript(args.toArray());
				break;
			case "menu":
				// /menu ACTION IDENTIFIER PARAM0 PARAM1 [NPC] [OPTION]: the engine adds a menu entry
				// (an NPC's, the NPC being at index IDENTIFIER; its option text is ACTION unless given)
				MenuEntry entry = client.createMenuEntry(-1)
					.setType(MenuAction.valueOf(w[1]))
					.setIdentifier(Integer.parseInt(w[2]))
					.setParam0(Integer.parseInt(w[3]))
					.setParam1(Integer.parseInt(w[4]))
					.setOption(w[1]);
				int option = 5;
				if (w.length > 5 && w[5].matches("\\d+"))
				{
					NPC npc = new NPC();
					npc.setId(Integer.parseInt(w[5]));
					entry.setNpc(npc);
					client.getCachedNPCs()[entry.getIdentifier()] = npc;
					option = 6;
				}
				if (w.length > option)
				{
					entry.setOption(String.join(" ", Arrays.copyOfRange(w, option, w.length)));
				}
				// An entry on a widget names it by id (param1) and child index (param0).
				Widget on = client.getWidget(entry.getParam1());
				if (on != null)
				{
					entry.setWidget(on.getChild(entry.getParam0()) != null ? on.getChild(entry.getParam0()) : on);
				}
				eventBus.post(new MenuEntryAdded(entry));
				break;
			case "open":
				// /open: the menu is opened, printed and closed
				eventBus.post(new MenuOpened(client.getMenuEntries()));
				for (MenuEntry e : client.getMenuEntries())
				{
					log.info("menu: {} {} ({} {})", e.getOption(), e.getTarget(), e.getType(), e.getIdentifier());
				}
				client.getMenu().clear();
				break;
			case "clickitem":
				// /clickitem OPTION ITEM PARAM0 PARAM1: the player chooses that option on an item widget
				eventBus.post(new MenuOptionClicked(new MenuEntry()
					.setOption(w[1])
					.setType(MenuAction.CC_OP)
					.setItemId(Integer.parseInt(w[2]))
					.setParam0(Integer.parseInt(w[3]))
					.setParam1(Integer.parseInt(w[4]))));
				break;
			case "loginindex":
				// /loginindex N: the login screen's step, 2 for the username and password form
				client.setLoginIndex(Integer.parseInt(w[1]));
				break;
			case "username":
				// /username NAME: the name typed into the login form
				client.setUsername(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
				break;
			case "widgetitem":
				// /widgetitem GROUP:CHILD ITEM QUANTITY: a widget showing an item stack
				Widget slot = widget(w[1]);
				slot.setItemId(Integer.parseInt(w[2]));
				slot.setItemQuantity(Integer.parseInt(w[3]));
				break;
			case "key":
				// /key CODE down|up: a key held or let go (a KeyEvent code: 81 is Q)
				client.setKeyPressed(Integer.parseInt(w[1]), w[2].equals("down"));
				break;
			case "select":
				// /select SCENEX SCENEY: the scene tile last right-clicked
				client.setSelectedSceneTile(tile(w[1], w[2]));
				break;
			case "grounditem":
				// /grounditem SCENEX SCENEY: ground items lie on that scene tile
				tile(w[1], w[2]).setItemLayer(new ItemLayer());
				break;
			case "npcdef":
				// /npcdef ID NAME: an NPC definition
				client.addNpcDefinition(new NPCComposition(Integer.parseInt(w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length))));
				break;
			case "click":
				// /click OPTION: the newest menu entry with that option is clicked, and the menu closes
				String clickedOption = String.join(" ", Arrays.copyOfRange(w, 1, w.length));
				MenuEntry[] menu = client.getMenuEntries();
				for (int i = menu.length - 1; i >= 0; i--)
				{
					if (menu[i].getOption().equals(clickedOption))
					{
						MenuOptionClicked clicked = new MenuOptionClicked(menu[i]);
						eventBus.post(clicked);
						log.info("clicked {}{}", clickedOption, clicked.isConsumed() ? " (consumed)" : "");
						break;
					}
				}
				client.getMenu().clear();
				break;
			case "titles":
				// /titles NAME PREFIX|SUFFIX: the title slots of a player in the scene, added when not there
				String[] slots = String.join(" ", Arrays.copyOfRange(w, 2, w.length)).split("\\|", -1);
				Player titled = Arrays.stream(client.getPlayers()).filter(p -> w[1].equals(p.getName())).findFirst().orElseGet(() ->
				{
					Player p = new Player();
					p.setName(w[1]);
					client.addPlayer(p);
					return p;
				});
				titled.setTitles(new String[]{slots[0], slots.length > 1 ? slots[1] : ""});
				break;
			case "model":
				// /model [CAPE]: the local player gets the host's small model, wearing that cape
				dress(client.getLocalPlayer(), w.length > 1 ? Integer.parseInt(w[1]) : -1);
				client.setCameraX(client.getLocalPlayer().getLocalLocation().getX());
				client.setCameraY(client.getLocalPlayer().getLocalLocation().getY() - 512);
				break;
			case "other":
				// /other NAME X Y [CAPE]: another player, with the same model
				Player other = new Player();
				other.setName(w[1]);
				other.setWorldLocation(new WorldPoint(Integer.parseInt(w[2]), Integer.parseInt(w[3]), 0));
				dress(other, w.length > 4 ? Integer.parseInt(w[4]) : -1);
				client.addPlayer(other);
				break;
			case "icon":
				// /icon ID RRGGBB: an item's icon, a disc of that colour
				BufferedImage icon = new BufferedImage(36, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D ig = icon.createGraphics();
				ig.setColor(new Color(Integer.parseInt(w[2], 16)));
				ig.fillOval(6, 4, 24, 24);
				ig.dispose();
				itemManager.setImage(Integer.parseInt(w[1]), icon);
				break;
			case "modicons":
				// /modicons N: the engine has loaded N (blank) chat icons
				IndexedSprite[] icons = new IndexedSprite[Integer.parseInt(w[1])];
				Arrays.fill(icons, new IndexedSprite(new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB)));
				client.setModIcons(icons);
				break;
			case "object":
				// /object WALL|DECORATIVE|GROUND|GAME ID X Y [spawn]: an object on a scene tile (plane 0)
				placeObject(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), w.length > 5);
				break;
			case "hover":
				// /hover [CONTAINER INDEX]: the mouse is on that item of the inventory (93) or bank (95)
				client.getMenu().clear();
				if (w.length > 2)
				{
					WidgetItem item = WidgetItemOverlay.widgetItems(client, Integer.parseInt(w[1])).get(Integer.parseInt(w[2]));
					client.createMenuEntry(-1).setOption("Use").setType(MenuAction.CC_OP).setWidget(item.getWidget());
					client.setMouseCanvasPosition(new net.runelite.api.Point((int) item.getCanvasBounds().getCenterX(), (int) item.getCanvasBounds().getCenterY()));
				}
				break;
			case "show":
				// /show chat|modicons|spritecache|tile X Y|GROUP:CHILD: prints that part of the game
				show(w);
				break;
			case "chat":
				// /chat TYPE NAME TEXT: a chat line of that type from that name
				client.addChatMessage(ChatMessageType.valueOf(w[1]), w[2], String.join(" ", Arrays.copyOfRange(w, 3, w.length)), null);
				break;
			case "itemactions":
				// /itemactions ID ACTION ...: the item's inventory actions, e.g. Wield
				ItemComposition def = itemManager.getItemComposition(Integer.parseInt(w[1]));
				def.setInventoryActions(Arrays.copyOfRange(w, 2, w.length));
				itemManager.addItem(def);
				break;
			case "varp":
				// /varp ID VALUE: the server sets a varp
				client.setVarp(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "npc":
				// /npc INDEX ID X Y NAME: an NPC in the scene, its tile at canvas X Y
				NPC sceneNpc = new NPC();
				sceneNpc.setIndex(Integer.parseInt(w[1]));
				sceneNpc.setId(Integer.parseInt(w[2]));
				int nx = Integer.parseInt(w[3]);
				int ny = Integer.parseInt(w[4]);
				sceneNpc.setCanvasTilePoly(new Polygon(new int[]{nx - 16, nx, nx + 16, nx}, new int[]{ny, ny - 8, ny, ny + 8}, 4));
				sceneNpc.setName(String.join(" ", Arrays.copyOfRange(w, 5, w.length)));
				client.getTopLevelWorldView().npcs().put(sceneNpc.getIndex(), sceneNpc);
				break;
			case "attacker":
				// /attacker NAME NPC_INDEX: another player, attacking that NPC
				Player attacker = new Player();
				attacker.setName(w[1]);
				attacker.setInteracting(client.getTopLevelWorldView().npcs().byIndex(Integer.parseInt(w[2])));
				client.addPlayer(attacker);
				break;
			case "hitsplat":
				// /hitsplat NPC_INDEX AMOUNT mine|others: a hitsplat lands on that NPC
				eventBus.post(new HitsplatApplied(client.getTopLevelWorldView().npcs().byIndex(Integer.parseInt(w[1])),
					new Hitsplat(Integer.parseInt(w[2]), w[3].equals("mine"), w[3].equals("others"))));
				break;
			case "scroll":
				// /scroll GROUP:CHILD HEIGHT: the widget's content height; it scrolls when taller than the widget
				widget(w[1]).setScrollHeight(Integer.parseInt(w[2]));
				break;
			case "action":
				// /action GROUP:CHILD INDEX TEXT: a widget's menu action
				widget(w[1]).setAction(Integer.parseInt(w[2]), String.join(" ", Arrays.copyOfRange(w, 3, w.length)));
				break;
			case "wheel":
				// /wheel GROUP:CHILD NOTCHES: the mouse wheel turns over the widget (down is positive)
				Object[] wheel = widget(w[1]).getOnScrollWheelListener();
				if (wheel != null && wheel.length > 0 && wheel[0] instanceof JavaScriptCallback)
				{
					ScriptEvent turn = new ScriptEvent(client, null);
					turn.setMouseY(Integer.parseInt(w[2]));
					((JavaScriptCallback) wheel[0]).run(turn);
				}
				logScroll();
				break;
			case "clickwidget":
				// /clickwidget GROUP:CHILD OPTION: a widget's menu option is clicked
				MenuOptionClicked click = new MenuOptionClicked(new MenuEntry().setOption(w[2]).setType(MenuAction.CC_OP).setWidget(widget(w[1])));
				eventBus.post(click);
				log.info("clicked {} {}{}", w[2], w[1], click.isConsumed() ? " (consumed)" : "");
				logScroll();
				break;
			case "parent":
				// /parent GROUP:CHILD PARENT_GROUP:CHILD [nested]: the widget is a child of the other
				widget(w[1]).attach(widget(w[2]), w.length > 3 && w[3].equals("nested"));
				break;
			case "grid":
				// /grid GROUP:CHILD COLUMNS PITCH_X PITCH_Y ITEM...: the engine lays items out in a container
				Widget container = widget(w[1]);
				for (int i = 5; i < w.length; i++)
				{
					child(container, Integer.parseInt(w[i]));
				}
				container.gridChildren(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				break;
			case "close":
				// /close GROUP: the interface is closed
				client.closeInterface(Integer.parseInt(w[1]));
				break;
			case "resized":
				// /resized true|false: the client switches between fixed and resizable mode
				client.setResized(Boolean.parseBoolean(w[1]));
				eventBus.post(new net.runelite.api.events.ResizeableChanged());
				break;
			case "config":
				// /config GROUP KEY VALUE: a setting is changed, as in the host's settings panel
				configManager.setConfiguration(w[1], w[2], String.join(" ", Arrays.copyOfRange(w, 3, w.length)));
				break;
			case "art":
				// /art ID...: visible placeholder art for these items
				for (int i = 1; i < w.length; i++)
				{
					itemManager.paintArt(Integer.parseInt(w[i]));
				}
				break;
			case "placeholder":
				// /placeholder ID REAL: item ID is the bank placeholder of item REAL
				ItemComposition held = itemManager.getItemComposition(Integer.parseInt(w[1]));
				held.setPlaceholderId(Integer.parseInt(w[2]));
				held.setPlaceholderTemplateId(14401);
				itemManager.addItem(held);
				break;
			case "plugin":
				// /plugin CLASS on|off: the user switches a plugin on or off
				for (net.runelite.client.plugins.Plugin p : pluginManager.getPlugins())
				{
					if (p.getClass().getSimpleName().equals(w[1]))
					{
						try
						{
							pluginManager.setPluginEnabled(p, w[2].equals("on"));
							if (w[2].equals("on"))
							{
								pluginManager.startPlugin(p);
							}
							else
							{
								pluginManager.stopPlugin(p);
							}
						}
						catch (net.runelite.client.plugins.PluginInstantiationException e)
						{
							log.warn("unable to switch {}", w[1], e);
						}
					}
				}
				break;
			case "refuse":
				// /refuse LINE|LINE|LINE: the game server refuses the next logins with those response lines; /refuse alone lets them in
				client.setLoginRefusal(w.length < 2 ? null : String.join(" ", Arrays.copyOfRange(w, 1, w.length)).split("\\|", -1));
				break;
			default:
				log.warn("unknown host command /{}", w[0]);
		}
	}

	private void logScroll()
	{
		for (Widget w : client.getWidgets())
		{
			if (w.getScrollHeight() > 0)
			{
				log.info("widget {}:{} scrolled to {} of {}", w.getId() >>> 16, w.getId() & 0xffff, w.getScrollY(), w.getScrollHeight());
			}
		}
	}

	private Widget widget(String id)
	{
		String[] parts = id.split(":");
		return client.widget(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}

	private Tile tile(String sceneX, String sceneY)
	{
		return client.getScene().getTiles()[client.getPlane()][Integer.parseInt(sceneX)][Integer.parseInt(sceneY)];
	}

	@Inject
	private TooltipManager tooltipManager;

	/**
	 * The host's own use of the mouse: a right click on an overlay with menu entries opens them;
	 * the one picked posts {@link OverlayMenuClicked}.
	 */
	private void hostMouse()
	{
		MouseAdapter host = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.getButton() != MouseEvent.BUTTON3)
				{
					return;
				}
				JPopupMenu menu = new JPopupMenu();
				for (Overlay overlay : overlayManager.getOverlays())
				{
					if (!overlay.getBounds().contains(e.getPoint()))
					{
						continue;
					}
					for (OverlayMenuEntry entry : overlay.getMenuEntries())
					{
						JMenuItem item = new JMenuItem(entry.getOption() + " " + entry.getTarget());
						item.addActionListener(a ->
						{
							log.info("menu: {} {}", entry.getOption(), entry.getTarget());
							if (entry.getCallback() != null)
							{
								entry.getCallback().accept(new MenuEntry().setOption(entry.getOption()).setTarget(entry.getTarget()).setType(entry.getMenuAction()));
							}
							eventBus.post(new OverlayMenuClicked(entry, overlay));
						});
						menu.add(item);
					}
				}
				if (menu.getComponentCount() > 0)
				{
					menu.show(canvas, e.getX(), e.getY());
				}
			}
		};
		canvas.addMouseListener(host);
	}


	/** The host's small model wearing that cape, placed at the player's tile in the scene. */
	private void dress(Player player, int cape)
	{
		PlayerComposition composition = new PlayerComposition();
		composition.setEquipmentId(KitType.CAPE, cape);
		player.setPlayerComposition(composition);
		player.setModel(DemoModel.create());
		WorldPoint at = player.getWorldLocation();
		player.setLocalLocation(new LocalPoint((at.getX() - client.getBaseX()) * 128 + 64, (at.getY() - client.getBaseY()) * 128 + 64));
	}

	private void placeObject(String kind, int id, int x, int y, boolean spawn)
	{
		int sx = x - client.getBaseX(), sy = y - client.getBaseY();
		Tile[][] plane = client.getScene().getTiles()[0];
		Tile tile = plane[sx][sy];
		Object event;
		switch (kind)
		{
			case "WALL":
				tile.setWallObject(new WallObject(id));
				event = new WallObjectSpawned(tile, tile.getWallObject());
				break;
			case "DECORATIVE":
				tile.setDecorativeObject(new DecorativeObject(id));
				event = new DecorativeObjectSpawned(tile, tile.getDecorativeObject());
				break;
			case "GROUND":
				tile.setGroundObject(new GroundObject(id));
				event = new GroundObjectSpawned(tile, tile.getGroundObject());
				break;
			default:
				GameObject object = new GameObject(id);
				tile.getGameObjects()[0] = object;
				event = new GameObjectSpawned(tile, object);
		}
		if (kind.equals("WALL") || kind.equals("GAME"))
		{
			// The engine marks the tile as blocked by an object.
			client.getCollisionMaps()[0].getFlags()[sx][sy] |= 0x100;
		}
		if (spawn)
		{
			eventBus.post(event);
		}
	}

	private void show(String[] w)
	{
		switch (w[1])
		{
			case "chat":
				client.getMessages().forEach(m -> log.info("chat line {}: {}", m.getName(), m.getValue()));
				break;
			case "modicons":
				IndexedSprite[] icons = client.getModIcons();
				log.info("mod icons: {}", icons == null ? "none" : icons.length);
				break;
			case "spritecache":
				log.info("item sprite cache resets: {}", client.getItemSpriteCache().getResets());
				break;
			case "tile":
				int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]);
				Tile tile = client.getScene().getTiles()[0][x - client.getBaseX()][y - client.getBaseY()];
				log.info("tile {},{}: wall {} decorative {} ground {} game {} flags 0x{}", x, y,
					tile == null ? null : tile.getWallObject(), tile == null ? null : tile.getDecorativeObject(),
					tile == null ? null : tile.getGroundObject(), tile == null ? null : Arrays.toString(tile.getGameObjects()),
					Integer.toHexString(client.getCollisionMaps()[0].getFlags()[x - client.getBaseX()][y - client.getBaseY()]));
				break;
			default:
				log.info("widget {}: {}", w[1], widget(w[1]).getText());
		}
	}

	/** Each player's model as seen by the camera, far faces first. */
	private void paintPlayers(Graphics2D g)
	{
		for (Player player : client.getPlayers())
		{
			Model m = player.getModel();
			LocalPoint at = player.getLocalLocation();
			if (m == null || at == null)
			{
				continue;
			}
			List<Integer> order = new ArrayList<>();
			for (int f = 0; f < m.getFaceCount(); f++)
			{
				if (m.getFaceTransparencies()[f] == 0)
				{
					order.add(f);
				}
			}
			order.sort((a, b) -> Float.compare(depth(m, b), depth(m, a)));
			for (int f : order)
			{
				Polygon face = new Polygon();
				for (int v : new int[]{m.getFaceIndices1()[f], m.getFaceIndices2()[f], m.getFaceIndices3()[f]})
				{
					net.runelite.api.Point p = Perspective.localToCanvas(client,
						new LocalPoint(at.getX() + (int) m.getVerticesX()[v], at.getY() + (int) m.getVerticesZ()[v]), 0, (int) -m.getVerticesY()[v]);
					face.addPoint(p.getX(), p.getY());
				}
				int hsl = m.getFaceColors1()[f];
				g.setColor(Color.getHSBColor((hsl >> 10 & 63) / 64f, (hsl >> 7 & 7) / 8f, (hsl & 127) / 128f));
				g.fill(face);
			}
		}
	}

	private static float depth(Model m, int face)
	{
		return m.getVerticesZ()[m.getFaceIndices1()[face]] + m.getVerticesZ()[m.getFaceIndices2()[face]] + m.getVerticesZ()[m.getFaceIndices3()[face]];
	}

	/** The icons of the items in the inventory and bank slots. */
	private void paintItems(Graphics2D g)
	{
		for (int container : new int[]{93, 95})
		{
			for (WidgetItem item : WidgetItemOverlay.widgetItems(client, container))
			{
				Rectangle r = item.getCanvasBounds();
				g.drawImage(itemManager.getImage(item.getId()), r.x, r.y, null);
			}
		}
	}

	/** This frame's tooltips, one box a tooltip by the mouse, a line for each {@code </br>}. */
	private void paintTooltips(Graphics2D g)
	{
		net.runelite.api.Point mouse = client.getMouseCanvasPosition();
		int y = mouse.getY() + 16;
		for (Tooltip tooltip : tooltipManager.getTooltips())
		{
			String[] lines = tooltip.getText().split("</br>");
			int width = 0;
			for (String line : lines)
			{
				width = Math.max(width, g.getFontMetrics().stringWidth(Text.removeTags(line)));
			}
			int x = Math.min(mouse.getX() + 8, canvas.getWidth() - width - 12);
			g.setColor(new Color(0, 0, 0, 200));
			g.fillRect(x, y, width + 8, lines.length * 15 + 6);
			g.setColor(Color.WHITE);
			for (String line : lines)
			{
				y += 15;
				g.drawString(Text.removeTags(line), x + 4, y);
			}
			y += 10;
		}
		tooltipManager.clear();
	}

	@Inject
	private net.runelite.client.config.ConfigManager configManager;
	@Inject
	private net.runelite.client.plugins.PluginManager pluginManager;

	/** A new dynamic child of the widget showing that item: it has the widget's id and its index. */
	private Widget child(Widget parent, int itemId)
	{
		Widget child = new Widget(parent.getId());
		child.setIndex(parent.getDynamicChildren().length);
		child.setItemId(itemId);
		child.setParent(parent);
		parent.addDynamicChild(child);
		return child;
	}

	/** The items a widget's dynamic children show, inside its bounds. */
	private void paintItems(Graphics2D g, Widget w)
	{
		java.awt.Shape clip = g.getClip();
		g.clip(w.getBounds());
		for (Widget child : w.getDynamicChildren())
		{
			Rectangle r = child.getBounds();
			if (!child.isHidden() && child.getItemId() > 0 && r.width > 0)
			{
				g.drawImage(itemManager.getImage(child.getItemId()), r.x, r.y, null);
				g.setColor(new Color(90, 80, 60));
				g.draw(r);
			}
		}
		g.setClip(clip);
	}

	/** The game's menu, opened by a right click the plugins let through: picking an entry runs it. */
	private void openMenu(int x, int y)
	{
		client.setMenuOpen(true);
		eventBus.post(new MenuOpened(client.getMenuEntries()));
		javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		MenuEntry[] entries = client.getMenuEntries();
		for (int i = entries.length - 1; i >= 0; i--)
		{
			MenuEntry e = entries[i];
			log.info("menu: {} {} ({} {})", e.getOption(), e.getTarget(), e.getType(), e.getIdentifier());
			javax.swing.JMenuItem item = new javax.swing.JMenuItem(Text.removeTags(e.getOption() + " " + e.getTarget()));
			item.addActionListener(a ->
			{
				log.info("menu picked: {} {}", e.getOption(), Text.removeTags(e.getTarget()));
				if (e.getOnClick() != null)
				{
					e.getOnClick().accept(e);
				}
			});
			popup.add(item);
		}
		popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e)
			{
				client.setMenuOpen(false);
				client.getMenu().clear();
			}

			@Override
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e)
			{
			}
		});
		if (entries.length == 0)
		{
			client.setMenuOpen(false);
			return;
		}
		popup.show(canvas, x, y);
	}
}
