// Stand-in for the host client's window, part of the example host (see README).
package net.runelite.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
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
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.Item;
import net.runelite.api.ItemLayer;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.MessageNode;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.CommandExecuted;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOpened;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.widgets.Widget;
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
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				canvas.requestFocusInWindow();
				if (mouseManager.process(e, MouseListener::mousePressed).isConsumed())
				{
					log.info("click at {},{} taken by a plugin", e.getX(), e.getY());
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
				mouseManager.process(e, MouseListener::mouseDragged);
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		hostMouse();

		JTextField chatLine = new JTextField();
		chatLine.addActionListener(e ->
		{
			submit(chatLine.getText());
			chatLine.setText("");
		});

		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));
		sidePanel.setPreferredSize(new Dimension(242, HEIGHT));
		sidePanel.setVisible(false);
		clientToolbar.setOnChange(this::rebuildToolbar);
		rebuildToolbar();

		JPanel game = new JPanel(new BorderLayout());
		game.add(canvas, BorderLayout.CENTER);
		game.add(chatLine, BorderLayout.SOUTH);
		// A login screen cover takes the canvas's place while it is shown.
		loginScreenCover.setHost(cover ->
		{
			game.remove(((BorderLayout) game.getLayout()).getLayoutComponent(BorderLayout.CENTER));
			game.add(cover == null ? canvas : cover, BorderLayout.CENTER);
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
		for (Widget w : client.getWidgets())
		{
			Rectangle r = w.getBounds();
			if (!w.isHidden() && r.width > 0)
			{
				g.setColor(new Color(90, 80, 60));
				g.draw(r);
				g.setColor(Color.LIGHT_GRAY);
				g.drawString(w.getText() == null ? "" : Text.removeTags(w.getText()), r.x + 2, r.y + 12);
			}
		}

		int left = 4;
		int right = 4;
		for (Overlay overlay : overlayManager.getOverlays())
		{
			// A dynamic overlay is drawn from its preferred place or the canvas's corner, its bounds moved there first;
			// it may draw on the canvas and answer no size.
			boolean dynamic = overlay.getPosition() == OverlayPosition.DYNAMIC || overlay.getPosition() == OverlayPosition.DETACHED;
			if (dynamic)
			{
				overlay.getBounds().setLocation(overlay.getPreferredLocation() == null ? new Point() : overlay.getPreferredLocation());
			}
			// Drawn apart first, so its size decides where it goes.
			BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D og = image.createGraphics();
			Dimension size = overlay.render(og);
			og.dispose();
			if (size == null && !dynamic)
			{
				continue;
			}
			Point at;
			if (dynamic)
			{
				at = overlay.getBounds().getLocation();
			}
			else if (overlay.getPosition() == OverlayPosition.TOP_RIGHT)
			{
				at = new Point(canvas.getWidth() - 4 - size.width, right);
				right += size.height + 4;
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
				Widget child = new Widget(-1);
				child.setItemId(Integer.parseInt(w[2]));
				child.setOpacity(150);
				widget(w[1]).addDynamicChild(child);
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
				// /script ID [ARG ...]: the engine runs a script
				Object[] args = new Object[w.length - 1];
				for (int i = 1; i < w.length; i++)
				{
					args[i - 1] = w[i].matches("-?\\d+") ? (Object) Integer.parseInt(w[i]) : w[i];
				}
				client.runScript(args);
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
			case "refuse":
				// /refuse LINE|LINE|LINE: the game server refuses the next logins with those response lines; /refuse alone lets them in
				client.setLoginRefusal(w.length < 2 ? null : String.join(" ", Arrays.copyOfRange(w, 1, w.length)).split("\\|", -1));
				break;
			default:
				log.warn("unknown host command /{}", w[0]);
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

	/** The frame's tooltips, by the mouse; they last one frame. */
	private void paintTooltips(Graphics2D g)
	{
		net.runelite.api.Point mouse = client.getMouseCanvasPosition();
		int y = mouse.getY() + 24;
		for (Tooltip tooltip : tooltipManager.getTooltips())
		{
			String text = Text.removeTags(tooltip.getText());
			int width = g.getFontMetrics().stringWidth(text) + 8;
			int x = Math.min(mouse.getX() + 8, canvas.getWidth() - width);
			g.setColor(new Color(0, 0, 0, 200));
			g.fillRect(x, y - 14, width, 18);
			g.setColor(Color.WHITE);
			g.drawString(text, x + 4, y);
			y += 20;
		}
		tooltipManager.clear();
	}
}
