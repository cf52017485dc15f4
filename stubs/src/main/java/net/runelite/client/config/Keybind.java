// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.config;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import lombok.Value;

@Value
public class Keybind
{
	private static final int MODIFIERS = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK
		| InputEvent.SHIFT_DOWN_MASK | InputEvent.META_DOWN_MASK;

	public static final Keybind NOT_SET = new Keybind(KeyEvent.VK_UNDEFINED, 0);

	int keyCode;
	int modifiers;

	public boolean matches(KeyEvent e)
	{
		return keyCode != KeyEvent.VK_UNDEFINED && e.getKeyCode() == keyCode && (e.getModifiersEx() & MODIFIERS) == modifiers;
	}
}
