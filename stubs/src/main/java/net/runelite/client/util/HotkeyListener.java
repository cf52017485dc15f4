// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.awt.event.KeyEvent;
import java.util.function.Supplier;
import lombok.RequiredArgsConstructor;
import net.runelite.client.config.Keybind;
import net.runelite.client.input.KeyListener;

/** Calls {@link #hotkeyPressed()} when its keybind is pressed, and consumes the key. */
@RequiredArgsConstructor
public abstract class HotkeyListener implements KeyListener
{
	private final Supplier<Keybind> keybind;

	public void hotkeyPressed()
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if (keybind.get().matches(e))
		{
			hotkeyPressed();
			e.consume();
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}
}
