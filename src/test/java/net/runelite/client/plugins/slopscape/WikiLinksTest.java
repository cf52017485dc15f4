/*
 * Tests WikiLinks: the plain text of "[[page|label]]" markup, the command a link sends, and
 * wrapping or cutting text to a pixel width so that no link is split.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

public class WikiLinksTest
{
	/**
	 * A 1x1 image is used only to get font metrics for measuring text.
	 */
	private final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
	private final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	@Test
	public void linksShowTheirTextAndAnswerAPageOrACommand()
	{
		// A piped link shows its label, and a bare link shows its page name.
		assertEquals("Weapon and Stab", WikiLinks.plain("[[Weapon slot|Weapon]] and [[Stab]]"));
		// A page name gets the "wiki " prefix; a target starting with "::" has the "::" stripped
		// and is sent as it is.
		assertEquals("wiki Weapon slot", WikiLinks.command("Weapon slot"));
		assertEquals("perks gear presets", WikiLinks.command("::perks gear presets"));
	}

	@Test
	public void wrappingAndCuttingNeverBreakALink()
	{
		String text = "Dropped by [[Abyssal demon|the abyssal demons of the tower]] and more";
		// The width is the link label plus 2 pixels, so the link fits on a line only by itself.
		int width = g.getFontMetrics(font).stringWidth("the abyssal demons of the tower") + 2;
		List<String> lines = WikiLinks.wrap(g, font, text, width, 10);
		// The whole link moves to its own line rather than breaking inside its label.
		assertEquals(List.of("Dropped by", "[[Abyssal demon|the abyssal demons of the tower]]", "and more"), lines);

		String cut = WikiLinks.fit(g, font, text, width);
		// The cut keeps the link markup whole and puts "..." after the closing brackets.
		assertTrue(cut, cut.startsWith("Dropped by [[Abyssal demon|") && cut.endsWith("]]..."));
		// The cut text is measured after removing the markup, so it fits the same width the user
		// sees.
		assertTrue(g.getFontMetrics(font).stringWidth(WikiLinks.plain(cut)) <= width);
	}
}
