// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

/** The top-level world view; the scene's local points are taken in it. */
public class WorldView
{
}
