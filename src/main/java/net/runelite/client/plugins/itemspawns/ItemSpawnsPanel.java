/*
 * Builds a side panel where the user sets an item ID, an amount and a respawn time in seconds,
 * searches item definitions by name or ID, and keeps a favourites list stored as JSON in the
 * config. Pressing Enter in the search bar hands lookup to the executor, which builds the
 * definition cache off the event thread and then queues itself again on the Swing thread to filter
 * and fill the results list. Selecting a row in either list copies its ID into the ID field.
 * Right-click menus copy results into favourites or remove favourites, and each change rewrites
 * the whole stored favourites JSON through save. The plugin reads the three inputs through
 * getItemId, getItemAmount and getRespawnTime when its spawn option is clicked.
 */
package net.runelite.client.plugins.itemspawns;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import lombok.Data;
import net.runelite.api.Client;
import net.runelite.api.ItemComposition;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.components.ComboBoxListRenderer;
import net.runelite.client.ui.components.IconTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton, so the plugin's injector.getInstance call and any other injection point get the same
 * panel and the same favourites model.
 */
@Singleton
public class ItemSpawnsPanel extends PluginPanel {

    private static final Logger log = LoggerFactory.getLogger(ItemSpawnsPanel.class);

    private final ConfigManager configManager;

    private final ScheduledExecutorService executor;
    private final Client client;
    private final ItemSpawnsPlugin plugin;
    private final IconTextField searchBar;
    private final JList<SpawnValue> searchResults;
    private final JList<SpawnValue> favourites;
    private final JFormattedTextField spawnIdTextField;
    private final JSpinner itemAmount;
    private final JSpinner respawnTime;
    /**
     * Set to true when a name or ID query starts, and set back to false on each path out of lookup
     * after that point.
     */
    private boolean loading = false;

    /**
     * The anonymous subclass keeps the generic type List<SpawnValue>, so Gson builds SpawnValue
     * elements rather than generic maps.
     */
    private static final TypeToken<List<SpawnValue>> SPAWN_TYPE = new TypeToken<List<SpawnValue>>() {
    };
    private static final Gson GSON = new Gson();

    /**
     * Lazy cache of every non-null definition, built on the first lookup and reused afterwards. It
     * is written on the executor thread and later read on the Swing thread.
     */
    private List<ItemComposition> itemDefs;

    @Inject
    public ItemSpawnsPanel(ItemSpawnsPlugin plugin, Client client,
                           ScheduledExecutorService executor, ConfigManager configManager) {
        this.client = client;
        this.executor = executor;
        this.plugin = plugin;
        this.configManager = configManager;

        log.info("Executor is null? {}", executor == null);

        setBorder(new EmptyBorder(7, 10, 0, 10));
        setBackground(ColorScheme.DARK_GRAY_COLOR);
        setLayout(new GridBagLayout());

        // Puts the single container in row 1, filling the width (weightx 1) but taking no extra
        // height (weighty 0), with a 10 px gap below.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.PAGE_END;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0f;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 10, 0);

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        JPanel totalPanel = new JPanel();
        totalPanel.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        totalPanel.setLayout(new GridLayout(3, 2));
        totalPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // A NumberFormat formatter can show grouping separators, for example "1,234", which is why
        // getItemId strips them before parsing.
        spawnIdTextField = new JFormattedTextField(NumberFormat.getInstance());
        spawnIdTextField.setText("0");
        // The no-argument SpinnerNumberModel has no bounds, a step of 1 and Integer values, which
        // the (int) casts in the getters depend on.
        itemAmount = new JSpinner(new SpinnerNumberModel());
        itemAmount.setValue(1);
        respawnTime = new JSpinner(new SpinnerNumberModel());
        respawnTime.setValue(60);

        new ComboBoxListRenderer<>();

        totalPanel.add(new JLabel("ID:"));
        totalPanel.add(spawnIdTextField);
        totalPanel.add(new JLabel("Amount:"));
        totalPanel.add(itemAmount);
        totalPanel.add(new JLabel("Respawn seconds:"));
        totalPanel.add(respawnTime);


        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));

        searchBar = new IconTextField();
        searchBar.setIcon(IconTextField.Icon.SEARCH);
        searchBar.setPreferredSize(new Dimension(205, 30));
        searchBar.setMaximumSize(new Dimension(1000, 30));
        searchBar.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        searchBar.setHoverBackgroundColor(ColorScheme.DARK_GRAY_HOVER_COLOR);
        searchBar.setMinimumSize(new Dimension(0, 30));
        // Enter fires the action. The lookup runs on the executor so that building the definition
        // cache the first time does not block the UI.
        searchBar.addActionListener(e -> {
            executor.execute(this::lookup);
        });

        searchResults = new JList<>(new DefaultListModel<>());
        searchPanel.add(searchBar);
        JScrollPane scrollableList = new JScrollPane(searchResults);
        scrollableList.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        scrollableList.setBorder(new EmptyBorder(5, 5, 5, 5));
        scrollableList.setPreferredSize(new Dimension(0, 230));
        scrollableList.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        searchPanel.add(scrollableList);

        favourites = new JList<>(new DefaultListModel<>());
        scrollableList = new JScrollPane(favourites);
        scrollableList.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        scrollableList.setBorder(new EmptyBorder(5, 5, 5, 5));
        scrollableList.setPreferredSize(new Dimension(0, 110));
        scrollableList.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        searchPanel.add(scrollableList);

        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem favItems = new JMenuItem("Add to favourites");
        // With nothing selected the value is null, and addFavourite returns without changing
        // anything.
        favItems.addActionListener((evt) -> addFavourite(searchResults.getSelectedValue()));
        popupMenu.add(favItems);
        searchResults.setComponentPopupMenu(popupMenu);

        popupMenu = new JPopupMenu();
        JMenuItem unfavItems = new JMenuItem("Remove from favourites");
        // A null selection removes nothing, but save still rewrites the stored JSON.
        unfavItems.addActionListener((evt) -> removeFavourite(favourites.getSelectedValue()));
        popupMenu.add(unfavItems);
        favourites.setComponentPopupMenu(popupMenu);

        // JList does not select on right-click by default. This adapter selects the row under the
        // pointer first, so the popup action's getSelectedValue refers to the clicked row.
        MouseAdapter adapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    JList list = (JList) e.getSource();
                    int row = list.locationToIndex(e.getPoint());
                    list.setSelectedIndex(row);
                }
            }
        };
        favourites.addMouseListener(adapter);
        searchResults.addMouseListener(adapter);

        // Clearing the list also fires this listener with no selection. The null value then
        // throws, the catch swallows it, and the ID field keeps its previous text.
        searchResults.addListSelectionListener((listener) -> {
            try {
                spawnIdTextField.setText(Integer.toString(searchResults.getSelectedValue().getId()));
            } catch (Exception ignore) {
            }
        });

        favourites.addListSelectionListener((listener) -> {
            try {
                spawnIdTextField.setText(Integer.toString(favourites.getSelectedValue().getId()));
            } catch (Exception ignore) {
            }
        });

        searchPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        searchPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        container.add(Box.createGlue()); // padding
        container.add(totalPanel); // panel
        container.add(Box.createRigidArea(new Dimension(0, 10))); // divider
        container.add(searchPanel); // panel
        container.add(Box.createGlue()); // padding

        add(container, c);

        // Favourites load during construction, so the config must already be readable when the
        // injector builds the panel.
        populateFavourites();
    }

    /**
     * Reads the itemSpawns/favourites key. A missing or empty value leaves the list as it is, and
     * malformed JSON is printed and ignored. Entries are appended to the current model rather than
     * replacing it.
     */
    public void populateFavourites() {
        try {
            String savedJson = configManager.getConfiguration("itemSpawns", "favourites");

            if (savedJson != null && !savedJson.isEmpty()) {
                List<SpawnValue> spawnList = GSON.fromJson(savedJson, SPAWN_TYPE.getType());

                DefaultListModel listModel = (DefaultListModel) favourites.getModel();
                spawnList.forEach(listModel::addElement);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no duplicate check, so the same item added twice is stored twice.
     */
    public void addFavourite(SpawnValue value) {
        if (value == null) {
            return;
        }
        try {
            DefaultListModel listModel = (DefaultListModel) favourites.getModel();

            listModel.addElement(value);

            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFavourite(SpawnValue value) {
        try {
            DefaultListModel listModel = (DefaultListModel) favourites.getModel();

            listModel.removeElement(value);

            save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serialises every model entry, in list order, as a JSON array of objects with id and name
     * fields, and overwrites the whole stored value.
     */
    public void save() {
        DefaultListModel listModel = (DefaultListModel) favourites.getModel();

        List<SpawnValue> values = Collections.list(listModel.elements());

        String json = GSON.toJson(values);
        configManager.setConfiguration("itemSpawns", "favourites", json);
    }

    @Override
    public void onActivate() {
        super.onActivate();

        // Moves focus to the search bar when the panel opens, so typing goes straight into it.
        searchBar.requestFocusInWindow();
    }

    /**
     * Normally runs twice per search: first on the executor thread to build the cache, then
     * through invokeLater on the Swing thread, where itemDefs is already set and the rest runs.
     */
    private void lookup() {
        try {
            if (itemDefs == null) {
                // Probes every ID from 0 to 26999 and keeps only the definitions the client
                // returns as non-null.
                itemDefs = IntStream.range(0, 27000)
                        .mapToObj(client::getItemDefinition)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }

            // The definitions load off the event thread; the search bar and the lists are Swing's, so the rest runs on it.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this::lookup);
                return;
            }

            String lookup = searchBar.getText();
            // Empty text returns before the bar is locked or the results change.
            if (Strings.isNullOrEmpty(lookup)) {
                return;
            }

            // Prevent the user from making multiple queries at once.
            searchBar.setEditable(false);
            searchBar.setIcon(IconTextField.Icon.LOADING_DARKER);
            loading = true;

            final DefaultListModel listModel = (DefaultListModel) searchResults.getModel();
            // Text that parses as an int gives a single result, for example "1234" lists "1234:
            // name". Text such as "axe" makes parseInt throw, and the catch falls through to
            // matching by name.
            try {
                // Check if user entered an ID instead.
                int searchId = Integer.parseInt(searchBar.getText());
                ItemComposition def = client.getItemDefinition(searchId);

                searchBar.setIcon(IconTextField.Icon.SEARCH);
                searchBar.setEditable(true);
                loading = false;
                listModel.clear();

                // Add the item from the ID to the results, then return.
                listModel.addElement(new SpawnValue(def.getId(), def.getName()));
                return;
            } catch (Exception ignore) {
            }

            // Matching is a case-insensitive substring test, so "axe" also matches names that
            // contain "Axe" inside a longer word.
            Predicate<ItemComposition> matchesInput = (item) -> item.getName().toLowerCase().contains(lookup.toLowerCase());
            List<SpawnValue> filteredItems = itemDefs.stream()
                    .filter(matchesInput)
                    .map(item -> new SpawnValue(item.getId(), item.getName()))
                    .collect(Collectors.toList());

            // With no matches the bar shows the error icon and the results list is left empty.
            if (filteredItems.size() == 0) {
                searchBar.setIcon(IconTextField.Icon.ERROR);
                searchBar.setEditable(true);
                loading = false;
                listModel.clear();
                return;
            }

            searchBar.setIcon(IconTextField.Icon.SEARCH);
            searchBar.setEditable(true);
            loading = false;
            listModel.clear();
            filteredItems.stream().forEach(listModel::addElement);
        } catch (Exception e) {
            searchBar.setIcon(IconTextField.Icon.SEARCH);
            searchBar.setEditable(true);
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Removes the locale's grouping separator before parsing, for example "1,234" becomes 1234.
     * Empty or non-numeric text throws NumberFormatException to the caller.
     */
    public int getItemId() {
        String grouping = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
        return Integer.parseInt(spawnIdTextField.getText().replace(grouping, ""));
    }

    public int getItemAmount() {
        return (int) itemAmount.getValue();
    }

    public int getRespawnTime() {
        return (int) respawnTime.getValue();
    }

    /**
     * Registers key listeners on the search bar only, so they see keys typed while it has focus.
     */
    void addInputKeyListener(KeyListener l) {
        searchBar.addKeyListener(l);
    }

    void removeInputKeyListener(KeyListener l) {
        searchBar.removeKeyListener(l);
    }

    @Data
    private static class SpawnValue {
        final int id;
        final String name;

        public String toString() {
            return id + ": " + name;
        }
    }
}
