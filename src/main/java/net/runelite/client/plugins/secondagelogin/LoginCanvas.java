package net.runelite.client.plugins.secondagelogin;

import java.awt.BufferCapabilities;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.ImageCapabilities;
import java.awt.Toolkit;
import java.awt.image.BufferStrategy;
import java.lang.reflect.Constructor;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A canvas for the login screen that is drawn actively from its own thread through a double
 * buffered strategy.
 * <p>
 * It first tries to create a buffer strategy with
 * {@code ExtendedBufferCapabilities.VSyncType.VSYNC_ON}, so the flip paces the drawing. When that
 * isn't available, frames are paced against {@link System#nanoTime()} at the display's refresh
 * rate instead: sleeping while more than two milliseconds remain and spinning the rest.
 */
class LoginCanvas extends Canvas
{
	private static final Logger log = LoggerFactory.getLogger(LoginCanvas.class);

	private static final long SECOND = 1_000_000_000L;

	private final Consumer<Graphics2D> painter;
	private volatile boolean running;
	private Thread thread;
	private boolean vsync;

	/**
	 * The estimated display time of the frame being drawn, on the System.nanoTime() clock.
	 */
	private volatile long frameTime;

	LoginCanvas(Consumer<Graphics2D> painter)
	{
		this.painter = painter;
		setBackground(Color.BLACK);
		// The render thread owns all drawing, so AWT repaint requests are ignored.
		setIgnoreRepaint(true);
		setFocusable(true);
		// Lets Tab reach the key listeners instead of moving focus.
		setFocusTraversalKeysEnabled(false);
	}

	void start()
	{
		// A second start would launch a second render thread.
		if (running)
		{
			return;
		}
		running = true;
		thread = new Thread(this::renderLoop, "Second Age login screen");
		thread.setDaemon(true);
		thread.start();
	}

	void stop()
	{
		running = false;
		if (thread != null)
		{
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		//Drawing is done by the render thread, not by AWT:
	}

	@Override
	public void update(Graphics g)
	{
		//Nor should AWT clear the canvas:
	}

	/**
	 * The estimated time the frame being drawn will be shown, on the same time scale as
	 * {@link System#nanoTime()}.
	 *
	 * @return The nanosecond timestamp.
	 */
	long frameTime()
	{
		return frameTime;
	}

	private void renderLoop()
	{
		//The time the next frame is due for display, for pacing without vsync:
		long next = System.nanoTime();
		while (running)
		{
			try
			{
				if (!isDisplayable() || !isShowing() || getWidth() <= 0 || getHeight() <= 0)
				{
					Thread.sleep(20L);
					// Restarts pacing from now, so the loop doesn't try to catch up on the time
					// spent hidden.
					next = System.nanoTime();
					continue;
				}

				BufferStrategy strategy = getBufferStrategy();
				if (strategy == null)
				{
					createStrategy();
					// Loops back to check visibility again and fetch the new strategy.
					continue;
				}

				//Advance the frame time by one refresh, resyncing to the clock if it has drifted too far:
				long refresh = SECOND / refreshRate();
				long clockNow = System.nanoTime();
				long predicted = frameTime + refresh;
				// At 60 Hz a refresh is 16,666,666 ns, so a drift beyond about 25 ms snaps to the
				// clock. The initial value of 0 always snaps on the first frame.
				frameTime = Math.abs(predicted - clockNow) > refresh + refresh / 2 ? clockNow : predicted;

				do
				{
					// This is the BufferStrategy recovery pattern: repaint while the contents are
					// restored, and show again while they are lost.
					do
					{
						Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
						try
						{
							painter.accept(g);
						}
						finally
						{
							g.dispose();
						}
					} while (strategy.contentsRestored());

					strategy.show();
				} while (strategy.contentsLost());

				//Flush the drawing to the display before pacing the next round.
				Toolkit.getDefaultToolkit().sync();

				long period = SECOND / refreshRate();
				next += period;
				long now = System.nanoTime();
				// More than one whole refresh behind: catching up would mean drawing frames back
				// to back, so pacing restarts from now.
				if (vsync || next < now - period)
				{
					//Either the flip already paces us, or we've fallen more than a refresh
					//behind and start over from now.
					next = now;
					if (!vsync)
					{
						// Without vsync this is the only yield on this path.
						Thread.sleep(1);
					}
				}
				else
				{
					//Wait until next: sleep while more than two milliseconds remain, since
					//thread scheduling is too sloppy to aim for less, and spin the rest.
					while (true)
					{
						long left = next - System.nanoTime();
						if (left <= 0)
						{
							break;
						}
						else if (left > 2_000_000)
						{
							Thread.sleep(1);
						}
						else
						{
							Thread.onSpinWait();
						}
					}
				}
			}
			catch (InterruptedException ex)
			{
				return;
			}
			catch (IllegalStateException ex)
			{
				//The canvas can lose its peer mid-paint:
				next = System.nanoTime();
			}
			catch (Exception ex)
			{
				log.warn("Error drawing the login screen", ex);
				next = System.nanoTime();
			}
		}
	}

	private void createStrategy()
	{
		try
		{
			//Vsync can only be requested through internal JDK classes, so they are reached by reflection.
			Class<?> capsClass = Class.forName("sun.java2d.pipe.hw.ExtendedBufferCapabilities");
			Class<?> vsyncClass = Class.forName("sun.java2d.pipe.hw.ExtendedBufferCapabilities$VSyncType");
			// The raw Class cast is needed because Enum.valueOf will not accept a wildcard class.
			Object vsyncOn = Enum.valueOf((Class) vsyncClass, "VSYNC_ON");
			Constructor<?> constructor = capsClass.getConstructor(ImageCapabilities.class, ImageCapabilities.class,
				BufferCapabilities.FlipContents.class, vsyncClass);
			BufferCapabilities caps = (BufferCapabilities) constructor.newInstance(new ImageCapabilities(true),
				new ImageCapabilities(true), BufferCapabilities.FlipContents.UNDEFINED, vsyncOn);
			// This throws AWTException when the capabilities are refused, which takes the fallback
			// below.
			createBufferStrategy(2, caps);
			vsync = true;
			log.info("Login screen drawing with vsync at {} Hz", refreshRate());
		}
		catch (Exception | LinkageError ex)
		{
			//The classes are missing or inaccessible, or the pipeline refused: fall back to a plain strategy.
			createBufferStrategy(2);
			vsync = false;
			log.info("Login screen drawing without vsync at {} Hz ({})", refreshRate(), ex.toString());
		}
	}

	private int refreshRate()
	{
		GraphicsConfiguration config = getGraphicsConfiguration();
		if (config != null)
		{
			DisplayMode mode = config.getDevice().getDisplayMode();
			// Unknown rates and rates below 30 Hz fall back to 60, so every divisor is at least
			// 30.
			if (mode != null && mode.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN
				&& mode.getRefreshRate() >= 30)
			{
				return mode.getRefreshRate();
			}
		}
		return 60;
	}
}
