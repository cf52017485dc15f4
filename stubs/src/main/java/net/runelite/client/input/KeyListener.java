// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.input;

public interface KeyListener extends java.awt.event.KeyListener
{
}
