/*
 * Tests the IPC client by reading back what it sent. DiscordApp.start sets up the receiving end,
 * System.err is redirected into a buffer, and frames() parses each "Discord IPC received " debug
 * line as one JSON frame. The client must be built after the redirect so that its log lines land
 * in the buffer. stop closes it before restoring System.err and deleting the pipe file. Frames
 * arrive in order: the handshake first, then one for each presence update or clear.
 */
package net.runelite.client.discord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Against the Discord app stand-in, a FIFO: each frame the client writes comes back to its own
 * reader, which logs it at debug; the test reads that log.
 */
public class DiscordIpcClientTest
{
	/**
	 * Set in a static block so the simple logger sees the debug level for this package before any
	 * logger in it is created.
	 */
	static
	{
		System.setProperty("org.slf4j.simpleLogger.log.net.runelite.client.discord", "debug");
	}

	private final PrintStream stderr = System.err;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private DiscordIpcClient client;

	@Before
	public void start() throws Exception
	{
		DiscordApp.start();
		// Autoflush makes each logged line reach the buffer at once, which frames() polls.
		System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
		client = new DiscordIpcClient("42");
	}

	@After
	public void stop()
	{
		client.close();
		System.setErr(stderr);
		DiscordApp.PIPE.delete();
	}

	@Test
	public void sendsTheHandshakeThenEachPresenceWithTheButtonsAndTheClearLast() throws Exception
	{
		client.updatePresence(DiscordPresence.builder().details("In game").partyId("p").partySize(1).partyMax(4).build());
		List<JsonObject> frames = frames(2);
		assertEquals("{\"v\":1,\"client_id\":\"42\"}", frames.get(0).toString());
		JsonObject command = frames.get(1);
		assertEquals("SET_ACTIVITY", command.get("cmd").getAsString());
		JsonObject activity = command.getAsJsonObject("args").getAsJsonObject("activity");
		assertEquals("In game", activity.get("details").getAsString());
		// partySize 1 and partyMax 4 go out as the pair [1,4].
		assertEquals("[1,4]", activity.getAsJsonObject("party").get("size").toString());
		assertEquals("[{\"label\":\"Play Now\",\"url\":\"https://gameserver.example/play.html\"},"
			+ "{\"label\":\"Discord\",\"url\":\"https://discord.gg/example-invite\"}]", activity.get("buttons").toString());

		// A clear given right after a presence is sent, and sent last.
		client.updatePresence(DiscordPresence.builder().details("Logging in").build());
		client.clearPresence();
		// The last two updates may still be in flight, so this polls until the newest frame
		// carries a JSON null activity or 5 s pass. frames(3) counts the handshake, the first
		// presence and at least one later frame.
		long end = System.currentTimeMillis() + 5000;
		while (!last(frames = frames(3)).get("args").getAsJsonObject().get("activity").isJsonNull()
			&& System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		assertTrue(last(frames).get("args").getAsJsonObject().get("activity").isJsonNull());
	}

	/** The frames the client sent, once there are at least that many; fails after 5 s. */
	private List<JsonObject> frames(int count) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		List<JsonObject> frames = new ArrayList<>();
		// The buffer only grows, so each pass clears the list and re-parses the whole log instead
		// of appending duplicates.
		while (frames.size() < count && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			frames.clear();
			for (String line : log.toString(StandardCharsets.UTF_8).split("\n"))
			{
				// Uses indexOf rather than startsWith, since the logger puts level and name text
				// before the message.
				int at = line.indexOf("Discord IPC received ");
				if (at >= 0)
				{
					frames.add(JsonParser.parseString(line.substring(at + "Discord IPC received ".length())).getAsJsonObject());
				}
			}
		}
		assertTrue("frames: " + frames, frames.size() >= count);
		return frames;
	}

	private static JsonObject last(List<JsonObject> frames)
	{
		// Throws on an empty list; callers pass a result of frames, which has already asserted at
		// least the count asked for.
		return frames.get(frames.size() - 1);
	}
}
