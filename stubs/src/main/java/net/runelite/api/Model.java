// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;

/** A model's mesh: vertices (y grows downwards), faces by vertex index, colours as packed hsl. */
@Data
public class Model
{
	private float[] verticesX;
	private float[] verticesY;
	private float[] verticesZ;
	private int verticesCount;
	private int[] faceIndices1;
	private int[] faceIndices2;
	private int[] faceIndices3;
	private int faceCount;
	private int[] faceColors1;
	private int[] faceColors2;
	private int[] faceColors3;
	private byte[] faceTransparencies;
	private byte[] faceRenderPriorities;
	private short[] faceTextures;
}
