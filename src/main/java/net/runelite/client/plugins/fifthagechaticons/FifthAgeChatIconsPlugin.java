/*
 * Replaces every "<star>" tag in incoming chat messages with an image tag for a star icon, which
 * is registered with the chat icon manager once at start-up, then refreshes chat so the change is
 * drawn.
 */
package net.runelite.client.plugins.fifthagechaticons;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MessageNode;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ChatIconManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.ImageUtil;

@PluginDescriptor(name = "Second Age Star Icons", hidden = true)
public class FifthAgeChatIconsPlugin extends Plugin
{
	private static final String STAR_TAG = "<star>";

	@Inject
	private Client client;

	@Inject
	private ChatIconManager chatIconManager;

	private int starIcon = -1;

	@Override
	protected void startUp()
	{
		// -1 marks "not yet registered", so stopping and starting the plugin reuses the first
		// registration.
		if (starIcon == -1)
		{
			starIcon = chatIconManager.registerChatIcon(ImageUtil.loadImageResource(getClass(), "star_icon.png"));
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		MessageNode messageNode = event.getMessageNode();
		String message = messageNode.getValue();
		if (message == null || !message.contains(STAR_TAG))
		{
			return;
		}

		// The registered id is turned into an index in the client's mod icon array; a negative
		// index means the icon is not available, and the tag is then removed outright.
		int iconIndex = chatIconManager.chatIconIndex(starIcon);
		// An index of 42 gives "<img=42> ", with the trailing space separating the icon from the
		// text.
		String replacement = iconIndex >= 0 ? "<img=" + iconIndex + "> " : "";
		messageNode.setValue(message.replace(STAR_TAG, replacement));
		client.refreshChat();
	}
}
