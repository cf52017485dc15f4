package net.runelite.client.plugins.secondagepeticons;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.IntUnaryOperator;

/**
 * Renders a model mesh as a free-floating icon: the mesh is turned to a fixed angle,
 * fitted to the frame and painted with its own depth buffer.
 */
final class ModelIcon
{
	private ModelIcon() {}

	/** Fixed turn about the vertical axis. */
	static final double YAW = Math.toRadians(38);

	/** Fixed tilt about the horizontal axis, so the top of the model shows. */
	static final double PITCH = Math.toRadians(10);

	/**
	 * Spin the model to the fixed angle. Camera X left/right, Y up/down, Z depth; rotate
	 * X and Z about the vertical, then tilt Y and Z about the horizontal.
	 */
	static float[][] view(float[] x, float[] y, float[] z, int n)
	{
		double cy = Math.cos(YAW), sy = Math.sin(YAW);
		double cp = Math.cos(PITCH), sp = Math.sin(PITCH);
		float[] vx = new float[n], vy = new float[n], vz = new float[n];

		for (int i = 0; i < n; i++)
		{
			double x1 = x[i] * cy + z[i] * sy;
			double z1 = -x[i] * sy + z[i] * cy;

			vx[i] = (float) x1;
			vy[i] = (float) (y[i] * cp - z1 * sp);
			vz[i] = (float) (z1 * cp + y[i] * sp);
		}

		return new float[][]{vx, vy, vz};
	}

	/**
	 * The XY box the mesh fills, as {left, right, top, bottom}. Top and bottom are the
	 * screen's, so top is the smaller of the two; null when nothing is drawn at all.
	 */
	static double[] extent(float[] vx, float[] vy, int vertexCount,
		int[] f1, int[] f2, int[] f3, int faceCount,
		int[] c3, byte[] trans)
	{
		// Start inverted so the first vertex sets every edge; if no drawn face has a vertex in
		// range, top stays above bottom and the method returns null.
		double left = Double.MAX_VALUE, right = -Double.MAX_VALUE;
		double top = Double.MAX_VALUE, bottom = -Double.MAX_VALUE;

		for (int f = 0; f < faceCount; f++)
		{
			if (!drawn(f, c3, trans))
			{
				continue;
			}

			for (int v : new int[]{f1[f], f2[f], f3[f]})
			{
				// Face indices outside the vertex arrays are skipped rather than read.
				if (v < 0 || v >= vertexCount)
				{
					continue;
				}

				left = Math.min(left, vx[v]);
				right = Math.max(right, vx[v]);
				top = Math.min(top, vy[v]);
				bottom = Math.max(bottom, vy[v]);
			}
		}

		if (top > bottom)
		{
			return null;
		}

		return new double[]{left, right, top, bottom};
	}

	/**
	 * Paint the mesh into an image. Scale and offset turn the frame into image pixels:
	 * fit the largest size that holds the frame, sit it centred and on the floor. A Z
	 * buffer decides which face is in front at each pixel.
	 */
	static BufferedImage render(float[] vx, float[] vy, float[] vz, int vertexCount,
		int[] f1, int[] f2, int[] f3, int faceCount,
		int[] c1, int[] c2, int[] c3, byte[] trans,
		short[] tex, IntUnaryOperator texHsl,
		int w, int h, boolean shadow, double[] frame)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		if (frame == null)
		{
			return img;
		}

		// The 1.0 floor keeps a flat or single-point frame from dividing by zero. For example, a
		// frame 84 wide and 72 tall in a 168 by 144 image gives scale min(2, 2) = 2.
		double scale = Math.min(w / Math.max(1.0, frame[1] - frame[0]),
			h / Math.max(1.0, frame[3] - frame[2]));
		double ox = w / 2.0 - (frame[0] + frame[1]) / 2 * scale;
		// Puts the frame's bottom edge on the image's last row, so the model stands on the floor.
		double oy = h - frame[3] * scale;

		float[] depth = new float[w * h];
		// Smaller Z is nearer; starting at MAX_VALUE lets the first face at a pixel always win.
		Arrays.fill(depth, Float.MAX_VALUE);
		int[] px = new int[w * h];

		for (int f = 0; f < faceCount; f++)
		{
			if (!drawn(f, c3, trans))
			{
				continue;
			}

			int a = f1[f], b = f2[f], c = f3[f];
			if (a < 0 || b < 0 || c < 0 || a >= vertexCount || b >= vertexCount || c >= vertexCount)
			{
				continue;
			}

			// Texture id is -1 where the face is plain colour; a textured face takes its
			// base colour from the texture, lit by the face's own colours.
			int t = tex == null || texHsl == null ? -1 : tex[f];
			int base = t < 0 ? -1 : texHsl.applyAsInt(t);

			int ca = rgb(lit(base, c1[f]), shadow);
			// A third colour of -1 marks a flat face: all three corners take the first colour.
			int cb = c3[f] == -1 ? ca : rgb(lit(base, c2[f]), shadow);
			int cc = c3[f] == -1 ? ca : rgb(lit(base, c3[f]), shadow);

			tri(px, depth, w, h,
				ox + vx[a] * scale, oy + vy[a] * scale, vz[a],
				ox + vx[b] * scale, oy + vy[b] * scale, vz[b],
				ox + vx[c] * scale, oy + vy[c] * scale, vz[c],
				ca, cb, cc);
		}

		img.setRGB(0, 0, w, h, px, 0, w);
		return img;
	}

	/**
	 * Scale a rendered image down by whole factors, averaging each block — premultiplied,
	 * so antialiased edges do not pick up black.
	 */
	static BufferedImage shrink(BufferedImage img, int factor)
	{
		// Rows and columns past a whole multiple of factor are dropped.
		int w = img.getWidth() / factor, h = img.getHeight() / factor;
		int sw = img.getWidth();
		int[] src = img.getRGB(0, 0, sw, img.getHeight(), null, 0, sw);
		int[] out = new int[w * h];
		int n = factor * factor;

		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				long a = 0, r = 0, g = 0, b = 0;

				for (int dy = 0; dy < factor; dy++)
				{
					for (int dx = 0; dx < factor; dx++)
					{
						int c = src[(y * factor + dy) * sw + x * factor + dx];
						int ca = c >>> 24;
						a += ca;
						r += (c >> 16 & 255) * ca;
						g += (c >> 8 & 255) * ca;
						b += (c & 255) * ca;
					}
				}

				// Alpha averages over the whole block, but colour is weighted only by covered
				// pixels. For example, 8 opaque pixels of 16 give alpha 127 with their colour
				// unchanged. An empty block stays fully transparent.
				out[y * w + x] = a == 0 ? 0
					: (int) (a / n) << 24 | (int) (r / a) << 16 | (int) (g / a) << 8 | (int) (b / a);
			}
		}

		BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		small.setRGB(0, 0, w, h, out, 0, w);
		return small;
	}

	/**
	 * A textured face: the texture's colour, with its lightness scaled by the face's
	 * own light. The light is clamped to 0..127 and the scale is light/128, so a light
	 * of 64 is half the lightness.
	 */
	private static int lit(int base, int colour)
	{
		if (base < 0)
		{
			return colour;
		}

		int intensity = Math.max(0, Math.min(127, colour));
		// Hue and saturation bits are kept and only the 7 lightness bits scale. For example,
		// lightness 100 at intensity 64 becomes 50.
		return (base & ~127) | ((base & 127) * intensity >> 7);
	}

	/** A face is left out when its colour is -2 or its transparency is 128 or more. */
	private static boolean drawn(int f, int[] c3, byte[] trans)
	{
		if (c3[f] == -2)
		{
			return false;
		}

		// Masked so bytes 128..255 read as unsigned rather than negative.
		return trans == null || (trans[f] & 255) < 128;
	}

	private static void tri(int[] px, float[] depth, int w, int h,
		double x0, double y0, float z0,
		double x1, double y1, float z1,
		double x2, double y2, float z2,
		int c0, int c1, int c2)
	{
		// Twice the signed area. Dividing the weights by it makes them positive inside for either
		// winding, so no face is culled by direction.
		double area = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
		if (Math.abs(area) < 1e-9)
		{
			return;
		}

		// Bounding box clipped to the image, so off-frame parts cost nothing.
		int minx = (int) Math.max(0, Math.floor(Math.min(x0, Math.min(x1, x2))));
		int maxx = (int) Math.min(w - 1, Math.ceil(Math.max(x0, Math.max(x1, x2))));
		int miny = (int) Math.max(0, Math.floor(Math.min(y0, Math.min(y1, y2))));
		int maxy = (int) Math.min(h - 1, Math.ceil(Math.max(y0, Math.max(y1, y2))));

		for (int y = miny; y <= maxy; y++)
		{
			for (int x = minx; x <= maxx; x++)
			{
				// Samples at the pixel centre.
				double sx = x + 0.5, sy = y + 0.5;
				double w0 = ((x1 - sx) * (y2 - sy) - (y1 - sy) * (x2 - sx)) / area;
				double w1 = ((x2 - sx) * (y0 - sy) - (y2 - sy) * (x0 - sx)) / area;
				double w2 = 1 - w0 - w1;

				// Small tolerance so pixels on an edge shared by two faces are not lost to
				// rounding.
				if (w0 < -1e-6 || w1 < -1e-6 || w2 < -1e-6)
				{
					continue;
				}

				float z = (float) (w0 * z0 + w1 * z1 + w2 * z2);
				int i = y * w + x;
				// Strictly nearer only; at equal depth the earlier face stays.
				if (z >= depth[i])
				{
					continue;
				}
				depth[i] = z;

				int r = (int) (w0 * (c0 >> 16 & 255) + w1 * (c1 >> 16 & 255) + w2 * (c2 >> 16 & 255));
				int g = (int) (w0 * (c0 >> 8 & 255) + w1 * (c1 >> 8 & 255) + w2 * (c2 >> 8 & 255));
				int b = (int) (w0 * (c0 & 255) + w1 * (c1 & 255) + w2 * (c2 & 255));

				px[i] = 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
			}
		}
	}

	/**
	 * A face colour as packed hsl: 6 bits hue, 3 saturation, 7 lightness. When tinted,
	 * the colour is reduced to a dark grey taken from its luminance.
	 */
	static int rgb(int hsl, boolean tinted)
	{
		int hue = hsl >> 10 & 63, sat = hsl >> 7 & 7, light = hsl & 127;
		int rgb = hslToRgb(hue, sat, light);

		if (!tinted)
		{
			return rgb;
		}

		double lum = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
		// Gives a grey of 7 for black up to 24 for white (255 × 0.07 + 7 = 24.85).
		int k = clamp((int) (lum * 0.07 + 7));
		return k << 16 | k << 8 | k;
	}

	/** hsl to rgb, with a gamma of 0.8. */
	private static int hslToRgb(int hue, int sat, int lum)
	{
		// The offsets of 1/128 and 1/16 are half a step of the 64 hues and 8 saturations, sampling
		// each bucket at its middle.
		double h = hue / 64.0 + 0.0078125;
		double s = sat / 8.0 + 0.0625;
		double l = lum / 128.0;
		double r = l, g = l, b = l;

		if (s != 0)
		{
			double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
			double p = 2 * l - q;
			r = hue2(p, q, h + 1.0 / 3.0);
			g = hue2(p, q, h);
			b = hue2(p, q, h - 1.0 / 3.0);
		}

		// Full intensity gives 256, which clamp holds at 255.
		return clamp((int) (Math.pow(r, 0.8) * 256)) << 16
			| clamp((int) (Math.pow(g, 0.8) * 256)) << 8
			| clamp((int) (Math.pow(b, 0.8) * 256));
	}

	private static double hue2(double p, double q, double t)
	{
		// Wraps t back into 0..1 after the ±1/3 shifts.
		if (t < 0)
		{
			t += 1;
		}
		if (t > 1)
		{
			t -= 1;
		}
		if (6 * t < 1)
		{
			return p + (q - p) * 6 * t;
		}
		if (2 * t < 1)
		{
			return q;
		}
		if (3 * t < 2)
		{
			return p + (q - p) * (2.0 / 3.0 - t) * 6;
		}
		return p;
	}

	private static int clamp(int v)
	{
		return Math.max(0, Math.min(255, v));
	}
}
