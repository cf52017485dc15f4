// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.callback;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.inject.Singleton;
import lombok.Setter;

/** Runs tasks on the client loop; with no loop running, invoke runs at once. */
@Singleton
public class ClientThread
{
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	@Setter
	private volatile Thread thread;

	public void invoke(Runnable task)
	{
		if (thread == null || thread == Thread.currentThread())
		{
			task.run();
		}
		else
		{
			tasks.add(task);
		}
	}

	public void invokeLater(Runnable task)
	{
		tasks.add(task);
	}

	/** Called by the client loop each frame. */
	public void drain()
	{
		for (Runnable task; (task = tasks.poll()) != null; )
		{
			task.run();
		}
	}
}
