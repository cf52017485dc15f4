// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

public final class Text
{
	private Text()
	{
	}

	/** The text without its {@code <tag>}s. */
	public static String removeTags(String text)
	{
		return text.replaceAll("<[^>]*>", "");
	}

	/** A player's name as typed: no tags, non-breaking spaces as spaces. */
	public static String sanitize(String name)
	{
		return removeTags(name).replace('\u00A0', ' ');
	}

	/** A name as the host compares names: without tags, no-break spaces as spaces, trimmed, in lower case. */
	public static String standardize(String name)
	{
		return removeTags(name).replace('\u00A0', ' ').trim().toLowerCase();
	}
}
