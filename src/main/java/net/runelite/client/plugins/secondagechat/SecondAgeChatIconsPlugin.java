package net.runelite.client.plugins.secondagechat;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.IndexedSprite;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.events.ScriptPreFired;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.ImageUtil;
import net.runelite.client.util.Text;

@PluginDescriptor(name = "Second Age Chat Icons", hidden = true)
public class SecondAgeChatIconsPlugin extends Plugin
{
	private static final int SCRIPT_CHAT_ICON_HINT = 20120;

	// Chatbox name script; the prefix is re-applied after it runs.
	private static final int SCRIPT_CHATBOX_NAME = 223;

	/**
	 * Matches one or more image tags at the start of a name, e.g. "<img=2><img=5>" in
	 * "<img=2><img=5>bob".
	 */
	private static final Pattern LEADING_ICONS = Pattern.compile("^(<img=\\d+>)+");

	// Mod icon slots: donators from 200, staff from 206. Donator ranks skip
	// the staff slots 206-208.
	private static final int DONATOR_ICON_BASE = 200;
	private static final int STAFF_ICON_BASE = 206;
	private static final int STAFF_RANKS = 3;
	private static final int[] DONATOR_SLOTS = {200, 201, 202, 203, 204, 205, 209};
	private static final int DONATOR_RANKS = DONATOR_SLOTS.length;

	// One past the last slot used; the icon array is grown to this size.
	private static final int ICON_END = 210;

	// Client ticks per gem animation frame.
	private static final int TICKS_PER_FRAME = 4;

	@Inject
	private Client client;

	// Animated donator gem frames, lazily built. [rank][frame]
	private IndexedSprite[][] gemFrames;

	// Staff rank icons.
	private IndexedSprite[] staffIcons;

	private int ticks;

	// Standardized player name -> icon prefix sent by the server.
	private final Map<String, String> prefixes = new HashMap<>();

	@Override
	protected void shutDown()
	{
		prefixes.clear();
	}

	// Writes the current donator gem frames and the staff icons into the mod icons.
	@Subscribe
	public void onClientTick(ClientTick event)
	{
		IndexedSprite[] icons = client.getModIcons();
		if (icons == null)
		{
			return;
		}

		// Built once, on the first tick that mod icons exist; staff icons load together with the
		// gems.
		if (gemFrames == null)
		{
			gemFrames = loadGems();
			staffIcons = new IndexedSprite[STAFF_RANKS];
			for (int rank = 0; rank < STAFF_RANKS; rank++)
			{
				BufferedImage staff = ImageUtil.loadImageResource(getClass(), "staff_" + rank + ".png");
				staffIcons[rank] = ImageUtil.getImageIndexedSprite(GemSparkle.copy(staff), client);
			}
		}

		// Cycles 0-19, one frame per 4 ticks, so a full loop takes 80 ticks. Each rank needs at
		// least 20 gem frames.
		int frame = (ticks++ / TICKS_PER_FRAME) % GemSparkle.FRAMES;

		// The array only grows to ICON_END. After growing, icons is the array handed to
		// setModIcons, so the writes below go into it.
		if (icons.length < ICON_END)
		{
			// Transparent filler for slots not in use yet.
			IndexedSprite blank = ImageUtil.getImageIndexedSprite(
				new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), client);
			int grown = icons.length;
			icons = Arrays.copyOf(icons, ICON_END);
			// Fills only the new slots from the old length, keeping existing icons and leaving no
			// null entries.
			Arrays.fill(icons, grown, icons.length, blank);
			client.setModIcons(icons);
		}

		// Rewritten every tick to advance the gem animation.
		for (int rank = 0; rank < DONATOR_RANKS; rank++)
		{
			icons[DONATOR_SLOTS[rank]] = gemFrames[rank][frame];
		}
		System.arraycopy(staffIcons, 0, icons, STAFF_ICON_BASE, STAFF_RANKS);
	}

	private IndexedSprite[][] loadGems()
	{
		IndexedSprite[][] frames = new IndexedSprite[DONATOR_RANKS][];
		for (int rank = 0; rank < DONATOR_RANKS; rank++)
		{
			BufferedImage[] pulse = GemSparkle.frames(
				ImageUtil.loadImageResource(getClass(), "donator_" + rank + ".png"));
			frames[rank] = new IndexedSprite[pulse.length];
			for (int frame = 0; frame < pulse.length; frame++)
			{
				frames[rank][frame] = ImageUtil.getImageIndexedSprite(pulse[frame], client);
			}
		}
		return frames;
	}

	// The hint script carries the player name in args[1] and the icon prefix
	// in args[2]; an empty prefix clears it.
	@Subscribe
	public void onScriptPreFired(ScriptPreFired preFired)
	{
		// The script event can be null, and then there are no arguments to read.
		if (preFired.getScriptId() != SCRIPT_CHAT_ICON_HINT || preFired.getScriptEvent() == null)
		{
			return;
		}

		Object[] args = preFired.getScriptEvent().getArguments();
		// args[2] is read below, so at least three arguments are required.
		if (args == null || args.length < 3)
		{
			return;
		}

		// Standardized so keys match names looked up from chat and the local player.
		String name = Text.standardize(String.valueOf(args[1]));
		String prefix = String.valueOf(args[2]);

		if (prefix.isEmpty())
		{
			prefixes.remove(name);
		}
		else
		{
			prefixes.put(name, prefix);
		}

		// The prefix may have just changed, so the local player's chatbox name is updated now.
		fixChatboxName();
	}

	@Subscribe
	public void onScriptPostFired(ScriptPostFired postFired)
	{
		if (postFired.getScriptId() == SCRIPT_CHATBOX_NAME)
		{
			fixChatboxName();
		}
	}

	// Replaces the leading icons of chat names with the player's known prefix.
	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		ChatMessageType type = event.getType();
		// Only player chat types that carry a sender name.
		if (type != ChatMessageType.PUBLICCHAT && type != ChatMessageType.MODCHAT
			&& type != ChatMessageType.FRIENDSCHAT && type != ChatMessageType.PRIVATECHAT
			&& type != ChatMessageType.MODPRIVATECHAT
			&& type != ChatMessageType.AUTOTYPER && type != ChatMessageType.MODAUTOTYPER)
		{
			return;
		}

		String name = event.getName();
		if (name == null)
		{
			return;
		}

		// Tags are removed first, so a name already showing icons still matches its key.
		String prefix = prefixes.get(Text.standardize(Text.removeTags(name)));
		if (prefix == null)
		{
			return;
		}

		Matcher existing = LEADING_ICONS.matcher(name);
		// Only leading icons are replaced, so handling the same name again does not stack icons.
		event.getMessageNode().setName(prefix + existing.replaceFirst(""));
		client.refreshChat();
	}

	private void fixChatboxName()
	{
		Player local = client.getLocalPlayer();
		if (local == null || local.getName() == null)
		{
			return;
		}

		String prefix = prefixes.get(Text.standardize(local.getName()));
		// Chatbox component 162:58.
		Widget nameWidget = client.getWidget(10616890);
		if (prefix == null || nameWidget == null || nameWidget.getText() == null)
		{
			return;
		}

		String text = nameWidget.getText();
		Matcher existing = LEADING_ICONS.matcher(text);
		String fixed = prefix + existing.replaceFirst("");
		// Sets the text only when it differs, so a name that already carries the prefix is left
		// alone.
		if (!fixed.equals(text))
		{
			nameWidget.setText(fixed);
		}
	}
}
