/*
 * Finds components in a Swing tree for the vortex tests, and returns label texts or one button by
 * its tooltip or text.
 */
package net.runelite.client.plugins.vortex;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** Finds the components of a panel, for the tests. */
final class SwingFinder
{
	private SwingFinder()
	{
	}

	/**
	 * Searches depth first, listing each component before its children and siblings in order; the
	 * root itself is never included.
	 */
	static <T extends Component> List<T> find(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			// Every Swing component is a Container, so the search descends into buttons and labels
			// as well as panels.
			if (c instanceof Container)
			{
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static List<String> labels(Container root)
	{
		return find(root, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	/** The button with this tooltip or text. */
	static AbstractButton button(Container root, String name)
	{
		// Returns the first match in search order and throws an AssertionError, so a missing
		// button fails the test with its name.
		return find(root, AbstractButton.class).stream()
			.filter(b -> name.equals(((JComponent) b).getToolTipText()) || name.equals(b.getText()))
			.findFirst().orElseThrow(() -> new AssertionError("no button " + name));
	}
}
