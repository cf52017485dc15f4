package net.runelite.client.plugins.primaltitles;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.MessageNode;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.PlayerTitles;
import net.runelite.client.util.Text;

/**
 * Adds player titles beside names in the chatbox. A title prefix is placed
 * <b>between a player's rank images and their name</b>, a title suffix
 * <b>after their name</b>. Titles come from {@link PlayerTitles}.
 *
 * <p>Public and mod chat ({@link ChatMessage}) and the chatbox input line of the
 * local player are both handled.
 */
@PluginDescriptor(
	name = "Primal Titles",
	description = "Shows player titles beside names in the chatbox.",
	tags = {"primal", "title", "chat", "name", "rank"},
	enabledByDefault = true
)
public class PrimalTitlesPlugin extends Plugin
{
	@Inject
	private Client client;

	// Decorate the speaker's name on public and mod chat lines.
	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		ChatMessageType type = event.getType();
		if (type != ChatMessageType.PUBLICCHAT && type != ChatMessageType.MODCHAT)
		{
			return;
		}

		MessageNode node = event.getMessageNode();
		if (node == null)
		{
			return;
		}

		String displayed = node.getName();
		if (displayed == null || displayed.isEmpty())
		{
			return;
		}

		// Strip tags to recover the bare player name; lines with no matching
		// Player are skipped.
		String bare = Text.sanitize(displayed).trim();
		if (bare.isEmpty())
		{
			return;
		}
		Player player = findPlayer(bare);
		if (player == null)
		{
			return;
		}

		String decorated = insertTitle(displayed, player);
		if (decorated.equals(displayed))
		{
			return;
		}

		node.setName(decorated);
		// Redraw the chat so the new name shows.
		client.refreshChat();
	}

	// After script 222 runs, decorate the local player's name on the chatbox input line.
	@Subscribe
	public void onScriptPostFired(ScriptPostFired event)
	{
		if (event.getScriptId() != 222)
		{
			return;
		}

		Player local = client.getLocalPlayer();
		if (local == null)
		{
			return;
		}

		// Chatbox input line (group 162, child 56).
		Widget input = client.getWidget(10616888);
		if (input == null)
		{
			return;
		}

		String text = input.getText();
		if (text == null || text.isEmpty())
		{
			return;
		}

		// Line is "<name>: <message>" — split on the first colon. Decorate the
		// name segment only, keep the ": <message>" verbatim.
		int colon = text.indexOf(':');
		if (colon <= 0)
		{
			return;
		}

		String namePart = text.substring(0, colon);
		String decorated = insertTitle(namePart, local);
		if (decorated.equals(namePart))
		{
			return;
		}

		input.setText(decorated + text.substring(colon));
	}

	/**
	 * Insert title formatting around the name part, keeping any leading {@code <img=N>}
	 * rank symbols before it. The prefix goes between the rank and the name; the
	 * suffix goes after the name.
	 */
	private static String insertTitle(String displayName, Player player)
	{
		String prefix = PlayerTitles.rawPrefix(player);
		String suffix = PlayerTitles.rawSuffix(player);
		if (prefix.isEmpty() && suffix.isEmpty())
		{
			return displayName;
		}

		int nameStart = afterLeadingImages(displayName);
		StringBuilder sb = new StringBuilder();
		sb.append(displayName, 0, nameStart);
		if (!prefix.isEmpty())
		{
			sb.append(prefix);
			if (!endsWithVisibleSpace(prefix))
			{
				sb.append(' ');
			}
		}
		sb.append(displayName, nameStart, displayName.length());
		if (!suffix.isEmpty())
		{
			if (!startsWithVisibleSpace(suffix))
			{
				sb.append(' ');
			}
			sb.append(suffix);
		}
		return sb.toString();
	}

	// True when the title (ignoring tags) ends in a space, so we don't add a redundant one.
	private static boolean endsWithVisibleSpace(String tagged)
	{
		String visible = Text.removeTags(tagged);
		return !visible.isEmpty() && Character.isWhitespace(visible.charAt(visible.length() - 1));
	}

	// True when the title begins with a space (ignoring tags), so we don't double up.
	private static boolean startsWithVisibleSpace(String tagged)
	{
		String visible = Text.removeTags(tagged);
		return !visible.isEmpty() && Character.isWhitespace(visible.charAt(0));
	}

	// Return the index of the first character after any leading <img=N> sequences.
	private static int afterLeadingImages(String name)
	{
		int i = 0;
		while (name.startsWith("<img=", i))
		{
			int close = name.indexOf('>', i);
			if (close < 0)
			{
				break;
			}
			i = close + 1;
		}
		return i;
	}

	private Player findPlayer(String bareName)
	{
		for (Player p : client.getPlayers())
		{
			if (p == null || p.getName() == null)
			{
				continue;
			}
			if (Text.sanitize(p.getName()).trim().equalsIgnoreCase(bareName))
			{
				return p;
			}
		}
		return null;
	}
}
