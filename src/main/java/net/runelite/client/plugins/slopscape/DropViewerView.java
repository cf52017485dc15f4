package net.runelite.client.plugins.slopscape;

/** The drop table's look. */
final class DropViewerView
{
	/** A table row's height: an item icon with its name beside it. */
	static final int ROW_H = 26;

	private DropViewerView()
	{
	}
}
