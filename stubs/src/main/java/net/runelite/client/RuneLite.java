// Stand-in for the host client: the example host that loads and runs every plugin in the build (see README).
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.io.File;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.BeforeRender;
import net.runelite.api.Client;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameTick;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.VortexConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.externalplugins.VortexPluginLoader;
import net.runelite.client.discord.DiscordApp;
import net.runelite.client.discord.DiscordService;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.rs.ClientLoader;
import net.runelite.client.secondage.ClientIntegrity;
import net.runelite.client.ui.ClientUI;
import okhttp3.OkHttpClient;

@Slf4j
public class RuneLite
{
	/** The host's home folder: settings and the plugins' own files. */
	public static final File RUNELITE_DIR = new File(System.getProperty("user.home"), ".runelite");

	private static final int CLIENT_TICK_MS = 20;
	private static final int CLIENT_TICKS_PER_GAME_TICK = 30;

	/**
	 * Starts the host: loads and starts every enabled plugin, opens the window, runs the lines of
	 * host-start.txt and of each file named on the command line as if typed, then runs the client
	 * loop. {@code --developer-mode} also starts the developer plugins.
	 */
	public static void main(String[] args) throws Exception
	{
		boolean developerMode = Arrays.asList(args).contains("--developer-mode");
		// The host's compact look: narrow button margins, so a side panel's rows fit the side bar.
		javax.swing.UIManager.put("Button.margin", new java.awt.Insets(2, 4, 2, 4));
		Injector injector = Guice.createInjector(new RuneLiteModule());
		startClient(injector, developerMode);
		// The Vortex profiles, after the settings are read.
		VortexConfigManager vortexConfigManager = injector.getInstance(VortexConfigManager.class);
		vortexConfigManager.load();
		vortexConfigManager.runFirstRunMigrationIfNeeded(injector.getInstance(ConfigManager.class));
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		pluginManager.loadPlugins(pluginManager.scanPlugins(), null);
		// The Vortex plugin jars, after the built-in plugins are loaded and before they start.
		injector.getInstance(VortexPluginLoader.class).loadVortexPlugins();
		for (Plugin plugin : new ArrayList<>(pluginManager.getPlugins()))
		{
			if (pluginManager.isPluginEnabled(plugin, developerMode))
			{
				pluginManager.startPlugin(plugin);
			}
		}

		List<String> lines = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
			RuneLite.class.getResourceAsStream("/host-start.txt"), StandardCharsets.UTF_8)))
		{
			in.lines().forEach(lines::add);
		}
		for (String arg : args)
		{
			if (!arg.startsWith("--"))
			{
				lines.addAll(Files.readAllLines(Path.of(arg)));
			}
		}

		ClientUI ui = injector.getInstance(ClientUI.class);
		EventBus eventBus = injector.getInstance(EventBus.class);
		ClientThread clientThread = injector.getInstance(ClientThread.class);
		Client client = injector.getInstance(Client.class);
		SwingUtilities.invokeAndWait(() ->
		{
			ui.open();
			clientThread.setThread(Thread.currentThread());
			lines.stream().filter(l -> !l.isBlank() && !l.startsWith("#")).forEach(ui::submit);
		});

		int[] ticks = {0};
		new Timer(CLIENT_TICK_MS, e ->
		{
			client.setGameCycle(client.getGameCycle() + 1);
			eventBus.post(new ClientTick());
			if (++ticks[0] % CLIENT_TICKS_PER_GAME_TICK == 0)
			{
				client.setTickCount(client.getTickCount() + 1);
				eventBus.post(new GameTick());
			}
			clientThread.drain();
			eventBus.post(new BeforeRender());
			ui.repaint();
		}).start();
	}

	static
	{
		// The game's servers are the stand-in on this machine (stubs/.../gameserver, see README).
		if (System.getProperty("primal.host") == null)
		{
			System.setProperty("primal.host", "127.0.0.1");
		}
	}

	/** The host's cache folder: the game cache and the client loader's files. */
	public static final File CACHE_DIR = new File(RUNELITE_DIR, "cache");

	static
	{
		// The game world is the stand-in on this machine; the Discord client's frames are shown.
		if (System.getProperty("zionscape.world.host") == null)
		{
			System.setProperty("zionscape.world.host", "127.0.0.1");
		}
		if (System.getProperty("org.slf4j.simpleLogger.log.net.runelite.client.discord") == null)
		{
			System.setProperty("org.slf4j.simpleLogger.log.net.runelite.client.discord", "debug");
		}
	}

	/**
	 * The host's start before the plugins: the integrity hash, the game cache, the client loader's
	 * config, the Discord service (closed on exit) and the login handshake.
	 */
	private static void startClient(Injector injector, boolean developerMode) throws Exception
	{
		ClientIntegrity.init(developerMode);
		log.info("integrity hash started (developer mode {})", developerMode);
		GhostPkCacheManager.ensureCache(injector.getInstance(OkHttpClient.class));
		new ClientLoader().load();

		DiscordApp.start();
		DiscordService discord = injector.getInstance(DiscordService.class);
		EventBus eventBus = injector.getInstance(EventBus.class);
		eventBus.register(discord);
		Runtime.getRuntime().addShutdownHook(new Thread(discord::close));
		eventBus.register(new LoginHandshake());
	}

	/** The login handshake: the game server's nonce, answered with the client's integrity proof. */
	static class LoginHandshake
	{
		@Subscribe
		public void onGameStateChanged(GameStateChanged event)
		{
			if (event.getGameState() == GameState.LOGGING_IN)
			{
				String nonce = UUID.randomUUID().toString();
				log.info("login handshake: nonce {}, proof {}", nonce, ClientIntegrity.proof(nonce));
			}
		}
	}
}
