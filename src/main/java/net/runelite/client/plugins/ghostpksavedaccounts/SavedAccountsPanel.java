/*
 * Builds the sidebar view of saved usernames: a list, an entry field, and Save, Use and Remove
 * buttons, with a status line that reports each outcome. Every action goes through the plugin and,
 * on success, calls refresh to reload the list. Double-clicking a row or pressing Enter in the
 * field are shortcuts for Use and Save.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;

final class SavedAccountsPanel extends PluginPanel {
    private final SavedAccountsPlugin plugin;
    /**
     * Model backing the JList; refresh replaces its whole contents.
     */
    private final DefaultListModel<String> accountModel = new DefaultListModel<>();
    private final JList<String> accountList = new JList<>(accountModel);
    private final JTextField usernameField = new JTextField();
    private final JLabel status = new JLabel("Select an account to fill the login username.");

    SavedAccountsPanel(SavedAccountsPlugin plugin) {
        this.plugin = plugin;
        build();
        refresh();
    }

    /**
     * Rebuilds the model from the plugin and restores the previous selection only if that name is
     * still listed, scrolling it into view. A removed name leaves nothing selected.
     */
    void refresh() {
        // Read before the clear, which wipes the selection.
        String selected = accountList.getSelectedValue();
        accountModel.clear();
        for (String account : plugin.getAccounts()) {
            accountModel.addElement(account);
        }
        if (selected != null) {
            accountList.setSelectedValue(selected, true);
        }
    }

    private void build() {
        setLayout(new BorderLayout(0, 8));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setBackground(ColorScheme.DARK_GRAY_COLOR);

        JPanel header = new JPanel(new BorderLayout(0, 4));
        header.setBackground(ColorScheme.DARK_GRAY_COLOR);
        JLabel title = new JLabel("Saved Accounts");
        title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
        title.setForeground(Color.WHITE);
        header.add(title, BorderLayout.NORTH);
        JLabel description = new JLabel("Usernames are stored locally. Passwords are never saved.");
        description.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
        description.setFont(description.getFont().deriveFont(11f));
        header.add(description, BorderLayout.SOUTH);
        add(header, BorderLayout.NORTH);

        accountList.setBackground(ColorScheme.DARKER_GRAY_COLOR);
        accountList.setForeground(ColorScheme.TEXT_COLOR);
        accountList.setSelectionBackground(ColorScheme.BRAND_ORANGE);
        accountList.setSelectionForeground(Color.WHITE);
        accountList.setVisibleRowCount(9);
        accountList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // The first click of a double-click selects the row, so useSelectedAccount sees
                // the clicked name.
                if (event.getClickCount() == 2) {
                    useSelectedAccount();
                }
            }
        });
        add(new JScrollPane(accountList), BorderLayout.CENTER);

        JPanel footer = new JPanel(new BorderLayout(0, 6));
        footer.setBackground(ColorScheme.DARK_GRAY_COLOR);
        usernameField.setToolTipText("Username to save");
        // Enter in the field saves, the same as the Save button.
        usernameField.addActionListener(event -> addAccount());
        footer.add(usernameField, BorderLayout.NORTH);

        JPanel controls = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        controls.setBackground(ColorScheme.DARK_GRAY_COLOR);
        controls.add(button("Save", this::addAccount));
        controls.add(button("Use", this::useSelectedAccount));
        controls.add(button("Remove", this::removeSelectedAccount));
        footer.add(controls, BorderLayout.CENTER);

        status.setForeground(ColorScheme.LIGHT_GRAY_COLOR);
        status.setFont(status.getFont().deriveFont(11f));
        footer.add(status, BorderLayout.SOUTH);
        add(footer, BorderLayout.SOUTH);
    }

    /**
     * Wraps a Runnable as the button action, so the same methods serve the buttons, Enter and
     * double-click.
     */
    private JButton button(String label, Runnable action) {
        JButton button = new JButton(label);
        // Non-focusable buttons leave keyboard focus in the field or list when clicked.
        button.setFocusable(false);
        button.addActionListener(event -> action.run());
        return button;
    }

    private void addAccount() {
        // The plugin reports rejection as false; the typed text is then kept so it can be
        // corrected.
        if (plugin.saveAccount(usernameField.getText())) {
            usernameField.setText("");
            status.setText("Account saved locally.");
            refresh();
        } else {
            status.setText("Enter a valid username to save it.");
        }
    }

    private void useSelectedAccount() {
        String account = accountList.getSelectedValue();
        if (account == null) {
            status.setText("Select an account first.");
            return;
        }
        // useAccount also saves the name through the store, so the list is reloaded afterwards.
        plugin.useAccount(account);
        status.setText("Username filled: " + account);
        refresh();
    }

    private void removeSelectedAccount() {
        String account = accountList.getSelectedValue();
        if (account == null) {
            status.setText("Select an account first.");
            return;
        }
        // Removal reports success as a boolean, and only then is the list reloaded.
        if (plugin.removeAccount(account)) {
            status.setText("Account removed.");
            refresh();
        } else {
            status.setText("Could not remove the account.");
        }
    }
}
