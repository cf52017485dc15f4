// Stand-in for the host client's window, part of the example host (see README).
package net.runelite.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;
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
import net.runelite.api.GameState;
import net.runelite.api.Hitsplat;
import net.runelite.api.ItemComposition;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.MessageNode;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.ScriptEvent;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.CommandExecuted;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOpened;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayMenuEntry;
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
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				canvas.requestFocusInWindow();
				mouseManager.process(e, MouseListener::mousePressed);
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
		canvas.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton(e))
				{
					overlayMenu(e);
				}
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
				if (w.getScrollHeight() > 0)
				{
					g.drawString("scroll " + w.getScrollY() + " of " + w.getScrollHeight(), r.x + 2, r.y + 26);
				}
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
				// A dynamic overlay may draw in place and answer no size.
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
			case "other":
				// /other NAME NPC_INDEX: another player, attacking that NPC
				Player other = new Player();
				other.setName(w[1]);
				other.setInteracting(client.getTopLevelWorldView().npcs().byIndex(Integer.parseInt(w[2])));
				client.addPlayer(other);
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
			case "click":
				// /click GROUP:CHILD OPTION: a widget's menu option is clicked
				MenuOptionClicked click = new MenuOptionClicked(new MenuEntry().setOption(w[2]).setType(MenuAction.CC_OP).setWidget(widget(w[1])));
				eventBus.post(click);
				log.info("clicked {} {}{}", w[2], w[1], click.isConsumed() ? " (consumed)" : "");
				logScroll();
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

	/** The right-clicked overlay's menu, as the client shows it in the game menu. */
	private void overlayMenu(MouseEvent e)
	{
		for (Overlay overlay : overlayManager.getOverlays())
		{
			if (!overlay.getMenuEntries().isEmpty() && overlay.getBounds().contains(e.getPoint()))
			{
				JPopupMenu menu = new JPopupMenu();
				for (OverlayMenuEntry entry : overlay.getMenuEntries())
				{
					JMenuItem item = new JMenuItem(entry.getOption() + " " + entry.getTarget());
					item.addActionListener(a ->
					{
						log.info("overlay menu: {} {}", entry.getOption(), entry.getTarget());
						entry.getCallback().accept(new MenuEntry().setOption(entry.getOption()).setTarget(entry.getTarget()).setType(entry.getMenuAction()));
					});
					menu.add(item);
				}
				menu.show(canvas, e.getX(), e.getY());
				return;
			}
		}
	}

	private Widget widget(String id)
	{
		String[] parts = id.split(":");
		return client.widget(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}
}
