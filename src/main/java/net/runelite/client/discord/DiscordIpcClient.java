/*
 * Sends rich-presence updates to a local Discord client over its Windows named-pipe IPC, adding
 * two fixed link buttons to each activity. updatePresence and clearPresence only record the latest
 * request and queue a single-threaded worker, so callers do not block on the pipe and rapid calls
 * collapse into the newest state. The worker connects on demand by probing pipes 0 to 9, sends a
 * handshake, then SET_ACTIVITY frames, while a daemon reader thread drains replies. A write or
 * read failure closes the pipe and clears connected, so the next update reconnects.
 */
package net.runelite.client.discord;

import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class DiscordIpcClient implements AutoCloseable
{
	private static final Logger log = LoggerFactory.getLogger(DiscordIpcClient.class);
	private static final int OP_HANDSHAKE = 0;
	private static final int OP_FRAME = 1;
	private static final String PLAY_URL = "https://gameserver.example/play.html";
	private static final String DISCORD_URL = "https://discord.gg/example-invite";

	private final String appId;
	/**
	 * Daemon thread, so a pending worker does not keep the JVM alive at exit.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r ->
	{
		Thread thread = new Thread(r, "discord-ipc-buttons");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * True while a worker run is queued but not yet started; keeps a burst of updates from filling
	 * the executor with redundant tasks.
	 */
	private final AtomicBoolean workerQueued = new AtomicBoolean();
	private RandomAccessFile pipe;
	private volatile boolean connected;
	/**
	 * Latest requested state, written by callers and read by the worker thread; volatile so the
	 * worker sees values set on other threads.
	 */
	private volatile DiscordPresence pendingPresence;
	private volatile boolean pendingClear;

	DiscordIpcClient(String appId)
	{
		this.appId = appId;
	}

	/**
	 * Returns true because the update is only queued; whether it reached the pipe is not reported
	 * back.
	 */
	boolean updatePresence(DiscordPresence presence)
	{
		pendingPresence = presence;
		pendingClear = false;
		queueWorker();
		return true;
	}

	boolean clearPresence()
	{
		pendingClear = true;
		pendingPresence = null;
		queueWorker();
		return true;
	}

	private void queueWorker()
	{
		if (!workerQueued.compareAndSet(false, true))
		{
			return;
		}

		executor.execute(() ->
		{
			// Cleared before the pending values are read, so a call made while this runs queues
			// another run and is sent too.
			workerQueued.set(false);
			try
			{
				// A clear wins over any presence, since clearPresence sets this flag and
				// updatePresence resets it.
				if (pendingClear)
				{
					clearPresenceNow();
					return;
				}

				DiscordPresence presence = pendingPresence;
				if (presence != null)
				{
					updatePresenceNow(presence);
				}
			}
			catch (RuntimeException ex)
			{
				log.debug("Discord IPC button worker failed.", ex);
				// A runtime failure drops the connection so the next run begins with a fresh
				// handshake.
				closeQuietly();
			}
		});
	}

	/**
	 * Synchronized with closeQuietly and close, so the pipe field is not swapped out during a
	 * write. Empty timestamps, assets and secrets objects are left out, and large_image falls back
	 * to "default" when no key is given.
	 */
	private synchronized boolean updatePresenceNow(DiscordPresence presence)
	{
		if (!connectIfNeeded())
		{
			return false;
		}

		JsonObject activity = new JsonObject();
		addString(activity, "state", presence.getState());
		addString(activity, "details", presence.getDetails());

		JsonObject timestamps = new JsonObject();
		addTimestamp(timestamps, "start", presence.getStartTimestamp());
		addTimestamp(timestamps, "end", presence.getEndTimestamp());
		addObject(activity, "timestamps", timestamps);

		JsonObject assets = new JsonObject();
		addString(assets, "large_image", Strings.isNullOrEmpty(presence.getLargeImageKey()) ? "default" : presence.getLargeImageKey());
		addString(assets, "large_text", presence.getLargeImageText());
		addString(assets, "small_image", presence.getSmallImageKey());
		addString(assets, "small_text", presence.getSmallImageText());
		addObject(activity, "assets", assets);

		// Party is sent only with a non-empty id and a positive maximum; size is the array [size,
		// max], e.g. [2, 4].
		if (!Strings.isNullOrEmpty(presence.getPartyId()) && presence.getPartyMax() > 0)
		{
			JsonObject party = new JsonObject();
			party.addProperty("id", presence.getPartyId());
			JsonArray size = new JsonArray();
			size.add(presence.getPartySize());
			size.add(presence.getPartyMax());
			party.add("size", size);
			activity.add("party", party);
		}

		JsonObject secrets = new JsonObject();
		addString(secrets, "match", presence.getMatchSecret());
		addString(secrets, "join", presence.getJoinSecret());
		addString(secrets, "spectate", presence.getSpectateSecret());
		addObject(activity, "secrets", secrets);

		activity.addProperty("instance", presence.isInstance());

		JsonArray buttons = new JsonArray();
		buttons.add(button("Play Now", PLAY_URL));
		buttons.add(button("Discord", DISCORD_URL));
		activity.add("buttons", buttons);

		return sendSetActivity(activity);
	}

	private synchronized boolean clearPresenceNow()
	{
		if (!connectIfNeeded())
		{
			return false;
		}

		return sendSetActivity(null);
	}

	/**
	 * Tries pipe names discord-ipc-0 to discord-ipc-9 in order and keeps the first that opens and
	 * accepts the handshake write, closing each failed attempt first. The reader starts only after
	 * connected is set, since its loop exits when connected is false.
	 */
	private boolean connectIfNeeded()
	{
		if (connected)
		{
			return true;
		}

		closeQuietly();
		for (int i = 0; i < 10; i++)
		{
			String pipeName = "\\\\?\\pipe\\discord-ipc-" + i;
			try
			{
				pipe = new RandomAccessFile(pipeName, "rw");
				JsonObject handshake = new JsonObject();
				handshake.addProperty("v", 1);
				handshake.addProperty("client_id", appId);
				write(OP_HANDSHAKE, handshake.toString());
				connected = true;
				startReaderThread();
				log.debug("Connected Discord IPC pipe {}.", pipeName);
				return true;
			}
			catch (IOException ex)
			{
				closeQuietly();
			}
		}

		log.debug("Discord IPC pipe is unavailable.");
		return false;
	}

	/**
	 * A null activity is sent as JSON null, which is what clears the presence; each command also
	 * carries the process id and a random nonce.
	 */
	private boolean sendSetActivity(JsonObject activity)
	{
		JsonObject args = new JsonObject();
		args.addProperty("pid", ProcessHandle.current().pid());
		if (activity == null)
		{
			args.add("activity", null);
		}
		else
		{
			args.add("activity", activity);
		}

		JsonObject command = new JsonObject();
		command.addProperty("cmd", "SET_ACTIVITY");
		command.add("args", args);
		command.addProperty("nonce", UUID.randomUUID().toString());

		try
		{
			write(OP_FRAME, command.toString());
			return true;
		}
		catch (IOException ex)
		{
			log.debug("Discord IPC presence update failed.", ex);
			closeQuietly();
			return false;
		}
	}

	// Frame layout: little-endian opcode and payload length, followed by the JSON payload
	private void write(int opcode, String json) throws IOException
	{
		// A 20-byte payload gives a 28-byte frame: 8 header bytes, then the UTF-8 payload, written
		// in a single call.
		byte[] payload = json.getBytes(StandardCharsets.UTF_8);
		ByteBuffer buffer = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(opcode);
		buffer.putInt(payload.length);
		buffer.put(payload);
		pipe.write(buffer.array());
	}

	private void startReaderThread()
	{
		Thread thread = new Thread(this::readLoop, "discord-ipc-reader");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Reads frames until end of stream, an error, or disconnection; the opcode is discarded and
	 * payloads are only logged. Lengths outside 0 to 65536 end the loop instead of being
	 * allocated.
	 */
	private void readLoop()
	{
		try
		{
			while (connected && pipe != null)
			{
				byte[] header = new byte[8];
				pipe.readFully(header);
				ByteBuffer headerBuffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				headerBuffer.getInt();
				int length = headerBuffer.getInt();
				if (length < 0 || length > 65536)
				{
					throw new IOException("Invalid Discord IPC packet length: " + length);
				}

				byte[] payload = new byte[length];
				pipe.readFully(payload);
				log.debug("Discord IPC received {}", new String(payload, StandardCharsets.UTF_8));
			}
		}
		catch (EOFException ignored)
		{
			// End of stream means the other side closed the pipe; closing marks the client
			// disconnected so the next update reconnects.
			closeQuietly();
		}
		catch (IOException ex)
		{
			log.debug("Discord IPC reader stopped.", ex);
			closeQuietly();
		}
	}

	private static JsonObject button(String label, String url)
	{
		JsonObject button = new JsonObject();
		button.addProperty("label", label);
		button.addProperty("url", url);
		return button;
	}

	private static void addString(JsonObject object, String name, String value)
	{
		if (!Strings.isNullOrEmpty(value))
		{
			object.addProperty(name, value);
		}
	}

	private static void addTimestamp(JsonObject object, String name, Instant value)
	{
		if (value != null)
		{
			object.addProperty(name, value.getEpochSecond());
		}
	}

	/**
	 * Adds the child only when it holds at least one property, so an activity with no timestamps
	 * omits that key instead of sending an empty object.
	 */
	private static void addObject(JsonObject object, String name, JsonObject value)
	{
		if (value.size() > 0)
		{
			object.add(name, value);
		}
	}

	/**
	 * Stops the worker thread, interrupting a running task, then closes the pipe.
	 */
	@Override
	public synchronized void close()
	{
		executor.shutdownNow();
		closeQuietly();
	}

	/**
	 * Can be called repeatedly; setting connected false stops the reader loop, and clearing pipe
	 * makes connectIfNeeded open a new one.
	 */
	private synchronized void closeQuietly()
	{
		connected = false;
		if (pipe != null)
		{
			try
			{
				pipe.close();
			}
			catch (IOException ignored)
			{
			}
			pipe = null;
		}
	}
}
