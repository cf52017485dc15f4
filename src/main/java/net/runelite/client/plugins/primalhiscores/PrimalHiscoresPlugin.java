/*
 * Adds a sidebar button whose panel receives this plugin, and gives that panel an asynchronous way
 * to load hiscore JSON. fetch builds the address with resolveUrl, sends the request through
 * OkHttp's queue, and parses the body with Gson into a HiscoreResponse. Every outcome handled here
 * ends with the caller's success or failure callback posted to the Swing event thread. shutDown
 * removes the button that startUp created, so startUp must have run first.
 */
package net.runelite.client.plugins.primalhiscores;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.inject.Provides;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import lombok.extern.slf4j.Slf4j;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.util.ImageUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Slf4j
@PluginDescriptor(
	name = "Hiscores",
	description = "Browse the server-wide hiscores and leaderboards in-game",
	tags = {"primal", "hiscores", "highscores", "leaderboard", "ranks", "kc", "skills", "bosses"},
	enabledByDefault = true
)
public class PrimalHiscoresPlugin extends Plugin
{
	@Inject private ClientToolbar clientToolbar;
	@Inject private OkHttpClient okHttpClient;
	@Inject private Gson gson;
	@Inject private PrimalHiscoresConfig config;

	private PrimalHiscoresPanel panel;
	private NavigationButton navButton;

	@Provides
	PrimalHiscoresConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(PrimalHiscoresConfig.class);
	}

	@Override
	protected void startUp()
	{
		// The panel keeps this plugin so that it can call fetch.
		panel = new PrimalHiscoresPanel(this);

		BufferedImage icon = ImageUtil.loadImageResource(getClass(), "hiscores_icon.png");
		navButton = NavigationButton.builder()
			.tooltip("Hiscores")
			.icon(icon)
			.priority(5)
			.panel(panel)
			.build();

		clientToolbar.addNavigation(navButton);
	}

	@Override
	protected void shutDown()
	{
		// This must be the same instance that startUp added, or the button stays in the toolbar.
		clientToolbar.removeNavigation(navButton);
		navButton = null;
		panel = null;
	}

	/**
	 * Fetches a {@link HiscoreResponse} from the API base URL with {@code pathAndQuery}
	 * appended. Async; callbacks run on the EDT.
	 */
	void fetch(String pathAndQuery, Consumer<HiscoreResponse> onOk, Runnable onFail)
	{
		HttpUrl url = resolveUrl(pathAndQuery);
		// A bad address still fails by invokeLater rather than running onFail directly, so callers
		// see the same threading on every path.
		if (url == null)
		{
			SwingUtilities.invokeLater(onFail);
			return;
		}

		Request request = new Request.Builder().url(url).build();

		// enqueue calls back on OkHttp's worker threads, so each callback below hands off to the
		// event thread before the panel is touched.
		okHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				log.debug("hiscores fetch failed", e);
				SwingUtilities.invokeLater(onFail);
			}

			@Override
			public void onResponse(Call call, Response response)
			{
				// try-with-resources closes the body on every exit path, including the early
				// returns, and frees the connection.
				try (ResponseBody body = response.body())
				{
					if (!response.isSuccessful() || body == null)
					{
						log.debug("hiscores fetch: http {}", response.code());
						SwingUtilities.invokeLater(onFail);
						return;
					}

					// If the body is empty, fromJson returns null instead of throwing, which the
					// next check handles.
					HiscoreResponse parsed = gson.fromJson(body.charStream(), HiscoreResponse.class);
					if (parsed == null)
					{
						SwingUtilities.invokeLater(onFail);
						return;
					}

					SwingUtilities.invokeLater(() -> onOk.accept(parsed));
				}
				catch (JsonParseException e)
				{
					log.debug("hiscores fetch: bad body", e);
					SwingUtilities.invokeLater(onFail);
				}
			}
		});
	}

	/**
	 * A {@code -Dprimal.host=IP} JVM property retargets the API at a local dev
	 * server; it only applies while the config still holds the default URL.
	 */
	private HttpUrl resolveUrl(String pathAndQuery)
	{
		String configured = config.apiUrl();
		String localHost = System.getProperty("primal.host");
		String base;
		if (localHost != null && !localHost.isEmpty()
			&& PrimalHiscoresConfig.DEFAULT_API_URL.equals(configured))
		{
			base = "http://" + localHost + ":9292/hiscores";
		}
		else
		{
			base = configured;
		}
		// pathAndQuery is appended to the base as raw text, so it must bring its own leading "/"
		// or "?".
		return HttpUrl.parse(base + pathAndQuery);
	}
}
