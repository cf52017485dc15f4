/*
 * Builds a sidebar panel where the user sets the NPC id, walk range and facing for a spawn
 * command. A search list and a saved favourites list both fill the id field. Pressing enter in the
 * search bar hands lookup to the injected executor. Lookup loads and caches NPC definitions on
 * that thread, then runs itself again on the Swing event thread to filter and fill the results
 * list. Favourites are kept as a JSON array in the config manager and rewritten on each add or
 * remove. The plugin reads the three inputs through getNpcId, getWalkRange and getDirection when a
 * spawn option is clicked.
 */
package net.runelite.client.plugins.npcspawns;

import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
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
import net.runelite.api.NPCComposition;
import net.runelite.api.coords.Direction;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.components.ComboBoxListRenderer;
import net.runelite.client.ui.components.IconTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice keeps one instance, so every injection of the panel shares the same inputs and favourites.
 */
@Singleton
public class NpcSpawnsPanel extends PluginPanel {

    private static final Logger log = LoggerFactory.getLogger(NpcSpawnsPanel.class);
    private final ConfigManager configManager;
    private final ScheduledExecutorService executor;
    private final Client client;
    private final NpcSpawnsPlugin plugin;

    private final IconTextField searchBar;
    /**
     * Both lists are backed by DefaultListModel. The casts to DefaultListModel in the methods
     * below rely on the models set in the constructor.
     */
    private final JList<SpawnValue> searchResults;
    private final JList<SpawnValue> favourites;
    private final JFormattedTextField spawnIdTextField;
    private final JSpinner walkDistance;
    private final JComboBox<Direction> directionComboBox;

    private boolean loading = false;

    /**
     * The anonymous subclass keeps the generic type, so Gson builds a list of SpawnValue elements
     * rather than plain maps.
     */
    private static final TypeToken<List<SpawnValue>> SPAWN_TYPE = new TypeToken<List<SpawnValue>>()
    {
    };
    private static final Gson GSON = new Gson();
    /**
     * Filled on the first lookup with every non-null definition for ids 0 to 50000, then reused,
     * so later name searches skip the scan. Ids above 50000 are reachable only by numeric search.
     */
    private List<NPCComposition> npcDefs;

    @Inject
    public NpcSpawnsPanel(NpcSpawnsPlugin plugin, Client client, ScheduledExecutorService executor, ConfigManager configManager) {
        this.client = client;
        this.executor = executor;
        this.plugin = plugin;
        this.configManager = configManager;

        log.info("Executor is null? {}", executor == null);

        setBorder(new EmptyBorder(7, 10, 0, 10));
        setBackground(ColorScheme.DARK_GRAY_COLOR);
        setLayout(new GridBagLayout());

        // One constraint set for the single child. Filling both axes with horizontal weight 1 lets
        // the container span the panel width.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.PAGE_START;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 10, 0);

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        JPanel totalPanel = new JPanel();
        totalPanel.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        // Three rows of label and control pairs: id, walk range and facing.
        totalPanel.setLayout(new GridLayout(3, 2));
        totalPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // The NumberFormat formatter shows the id with the locale's grouping separator, which
        // getNpcId strips before parsing.
        spawnIdTextField = new JFormattedTextField(NumberFormat.getInstance());
        spawnIdTextField.setText("0");
        // The default SpinnerNumberModel starts at 0, steps by 1 and has no bounds, so its value
        // is an Integer that can go negative.
        walkDistance = new JSpinner(new SpinnerNumberModel());
        directionComboBox = new JComboBox<>(Direction.values());
        ComboBoxListRenderer renderer = new ComboBoxListRenderer<>();
        directionComboBox.setRenderer(renderer);
        totalPanel.add(new JLabel("ID:"));
        totalPanel.add(spawnIdTextField);

        totalPanel.add(new JLabel("Range:"));
        totalPanel.add(walkDistance);
        totalPanel.add(new JLabel("Face:"));
        totalPanel.add(directionComboBox);

        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));
        searchBar = new IconTextField();
        searchBar.setIcon(IconTextField.Icon.SEARCH);
        searchBar.setPreferredSize(new Dimension(205, 30));
        searchBar.setMaximumSize(new Dimension(1000, 30));
        searchBar.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        searchBar.setHoverBackgroundColor(ColorScheme.DARK_GRAY_HOVER_COLOR);
        searchBar.setMinimumSize(new Dimension(0, 30));
        // Fired by enter in the search bar. Lookup starts on the executor so the definition scan
        // does not block the UI.
        searchBar.addActionListener(e -> executor.execute(this::lookup));
        searchResults = new JList<>(new DefaultListModel<>());

        searchPanel.add(searchBar);
        JScrollPane scrollableList = new JScrollPane(searchResults);
        scrollableList.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        scrollableList.setBorder(new EmptyBorder(5, 5, 5, 5));
        scrollableList.setPreferredSize(new Dimension(0, 230));
        scrollableList.setAlignmentY(BOTTOM_ALIGNMENT);
        searchPanel.add(scrollableList);

        favourites = new JList<>(new DefaultListModel<>());
        scrollableList = new JScrollPane(favourites);
        scrollableList.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        scrollableList.setBorder(new EmptyBorder(5, 5, 5, 5));
        scrollableList.setPreferredSize(new Dimension(0, 110));
        scrollableList.setAlignmentY(BOTTOM_ALIGNMENT);
        searchPanel.add(scrollableList);
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem favItems = new JMenuItem("Add to favourites");
        // getSelectedValue is null when nothing is selected, and addFavourite ignores null.
        favItems.addActionListener(evt -> addFavourite(searchResults.getSelectedValue()));
        popupMenu.add(favItems);
        searchResults.setComponentPopupMenu(popupMenu);

        popupMenu = new JPopupMenu();
        JMenuItem unfavItems = new JMenuItem("Remove from favourites");
        // A null selection still reaches removeFavourite, which removes nothing but saves the list
        // again.
        unfavItems.addActionListener(evt -> removeFavourite(favourites.getSelectedValue()));
        popupMenu.add(unfavItems);
        favourites.setComponentPopupMenu(popupMenu);
        // Select the row under the cursor on right click so the popup acts on it
        MouseAdapter adapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    JList list = (JList) e.getSource();
                    // locationToIndex gives the nearest row, or -1 for an empty list, and
                    // selecting -1 clears the selection.
                    int row = list.locationToIndex(e.getPoint());
                    list.setSelectedIndex(row);
                }
            }
        };
        favourites.addMouseListener(adapter);
        searchResults.addMouseListener(adapter);

        // getSelectedValue becomes null once the selection is cleared, for instance when lookup
        // clears the model. The empty catch absorbs that and leaves the id field as it was.
        searchResults.addListSelectionListener(m -> {
            try {
                spawnIdTextField.setText(Integer.toString(searchResults.getSelectedValue().getId()));
            } catch (Exception e) {
            }
        });
        favourites.addListSelectionListener(m -> {
            try {
                spawnIdTextField.setText(Integer.toString(favourites.getSelectedValue().getId()));
            } catch (Exception e) {
            }
        });

        searchPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        searchPanel.setAlignmentY(BOTTOM_ALIGNMENT);

        container.add(Box.createGlue());
        container.add(totalPanel);
        container.add(Box.createRigidArea(new Dimension(0, 10)));
        container.add(searchPanel);
        container.add(Box.createGlue());
        add(container, c);

        // Runs after the favourites list exists so saved entries have a model to go into.
        populateFavourites();
    }

    /**
     * Appends saved entries to the model without clearing it first; the constructor calls it once,
     * on an empty list.
     */
    public void populateFavourites() {
        try {
            // Favourites live in the npcSpawns group, not the plugin's npcspawneditor group, so
            // saving them does not reach the plugin's config handler.
            String savedJson = configManager.getConfiguration("npcSpawns", "favourites");
            if (savedJson != null && !savedJson.isEmpty()) {
                // Malformed JSON lands in the catch below, which prints the trace and leaves the
                // list empty.
                List<SpawnValue> spawnList = GSON.fromJson(savedJson, SPAWN_TYPE.getType());
                DefaultListModel listModel = (DefaultListModel<SpawnValue>) favourites.getModel();
                spawnList.forEach(listModel::addElement);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no duplicate check, so the same row can be added twice. Each add rewrites the whole
     * saved list.
     */
    public void addFavourite(SpawnValue value) {
        if (value == null) {
            return;
        }
        try {
            DefaultListModel listModel = (DefaultListModel<SpawnValue>) favourites.getModel();
            listModel.addElement(value);
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeElement drops only the first row equal by id and name, so if a row was added twice,
     * one copy stays.
     */
    public void removeFavourite(SpawnValue value) {
        try {
            DefaultListModel listModel = (DefaultListModel<SpawnValue>) favourites.getModel();
            listModel.removeElement(value);
            save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Snapshots the model in display order and overwrites the stored JSON, e.g. two rows become
     * [{"id":1,"name":"A"},{"id":2,"name":"B"}].
     */
    public void save() {
        DefaultListModel listModel = (DefaultListModel<SpawnValue>) favourites.getModel();
        List<SpawnValue> values = Collections.list(listModel.elements());
        String json = GSON.toJson(values);

        configManager.setConfiguration("npcSpawns", "favourites", json);
    }


    /**
     * Puts the cursor in the search bar each time the panel is shown.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        searchBar.requestFocusInWindow();
    }

    @Data
    private static class SpawnValue {
        final int id;
        final String name;

        /**
         * JList renders rows with this, e.g. id 12 named Goblin shows as "12: Goblin".
         */
        @Override
        public String toString() {
            return id + ": " + name;
        }
    }

    /**
     * Runs twice per search: first on the executor to build the definition cache, then on the
     * event thread, where the cache is already set, to read the query and update the UI.
     */
    private void lookup() {
        try {
            if (this.npcDefs == null) {
                // The upper bound of range is exclusive, so ids 0 through 50000 are probed, and
                // null definitions are dropped.
                this.npcDefs = IntStream.range(0, 50001)
                        .mapToObj(client::getNpcDefinition)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }

            // The definitions load off the event thread; the search bar and the lists are Swing's, so the rest runs on it.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this::lookup);
                return;
            }

            String lookup = searchBar.getText();
            System.out.println("TESTING");
            // An empty query leaves the current results as they are.
            if (Strings.isNullOrEmpty(lookup)) {
                return;
            }

            // Locks the bar and shows the loading icon. Each normal exit below restores editing
            // and sets the search or error icon.
            searchBar.setEditable(false);
            searchBar.setIcon(IconTextField.Icon.LOADING_DARKER);
            loading = true;
            DefaultListModel listModel = (DefaultListModel<SpawnValue>) searchResults.getModel();
            // A numeric query is looked up by id; anything else falls through to a name search
            try {
                // For example, "1234" loads definition 1234 and shows it as the only row. A
                // non-number, or an id whose definition is null (getId then throws), drops to the
                // catch, and the text is searched as a name.
                int searchId = Integer.parseInt(searchBar.getText());
                NPCComposition def = client.getNpcDefinition(searchId);
                searchBar.setIcon(IconTextField.Icon.SEARCH);
                searchBar.setEditable(true);
                loading = false;
                listModel.clear();
                listModel.addElement(new SpawnValue(def.getId(), def.getName()));
                return;
            } catch (Exception e) {
            }

            // Case-insensitive substring match, e.g. "gob" matches "Goblin".
            Predicate<NPCComposition> matchesInput = def -> def.getName().toLowerCase()
                    .contains(lookup.toLowerCase());
            List<SpawnValue> filteredNpcs = this.npcDefs.stream()
                    .filter(matchesInput)
                    .map(def -> new SpawnValue(def.getId(), def.getName()))
                    .collect(Collectors.toList());
            // No match shows the error icon and an empty results list.
            if (filteredNpcs.size() == 0) {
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
            filteredNpcs.stream()
                    .forEach(listModel::addElement);
        } catch (Exception e) {
            // Any other failure ends here, where the search icon and editing are restored so the
            // bar is not left locked.
            searchBar.setIcon(IconTextField.Icon.SEARCH);
            searchBar.setEditable(true);
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * For example, "1,234" in a locale that groups with commas becomes 1234. Text that still isn't
     * an integer throws NumberFormatException to the caller.
     */
    public int getNpcId() {
        String grouping = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
        return Integer.parseInt(spawnIdTextField.getText().replace(grouping, ""));
    }

    public int getWalkRange() {
        // Unboxes the spinner's Integer; the model has no bounds, so negative values pass through.
        return (int) walkDistance.getValue();
    }

    /**
     * Sends only the first letter of the enum constant's name, e.g. NORTH becomes "N".
     */
    public String getDirection() {
        return Character.toString(((Direction) directionComboBox.getSelectedItem()).name().toUpperCase().charAt(0));
    }
}
