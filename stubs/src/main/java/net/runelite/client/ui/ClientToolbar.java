// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import lombok.Setter;

/** The side toolbar's buttons; the window shows them by priority. */
@Singleton
public class ClientToolbar
{
	private final List<NavigationButton> buttons = new CopyOnWriteArrayList<>();
	@Setter
	private Runnable onChange = () -> { };

	public void addNavigation(NavigationButton button)
	{
		buttons.add(button);
		buttons.sort(Comparator.comparingInt(NavigationButton::getPriority));
		onChange.run();
	}

	public void removeNavigation(NavigationButton button)
	{
		buttons.remove(button);
		onChange.run();
	}

	public List<NavigationButton> getButtons()
	{
		return List.copyOf(buttons);
	}
}
