// Stand-in for the Discord app, which the Discord client talks to over its IPC pipe (see README).
package net.runelite.client.discord;

import java.io.File;
import java.io.IOException;
import lombok.extern.slf4j.Slf4j;

/**
 * The client opens the pipe by its Windows name, which on this machine is a file of that name in
 * the working folder. The stand-in makes that file a FIFO (named pipe): the client's connection
 * stays open, and each frame it writes comes back to its own reader, which logs it at debug
 * ("Discord IPC received ..."). It is removed on exit.
 */
@Slf4j
public final class DiscordApp
{
	public static final File PIPE = new File("\\\\?\\pipe\\discord-ipc-0");

	private DiscordApp()
	{
	}

	public static void start() throws IOException, InterruptedException
	{
		if (!PIPE.exists() && new ProcessBuilder("mkfifo", PIPE.getPath()).inheritIO().start().waitFor() != 0)
		{
			throw new IOException("mkfifo " + PIPE + " failed");
		}
		PIPE.deleteOnExit();
		log.info("Discord app stand-in: FIFO {}", PIPE.getAbsolutePath());
	}
}
