// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

/** The engine's textures, which the stand-in does not hold: each one's colour is black. */
public class TextureProvider
{
	/** The texture's average colour as packed hsl. */
	public int getDefaultColor(int textureId)
	{
		return 0;
	}
}
