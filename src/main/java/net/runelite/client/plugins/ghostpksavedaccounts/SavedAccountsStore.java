/*
 * Keeps a list of at most 25 remembered usernames in a JSON file in the RuneLite directory, with
 * the most recently saved name first. load reads and cleans the file, and returns an empty list
 * when the file is missing, unreadable or malformed. save and remove each reload the file, edit
 * the list with case-insensitive matching and rewrite it through write. The three entry points are
 * synchronized on the store, so their read-modify-write steps never interleave within one
 * instance. Each write goes to a temporary file in the same directory, which then replaces the
 * target, preferring an atomic move.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.runelite.client.RuneLite;

final class SavedAccountsStore
{
    /**
     * Cap enforced by sanitize; because save inserts at the front, the oldest names fall off, e.g.
     * saving a 26th name drops the last of the previous 25.
     */
    private static final int MAX_ACCOUNTS = 25;
    /**
     * Trimmed names longer than this are rejected by normalize rather than cut short.
     */
    private static final int MAX_USERNAME_LENGTH = 254;

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic element type so Gson parses the JSON array into a List of
     * String.
     */
    private static final Type ACCOUNT_LIST_TYPE = new TypeToken<List<String>>()
    {
    }.getType();

    private final Path accountFile = RuneLite.RUNELITE_DIR.toPath().resolve("ghostpk-saved-accounts.json");

    synchronized List<String> load()
    {
        if (!Files.isRegularFile(accountFile))
        {
            return Collections.emptyList();
        }

        try (Reader reader = Files.newBufferedReader(accountFile, StandardCharsets.UTF_8))
        {
            // A null result, such as from a JSON null, is turned into an empty list by sanitize.
            List<String> accounts = GSON.fromJson(reader, ACCOUNT_LIST_TYPE);
            return sanitize(accounts);
        }
        catch (IOException | RuntimeException ignored)
        {
            // Any read or parse failure is treated as having no saved accounts instead of raising
            // an error.
            return Collections.emptyList();
        }
    }

    synchronized boolean save(String username)
    {
        String normalized = normalize(username);
        if (normalized == null)
        {
            return false;
        }

        // Copied because load can return an immutable empty list.
        List<String> accounts = new ArrayList<>(load());
        // Removing every case variant before inserting at the front moves an existing name to the
        // top with the new spelling: ["Bob","Ann"] plus " bob " gives ["bob","Ann"].
        accounts.removeIf(account -> account.equalsIgnoreCase(normalized));
        accounts.add(0, normalized);
        // sanitize trims the list back to MAX_ACCOUNTS after the insert.
        return write(sanitize(accounts));
    }

    synchronized boolean remove(String username)
    {
        String normalized = normalize(username);
        if (normalized == null)
        {
            return false;
        }

        List<String> accounts = new ArrayList<>(load());
        // When nothing matched, returns false without touching the file.
        if (!accounts.removeIf(account -> account.equalsIgnoreCase(normalized)))
        {
            return false;
        }

        // No sanitize here: load already cleaned the list and removal cannot add entries.
        return write(accounts);
    }

    /**
     * Keeps the first occurrence of each name in order, drops null, blank, over-long and
     * case-insensitive duplicates, and stops at MAX_ACCOUNTS entries.
     */
    private List<String> sanitize(List<String> accounts)
    {
        if (accounts == null)
        {
            return Collections.emptyList();
        }

        List<String> sanitized = new ArrayList<>();
        for (String account : accounts)
        {
            String normalized = normalize(account);
            if (normalized == null || sanitized.stream().anyMatch(existing -> existing.equalsIgnoreCase(normalized)))
            {
                continue;
            }

            sanitized.add(normalized);

            if (sanitized.size() == MAX_ACCOUNTS)
            {
                break;
            }
        }

        return sanitized;
    }

    private String normalize(String username)
    {
        if (username == null)
        {
            return null;
        }

        // Only surrounding whitespace is removed; letter case is preserved.
        String normalized = username.trim();
        return normalized.isEmpty() || normalized.length() > MAX_USERNAME_LENGTH ? null : normalized;
    }

    private boolean write(List<String> accounts)
    {
        try
        {
            Files.createDirectories(accountFile.getParent());
            // Created next to the target so the move is a rename within one directory, and a
            // failed write leaves the old file in place.
            Path temporaryFile = Files.createTempFile(accountFile.getParent(), "ghostpk-saved-accounts-", ".tmp");
            try (Writer writer = Files.newBufferedWriter(temporaryFile, StandardCharsets.UTF_8))
            {
                GSON.toJson(accounts, ACCOUNT_LIST_TYPE, writer);
            }

            try
            {
                Files.move(
                        temporaryFile, accountFile,
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            catch (AtomicMoveNotSupportedException ignored)
            {
                // Fallback when the file system cannot move atomically; the file is still
                // replaced, just not atomically.
                Files.move(temporaryFile, accountFile, StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        }
        catch (IOException ignored)
        {
            return false;
        }
    }
}
