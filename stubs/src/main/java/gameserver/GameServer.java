// Stand-in for the game's server: its HTTP services on 127.0.0.1, answered from a small data file (see README).
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

/**
 * The game's HTTP services, each a path answered from {@code data.json}: {@code java gameserver.GameServer PORT}.
 * A service is one {@link #route} line: its path prefix and a function of the request's path and
 * parameters to the JSON answer (null for 404).
 */
@Slf4j
public class GameServer
{
	private final HttpServer server;
	private final JsonObject data;
	/** Each request's path and query, in order. */
	@Getter
	private final List<String> requests = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws IOException
	{
		GameServer server = start(Integer.parseInt(args[0]));
		log.info("game server stand-in on http://127.0.0.1:{}", server.getPort());
	}

	/** Starts the server on 127.0.0.1 at the port; port 0 takes a free one. */
	public static GameServer start(int port) throws IOException
	{
		return new GameServer(port);
	}

	private GameServer(int port) throws IOException
	{
		try (Reader in = new InputStreamReader(GameServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8))
		{
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		route("/hiscores/", this::hiscores);
		route("/tradepost/snapshot", (path, params) -> data.get("tradepost"));
		route("/cache/", (path, params) -> data.getAsJsonObject("cache").get(path.substring("/cache/".length())));
		file("/cache/ghostpk-cache.zip", "ghostpk-cache.zip");
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void route(String prefix, BiFunction<String, Map<String, String>, JsonElement> answer)
	{
		server.createContext(prefix, exchange ->
		{
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
			log.info("{} {}", exchange.getRequestMethod(), exchange.getRequestURI());
			JsonElement body = answer.apply(exchange.getRequestURI().getPath(), params(query));
			byte[] bytes = (body == null ? "not found" : body.toString()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
	}

	private static Map<String, String> params(String query)
	{
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&"))
		{
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return params;
	}

	/**
	 * {@code /hiscores/skill|raid|boss/SLUG?gameMode=..&pageSize=..}: the players of that game mode
	 * with a score there, best first (skills by level then xp, raids and bosses by completions;
	 * raid {@code total} is all raids together), ranked and cut to the page size.
	 */
	private JsonElement hiscores(String path, Map<String, String> params)
	{
		String[] parts = path.split("/");
		if (parts.length != 4 || !List.of("skill", "raid", "boss").contains(parts[2]))
		{
			return null;
		}
		String kind = parts[2];
		String slug = parts[3];
		String mode = params.getOrDefault("gameMode", "all");
		int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "25"));
		JsonObject hiscores = data.getAsJsonObject("hiscores");
		JsonArray modes = hiscores.getAsJsonObject("gameModes").getAsJsonArray(mode);

		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : hiscores.getAsJsonArray("players"))
		{
			JsonObject player = e.getAsJsonObject();
			if (!mode.equals("all") && (modes == null || !modes.contains(player.get("gameMode"))))
			{
				continue;
			}
			JsonObject row = new JsonObject();
			for (String field : List.of("name", "displayName", "gameMode", "donatorRank", "combatLevel"))
			{
				row.add(field, player.get(field));
			}
			JsonObject raids = player.getAsJsonObject("raid");
			for (String raid : List.of("cox", "tob", "toa"))
			{
				row.addProperty(raid, raids.has(raid) ? raids.get(raid).getAsInt() : 0);
			}
			if (kind.equals("skill"))
			{
				JsonArray levelXp = player.getAsJsonObject("skill").getAsJsonArray(slug);
				if (levelXp == null)
				{
					continue;
				}
				row.addProperty("level", levelXp.get(0).getAsInt());
				row.addProperty("xp", levelXp.get(1).getAsLong());
			}
			else
			{
				int completions = kind.equals("raid") && slug.equals("total")
					? row.get("cox").getAsInt() + row.get("tob").getAsInt() + row.get("toa").getAsInt()
					: player.getAsJsonObject(kind).has(slug) ? player.getAsJsonObject(kind).get(slug).getAsInt() : 0;
				if (completions == 0)
				{
					continue;
				}
				row.addProperty("completions", completions);
			}
			rows.add(row);
		}
		rows.sort(kind.equals("skill")
			? Comparator.<JsonObject>comparingInt(r -> -r.get("level").getAsInt()).thenComparingLong(r -> -r.get("xp").getAsLong())
			: Comparator.comparingInt(r -> -r.get("completions").getAsInt()));

		JsonObject response = new JsonObject();
		response.addProperty(kind, slug);
		response.addProperty("gameMode", mode);
		response.addProperty("page", 1);
		response.addProperty("pageSize", pageSize);
		response.addProperty("total", rows.size());
		JsonArray page = new JsonArray();
		for (int i = 0; i < Math.min(pageSize, rows.size()); i++)
		{
			rows.get(i).addProperty("rank", i + 1);
			page.add(rows.get(i));
		}
		response.add("rows", page);
		return response;
	}

	/** A file of the server's, sent as it is. */
	private void file(String path, String resource)
	{
		server.createContext(path, exchange ->
		{
			requests.add(exchange.getRequestURI().getPath());
			log.info("{} {}", exchange.getRequestMethod(), exchange.getRequestURI());
			byte[] bytes;
			try (InputStream in = GameServer.class.getResourceAsStream(resource))
			{
				bytes = in.readAllBytes();
			}
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
	}
}
