package net.runelite.client.plugins.capeparticles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CapeParticlesOverlay extends Overlay
{
	private static final Logger log = LoggerFactory.getLogger(CapeParticlesOverlay.class);
	private final Client client;
	private final CapeParticlesPlugin plugin;
	private final CapeParticlesConfig config;

	private long lastFrameNanos;
	private float frameDt = 1f;

	// Fractional frame carry so spawning follows elapsed time rather than repaint count.
	private float emitAccumulator;

	// Cached once per frame for the particle occlusion test: the hulls of every drawn cape, and the
	// camera-to-player distance. A particle only hides if it sits markedly behind the player.
	private final List<Shape> occluderHulls = new ArrayList<>();
	private final List<Float> occluderDepths = new ArrayList<>();

	@Inject
	private CapeParticlesOverlay(Client client, CapeParticlesPlugin plugin, CapeParticlesConfig config)
	{
		this.client = client;
		this.plugin = plugin;
		this.config = config;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_SCENE);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Frame time in units of a 60fps frame, clamped so a stall cannot jump the simulation.
		long now = System.nanoTime();
		if (lastFrameNanos != 0)
		{
			frameDt = Math.max(0.1f, Math.min(5f, (now - lastFrameNanos) / (1_000_000_000f / 60f)));
		}
		lastFrameNanos = now;

		Object oldAA = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		try
		{
			switch (config.style())
			{
				case MARKERS:
					renderMarkers(graphics);
					break;
				case ARC:
					renderArc(graphics);
					break;
				case HEM_GLOW:
					renderGlow(graphics);
					break;
				default:
					renderParticles(graphics);
					break;
			}
		}
		catch (Exception e)
		{
			// A degenerate projection must not take the overlay thread with it.
			log.debug("cape particle render skipped this frame", e);
		}

		if (oldAA != null)
		{
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
		}
		return null;
	}

	// Squared horizontal distance to the camera. Only ever compared against other values measured
	// the same way.
	private float cameraDepth(float sceneX, float sceneY)
	{
		float dx = sceneX - client.getCameraX();
		float dy = sceneY - client.getCameraY();
		return dx * dx + dy * dy;
	}

	// Sparse marker points on each cape, each emitting its own particles, with an optional glow
	// band joining them.
	private void renderMarkers(Graphics2D graphics)
	{
		final int plane = client.getPlane();
		emitAccumulator += frameDt;
		int emitFrames = (int) emitAccumulator;
		emitAccumulator -= emitFrames;
		// A long stall is a gap to fill, not a dump. Cap so one bad repaint cannot spawn a burst.
		emitFrames = Math.min(emitFrames, 3);

		float speed = config.speed() / 100f;

		occluderHulls.clear();
		occluderDepths.clear();
		for (Player player : plugin.capedPlayers())
		{
			if (!plugin.wearsCape(player))
			{
				continue;
			}
			List<float[]> markers = plugin.markerPoints(player);
			if (markers == null || markers.isEmpty())
			{
				continue;
			}

			LocalPoint ploc = player.getLocalLocation();
			Shape hull = player.getConvexHull();
			if (ploc != null && hull != null)
			{
				occluderHulls.add(hull);
				occluderDepths.add(cameraDepth(ploc.getX(), ploc.getY()));
			}

			int colour = plugin.colourFor(player);

			// Optional band through the markers.
			if (config.showBand() && markers.size() >= 2)
			{
				Path2D.Double path = new Path2D.Double();
				boolean started = false;
				for (float[] m : markers)
				{
					LocalPoint lp = new LocalPoint((int) m[0], (int) m[1]);
					if (!lp.isInScene())
					{
						started = false;
						continue;
					}
					Point p = Perspective.localToCanvas(client, lp, plane, (int) -m[2]);
					if (p == null)
					{
						started = false;
						continue;
					}
					if (!started)
					{
						path.moveTo(p.getX(), p.getY());
						started = true;
					}
					else
					{
						path.lineTo(p.getX(), p.getY());
					}
				}
				if (started)
				{
					strokeGlow(graphics, path, colour);
				}
			}

			if (emitFrames <= 0)
			{
				continue;
			}

			// Each particle drifts from the marker itself.
			int density = config.density();
			int lifespan = config.lifespan();
			float size = Math.max(1f, config.size() * 0.6f);
			float rise = -config.rise() / 10f * speed;

			for (float[] m : markers)
			{
				for (int d = 0; d < density * emitFrames; d++)
				{
					// A little scatter so the markers glow as a region rather than as a row of beads.
					float jx = (float) (Math.random() - 0.5) * 8f;
					float jy = (float) (Math.random() - 0.5) * 8f;
					plugin.getParticles().add(new CapeParticle(
						m[0] + jx, m[1] + jy, m[2],
						(float) (Math.random() - 0.5) * 1.2f * speed,
						(float) (Math.random() - 0.5) * 1.2f * speed,
						rise + (float) (Math.random() - 0.5) * 0.4f * speed,
						lifespan, colour, size));
				}
			}
		}

		plugin.tickParticles(frameDt);
		drawParticles(graphics);
	}

	// A glow swept through a horizontal arc around the player, centred on the player's orientation.
	private void renderArc(Graphics2D graphics)
	{
		final int plane = client.getPlane();
		final int span = config.arcSpan();
		final int radius = config.arcRadius();
		final int baseHeight = config.arcHeight();
		final int tilt = config.arcTilt();
		final int samples = Math.max(12, Math.min(64, span / 4));

		for (Player player : plugin.capedPlayers())
		{
			if (!plugin.wearsCape(player))
			{
				continue;
			}
			LocalPoint loc = player.getLocalLocation();
			if (loc == null || !loc.isInScene())
			{
				continue;
			}

			// Orientation is a 2048-unit circle; convert to radians.
			double a = player.getCurrentOrientation() * 2 * Math.PI / 2048;

			Path2D.Double path = new Path2D.Double();
			boolean started = false;
			for (int s = 0; s <= samples; s++)
			{
				double t = (double) s / samples - 0.5;
				double theta = a + Math.toRadians(span) * t;
				int px = (int) (loc.getX() + radius * Math.sin(theta));
				int py = (int) (loc.getY() + radius * Math.cos(theta));
				// Tilt lifts the ends so the arc can follow a hem that dips at the back.
				int h = baseHeight + (int) (tilt * Math.abs(t) * 2);

				LocalPoint lp = new LocalPoint(px, py);
				if (!lp.isInScene())
				{
					started = false;
					continue;
				}
				Point p = Perspective.localToCanvas(client, lp, plane, h);
				if (p == null)
				{
					started = false;
				}
				else if (!started)
				{
					path.moveTo(p.getX(), p.getY());
					started = true;
				}
				else
				{
					path.lineTo(p.getX(), p.getY());
				}
			}

			if (!started)
			{
				continue;
			}

			int colour = plugin.colourFor(player);
			strokeGlow(graphics, path, colour);
		}
	}

	// Four stacked round strokes, wide and faint to narrow and bright, read as glow. The strength
	// setting scales every layer at once.
	private void strokeGlow(Graphics2D graphics, Path2D path, int rgb)
	{
		float thickness = Math.max(2f, config.size());
		Stroke oldStroke = graphics.getStroke();
		float[] widths = {thickness * 3.2f, thickness * 2.1f, thickness * 1.3f, thickness * 0.6f};
		int[] alphas = {26, 52, 105, 220};
		for (int i = 0; i < widths.length; i++)
		{
			int alpha = (int) (alphas[i] * (config.glowStrength() / 100f));
			if (alpha <= 0)
			{
				continue;
			}
			graphics.setStroke(new BasicStroke(widths[i], BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			graphics.setColor(new Color(rgb & 0xFFFFFF | (Math.min(255, alpha) << 24), true));
			graphics.draw(path);
		}
		graphics.setStroke(oldStroke);
	}

	private void renderGlow(Graphics2D graphics)
	{
		final int plane = client.getPlane();

		for (Player player : plugin.capedPlayers())
		{
			float[][] hem = plugin.hemPoints(player);
			if (hem == null)
			{
				continue;
			}

			// Project first, then order by angle around the projected centroid so the outline
			// does not cross itself on screen.
			List<Point> pts = new ArrayList<>(hem.length);
			double sx = 0;
			double sy = 0;
			for (float[] h : hem)
			{
				LocalPoint lp = new LocalPoint((int) h[0], (int) h[1]);
				if (!lp.isInScene())
				{
					continue;
				}
				Point p = Perspective.localToCanvas(client, lp, plane, (int) -h[2]);
				if (p != null)
				{
					pts.add(p);
					sx += p.getX();
					sy += p.getY();
				}
			}
			if (pts.size() < 3)
			{
				continue;
			}

			final double ccx = sx / pts.size();
			final double ccy = sy / pts.size();
			pts.sort((a, b) -> Double.compare(
				Math.atan2(a.getY() - ccy, a.getX() - ccx),
				Math.atan2(b.getY() - ccy, b.getX() - ccx)));

			Path2D.Double path = new Path2D.Double();
			path.moveTo(pts.get(0).getX(), pts.get(0).getY());
			for (int i = 1; i < pts.size(); i++)
			{
				path.lineTo(pts.get(i).getX(), pts.get(i).getY());
			}
			path.closePath();

			strokeGlow(graphics, path, plugin.colourFor(player));
		}
	}

	private void renderParticles(Graphics2D graphics)
	{
		emitAccumulator += frameDt;
		while (emitAccumulator >= 1f)
		{
			emitAccumulator -= 1f;
			plugin.emit();
		}
		plugin.tickParticles(frameDt);

		// The occlusion cache is shared with the marker draw, so it must not carry stale hulls
		// into this frame's particles.
		occluderHulls.clear();
		occluderDepths.clear();
		drawParticles(graphics);
	}

	private void drawParticles(Graphics2D graphics)
	{
		if (plugin.getParticles().isEmpty())
		{
			return;
		}

		final int plane = client.getPlane();
		for (CapeParticle p : plugin.getParticles())
		{
			LocalPoint lp = new LocalPoint((int) p.x, (int) p.y);
			if (!lp.isInScene())
			{
				continue;
			}

			Point canvas = Perspective.localToCanvas(client, lp, plane, (int) -p.height);
			if (canvas == null)
			{
				continue;
			}

			// Hide particles that sit inside a player's screen hull while being well behind that
			// player as seen from the camera.
			boolean hidden = false;
			double distance = Math.sqrt(cameraDepth(p.x, p.y));
			for (int i = 0; i < occluderHulls.size(); i++)
			{
				if (distance > Math.sqrt(occluderDepths.get(i)) + 30f
					&& occluderHulls.get(i).contains(canvas.getX(), canvas.getY()))
				{
					hidden = true;
					break;
				}
			}
			if (hidden)
			{
				continue;
			}

			float life = p.life();
			// Alpha holds full for the first half of life, then fades out.
			int alpha = (int) (Math.min(1f, life * 2f) * 235);
			if (alpha <= 0)
			{
				continue;
			}
			int size = Math.max(1, Math.round(p.startSize * (0.35f + life * 0.65f)));

			graphics.setColor(new Color(p.colour & 0x00FFFFFF | (alpha << 24), true));
			graphics.fillOval(canvas.getX() - size / 2, canvas.getY() - size / 2, size, size);
		}
	}
}
