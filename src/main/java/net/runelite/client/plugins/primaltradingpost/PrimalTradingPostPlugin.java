/*
 * Adds the trading post side panel to the client toolbar and keeps it supplied with JSON snapshots
 * fetched over HTTP. startUp creates the panel and button, schedules tick every five seconds and
 * fetches once at start. tick fetches only while the panel is visible and the configured interval
 * has passed since lastFetchAt. refreshNow sends an asynchronous OkHttp request; a parsed snapshot
 * goes to the panel's setSnapshot on the Swing thread, and every failure path goes to fetchFailed.
 * shutDown cancels the ticks and nulls the panel, so callbacks that arrive later do nothing.
 */
package net.runelite.client.plugins.primaltradingpost;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.inject.Provides;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import lombok.extern.slf4j.Slf4j;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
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

@PluginDescriptor(
	name = "Player Owned Shops",
	description = "Browse what players are selling on the trading post and what recently sold",
	tags = {"primal", "pos", "market", "shop", "player", "owned", "ge", "exchange", "prices"},
	enabledByDefault = true
)
@Slf4j
public class PrimalTradingPostPlugin extends Plugin
{
	// Only the polling granularity. The real refresh interval comes from config, so a fetch can
	// start up to about five seconds after the interval has elapsed.
	private static final int TICK_SECONDS = 5;

	@Inject
	private ClientToolbar clientToolbar;
	@Inject
	private OkHttpClient okHttpClient;
	@Inject
	private Gson gson;
	@Inject
	private ScheduledExecutorService executor;
	@Inject
	private ItemManager itemManager;
	@Inject
	private PrimalTradingPostConfig config;

	private PrimalTradingPostPanel panel;
	private NavigationButton navButton;
	private ScheduledFuture<?> tickFuture;

	// Written from the Swing thread (the refresh link and onActivate) and from the executor, and
	// read in tick on the executor, so it is volatile.
	private volatile long lastFetchAt;

	@Provides
	PrimalTradingPostConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(PrimalTradingPostConfig.class);
	}

	@Override
	protected void startUp()
	{
		panel = new PrimalTradingPostPanel(this, itemManager, config);

		BufferedImage icon = ImageUtil.loadImageResource(getClass(), "tradingpost_icon.png");
		navButton = NavigationButton.builder()
			.tooltip("Player Owned Shops")
			.icon(icon)
			.priority(6)
			.panel(panel)
			.build();
		clientToolbar.addNavigation(navButton);

		// With a fixed delay, each tick starts five seconds after the previous one finishes, so
		// slow ticks never overlap.
		tickFuture = executor.scheduleWithFixedDelay(this::tick, TICK_SECONDS, TICK_SECONDS, TimeUnit.SECONDS);
		refreshNow();
	}

	@Override
	protected void shutDown()
	{
		if (tickFuture != null)
		{
			// Passing false lets a running tick finish; tick reads panel into a local once, so
			// nulling the field below cannot break it mid-run.
			tickFuture.cancel(false);
			tickFuture = null;
		}
		clientToolbar.removeNavigation(navButton);
		navButton = null;
		panel = null;
	}

	/**
	 * Poll on a cadence, but only hit the network while the panel is open.
	 */
	private void tick()
	{
		PrimalTradingPostPanel p = panel;
		if (p == null || !p.isShowing())
		{
			return;
		}

		// Floored at 10 seconds: a setting of 5 gives 10,000 ms, and a setting of 60 gives 60,000
		// ms.
		long interval = Math.max(10, config.refreshInterval()) * 1000L;
		if (System.currentTimeMillis() - lastFetchAt >= interval)
		{
			refreshNow();
		}
	}

	void refreshNow()
	{
		// Stamped before the request is sent, so failed fetches also restart the interval, and
		// manual refreshes postpone the next automatic one.
		this.lastFetchAt = System.currentTimeMillis();

		HttpUrl url = resolveUrl();
		if (url == null)
		{
			deliverFailure();
			return;
		}

		Request request = new Request.Builder().url(url).build();
		okHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				log.debug("trading post fetch failed", e);
				deliverFailure();
			}

			@Override
			public void onResponse(Call call, Response response)
			{
				// try-with-resources closes the body on every path, including early returns and
				// the parse exception.
				try (ResponseBody body = response.body())
				{
					if (!response.isSuccessful() || body == null)
					{
						log.debug("trading post fetch: http {}", response.code());
						deliverFailure();
						return;
					}

					// Gson can return null here, for example for an empty body, which is handled
					// as a failure below.
					TradePostSnapshot snapshot = gson.fromJson(body.charStream(), TradePostSnapshot.class);
					if (snapshot == null)
					{
						deliverFailure();
						return;
					}

					log.debug("trading post snapshot: {} offers, {} sales",
						snapshot.offers == null ? 0 : snapshot.offers.size(),
						snapshot.sales == null ? 0 : snapshot.sales.size());

					// The panel is touched only on the Swing thread. The field is re-read there
					// because the plugin may have shut down meanwhile.
					SwingUtilities.invokeLater(() ->
					{
						PrimalTradingPostPanel p = panel;
						if (p != null)
						{
							p.setSnapshot(snapshot);
						}
					});
				}
				catch (JsonParseException e)
				{
					// Only JSON parse errors are caught here. Malformed JSON still ends in the
					// panel's offline state.
					log.debug("trading post fetch: bad body", e);
					deliverFailure();
				}
			}
		});
	}

	/**
	 * The configured URL, or a local server when the primal.host property is
	 * set and the default URL is still configured.
	 */
	private HttpUrl resolveUrl()
	{
		String configured = config.apiUrl();
		String localHost = System.getProperty("primal.host");
		if (localHost != null && !localHost.isEmpty()
			&& PrimalTradingPostConfig.DEFAULT_API_URL.equals(configured))
		{
			return HttpUrl.parse("http://" + localHost + ":9292/tradepost/snapshot");
		}
		// An explicitly configured URL wins over the system property. HttpUrl.parse returns null
		// for a malformed URL, and refreshNow reports that as a failure.
		return HttpUrl.parse(configured);
	}

	private void deliverFailure()
	{
		// Failures from any thread are posted to the Swing thread, and are dropped if the panel no
		// longer exists.
		SwingUtilities.invokeLater(() ->
		{
			PrimalTradingPostPanel p = panel;
			if (p != null)
			{
				p.fetchFailed();
			}
		});
	}
}
