// Stand-in for the host client's player models, part of the example host (see README).
package net.runelite.client.ui;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Model;

/**
 * The example host's player model: a six-sided body and head (y grows downwards, feet at 0) and a
 * cape on the back (+z), whose hem holds three marker faces (transparency -1, render priority -2,
 * textured), as a cape with effects marks where they come from.
 */
final class DemoModel
{
	private static final int BODY = hsl(40, 4, 50);
	private static final int HEAD = hsl(5, 3, 80);
	private static final int CAPE = hsl(0, 6, 45);

	private final List<float[]> vertices = new ArrayList<>();
	private final List<int[]> faces = new ArrayList<>();

	static Model create()
	{
		DemoModel m = new DemoModel();
		int feet = m.ring(0, 30), waist = m.ring(-90, 30), shoulders = m.ring(-180, 30);
		m.band(feet, waist, BODY);
		m.band(waist, shoulders, BODY);
		m.cap(shoulders, -180, BODY);
		int neck = m.ring(-180, 14), crown = m.ring(-215, 14);
		m.band(neck, crown, HEAD);
		m.cap(crown, -230, HEAD);
		int top = m.arc(-170), middle = m.arc(-95), hem = m.arc(-25);
		for (int i = 0; i < 3; i++)
		{
			m.faces.add(new int[]{top + i, middle + i, top + i + 1, CAPE, 0});
			m.faces.add(new int[]{top + i + 1, middle + i, middle + i + 1, CAPE, 0});
			m.faces.add(new int[]{middle + i, hem + i, middle + i + 1, CAPE, 0});
			m.faces.add(new int[]{middle + i + 1, hem + i, hem + i + 1, CAPE, 0});
			m.faces.add(new int[]{hem + i, hem + i + 1, middle + i, CAPE, 1});
		}
		return m.build();
	}

	private static int hsl(int hue, int saturation, int lightness)
	{
		return hue << 10 | saturation << 7 | lightness;
	}

	private int vertex(double x, double y, double z)
	{
		vertices.add(new float[]{(float) x, (float) y, (float) z});
		return vertices.size() - 1;
	}

	/** Six vertices round the vertical axis at height y; the first one's index. */
	private int ring(int y, int radius)
	{
		int first = vertices.size();
		for (int k = 0; k < 6; k++)
		{
			vertex(radius * Math.cos(k * Math.PI / 3), y, radius * Math.sin(k * Math.PI / 3));
		}
		return first;
	}

	/** Four vertices on an arc behind the body at height y. */
	private int arc(int y)
	{
		int first = vertices.size();
		for (int k = 0; k < 4; k++)
		{
			double a = Math.toRadians(30 + 40 * k);
			vertex(40 * Math.cos(a), y, 40 * Math.sin(a));
		}
		return first;
	}

	/** The sides between two rings, each side lit by which way it faces. */
	private void band(int lower, int upper, int colour)
	{
		for (int k = 0; k < 6; k++)
		{
			int next = (k + 1) % 6;
			int shade = colour + (int) (15 * Math.cos((k + 0.5) * Math.PI / 3 + Math.PI / 4));
			faces.add(new int[]{lower + k, upper + k, lower + next, shade, 0});
			faces.add(new int[]{lower + next, upper + k, upper + next, shade, 0});
		}
	}

	/** A ring closed at its centre, raised to height y. */
	private void cap(int ring, int y, int colour)
	{
		int centre = vertex(0, y, 0);
		for (int k = 0; k < 6; k++)
		{
			faces.add(new int[]{ring + k, ring + (k + 1) % 6, centre, colour, 0});
		}
	}

	private Model build()
	{
		Model model = new Model();
		int n = vertices.size(), f = faces.size();
		float[] x = new float[n], y = new float[n], z = new float[n];
		for (int i = 0; i < n; i++)
		{
			x[i] = vertices.get(i)[0];
			y[i] = vertices.get(i)[1];
			z[i] = vertices.get(i)[2];
		}
		int[] a = new int[f], b = new int[f], c = new int[f], colours = new int[f], flat = new int[f];
		byte[] transparencies = new byte[f], priorities = new byte[f];
		short[] textures = new short[f];
		for (int i = 0; i < f; i++)
		{
			int[] face = faces.get(i);
			a[i] = face[0];
			b[i] = face[1];
			c[i] = face[2];
			colours[i] = face[3];
			flat[i] = -1;
			boolean marker = face[4] == 1;
			transparencies[i] = (byte) (marker ? -1 : 0);
			priorities[i] = (byte) (marker ? -2 : 0);
			textures[i] = (short) (marker ? 1 : -1);
		}
		model.setVerticesX(x);
		model.setVerticesY(y);
		model.setVerticesZ(z);
		model.setVerticesCount(n);
		model.setFaceIndices1(a);
		model.setFaceIndices2(b);
		model.setFaceIndices3(c);
		model.setFaceCount(f);
		model.setFaceColors1(colours);
		model.setFaceColors2(colours);
		model.setFaceColors3(flat);
		model.setFaceTransparencies(transparencies);
		model.setFaceRenderPriorities(priorities);
		model.setFaceTextures(textures);
		return model;
	}
}
