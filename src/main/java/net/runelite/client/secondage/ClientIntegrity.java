package net.runelite.client.secondage;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Client-side integrity proof. The running jar is hashed in the background at
 * startup, and a proof binds a nonce to that hash and to a set of environment
 * flags: {@code "1:" flags ":" SHA-256(nonce ":" jarHash ":" flags)}.
 * <p>
 * Flags:
 * A javaagent/-agentlib/-agentpath/-Xbootclasspath/-Djava.system.class.loader,
 * T JAVA_TOOL_OPTIONS/_JAVA_OPTIONS/JDK_JAVA_OPTIONS env, M attach mechanism not
 * disabled, L class loader is not the system loader, P java.class.path is not
 * exactly our own jar, R java.home not the bundled runtime, D developer mode.
 */
public final class ClientIntegrity
{
	/**
	 * Completed once by the hashing thread, with "none" on any failure. If init is never called,
	 * every proof waits the full 20 seconds.
	 */
	private static final CompletableFuture<String> JAR_HASH = new CompletableFuture<>();

	private static volatile boolean developerMode;
	private static volatile String classPath;
	private static volatile String javaHome;

	private ClientIntegrity()
	{
	}

	/**
	 * Captures the developer-mode flag, class path and java home, and starts
	 * hashing our own jar on a background daemon thread.
	 */
	public static void init(boolean devMode)
	{
		developerMode = devMode;
		classPath = System.getProperty("java.class.path", "");
		javaHome = System.getProperty("java.home", "");
		Thread t = new Thread(() ->
		{
			try
			{
				JAR_HASH.complete(sha256File(ownJar()));
			}
			catch (Throwable e)
			{
				JAR_HASH.complete("none");
			}
		}, "Integrity");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Produces the integrity proof for a nonce, keyed to the jar hash. Waits up
	 * to 20 seconds for the background hash, falling back to "none".
	 */
	public static String proof(String nonce)
	{
		String hash;
		try
		{
			hash = JAR_HASH.get(20, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			hash = "none";
		}
		String flags = flags();
		// Flags appear both in clear text and inside the digest, so altering them invalidates the
		// hash. Example shape: "1:M:" followed by 64 hex digits.
		return "1:" + flags + ":" + sha256Hex((nonce + ":" + hash + ":" + flags).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Computes the integrity flags in a fixed order.
	 */
	static String flags()
	{
		StringBuilder f = new StringBuilder();

		// Flag agents and loader overrides from our own JVM input arguments
		List<String> args;
		try
		{
			args = ManagementFactory.getRuntimeMXBean().getInputArguments();
		}
		catch (Throwable e)
		{
			// Arguments can't be read -> flag rather than pass
			args = List.of("-javaagent:?");
		}
		boolean agent = false;
		boolean attachOff = false;
		for (String a : args)
		{
			// Lower-cased with Locale.ROOT so matching does not depend on the default locale. The
			// attach check needs the whole argument to match exactly.
			String l = a.toLowerCase(Locale.ROOT);
			if (l.startsWith("-javaagent") || l.startsWith("-agentlib") || l.startsWith("-agentpath")
				|| l.startsWith("-xbootclasspath") || l.startsWith("-djava.system.class.loader"))
			{
				agent = true;
			}
			if (l.equals("-xx:+disableattachmechanism"))
			{
				attachOff = true;
			}
		}
		if (agent)
		{
			f.append('A');
		}
		// JVM-wide options injected through the environment; any non-blank value is a hit
		if (notBlank(System.getenv("JAVA_TOOL_OPTIONS"))
			|| notBlank(System.getenv("_JAVA_OPTIONS"))
			|| notBlank(System.getenv("JDK_JAVA_OPTIONS")))
		{
			f.append('T');
		}
		// Attach mechanism not disabled
		if (!attachOff)
		{
			f.append('M');
		}
		if (ClientIntegrity.class.getClassLoader() != ClassLoader.getSystemClassLoader())
		{
			f.append('L');
		}
		// The class path should be exactly our own jar, and java.home the
		// "runtime" directory next to the jar's parent directory.
		try
		{
			Path jar = ownJar().toPath().toAbsolutePath().normalize();
			String cp = classPath != null ? classPath : System.getProperty("java.class.path", "");
			// Any path separator means more than one entry, which alone sets P.
			if (cp.contains(File.pathSeparator) || !Paths.get(cp).toAbsolutePath().normalize().equals(jar))
			{
				f.append('P');
			}
			Path home = Paths.get(javaHome != null ? javaHome : System.getProperty("java.home", ""))
				.toAbsolutePath().normalize();
			// A jar at base/app/client.jar expects java.home to be base/runtime. A missing parent
			// throws and lands in the catch.
			Path bundled = jar.getParent().getParent().resolve("runtime").normalize();
			if (!home.equals(bundled))
			{
				f.append('R');
			}
		}
		catch (Throwable e)
		{
			// If the jar location or paths cannot be resolved, both P and R are set rather than
			// neither.
			f.append("PR");
		}
		if (developerMode)
		{
			f.append('D');
		}
		return f.toString();
	}

	private static boolean notBlank(String s)
	{
		return s != null && !s.trim().isEmpty();
	}

	private static File ownJar() throws Exception
	{
		return new File(ClientIntegrity.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	private static String sha256File(File file) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		try (InputStream in = Files.newInputStream(file.toPath()))
		{
			byte[] buf = new byte[65536];
			int n;
			// Stops at end of stream, where read returns -1.
			while ((n = in.read(buf)) > 0)
			{
				md.update(buf, 0, n);
			}
		}
		return hex(md.digest());
	}

	private static String sha256Hex(byte[] data)
	{
		try
		{
			return hex(MessageDigest.getInstance("SHA-256").digest(data));
		}
		catch (Exception e)
		{
			// Returns an empty digest if SHA-256 is unavailable.
			return "";
		}
	}

	private static String hex(byte[] b)
	{
		StringBuilder s = new StringBuilder(b.length * 2);
		for (byte x : b)
		{
			// Negative bytes format as unsigned, so each byte gives exactly two lowercase digits
			// and SHA-256 gives 64 characters.
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}
}
