/*
 * Adds rank icons to chat sender names, using prefixes that the server pushes through console
 * messages. A console line that starts with the sync marker is split into a name and a prefix and
 * stored in a map keyed by normalized name. An empty prefix removes that name's entry. For public,
 * mod, autotyper, clan, clan guest and friends chat, the sender's leading image tags are stripped
 * and the stored prefix is put in front, updating both the message node and the event. The map is
 * emptied on shutdown, on the login screen and when hopping worlds.
 */
package net.runelite.client.plugins.unforgeranks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.Text;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
        name = "Unforge Rank Icons",
        description = "Renders Unforge donator, ironman, and staff rank icons in chat",
        tags = {"unforge", "rank", "donator", "ironman", "crown"},
        enabledByDefault = true,
        hidden = true
)
public class UnforgeRankIconsPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(UnforgeRankIconsPlugin.class);
	private static final String CONSOLE_PREFIX = "[UNFORGE|RANK]|";
	// Matches one or more image tags at the very start of a name, so "<img=2><img=5>Bob" loses
	// both tags and old icons are replaced rather than stacked.
	private static final Pattern LEADING_IMG_TAGS = Pattern.compile("^(?:<img=\\d+>)+");

	// Keys are names after normalizeName. Values are the raw text placed in front of the cleaned
	// name.
	private final Map<String, String> rankPrefixes = new ConcurrentHashMap<>();

	@Override
	protected void shutDown()
	{
		rankPrefixes.clear();
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		if (event.getGameState() == GameState.LOGIN_SCREEN || event.getGameState() == GameState.HOPPING)
		{
			// Cleared on logout and world hop so ranks are never carried over. The server resends
			// them over console.
			rankPrefixes.clear();
		}
	}

	// The event bus calls higher-priority subscribers first, so later handlers already see the
	// decorated name.
	@Subscribe(priority = 100f)
	public void onChatMessage(ChatMessage event)
	{
		ChatMessageType type = event.getType();
		// Console messages carry only sync data and are never decorated themselves.
		if (type == ChatMessageType.CONSOLE)
		{
			handleConsoleSync(event.getMessage());
			return;
		}

		if (!isRankChatType(type))
		{
			return;
		}

		String rawName = event.getName();
		if (rawName == null || rawName.isEmpty())
		{
			return;
		}

		String key = normalizeName(rawName);
		String prefix = rankPrefixes.get(key);
		if (prefix == null || prefix.isEmpty())
		{
			return;
		}

		// With prefix "<img=3>" and raw name "<img=1>Bob" this gives "<img=3>Bob". If the raw name
		// is already that, nothing is written.
		String cleanName = LEADING_IMG_TAGS.matcher(rawName).replaceFirst("");
		String decorated = prefix + cleanName;
		if (decorated.equals(rawName))
		{
			return;
		}

		MessageNode node = event.getMessageNode();
		if (node != null)
		{
			// Setting the name on the node changes the rendered chat line. Setting it on the event
			// passes the new name to later subscribers.
			node.setName(decorated);
		}
		event.setName(decorated);
	}

	private void handleConsoleSync(String message)
	{
		if (message == null || !message.startsWith(CONSOLE_PREFIX))
		{
			return;
		}

		String body = message.substring(CONSOLE_PREFIX.length());
		// For "[UNFORGE|RANK]|Some Name|<img=4>" the body is "Some Name|<img=4>". The first '|'
		// splits it into the name and the prefix, so the prefix may itself contain '|'. A
		// separator that is missing or sits at index 0 means there is no name.
		int sep = body.indexOf('|');
		if (sep <= 0)
		{
			return;
		}

		String key = normalizeName(body.substring(0, sep));
		String prefix = body.substring(sep + 1);
		// The name can still become empty after tags are removed and it is trimmed.
		if (key.isEmpty())
		{
			return;
		}

		if (prefix.isEmpty())
		{
			rankPrefixes.remove(key);
		}
		else
		{
			rankPrefixes.put(key, prefix);
		}
	}

	private static boolean isRankChatType(ChatMessageType type)
	{
		switch (type)
		{
			case PUBLICCHAT:
			case MODCHAT:
			case AUTOTYPER:
			case CLAN_CHAT:
			case CLAN_GUEST_CHAT:
			case FRIENDSCHAT:
				return true;
			default:
				return false;
		}
	}

	private static String normalizeName(String name)
	{
		return Text.removeTags(name)
				.replace('\u00A0', ' ')
				.trim()
				.toLowerCase();
	}
}
