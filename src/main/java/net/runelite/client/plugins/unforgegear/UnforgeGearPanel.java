/*
 * This code builds a Swing side panel from a Snapshot of the worn-equipment and inventory
 * containers. The panel has a two-column grid of thirteen equipment slots, four melee-style
 * buttons, and one row per inventory item. Snapshot.from copies the client containers into plain
 * arrays and a list. setSnapshot stores a snapshot, and render rebuilds every component from it.
 * The buttons do not act on the client directly; they pass text commands such as "meleestyle
 * aggressive" or "gearequip 5 4151" to the commandSender supplied at construction.
 */
package net.runelite.client.plugins.unforgegear;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.util.AsyncBufferedImage;

/**
 * Equipment and inventory display with Finnish labels and melee training
 * style controls.
 */
public class UnforgeGearPanel extends PluginPanel
{
	private static final Color GOLD = new Color(255, 184, 77);
	private static final Color SUBTLE = new Color(154, 139, 118);
	/**
	 * The array order sets the grid order, two cells per row from left to right. Each slot's
	 * getSlotIdx indexes the 14-entry worn and wornNames arrays.
	 */
	private static final Slot[] SLOTS = {
		new Slot("Kypärä", EquipmentInventorySlot.HEAD),
		new Slot("Viitta", EquipmentInventorySlot.CAPE),
		new Slot("Amuletti", EquipmentInventorySlot.AMULET),
		new Slot("Ase", EquipmentInventorySlot.WEAPON),
		new Slot("Rintapanssari", EquipmentInventorySlot.BODY),
		new Slot("Kilpi", EquipmentInventorySlot.SHIELD),
		new Slot("Käsivarret", EquipmentInventorySlot.ARMS),
		new Slot("Jalassuojat", EquipmentInventorySlot.LEGS),
		new Slot("Käsineet", EquipmentInventorySlot.GLOVES),
		new Slot("Saappaat", EquipmentInventorySlot.BOOTS),
		new Slot("Leuka", EquipmentInventorySlot.JAW),
		new Slot("Sormus", EquipmentInventorySlot.RING),
		new Slot("Ammukset", EquipmentInventorySlot.AMMO)
	};

	private final ItemManager itemManager;
	private final Consumer<String> commandSender;
	/**
	 * Only this container is cleared and refilled on each render. The scroll pane around it is
	 * created once.
	 */
	private final JPanel content = new JPanel();
	/**
	 * Starting from EMPTY means the constructor's render shows every slot as "—" and the
	 * empty-inventory message.
	 */
	private Snapshot snapshot = Snapshot.EMPTY;

	public UnforgeGearPanel(ItemManager itemManager, Consumer<String> commandSender)
	{
		this.itemManager = itemManager;
		this.commandSender = commandSender;

		setLayout(new BorderLayout());
		setBackground(ColorScheme.DARK_GRAY_COLOR);

		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBackground(ColorScheme.DARK_GRAY_COLOR);
		content.setBorder(new EmptyBorder(8, 6, 8, 6));

		JScrollPane scroll = new JScrollPane(content);
		scroll.setBorder(null);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		add(scroll, BorderLayout.CENTER);
		render();
	}

	/**
	 * Draws one gold glyph on a transparent 32x32 image for the toolbar button. With the 20-point
	 * font, a baseline at y=24 keeps the glyph inside the image.
	 */
	static BufferedImage createIcon()
	{
		BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = icon.createGraphics();
		graphics.setColor(GOLD);
		graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		graphics.drawString("⚔", 3, 24);
		graphics.dispose();
		return icon;
	}

	void setSnapshot(Snapshot snapshot)
	{
		// A null snapshot becomes EMPTY, so render never dereferences null.
		this.snapshot = snapshot == null ? Snapshot.EMPTY : snapshot;
		render();
	}

	private void render()
	{
		// Every call rebuilds the whole panel. The revalidate and repaint at the end are needed
		// because components were swapped after the last layout.
		content.removeAll();
		content.add(header("Varusteet"));
		content.add(equipmentGrid());
		content.add(Box.createVerticalStrut(10));
		content.add(header("Lähitaistelutyyli / XP"));
		content.add(styleButtons());
		content.add(Box.createVerticalStrut(10));
		content.add(header("Oma inventaario"));
		JLabel dropNote = new JLabel("<html><body style='width:140px'>NPC-pudotukset näkyvät täällä, kun nostat ne. Valikko ei anna esineitä.</body></html>");
		dropNote.setForeground(SUBTLE);
		dropNote.setFont(dropNote.getFont().deriveFont(10f));
		dropNote.setBorder(new EmptyBorder(2, 3, 6, 3));
		dropNote.setAlignmentX(LEFT_ALIGNMENT);
		content.add(dropNote);

		if (snapshot.inventory.isEmpty())
		{
			JLabel empty = new JLabel("Inventaario on tyhjä.");
			empty.setForeground(SUBTLE);
			empty.setBorder(new EmptyBorder(8, 3, 8, 3));
			content.add(empty);
		}
		else
		{
			for (InventoryItem item : snapshot.inventory)
			{
				content.add(inventoryRow(item));
			}
		}

		content.revalidate();
		content.repaint();
	}

	private JPanel equipmentGrid()
	{
		// With zero rows, GridLayout derives the row count itself. Thirteen slots give seven rows,
		// and the last row has a single cell.
		JPanel grid = new JPanel(new GridLayout(0, 2, 4, 4));
		grid.setBackground(ColorScheme.DARK_GRAY_COLOR);
		for (Slot slot : SLOTS)
		{
			int itemId = snapshot.worn[slot.slot.getSlotIdx()];
			// A negative id marks an empty slot, which is shown as a dash with no icon. A filled
			// slot whose stored name is null is shown as, for example, "Item 1234".
			String name = itemId < 0 ? "—" : snapshot.wornNames[slot.slot.getSlotIdx()];
			if (name == null)
			{
				name = "Item " + itemId;
			}

			JPanel cell = new JPanel(new BorderLayout(3, 1));
			cell.setBackground(ColorScheme.DARKER_GRAY_COLOR);
			cell.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(ColorScheme.MEDIUM_GRAY_COLOR),
				new EmptyBorder(3, 4, 3, 4)));

			JLabel title = new JLabel(slot.name);
			title.setForeground(GOLD);
			title.setFont(title.getFont().deriveFont(Font.BOLD, 10f));

			JLabel equipped = new JLabel(name, itemId < 0 ? null : itemIcon(itemId), SwingConstants.LEFT);
			equipped.setForeground(itemId < 0 ? SUBTLE : ColorScheme.LIGHT_GRAY_COLOR);
			equipped.setFont(equipped.getFont().deriveFont(10f));

			cell.add(title, BorderLayout.NORTH);
			cell.add(equipped, BorderLayout.CENTER);
			cell.setPreferredSize(new Dimension(104, 42));
			grid.add(cell);
		}
		grid.setAlignmentX(LEFT_ALIGNMENT);
		return grid;
	}

	private JPanel styleButtons()
	{
		JPanel styles = new JPanel(new GridLayout(0, 1, 3, 3));
		styles.setBackground(ColorScheme.DARK_GRAY_COLOR);
		styles.add(styleButton("Tarkka  ·  Hyökkäys XP", "accurate"));
		styles.add(styleButton("Aggressiivinen  ·  Voima XP", "aggressive"));
		styles.add(styleButton("Puolustava  ·  Puolustus XP", "defensive"));
		styles.add(styleButton("Hallittu  ·  jaettu XP", "controlled"));
		styles.setAlignmentX(LEFT_ALIGNMENT);
		return styles;
	}

	private JButton styleButton(String label, String style)
	{
		JButton button = new JButton(label);
		button.setToolTipText("Vaihda lähitaistelun tyyliä ja XP:n kohdistusta");
		button.setAlignmentX(LEFT_ALIGNMENT);
		// The style id is appended to a fixed prefix; for example, the last button sends
		// "meleestyle controlled".
		button.addActionListener(e -> commandSender.accept("meleestyle " + style));
		return button;
	}

	private JPanel inventoryRow(InventoryItem item)
	{
		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.setBackground(ColorScheme.DARKER_GRAY_COLOR);
		row.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(ColorScheme.MEDIUM_GRAY_COLOR),
			new EmptyBorder(3, 4, 3, 4)));

		JLabel icon = new JLabel(itemIcon(item.id));
		JPanel text = new JPanel();
		text.setLayout(new BoxLayout(text, BoxLayout.Y_AXIS));
		text.setBackground(row.getBackground());
		JLabel name = new JLabel(item.name);
		name.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
		name.setFont(name.getFont().deriveFont(Font.BOLD, 10f));
		// The count appears only above 1. The single space keeps the second label non-empty, so
		// single items keep the same two-line row height.
		JLabel quantity = new JLabel(item.count > 1 ? "× " + item.count : " ");
		quantity.setForeground(SUBTLE);
		quantity.setFont(quantity.getFont().deriveFont(9f));
		text.add(name);
		text.add(quantity);

		row.add(icon, BorderLayout.WEST);
		row.add(text, BorderLayout.CENTER);
		if (item.equipable)
		{
			JButton wear = new JButton("Pue");
			wear.setToolTipText("Pue inventaariossa oleva esine; palvelin tarkistaa tasovaatimukset");
			// The command carries the inventory slot index and the item id. For example, slot 5
			// holding item 4151 sends "gearequip 5 4151".
			wear.addActionListener(e -> commandSender.accept("gearequip " + item.slot + " " + item.id));
			row.add(wear, BorderLayout.EAST);
		}
		// The height is capped at 48 so that BoxLayout cannot stretch rows vertically, while the
		// unbounded width lets rows fill the panel.
		row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 48));
		row.setAlignmentX(LEFT_ALIGNMENT);
		return row;
	}

	private JLabel header(String text)
	{
		JLabel header = new JLabel(text);
		header.setForeground(GOLD);
		header.setFont(header.getFont().deriveFont(Font.BOLD, 12f));
		header.setBorder(new EmptyBorder(5, 2, 5, 2));
		header.setAlignmentX(LEFT_ALIGNMENT);
		return header;
	}

	private ImageIcon itemIcon(int id)
	{
		AsyncBufferedImage image = itemManager.getImage(id);
		// Scaled to 28x28 so the icon fits inside the 42-pixel equipment cells and the inventory
		// rows. The item manager may still be loading the image, so the scaled copy is taken once
		// it has loaded, and the panel repainted to show it.
		ImageIcon icon = new ImageIcon(new BufferedImage(28, 28, BufferedImage.TYPE_INT_ARGB));
		image.onLoaded(() ->
		{
			icon.setImage(image.getScaledInstance(28, 28, Image.SCALE_SMOOTH));
			content.repaint();
		});
		return icon;
	}

	/**
	 * Returns true when any non-null inventory action equals "wear", "wield" or "equip", ignoring
	 * case. A null actions array returns false.
	 */
	private static boolean isEquipable(ItemComposition composition)
	{
		String[] actions = composition.getInventoryActions();
		if (actions == null)
		{
			return false;
		}
		for (String action : actions)
		{
			if (action != null
				&& (action.equalsIgnoreCase("wear")
				|| action.equalsIgnoreCase("wield")
				|| action.equalsIgnoreCase("equip")))
			{
				return true;
			}
		}
		return false;
	}

	private static final class Slot
	{
		private final String name;
		private final EquipmentInventorySlot slot;

		private Slot(String name, EquipmentInventorySlot slot)
		{
			this.name = name;
			this.slot = slot;
		}
	}

	/**
	 * slot is the item's index in the inventory container, not its position in the displayed list.
	 * It is sent back in the gearequip command.
	 */
	private static final class InventoryItem
	{
		private final int slot;
		private final int id;
		private final int count;
		private final String name;
		private final boolean equipable;

		private InventoryItem(int slot, int id, int count, String name, boolean equipable)
		{
			this.slot = slot;
			this.id = id;
			this.count = count;
			this.name = name;
			this.equipable = equipable;
		}
	}

	static final class Snapshot
	{
		/**
		 * Every worn id is -1 here, so render draws each slot as empty.
		 */
		private static final Snapshot EMPTY = empty();
		private final int[] worn;
		private final String[] wornNames;
		private final List<InventoryItem> inventory;

		private Snapshot(int[] worn, String[] wornNames, List<InventoryItem> inventory)
		{
			this.worn = worn;
			this.wornNames = wornNames;
			this.inventory = inventory;
		}

		private static Snapshot empty()
		{
			int[] worn = new int[14];
			Arrays.fill(worn, -1);
			return new Snapshot(worn, new String[14], new ArrayList<>());
		}

		static Snapshot from(Client client)
		{
			// Both arrays have 14 entries, and -1 marks a slot with no item.
			int[] worn = new int[14];
			String[] wornNames = new String[14];
			Arrays.fill(worn, -1);
			// 94 is the worn equipment container
			ItemContainer wornContainer = client.getItemContainer(94);
			if (wornContainer != null)
			{
				Item[] wornItems = wornContainer.getItems();
				// Bounding the loop by the shorter length means that neither a short nor a long
				// container array can overrun.
				for (int i = 0; i < Math.min(worn.length, wornItems.length); i++)
				{
					// Null entries and negative ids leave the slot at -1.
					if (wornItems[i] != null && wornItems[i].getId() >= 0)
					{
						worn[i] = wornItems[i].getId();
						ItemComposition composition = client.getItemDefinition(worn[i]);
						// A worn item with no definition still appears, under a name such as "Item
						// 1234".
						wornNames[i] = composition == null ? "Item " + worn[i] : composition.getName();
					}
				}
			}

			List<InventoryItem> inventory = new ArrayList<>();
			// 93 is the player inventory container
			ItemContainer inv = client.getItemContainer(93);
			if (inv != null)
			{
				Item[] items = inv.getItems();
				// slot keeps the container index even when earlier entries are skipped. An item at
				// index 3 after two empty slots is still recorded with slot 3.
				for (int slot = 0; slot < items.length; slot++)
				{
					Item item = items[slot];
					// Entries that are null, have a negative id, or have a quantity of zero or
					// less are skipped.
					if (item == null || item.getId() < 0 || item.getQuantity() <= 0)
					{
						continue;
					}
					ItemComposition composition = client.getItemDefinition(item.getId());
					// Unlike worn items, inventory items without a definition are left out
					// entirely.
					if (composition != null)
					{
						inventory.add(new InventoryItem(
							slot,
							item.getId(),
							item.getQuantity(),
							composition.getName(),
							isEquipable(composition)));
					}
				}
			}
			return new Snapshot(worn, wornNames, inventory);
		}
	}
}
