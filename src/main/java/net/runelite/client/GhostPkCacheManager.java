/*
 * Downloads and installs a game cache described by a remote JSON manifest into a folder under the
 * RuneLite directory at startup. ensureCache reads its settings through property, fetches the
 * manifest, and checks a local properties file with isCurrent. Only when that check fails does it
 * download the zip, verify its SHA-256 when the manifest supplies one, delete stale loader and
 * cache files, extract the zip, and finally record the version. Because the version record is
 * written last and the old main_file_cache files are deleted first, a failure midway leaves
 * nothing that isCurrent accepts, so the next start retries.
 */
package net.runelite.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GhostPkCacheManager
{
	private static final Logger log = LoggerFactory.getLogger(GhostPkCacheManager.class);

	private static final String CACHE_ENABLED = "ghostpk.cache.enabled";
	private static final String CACHE_MANIFEST = "ghostpk.cache.manifest";
	private static final String CACHE_TARGET = "ghostpk.cache.target";
	private static final String CACHE_FAIL_ON_ERROR = "ghostpk.cache.failOnError";
	private static final String DEFAULT_TARGET = "jagexcache/oldschool/LIVE";
	/**
	 * Stored as "layout" in the version file; isCurrent rejects any file whose layout differs, so
	 * changing this string forces every client to reinstall once.
	 */
	private static final String CACHE_LAYOUT_VERSION = "2026-07-27-clean-loader-cache-before-install";

	private GhostPkCacheManager()
	{
	}

	/**
	 * Runs the whole check-and-install sequence synchronously on the caller's thread; with
	 * failOnError false (the default) it never throws, so startup continues after any failure.
	 */
	public static void ensureCache(OkHttpClient okHttpClient)
	{
		// Defaults to enabled; any value other than "true" (case-insensitive) turns it off, since
		// parseBoolean treats unknown text as false.
		if (!Boolean.parseBoolean(property(CACHE_ENABLED, "true")))
		{
			return;
		}

		String manifestUrl = property(CACHE_MANIFEST, "");
		if (manifestUrl.isBlank())
		{
			log.info("GhostPk auto-cache disabled: no manifest URL configured");
			return;
		}

		try
		{
			CacheManifest manifest = fetchManifest(okHttpClient, manifestUrl);
			// string() maps a missing or JSON-null field to "", so only the blank test can trigger
			// here.
			if (manifest.cacheUrl == null || manifest.cacheUrl.isBlank())
			{
				log.warn("GhostPk auto-cache manifest did not include cacheUrl");
				return;
			}

			// Throws if the target resolves outside the RuneLite directory; that exception lands
			// in the catch below.
			Path targetDir = resolveTarget(manifest.targetDir);
			Path versionFile = RuneLite.CACHE_DIR.toPath().resolve("ghostpk-cache.version");
			if (isCurrent(versionFile, manifest, targetDir))
			{
				log.info("GhostPk cache is current: {}", manifest.version);
				return;
			}

			// Both directories must exist before the zip is written into CACHE_DIR and extracted
			// into targetDir.
			Files.createDirectories(RuneLite.CACHE_DIR.toPath());
			Files.createDirectories(targetDir);

			HttpUrl resolvedCacheUrl = resolveUrl(manifestUrl, manifest.cacheUrl);
			Path downloadFile = RuneLite.CACHE_DIR.toPath().resolve("ghostpk-cache.zip");
			log.info("Downloading GhostPk cache from {}", resolvedCacheUrl);
			download(okHttpClient, resolvedCacheUrl, downloadFile);

			// The hash is taken over the bytes on disk and is stored in the version file even when
			// the manifest had no sha256 to compare against.
			String actualSha256 = sha256(downloadFile);
			// A blank or absent manifest hash skips verification; case is ignored so uppercase hex
			// in the manifest still matches the lowercase output of sha256().
			if (manifest.sha256 != null && !manifest.sha256.isBlank()
				&& !manifest.sha256.equalsIgnoreCase(actualSha256))
			{
				throw new IOException("GhostPk cache sha256 mismatch. Expected " + manifest.sha256 + ", got " + actualSha256);
			}

			log.info("Installing GhostPk cache into {}", targetDir);
			// Order matters: loader files in CACHE_DIR, then old main_file_cache.* files, then
			// extraction, and only after that the version file.
			cleanClientLoaderCache();
			cleanTargetCache(targetDir);
			extractZip(downloadFile, targetDir);
			writeVersion(versionFile, manifest, actualSha256);
			log.info("GhostPk cache installed: {}", manifest.version);
		}
		catch (Exception ex)
		{
			// Any exception ends up here, including runtime ones from parsing the manifest JSON;
			// only failOnError=true rethrows it, wrapped, to abort startup.
			if (Boolean.parseBoolean(property(CACHE_FAIL_ON_ERROR, "false")))
			{
				throw new RuntimeException("GhostPk auto-cache failed", ex);
			}

			log.warn("GhostPk auto-cache failed; continuing startup", ex);
		}
	}

	/**
	 * FORCE_NETWORK bypasses any OkHttp response cache so a changed manifest is seen at once. A
	 * body that is not a JSON object throws a runtime exception, handled by ensureCache's catch.
	 */
	private static CacheManifest fetchManifest(OkHttpClient okHttpClient, String manifestUrl) throws IOException
	{
		HttpUrl url = HttpUrl.parse(manifestUrl);
		if (url == null)
		{
			throw new IOException("Invalid GhostPk cache manifest URL: " + manifestUrl);
		}

		Request request = new Request.Builder()
			.url(url)
			.cacheControl(CacheControl.FORCE_NETWORK)
			.build();

		try (Response response = okHttpClient.newCall(request).execute())
		{
			if (!response.isSuccessful())
			{
				throw new IOException("Unable to download GhostPk cache manifest: HTTP " + response.code());
			}

			ResponseBody body = response.body();
			if (body == null)
			{
				throw new IOException("GhostPk cache manifest response was empty");
			}

			JsonObject json = new JsonParser().parse(body.string()).getAsJsonObject();
			CacheManifest manifest = new CacheManifest();
			manifest.version = string(json, "version");
			manifest.cacheUrl = string(json, "cacheUrl");
			manifest.sha256 = string(json, "sha256");
			manifest.targetDir = string(json, "targetDir");
			return manifest;
		}
	}

	/**
	 * Streams the body straight to the output file, replacing any earlier download; the zip stays
	 * in CACHE_DIR after installation.
	 */
	private static void download(OkHttpClient okHttpClient, HttpUrl url, Path output) throws IOException
	{
		Request request = new Request.Builder()
			.url(url)
			.cacheControl(CacheControl.FORCE_NETWORK)
			.build();

		try (Response response = okHttpClient.newCall(request).execute())
		{
			if (!response.isSuccessful())
			{
				throw new IOException("Unable to download GhostPk cache: HTTP " + response.code());
			}

			ResponseBody body = response.body();
			if (body == null)
			{
				throw new IOException("GhostPk cache download response was empty");
			}

			try (InputStream input = body.byteStream())
			{
				Files.copy(input, output, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * True only when the version file and main_file_cache.dat2 both exist, the file loads, its
	 * layout equals CACHE_LAYOUT_VERSION, and either the non-blank manifest version equals the
	 * stored one or the non-blank manifest sha256 equals the stored one ignoring case. Example:
	 * stored version "5", manifest version "6", same hash: still current.
	 */
	private static boolean isCurrent(Path versionFile, CacheManifest manifest, Path targetDir)
	{
		Path dataFile = targetDir.resolve("main_file_cache.dat2");
		if (!Files.isRegularFile(versionFile) || !Files.isRegularFile(dataFile))
		{
			return false;
		}

		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(versionFile))
		{
			properties.load(input);
		}
		catch (IOException ex)
		{
			// An unreadable version file counts as stale, which forces a reinstall instead of
			// failing.
			return false;
		}

		String localVersion = properties.getProperty("version", "");
		String localSha256 = properties.getProperty("sha256", "");
		String layoutVersion = properties.getProperty("layout", "");
		if (!CACHE_LAYOUT_VERSION.equals(layoutVersion))
		{
			return false;
		}

		boolean versionMatches = manifest.version != null && !manifest.version.isBlank()
			&& manifest.version.equals(localVersion);
		boolean shaMatches = manifest.sha256 != null && !manifest.sha256.isBlank()
			&& manifest.sha256.equalsIgnoreCase(localSha256);
		return versionMatches || shaMatches;
	}

	/**
	 * Deletes only files named main_file_cache.* directly inside targetDir; other files and
	 * subdirectories are kept.
	 */
	private static void cleanTargetCache(Path targetDir) throws IOException
	{
		if (!Files.isDirectory(targetDir))
		{
			return;
		}

		try (Stream<Path> files = Files.list(targetDir))
		{
			files.filter(path -> path.getFileName().toString().startsWith("main_file_cache."))
				.forEach(path ->
				{
					try
					{
						Files.deleteIfExists(path);
					}
					catch (IOException ex)
					{
						// forEach cannot throw checked exceptions, so the IOException is wrapped
						// here and unwrapped in the catch below, letting callers see the original
						// IOException.
						throw new RuntimeException("Unable to delete stale cache file " + path, ex);
					}
				});
		}
		catch (RuntimeException ex)
		{
			if (ex.getCause() instanceof IOException)
			{
				throw (IOException) ex.getCause();
			}
			throw ex;
		}
	}

	/**
	 * Removes four fixed names from CACHE_DIR; files that are missing are ignored.
	 */
	private static void cleanClientLoaderCache() throws IOException
	{
		Path cacheDir = RuneLite.CACHE_DIR.toPath();
		deleteIfExists(cacheDir.resolve("cache.lock"));
		deleteIfExists(cacheDir.resolve("vanilla.cache"));
		deleteIfExists(cacheDir.resolve("patched.cache"));
		deleteIfExists(cacheDir.resolve("injected-client.jar"));
	}

	private static void deleteIfExists(Path path) throws IOException
	{
		if (Files.deleteIfExists(path))
		{
			log.info("Deleted stale GhostPk client cache file: {}", path);
		}
	}

	/**
	 * targetDir arrives absolute and normalized from resolveTarget, which the startsWith test
	 * relies on. An entry such as "../x" normalizes outside targetDir and aborts extraction with
	 * an IOException, leaving earlier entries already written. Parent directories are created for
	 * each file because a zip need not list its directories.
	 */
	private static void extractZip(Path zipFile, Path targetDir) throws IOException
	{
		try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zipFile))))
		{
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
			{
				Path output = targetDir.resolve(entry.getName()).normalize();
				if (!output.startsWith(targetDir))
				{
					throw new IOException("Blocked unsafe cache zip entry: " + entry.getName());
				}

				if (entry.isDirectory())
				{
					Files.createDirectories(output);
					continue;
				}

				Files.createDirectories(output.getParent());
				// Copying from the ZipInputStream stops at the end of the current entry, so the
				// loop can move on to the next one.
				Files.copy(zip, output, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * The empty loop only drives the DigestInputStream, which updates the digest on every read;
	 * each digest byte becomes two hex digits, giving 64 lowercase characters.
	 */
	private static String sha256(Path file) throws IOException, NoSuchAlgorithmException
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try (InputStream input = new DigestInputStream(Files.newInputStream(file), digest))
		{
			byte[] buffer = new byte[8192];
			while (input.read(buffer) != -1)
			{
			}
		}

		StringBuilder builder = new StringBuilder();
		for (byte b : digest.digest())
		{
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}

	private static void writeVersion(Path versionFile, CacheManifest manifest, String actualSha256) throws IOException
	{
		Properties properties = new Properties();
		// A null manifest version is stored as "", and isCurrent never matches on that since it
		// requires a non-blank manifest version.
		properties.setProperty("version", manifest.version == null ? "" : manifest.version);
		// Stores the computed hash rather than the manifest's, so a later manifest listing the
		// same hash counts as current.
		properties.setProperty("sha256", actualSha256);
		properties.setProperty("layout", CACHE_LAYOUT_VERSION);

		try (OutputStream output = Files.newOutputStream(versionFile))
		{
			properties.store(output, "GhostPk cache version");
		}
	}

	/**
	 * Precedence: the ghostpk.cache.target setting, then the manifest's targetDir, then
	 * DEFAULT_TARGET. The result is resolved under the absolute, normalized RuneLite directory;
	 * "../other" normalizes to a sibling of it and is rejected, and an absolute target passes only
	 * if it lies inside.
	 */
	private static Path resolveTarget(String manifestTarget) throws IOException
	{
		String configuredTarget = property(CACHE_TARGET, "");
		String target = !configuredTarget.isBlank()
			? configuredTarget
			: manifestTarget != null && !manifestTarget.isBlank() ? manifestTarget : DEFAULT_TARGET;
		Path root = RuneLite.RUNELITE_DIR.toPath().toAbsolutePath().normalize();
		Path resolved = root.resolve(target).normalize();
		if (!resolved.startsWith(root))
		{
			throw new IOException("GhostPk cache target escapes client directory: " + target);
		}
		return resolved;
	}

	/**
	 * An absolute cacheUrl is used as is; otherwise it is resolved against the manifest URL, so
	 * "cache.zip" next to ".../manifest.json" points into that same directory.
	 */
	private static HttpUrl resolveUrl(String manifestUrl, String cacheUrl) throws IOException
	{
		HttpUrl absolute = HttpUrl.parse(cacheUrl);
		if (absolute != null)
		{
			return absolute;
		}

		HttpUrl base = HttpUrl.parse(manifestUrl);
		HttpUrl resolved = base == null ? null : base.resolve(cacheUrl);
		if (resolved == null)
		{
			throw new IOException("Invalid GhostPk cache URL: " + cacheUrl);
		}
		return resolved;
	}

	private static String string(JsonObject json, String key)
	{
		// getAsString throws if the value is an object or array; that propagates to ensureCache's
		// catch.
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
	}

	private static String property(String key, String defaultValue)
	{
		// Lookup order: JVM system property, then RuneLite's bundled properties, then the given
		// default.
		return System.getProperty(key, RuneLiteProperties.getProperties().getProperty(key, defaultValue));
	}

	/**
	 * Holder for the parsed manifest; fetchManifest fills every field with a non-null string,
	 * possibly empty.
	 */
	private static final class CacheManifest
	{
		private String version;
		private String cacheUrl;
		private String sha256;
		private String targetDir;
	}
}
