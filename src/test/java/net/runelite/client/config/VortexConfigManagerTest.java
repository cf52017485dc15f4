/*
 * Tests VortexConfigManager in a TemporaryFolder. Each call to started builds a new manager over
 * the same folder and loads it, so calling it a second time simulates a restart that reads what
 * the first manager wrote. The tests cover the one-time first-run migration, deleting the active
 * profile, refusing an unreadable profile, recovering from a malformed index, and closing lock
 * files after writes.
 */
package net.runelite.client.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import net.runelite.client.TestHost;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexConfigManagerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TestHost host = new TestHost();

	/**
	 * Constructs and loads a manager. load has to run before the other methods so they see the
	 * index already on disk.
	 */
	private VortexConfigManager started()
	{
		VortexConfigManager manager = new VortexConfigManager(host.eventBus, folder.getRoot());
		manager.load();
		return manager;
	}

	@Test
	public void theFirstRunCopiesTheListedGroupsIntoADefaultProfileOnce() throws Exception
	{
		ConfigManager configManager = host.get(ConfigManager.class);
		configManager.setConfiguration("pkfighter", "spec", "true");
		configManager.setConfiguration("vortexCombat", "style", "aggressive");
		// This group is not copied by the migration, so it does not count toward the two keys
		// checked below.
		configManager.setConfiguration("vortexLoadoutsOther", "x", "1");
		try
		{
			VortexConfigManager manager = started();
			manager.runFirstRunMigrationIfNeeded(configManager);

			assertEquals(List.of("Default"), manager.listProfiles().stream().map(VortexProfileEntry::getName).collect(Collectors.toList()));
			Properties stored = new Properties();
			try (FileReader in = new FileReader(manager.getProfileConfigPath(manager.getActiveProfileId()).toFile()))
			{
				stored.load(in);
			}
			assertEquals("true", stored.getProperty("pkfighter.spec"));
			assertEquals("aggressive", stored.getProperty("vortexCombat.style"));
			// Exactly two keys: those from pkfighter and vortexCombat, without
			// vortexLoadoutsOther.x.
			assertEquals(2, stored.size());

			// Set after the migration. The restart below must neither copy it nor create a second
			// profile, which shows the migration ran only once.
			configManager.setConfiguration("pkfighter", "late", "1");
			VortexConfigManager restarted = started();
			restarted.runFirstRunMigrationIfNeeded(configManager);
			assertEquals(1, restarted.listProfiles().size());
			assertEquals("true", restarted.getConfiguration("pkfighter", "spec"));
			assertNull(restarted.getConfiguration("pkfighter", "late"));
		}
		finally
		{
			// Unsets every key the test set on the ConfigManager, even if an assertion fails. Each
			// key is split at its first dot: "pkfighter.spec" becomes group "pkfighter" and key
			// "spec".
			for (String key : List.of("pkfighter.spec", "pkfighter.late", "vortexCombat.style", "vortexLoadoutsOther.x"))
			{
				configManager.unsetConfiguration(key.substring(0, key.indexOf('.')), key.substring(key.indexOf('.') + 1));
			}
		}
	}

	@Test
	public void afterTheActiveProfileIsDeletedNoneIsActiveOnTheNextStart()
	{
		VortexConfigManager manager = started();
		String id = manager.createProfile("Main");
		manager.setActiveProfile(id);
		manager.setConfiguration("pkfighter", "mode", "safe");

		// Deletes the profile while it is still the active one.
		manager.deleteProfile(id);

		VortexConfigManager restarted = started();
		// After a restart, no profile is active, and the deleted profile's settings are not
		// readable.
		assertNull(restarted.getActiveProfileId());
		assertNull(restarted.getConfiguration("pkfighter", "mode"));
	}

	@Test
	public void aProfileThatCannotBeReadIsNotMadeActive() throws Exception
	{
		VortexConfigManager manager = started();
		String main = manager.createProfile("Main");
		manager.setActiveProfile(main);
		manager.setConfiguration("pkfighter", "mode", "safe");
		// Replacing the profile's config file with a directory of the same name makes reading that
		// profile fail.
		File broken = manager.getProfileConfigPath(manager.createProfile("Broken")).toFile();
		broken.delete();
		broken.mkdir();

		// The profile id is taken from the name of the directory that holds its config file, which
		// this test relies on as the path layout.
		manager.setActiveProfile(broken.getParentFile().getName());

		// The refused switch leaves the earlier profile active, with its settings intact.
		assertEquals(main, manager.getActiveProfileId());
		assertEquals("safe", manager.getConfiguration("pkfighter", "mode"));
		File mainFile = manager.getProfileConfigPath(main).toFile();
		mainFile.delete();
		mainFile.mkdir();
		// Once the active profile cannot be read either, a restart starts with no active profile.
		assertNull(started().getActiveProfileId());
	}

	@Test
	public void aMalformedIndexStartsFresh() throws Exception
	{
		// A truncated JSON index must not stop loading. The manager starts with no profiles.
		Files.writeString(new File(folder.getRoot(), VortexConfigManager.INDEX_FILE).toPath(), "{\"profiles\": [");

		VortexConfigManager manager = started();

		assertEquals(List.of(), manager.listProfiles());
		manager.createProfile("Main");
		// A restart sees the new profile, so the index was rewritten as valid after the malformed
		// one.
		assertEquals(1, started().listProfiles().size());
	}

	@Test
	public void eachWriteClosesItsLockFile() throws Exception
	{
		VortexConfigManager manager = started();
		manager.setActiveProfile(manager.createProfile("Main"));
		manager.setConfiguration("pkfighter", "mode", "safe");

		int open = 0;
		// /proc/self/fd holds one link per open descriptor of this process (Linux only). Any link
		// that resolves inside the temp folder is a file still open after the writes.
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			open += fd.getCanonicalPath().startsWith(folder.getRoot().getCanonicalPath()) ? 1 : 0;
		}
		assertEquals(0, open);
	}
}
