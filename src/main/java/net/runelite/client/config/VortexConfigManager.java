/*
 * Keeps named settings profiles under a directory, by default ~/.vortex/profiles. Each profile is
 * a subdirectory named by a random UUID that holds a config.properties file, and index.json lists
 * the profiles and the active one. load() must run before creating, renaming, deleting or
 * switching profiles and before the migration, because those dereference index without a null
 * check. Reads come from an in-memory map of "group.key" strings. Writes update that map and
 * rewrite the active profile's whole file under a lock file, through a temp file and an atomic
 * move, then post ConfigChanged. Switching profiles flushes the old map, loads the new file, posts
 * a ConfigChanged for each differing key and then posts VortexProfileChanged.
 */
package net.runelite.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.events.VortexProfileChanged;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VortexConfigManager
{
	private static final Logger log = LoggerFactory.getLogger(VortexConfigManager.class);

	static final String INDEX_FILE = "index.json";
	static final String CONFIG_FILE = "config.properties";
	static final String INDEX_LOCK = "index.lck";
	/**
	 * acquireLock calls tryLock up to 3 times and sleeps 50 ms after each failed try, so it gives
	 * up on a busy lock after about 150 ms.
	 */
	static final int LOCK_RETRY_ATTEMPTS = 3;
	static final long LOCK_RETRY_MS = 50;

	/**
	 * Config groups that the first-run migration copies from ConfigManager into the default
	 * profile.
	 */
	private static final List<String> MIGRATION_GROUPS = List.of(
		"vortexLoadouts",
		"pkfighter",
		"fightcaveshelper",
		"vortex-identificator",
		"vortexCombat",
		"pvmHelper"
	);
	/**
	 * While this file exists in profilesDir the migration returns at once; it is created only
	 * after the final flush succeeds.
	 */
	private static final String MIGRATED_MARKER = ".migrated-v1";

	private final EventBus eventBus;
	private final File profilesDir;
	private final Gson gson;

	/**
	 * Only filled and queried by registerNamespace and isRegistered; reads and writes in this
	 * class do not check it.
	 */
	private final Set<String> registeredNamespaces = ConcurrentHashMap.newKeySet();
	/**
	 * Settings of the active profile keyed "group.key"; being a ConcurrentHashMap lets
	 * getConfiguration read without taking stateLock.
	 */
	private final Map<String, String> inMemory = new ConcurrentHashMap<>();
	/**
	 * Guards inMemory, currentActiveUuid and index in the mutating methods; setActiveProfile posts
	 * its per-key events while still holding it.
	 */
	private final ReentrantLock stateLock = new ReentrantLock();

	/**
	 * Null until load() runs, then the parsed or a fresh index.
	 */
	private VortexProfileIndex index;
	/**
	 * Null means no active profile; writeActiveProfileToDisk then returns without writing, so
	 * settings live only in memory.
	 */
	private String currentActiveUuid;

	@Inject
	VortexConfigManager(EventBus eventBus)
	{
		this(eventBus, new File(System.getProperty("user.home"), ".vortex/profiles"));
	}

	/**
	 * Only stores fields; nothing is read from disk until load().
	 */
	VortexConfigManager(EventBus eventBus, File profilesDir)
	{
		this.eventBus = eventBus;
		this.profilesDir = profilesDir;
		// Pretty printing applies both to index.json and to JSON-valued settings.
		this.gson = new GsonBuilder().setPrettyPrinting().create();
	}

	public void load()
	{
		stateLock.lock();
		try	{
			if (!profilesDir.exists()) {
				profilesDir.mkdirs();
			}
			File indexFile = new File(profilesDir, INDEX_FILE);
			if (indexFile.exists()) {
				try (Reader r = new BufferedReader(new FileReader(indexFile, StandardCharsets.UTF_8))) {
					index = gson.fromJson(r, VortexProfileIndex.class);
					// Gson returns null for an empty file, which is treated like a missing index.
					if (index == null) index = new VortexProfileIndex();
				} catch (IOException | JsonParseException e) {
					log.warn("Failed to read {} -- starting fresh", indexFile, e);
					// An unreadable index is replaced in memory only; it is not rewritten until a
					// later index change calls writeIndex.
					index = new VortexProfileIndex();
				}
			} else {
				index = new VortexProfileIndex();
				// Writes the empty index at once so index.json exists after the first launch.
				try { writeIndex(); } catch (IOException e) {
					log.warn("Failed to write initial index.json", e);
				}
			}
			currentActiveUuid = index.getActiveProfileId();
			if (currentActiveUuid != null) {
				try { loadProfileIntoMemory(currentActiveUuid); } catch (IOException e) {
					// none active, so an empty memory never overwrites the profile's file
					log.warn("Failed to load active profile {} into memory", currentActiveUuid, e);
					currentActiveUuid = null;
				}
			}
		} finally {
			stateLock.unlock();
		}
	}

	public void registerNamespace(String configGroup)
	{
		if (configGroup == null || configGroup.isEmpty()) return;
		registeredNamespaces.add(configGroup);
		log.debug("Registered Vortex namespace: {}", configGroup);
	}

	public boolean isRegistered(String configGroup)
	{
		return configGroup != null && !configGroup.isEmpty() && registeredNamespaces.contains(configGroup);
	}

	public String getConfiguration(String groupName, String key)
	{
		if (groupName == null || key == null) return null;
		// Keys are stored flat as "group.key"; they are split again only when setActiveProfile
		// diffs maps.
		return inMemory.get(groupName + "." + key);
	}

	public void setConfiguration(String groupName, String key, String value)
	{
		if (groupName == null || key == null || value == null) return;
		String wholeKey = groupName + "." + key;
		String oldValue;
		stateLock.lock();
		try	{
			oldValue = inMemory.put(wholeKey, value);
			// An equal value returns here with no disk write and no event, e.g. setting "true"
			// over "true".
			if (Objects.equals(oldValue, value)) return;
			// Rewrites the whole map, not one key; if the lock is busy the value stays in memory
			// and reaches disk only with a later flush.
			try { writeActiveProfileToDisk(); } catch (IOException e) {
				// warn only, no throw
				log.warn("Flush to active profile failed", e);
			}
		} finally {
			stateLock.unlock();
		}
		// The event is built after the lock is released; oldValue is null when the key was new.
		ConfigChanged evt = new ConfigChanged();
		evt.setGroup(groupName);
		evt.setKey(key);
		evt.setOldValue(oldValue);
		evt.setNewValue(value);
		eventBus.post(evt);
	}

	public void setConfigurationDirect(String group, String key, String value)
	{
		// Same as setConfiguration but skips ConfigChanged post and does NOT switch active profile
		if (group == null || key == null || value == null) return;
		stateLock.lock();
		try {
			// Unlike setConfiguration there is no equality check, so each call rewrites the
			// profile file.
			inMemory.put(group + "." + key, value);
			try { writeActiveProfileToDisk(); } catch (IOException e) {
				// migration flush failed -- warn and proceed
				log.warn("Migration flush failed for {}.{}", group, key, e);
			}
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Returns a Path to the config.properties file for the given profile UUID.
	 */
	public Path getProfileConfigPath(String uuid)
	{
		if (uuid == null || uuid.isEmpty()) throw new IllegalArgumentException("uuid must be non-null and non-empty");
		return new File(new File(profilesDir, uuid), CONFIG_FILE).toPath();
	}

	/**
	 * Profile-targeted write: directly loads the target profile's properties file, sets the key, stores back.
	 * Does NOT touch the manager's in-memory live state (currentActiveUuid / inMemory).
	 */
	public synchronized void setConfigurationDirect(String uuid, String group, String key, String value)
	{
		// If uuid is the active profile, inMemory never sees this value, and the next flush of the
		// active profile rebuilds the file from inMemory without it.
		if (uuid == null || uuid.isEmpty() || group == null || key == null || value == null) return;
		File profDir = new File(profilesDir, uuid);
		profDir.mkdirs();
		File target = new File(profDir, CONFIG_FILE);
		// Same "<uuid>.lck" name that writeActiveProfileToDisk uses, so the two writers take turns
		// on one profile file.
		File lockFile = new File(profDir, uuid + ".lck");
		java.nio.channels.FileLock fl;
		try {
			fl = acquireLock(lockFile);
		} catch (IOException e) {
			log.warn("Could not open lock file for profile {}", uuid, e);
			return;
		}
		if (fl == null) {
			log.warn("Could not acquire lock for profile {} -- skipping profile-scoped write of {}.{}",
					uuid, group, key);
			return;
		}
		// Resources close in reverse order: the lock is released before its channel closes.
		try (java.nio.channels.FileChannel channel = fl.channel(); java.nio.channels.FileLock guard = fl) {
			java.util.Properties props = new java.util.Properties();
			if (target.exists()) {
				try (Reader r = new BufferedReader(
						new FileReader(target, StandardCharsets.UTF_8))) {
					props.load(r);
				} catch (IOException e) {
					// Skipping avoids storing a file that would hold only the new key and lose the
					// rest.
					log.warn("Failed to load profile {} for profile-scoped write -- skipping write of {}.{}",
							uuid, group, key, e);
					return;
				}
			}
			props.setProperty(group + "." + key, value);
			java.io.StringWriter sw = new java.io.StringWriter();
			// Properties.store adds the comment line and a timestamp line before the entries.
			props.store(sw, "Vortex Profile: " + uuid);
			atomicWrite(target, sw.toString());
		} catch (IOException e) {
			// atomicWrite prevents 0-byte files. Log + warn only -- no throw.
			log.warn("Profile-scoped write failed for {}.{} in profile {}", group, key, uuid, e);
		}
	}

	public <T> T getConfiguration(String groupName, String key, Type type)
	{
		String raw = getConfiguration(groupName, key);
		// An empty string counts as absent, so it yields null rather than being parsed.
		if (raw == null || raw.isEmpty()) return null;
		try {
			// Any parse failure, such as malformed JSON, is logged and returned as null.
			return gson.fromJson(raw, type);
		} catch (Exception e) {
			log.warn("Failed to unmarshal {}.{}", groupName, key, e);
			return null;
		}
	}

	/**
	 * A String argument binds to the String overload, so plain strings are stored raw rather than
	 * JSON-quoted.
	 */
	public <T> void setConfiguration(String groupName, String key, T value)
	{
		if (value == null) return;
		setConfiguration(groupName, key, gson.toJson(value));
	}

	public String getActiveProfileId()
	{
		// Read without the lock, so it can show the value before a switch that is in progress.
		return currentActiveUuid;
	}

	public List<VortexProfileEntry> listProfiles()
	{
		if (index == null) return Collections.emptyList();
		// Returns a read-only copy, so later index changes do not show through.
		return Collections.unmodifiableList(new ArrayList<>(index.getProfiles()));
	}

	public void setActiveProfile(String uuid)
	{
		if (uuid == null) return;
		stateLock.lock();
		try	{
			// Switching to the current profile is a no-op: no flush and no events.
			if (uuid.equals(currentActiveUuid)) return;
			// Taken before the flush; used both for the rollback below and for the key diff.
			Map<String, String> oldSnapshot = new HashMap<>(inMemory);
			try { writeActiveProfileToDisk(); } catch (IOException e) {
				// flush-old failure -- warn but proceed
				log.warn("Flush-old failed while switching to {}", uuid, e);
			}
			String oldUuid = currentActiveUuid;
			currentActiveUuid = uuid;
			inMemory.clear();
			try { loadProfileIntoMemory(uuid); } catch (IOException e) {
				// stay on the old profile: an empty memory under the new id would overwrite its file
				log.warn("Load-new failed for {} -- staying on {}", uuid, oldUuid, e);
				currentActiveUuid = oldUuid;
				inMemory.putAll(oldSnapshot);
				return;
			}
			// The index is updated only after the new profile loaded; an index write failure
			// leaves memory switched but disk showing the old id.
			index.setActiveProfileId(uuid);
			try { writeIndex(); } catch (IOException e) {
				log.warn("Index write failed while switching to {}", uuid, e);
			}
			// Diff old vs new for post-switch ConfigChanged events
			Set<String> allKeys = new HashSet<>();
			allKeys.addAll(oldSnapshot.keySet());
			allKeys.addAll(inMemory.keySet());
			for (String wholeKey : allKeys)	{
				String oldVal = oldSnapshot.get(wholeKey);
				String newVal = inMemory.get(wholeKey);
				if (Objects.equals(oldVal, newVal)) continue;
				// Splits at the first dot: "grp.a.b" gives group "grp" and key "a.b"; keys with no
				// dot or a leading dot post no event. Example: old {g.x=1}, new {g.x=2, g.y=3}
				// posts two events, the second with old value null.
				int dot = wholeKey.indexOf('.');
				if (dot <= 0) continue;
				ConfigChanged evt = new ConfigChanged();
				evt.setGroup(wholeKey.substring(0, dot));
				evt.setKey(wholeKey.substring(dot + 1));
				evt.setOldValue(oldVal);
				evt.setNewValue(newVal);
				eventBus.post(evt);
			}
		} finally {
			stateLock.unlock();
		}
		// Notify listeners that the active profile changed
		eventBus.post(new VortexProfileChanged());
	}

	public String createProfile(String name)
	{
		String uuid = UUID.randomUUID().toString();
		// A null name falls back to the uuid; creation time is stored as ISO-8601 text from
		// Instant.toString.
		VortexProfileEntry entry = new VortexProfileEntry(uuid, name == null ? uuid : name, Instant.now().toString());
		stateLock.lock();
		try	{
			// The new profile is only listed, not made active.
			index.addProfile(entry);
			// Create the directory and an empty config.properties
			File profDir = new File(profilesDir, uuid);
			profDir.mkdirs();
			try {
				File cfg = new File(profDir, CONFIG_FILE);
				// An empty file loads as an empty profile in loadProfileIntoMemory.
				if (!cfg.exists()) Files.write(cfg.toPath(), new byte[0]);
			} catch (IOException e) {
				log.warn("Could not create empty config.properties for {}", uuid, e);
			}
			try { writeIndex(); } catch (IOException e) {
				log.warn("Failed to persist index after createProfile({})", name, e);
			}
		} finally {
			stateLock.unlock();
		}
		return uuid;
	}

	public void renameProfile(String uuid, String newName)
	{
		if (uuid == null || newName == null || newName.isEmpty()) return;
		stateLock.lock();
		try	{
			// Renames only the first entry with this id; an unknown id still rewrites the index
			// unchanged.
			for (VortexProfileEntry e : index.getProfiles()) {
				if (e.getId().equals(uuid)) {
					e.setName(newName);
					break;
				}
			}
			try { writeIndex(); } catch (IOException e) {
				log.warn("Rename index write failed for {}", uuid, e);
			}
		} finally {
			stateLock.unlock();
		}
	}

	public void deleteProfile(String uuid)
	{
		if (uuid == null) return;
		stateLock.lock();
		try {
			boolean removed = index.removeProfile(uuid);
			if (!removed) return; // profile not found in index -- nothing to do
			File from = new File(profilesDir, uuid);
			// The folder is moved to "<uuid>.trash" rather than deleted; if that trash folder
			// already exists the profile folder is left where it is.
			File trash = new File(profilesDir, uuid + ".trash");
			if (from.exists() && !trash.exists()) {
				try {
					Files.move(from.toPath(), trash.toPath(), StandardCopyOption.ATOMIC_MOVE);
				} catch (IOException e) {
					log.warn("Trash-move failed for {}", uuid, e);
				}
			}
			// Deleting the active profile leaves none active and empties memory without posting
			// ConfigChanged events.
			if (uuid.equals(currentActiveUuid)) {
				currentActiveUuid = null;
				inMemory.clear();
			}
			try { writeIndex(); } catch (IOException e) {
				log.warn("Delete index write failed for {}", uuid, e);
			}
		} finally {
			stateLock.unlock();
		}
	}

	public void runFirstRunMigrationIfNeeded(ConfigManager configManager)
	{
		File marker = new File(profilesDir, MIGRATED_MARKER);
		if (marker.exists()) {
			log.debug("Vortex profile migration already ran (marker {} exists) -- skipping", marker);
			return;
		}
		if (configManager == null) {
			log.warn("No ConfigManager provided -- skipping Vortex first-run migration");
			return;
		}
		try	{
			String defaultUuid;
			// On an empty index the migration creates "Default" and uses it as the target.
			if (index.getProfiles().isEmpty()) {
				defaultUuid = createProfile("Default");
			} else {
				// Reconciliatory case: index has profiles but marker is absent
				// Use currentActiveUuid if set, otherwise pick the first profile
				defaultUuid = currentActiveUuid != null ? currentActiveUuid : index.getProfiles().get(0).getId();
			}
			if (!defaultUuid.equals(currentActiveUuid)) {
				setActiveProfile(defaultUuid);
			}
			// Checked again because setActiveProfile rolls back a failed load without throwing,
			// leaving the old id active.
			if (!defaultUuid.equals(currentActiveUuid)) {
				log.warn("Could not switch to profile {} -- migration aborted (marker not written)", defaultUuid);
				return;
			}
			int copied = 0;
			for (String group : MIGRATION_GROUPS) {
				List<String> keys;
				try	{
					keys = configManager.getConfigurationKeys(group + ".");
				} catch (RuntimeException e) {
					log.warn("Failed to enumerate keys for group {} -- aborting migration (marker not written)", group, e);
					return;
				}
				if (keys == null || keys.isEmpty()) continue;
				String prefix = group + ".";
				for (String wholeKey : keys) {
					// Skips any returned key outside this group's prefix, so substring below never
					// cuts inside another group's name.
					if (!wholeKey.startsWith(prefix)) continue;
					String key = wholeKey.substring(prefix.length());
					String value = configManager.getConfiguration(group, key);
					if (value == null) continue;
					// setConfigurationDirect, not setConfiguration -- setConfiguration would post
					// a ConfigChanged for every copied key
					setConfigurationDirect(group, key, value);
					copied++;
				}
			}
			// Each copied key already tried a flush, but those failures were only logged; this
			// flush alone decides whether the marker is written.
			stateLock.lock();
			try { writeActiveProfileToDisk(); } catch (IOException e) {
				// Flush failed -- DO NOT write marker so next launch retries
				log.warn("Final flush failed -- marker NOT written; next launch retries", e);
				return;
			} finally {
				stateLock.unlock();
			}
			try {
				if (!marker.createNewFile()) {
					log.warn("Could not create migration marker {} -- migration will re-run next launch", marker);
					return;
				}
			} catch (IOException e) {
				log.warn("IO error creating migration marker {} -- migration will re-run next launch", marker, e);
				return;
			}
			log.info("Vortex first-run migration complete: copied {} keys across {} groups into profile {}",
				copied, MIGRATION_GROUPS.size(), defaultUuid);
		} catch (Throwable t) {
			// Any failure -> log warn + don't write marker -> next launch retries
			log.warn("Vortex first-run migration failed -- marker NOT written; next launch retries", t);
		}
	}

	private java.nio.channels.FileLock acquireLock(File lockFile) throws IOException
	{
		File parent = lockFile.getParentFile();
		if (parent != null) parent.mkdirs();
		// One channel is opened with CREATE, so the lock file is made if missing, and it is reused
		// for every attempt.
		java.nio.channels.FileChannel channel = java.nio.channels.FileChannel.open(
			lockFile.toPath(),
			java.nio.file.StandardOpenOption.CREATE,
			java.nio.file.StandardOpenOption.WRITE
		);
		for (int attempt = 0; attempt < LOCK_RETRY_ATTEMPTS; attempt++) {
			try {
				java.nio.channels.FileLock lock = channel.tryLock();
				// tryLock returns null when another process holds the lock.
				if (lock != null) return lock;
			} catch (OverlappingFileLockException e) {
				// another thread in-JVM holds the lock
			}
			try {
				Thread.sleep(LOCK_RETRY_MS);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		channel.close(); // return of null means we hold no lock
		return null;
	}

	private void atomicWrite(File target, String content) throws IOException
	{
		File parent = target.getParentFile();
		if (parent != null) parent.mkdirs();
		// The temp file sits beside the target, e.g. "config.properties.tmp", so the atomic move
		// stays on one file system and readers see either the old or the new content.
		Path tmp = target.toPath().resolveSibling(target.getName() + ".tmp");
		Files.write(tmp, content.getBytes(StandardCharsets.UTF_8));
		Files.move(tmp, target.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
	}

	private void writeIndex() throws IOException
	{
		File indexLock = new File(profilesDir, INDEX_LOCK);
		// index.lck in profilesDir serializes index writes across processes; the index itself is
		// not re-read, so the last writer wins.
		java.nio.channels.FileLock fl = acquireLock(indexLock);
		if (fl == null) {
			// skip write but don't leave corruption
			// last-writer-wins, no merge
			log.warn("Could not acquire {} -- skipping index write (last-writer-wins)", indexLock);
			return;
		}
		try (java.nio.channels.FileChannel channel = fl.channel(); java.nio.channels.FileLock guard = fl) {
			File out = new File(profilesDir, INDEX_FILE);
			atomicWrite(out, gson.toJson(index));
		}
	}

	private void writeActiveProfileToDisk() throws IOException
	{
		if (currentActiveUuid == null) return;
		File profDir = new File(profilesDir, currentActiveUuid);
		profDir.mkdirs();
		File lockFile = new File(profDir, currentActiveUuid + ".lck");
		java.nio.channels.FileLock fl = acquireLock(lockFile);
		// Thrown rather than skipped, so callers such as the migration treat a busy lock as a
		// failed flush.
		if (fl == null) throw new IOException("Could not acquire lock for profile " + currentActiveUuid);
		try (java.nio.channels.FileChannel channel = fl.channel(); java.nio.channels.FileLock guard = fl) {
			java.util.Properties p = new java.util.Properties();
			// Every key in inMemory is written, so the file always mirrors the whole map.
			for (Map.Entry<String, String> e : inMemory.entrySet()) {
				p.setProperty(e.getKey(), e.getValue());
			}
			java.io.StringWriter sw = new java.io.StringWriter();
			p.store(sw, "Vortex Profile: " + currentActiveUuid);
			atomicWrite(new File(profDir, CONFIG_FILE), sw.toString());
		}
	}

	private void loadProfileIntoMemory(String uuid) throws IOException
	{
		// Cleared first, so a missing file gives an empty map, and a read failure leaves the map
		// empty for the caller to restore.
		inMemory.clear();
		File cfg = new File(new File(profilesDir, uuid), CONFIG_FILE);
		if (!cfg.exists()) return; // empty profile is fine
		java.util.Properties p = new java.util.Properties();
		try (Reader r = new BufferedReader(new FileReader(cfg, StandardCharsets.UTF_8))) {
			p.load(r);
		}
		for (String k : p.stringPropertyNames()) {
			inMemory.put(k, p.getProperty(k));
		}
	}
}
