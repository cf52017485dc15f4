package net.runelite.client.plugins.slopscape;

import java.util.function.Consumer;

/** Where the other slopscape parts reach the wiki: a text lookup, and the search field. */
final class SlopWikiHook
{
	private static volatile Consumer<String> lookup;
	private static volatile Runnable openSearch;

	private SlopWikiHook()
	{
	}

	/** Installed by the wiki plugin at start; nulls while it is off. */
	static void set(Consumer<String> lookup, Runnable openSearch)
	{
		SlopWikiHook.lookup = lookup;
		SlopWikiHook.openSearch = openSearch;
	}
}
