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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.MessageNode;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.CommandExecuted;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOpened;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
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
				if (!out.isConsumed() && e.getButton() == MouseEvent.BUTTON3)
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
				sidePanel.getParent().revalidate();
			});
			toolbar.add(b);
		}
		toolbar.revalidate();
		toolbar.repaint();
	}

	private void paintGame(Graphics2D g)
	{
		eventBus.post(new net.runelite.api.events.BeforeRender());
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
				paintItems(g, w);
			}
		}

		int left = 4;
		int right = 4;
		for (Overlay overlay : overlayManager.getOverlays())
		{
			// Drawn apart first, so its size decides where it goes.
			BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D og = image.createGraphics();
			Dimension size = overlay.render(og);
			og.dispose();
			if (size == null)
			{
				// A dynamic overlay draws in canvas coordinates, whatever it answers.
				if (overlay.getPosition() == OverlayPosition.DYNAMIC)
				{
					g.drawImage(image, 0, 0, null);
				}
				continue;
			}
			Point at = overlay.getPreferredLocation();
			if (overlay.getPosition() == OverlayPosition.TOP_RIGHT)
			{
				at = new Point(canvas.getWidth() - 4 - size.width, right);
				right += size.height + 4;
			}
			else if (overlay.getPosition() != OverlayPosition.DYNAMIC || at == null)
			{
				at = new Point(overlay.getPosition() == OverlayPosition.DYNAMIC ? 0 : 4, overlay.getPosition() == OverlayPosition.DYNAMIC ? 0 : left);
				left += overlay.getPosition() == OverlayPosition.DYNAMIC ? 0 : size.height + 4;
			}
			g.drawImage(image, at.x, at.y, null);
			overlay.setBounds(new Rectangle(at.x, at.y, size.width, size.height));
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
		for (int i = lines.size() - 1; i >= Math.max(0, lines.size() - 7); i--, y -= 16)
		{
			MessageNode m = lines.get(i);
			g.setColor(m.getType() == ChatMessageType.PUBLICCHAT ? Color.CYAN : Color.WHITE);
			String name = m.getName() == null || m.getName().isEmpty() ? "" : m.getName() + ": ";
			g.drawString(Text.removeTags(name + m.getValue()), 8, y);
		}
	}

	/**
	 * A line typed into the chat line: {@code ::cmd args} runs a command, {@code TYPE: text} is a
	 * chat message of that type, {@code /...} is one of the host's own commands; anything else is
	 * said in public chat.
	 */
	public void submit(String line)
	{
		log.info("> {}", line);
		if (line.startsWith("::"))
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
				// /script ID [ARG ...]: the engine runs a script
				Object[] args = new Object[w.length - 1];
				for (int i = 1; i < w.length; i++)
				{
					args[i - 1] = w[i].matches("-?\\d+") ? (Object) Integer.parseInt(w[i]) : w[i];
				}
				client.runScript(args);
				break;
			case "menu":
				// /menu ACTION IDENTIFIER PARAM0 PARAM1 [NPC]: the engine adds a menu entry
				MenuEntry entry = client.createMenuEntry(-1)
					.setType(MenuAction.valueOf(w[1]))
					.setIdentifier(Integer.parseInt(w[2]))
					.setParam0(Integer.parseInt(w[3]))
					.setParam1(Integer.parseInt(w[4]))
					.setOption(w[1]);
				if (w.length > 5)
				{
					NPC npc = new NPC();
					npc.setId(Integer.parseInt(w[5]));
					entry.setNpc(npc);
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
			default:
				log.warn("unknown host command /{}", w[0]);
		}
	}

	private Widget widget(String id)
	{
		String[] parts = id.split(":");
		return client.widget(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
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
