/*
 * Tests GhostPkCacheManager.ensureCache against a local GameServer, which serves the manifests and
 * archive under /cache/ and records each request path. Before each test, the real RuneLite cache
 * target and cache directories are emptied, so files left by an earlier run cannot decide the
 * outcome. After each test, the server stops and both system properties are cleared.
 */
package net.runelite.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GhostPkCacheManagerTest
{
	private static final Path TARGET = RuneLite.RUNELITE_DIR.toPath().resolve("jagexcache/oldschool/LIVE");
	private static final Path CACHE = RuneLite.CACHE_DIR.toPath();

	private GameServer server;

	@Before
	public void start() throws IOException
	{
		// Port 0 takes any free port, which getPort reports for the manifest URL.
		server = GameServer.start(0);
		for (Path dir : List.of(TARGET, CACHE))
		{
			if (Files.exists(dir))
			{
				try (Stream<Path> files = Files.walk(dir))
				{
					// Reverse order deletes children before their parent directories. File.delete
					// reports a failure only through its return value, which is not checked here.
					files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		}
	}

	@After
	public void stop()
	{
		server.stop();
		System.clearProperty("ghostpk.cache.manifest");
		System.clearProperty("ghostpk.cache.failOnError");
	}

	private void ensureCache(String manifest)
	{
		// The manager finds its manifest through this property. The file name picks which server
		// fixture is served.
		System.setProperty("ghostpk.cache.manifest", "http://127.0.0.1:" + server.getPort() + "/cache/" + manifest);
		GhostPkCacheManager.ensureCache(new OkHttpClient());
	}

	@Test
	public void installsTheCacheThenFindsItCurrent() throws IOException
	{
		Files.createDirectories(TARGET);
		// Stale files placed in both directories must be gone after installing.
		Files.writeString(TARGET.resolve("main_file_cache.idx0"), "stale");
		Files.createDirectories(CACHE);
		Files.writeString(CACHE.resolve("injected-client.jar"), "stale");

		ensureCache("manifest.json");
		assertEquals(520, Files.size(TARGET.resolve("main_file_cache.dat2")));
		assertTrue(Files.exists(TARGET.resolve("main_file_cache.idx255")));
		assertFalse(Files.exists(TARGET.resolve("main_file_cache.idx0")));
		assertFalse(Files.exists(CACHE.resolve("injected-client.jar")));
		Properties version = new Properties();
		try (InputStream in = Files.newInputStream(CACHE.resolve("ghostpk-cache.version")))
		{
			version.load(in);
		}
		assertEquals("2026.1", version.getProperty("version"));

		ensureCache("manifest.json");
		// The second call requests only the manifest and not the zip, because the recorded version
		// already matches.
		assertEquals(List.of("/cache/manifest.json", "/cache/ghostpk-cache.zip", "/cache/manifest.json"), server.getRequests());
	}

	@Test
	public void aWrongSha256InstallsNothingAndThrowsOnlyWhenAsked()
	{
		// With failOnError unset, the mismatch installs nothing and leaves no version file, and
		// the call returns without throwing.
		ensureCache("wrong-sha256.json");
		assertFalse(Files.exists(TARGET.resolve("main_file_cache.dat2")));
		assertFalse(Files.exists(CACHE.resolve("ghostpk-cache.version")));

		System.setProperty("ghostpk.cache.failOnError", "true");
		RuntimeException e = assertThrows(RuntimeException.class, () -> ensureCache("wrong-sha256.json"));
		// The RuntimeException wraps the real error as its cause, and the test checks the cause's
		// message.
		assertTrue(e.getCause().getMessage().startsWith("GhostPk cache sha256 mismatch"));
	}
}
