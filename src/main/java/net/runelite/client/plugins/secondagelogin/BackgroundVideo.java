package net.runelite.client.plugins.secondagelogin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BackgroundVideo
{
	private static final Logger log = LoggerFactory.getLogger(BackgroundVideo.class);

	private static final long SECOND = 1_000_000_000L;
	/** Stop decoding after this much time without the screen asking for a frame. */
	private static final long IDLE_NANOS = SECOND;

	/**
	 * When the fill scale is at most 1 and within this fraction of it, the image is drawn at its
	 * natural size and centred rather than rescaled, trading a thin uncovered edge for sharpness.
	 * Scaling up is never exempt.
	 */
	private static final double NO_SCALE_TOLERANCE = 0.03;

	/**
	 * A decoded frame and the one after it, so the screen can move on to the next frame before
	 * the worker has caught up.
	 */
	private static final class Pair
	{
		final long index;
		final BufferedImage first; //Frame N+0, decoded
		final BufferedImage second; //Frame N+1, decoded
		final long start; //When frame N+0 begins, on the System.nanoTime() clock

		Pair(long index, BufferedImage first, BufferedImage second, long start)
		{
			this.index = index;
			this.first = first;
			this.second = second;
			this.start = start;
		}
	}

	private byte[][] frames; //Encoded image bytes
	private int fps;
	private volatile long period = SECOND / 30;
	private volatile Pair current;
	private volatile long start;
	private volatile long lastShown;
	private volatile boolean running;
	private Thread worker;

	void start()
	{
		running = true;
		// Starting from now keeps the worker from treating itself as idle before the first draw.
		lastShown = System.nanoTime();
		worker = new Thread(this::run, "Second Age login background");
		worker.setDaemon(true);
		worker.start();
	}

	void stop()
	{
		running = false;
		if (worker != null)
		{
			worker.interrupt(); //It might be sleeping out its timing
			worker = null;
		}
		//Let the frames be garbage collected:
		frames = null;
		current = null;
	}

	/**
	 * Draw the frame due at the supplied time, scaled to fill the supplied size. If the decoder
	 * hasn't produced a frame yet the {@link Graphics2D} is left untouched, in which case the
	 * caller should draw an appropriately sized blank image.
	 *
	 * @param time The time of the frame being drawn on the System.nanoTime() clock, which is what
	 * the video is paced against.
	 * @return Whether the frame was drawn.
	 */
	boolean draw(Graphics2D g, int width, int height, long time)
	{
		//Notify the worker that this screen is still actively using our frames:
		lastShown = System.nanoTime();

		Pair pair = current;
		if (pair == null)
		{
			return false;
		}
		//Show the following frame once its time has come, even if the worker hasn't moved on yet:
		long index = Math.floorDiv(time - start, period);
		// The worker may lag a frame behind the clock, so once the clock passes the pair's index
		// the already decoded second frame is shown; floorDiv keeps times before start at a
		// negative index, which shows the first frame.
		drawFrame(g, index > pair.index ? pair.second : pair.first, width, height);
		return true;
	}

	private static void drawFrame(Graphics2D g, BufferedImage frame, int width, int height)
	{
		int fw = frame.getWidth();
		int fh = frame.getHeight();
		double scale = Math.max((double) width / fw, (double) height / fh);
		// Both ratios are at most 1 here, so the natural-size image covers the target. For
		// example, a 1920x1080 frame into 1880x1060 gives a scale of about 0.981 and offsets of
		// -20 and -10.
		if (scale <= 1.0 && scale >= 1.0 - NO_SCALE_TOLERANCE)
		{
			g.drawImage(frame, (width - fw) / 2, (height - fh) / 2, null);
			return;
		}

		// Rounding up keeps the scaled image from falling a pixel short. For example, 1280x720
		// into 1366x768 gives a scale of about 1.0672, which draws 1366x769.
		int drawW = (int) Math.ceil(fw * scale);
		int drawH = (int) Math.ceil(fh * scale);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(frame, (width - drawW) / 2, (height - drawH) / 2, drawW, drawH, null);
	}

	/** The drawing to use until the video has something to show. */
	static void drawBlank(Graphics2D g, int width, int height)
	{
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, width, height);
	}

	private void run()
	{
		try
		{
			load();
		}
		catch (IOException ex)
		{
			log.warn("Unable to load the login background", ex);
			return;
		}
		// The worker keeps its own reference, as stop() may clear the field while a frame is decoded.
		byte[][] frames = this.frames;

		//Decoded images are reused in rotation, so the pair being shown is never overwritten
		//while the next one is decoded.
		BufferedImage[] pool = new BufferedImage[4];
		// Slots advance once per decode, so a slot is rewritten only after four decodes and never
		// while it backs the current pair.
		int nextBuffer = 0;

		start = System.nanoTime();
		period = SECOND / fps;

		while (running)
		{
			try
			{
				long now = System.nanoTime();
				// The current != null check lets the first pair be decoded even when nothing is
				// drawing yet.
				if (now - lastShown > IDLE_NANOS && current != null)
				{
					//Nobody's looking, and we already have something to show:
					Thread.sleep(100L);
					continue;
				}

				long index = (now - start) / period;
				Pair shown = current;
				if (shown == null || shown.index != index)
				{
					//Playing on reuses the already decoded frame; otherwise both are decoded:
					BufferedImage first;
					// After an idle nap or a slow decode the index can jump by more than one, and
					// then both frames are decoded afresh.
					if (shown != null && shown.index + 1 == index)
					{
						first = shown.second;
					}
					else
					{
						// The index keeps growing and the modulo loops the video. For example,
						// with 90 frames, index 95 plays frame 5.
						first = decode(frames, (int) (index % frames.length), pool, nextBuffer);
						nextBuffer = (nextBuffer + 1) % pool.length;
					}
					BufferedImage second = decode(frames, (int) ((index + 1) % frames.length), pool, nextBuffer);
					nextBuffer = (nextBuffer + 1) % pool.length;
					current = new Pair(index, first, second, start + index * period);
				}

				//Nap until just after the next frame is due, waking at least every 30ms:
				long wait = start + (index + 1) * period - System.nanoTime();
				// The wait is clamped to 1–30 ms, so a negative wait when running late still
				// yields for 1 ms.
				Thread.sleep(Math.max(1L, Math.min(wait / 1_000_000L, 30L)));
			}
			catch (InterruptedException ex)
			{
				return;
			}
			catch (IOException ex)
			{
				log.warn("Bad login background frame", ex);
			}
		}
	}

	private BufferedImage decode(byte[][] frames, int index, BufferedImage[] pool, int slot) throws IOException
	{
		BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(frames[index]));
		if (decoded == null)
		{
			throw new IOException("Frame " + index + " could not be decoded");
		}

		//Re-use images when possible since almost all
		//frames will be the exact same in-memory size:
		BufferedImage target = pool[slot];
		if (target == null
			|| target.getWidth() != decoded.getWidth()
			|| target.getHeight() != decoded.getHeight())
		{
			target = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_RGB);
			pool[slot] = target;
		}

		//Copy the decoded frame into the pooled image:
		Graphics2D g = target.createGraphics();
		g.drawImage(decoded, 0, 0, null);
		g.dispose();
		return target;
	}

	private void load() throws IOException
	{
		try (InputStream in = BackgroundVideo.class.getResourceAsStream("background.bin"))
		{
			if (in == null)
			{
				throw new IOException("background.bin is missing");
			}
			DataInputStream data = new DataInputStream(new BufferedInputStream(in, 64 * 1024));

			byte[] magic = new byte[4];
			data.readFully(magic);
			// The layout is "SAV1", then big-endian int fps, int frame count, and each frame as an
			// int length followed by its bytes.
			if (magic[0] != 'S' || magic[1] != 'A' || magic[2] != 'V' || magic[3] != '1')
			{
				throw new IOException("background.bin has the wrong format");
			}

			// Clamped to at least 1 so that SECOND / fps cannot divide by zero. 30 fps gives
			// 33,333,333 ns.
			fps = Math.max(1, data.readInt());

			byte[][] loaded = new byte[data.readInt()][];
			for (int i = 0; i < loaded.length; i++)
			{
				loaded[i] = new byte[data.readInt()];
				data.readFully(loaded[i]);
			}
			// Published only after every frame is read; a truncated file ends in EOFException and
			// leaves frames unset.
			frames = loaded;
		}
	}
}
