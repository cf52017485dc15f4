package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wiki text with [[target]] and [[target|text]] links: measured by its shown text, wrapped and
 * cut without breaking a link, and drawn with each link as a click target. A link's target is a
 * wiki page, or with "::" in front a command as it is ({@code [[::perks gear presets|Gear presets]]}).
 */
final class WikiLinks
{
	static final Color LINK = SlopStyle.INFO;

	private static final Pattern MARKUP = Pattern.compile("\\[\\[([^\\]|]*)(?:\\|([^\\]]*))?]]");

	/** Shown text, and the link's target (null for plain text). */
	private static final class Part
	{
		final String text, target;

		Part(String text, String target)
		{
			this.text = text;
			this.target = target;
		}
	}

	private final Consumer<WikiView.Hit> hits;
	private final Supplier<Point> mouse;

	/** Links drawn go to {@code hits}; one under {@code mouse} is lit. */
	WikiLinks(Consumer<WikiView.Hit> hits, Supplier<Point> mouse)
	{
		this.hits = hits;
		this.mouse = mouse;
	}

	private static List<Part> parts(String s)
	{
		List<Part> out = new ArrayList<>();
		Matcher m = MARKUP.matcher(s);
		int at = 0;
		while (m.find())
		{
			if (m.start() > at)
			{
				out.add(new Part(s.substring(at, m.start()), null));
			}
			out.add(new Part(m.group(2) != null ? m.group(2) : m.group(1), m.group(1).trim()));
			at = m.end();
		}
		if (at < s.length())
		{
			out.add(new Part(s.substring(at), null));
		}
		return out;
	}

	/** The text as shown, without the link markup. */
	static String plain(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (Part p : parts(s))
		{
			out.append(p.text);
		}
		return out.toString();
	}

	/** The first {@code chars} shown characters, with their links. */
	private static String head(List<Part> parts, int chars)
	{
		StringBuilder out = new StringBuilder();
		for (Part p : parts)
		{
			if (chars <= 0)
			{
				break;
			}
			String t = p.text.substring(0, Math.min(chars, p.text.length()));
			chars -= t.length();
			out.append(p.target == null ? t : "[[" + p.target + "|" + t + "]]");
		}
		return out.toString();
	}

	/** Cut to {@code max} pixels with an ellipsis, its links kept. */
	static String fit(Graphics2D g, Font f, String s, int max)
	{
		FontMetrics fm = g.getFontMetrics(f);
		String shown = plain(s);
		if (fm.stringWidth(shown) <= max)
		{
			return s;
		}
		List<Part> parts = parts(s);
		int n = shown.length() - 1;
		while (n > 1 && fm.stringWidth(shown.substring(0, n) + "...") > max)
		{
			n--;
		}
		return head(parts, n) + "...";
	}

	/** Word wrap to {@code max} pixels, a link never broken across lines. */
	static List<String> wrap(Graphics2D g, Font f, String s, int max, int maxLines)
	{
		FontMetrics fm = g.getFontMetrics(f);
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			int end = s.startsWith("[[", i) ? s.indexOf("]]", i) : -1;
			if (end >= 0)
			{
				word.append(s, i, end + 2);
				i = end + 1;
			}
			else if (s.charAt(i) == ' ')
			{
				if (word.length() > 0)
				{
					words.add(word.toString());
					word.setLength(0);
				}
			}
			else
			{
				word.append(s.charAt(i));
			}
		}
		if (word.length() > 0)
		{
			words.add(word.toString());
		}
		List<String> out = new ArrayList<>();
		String line = "";
		for (String w : words)
		{
			String next = line.isEmpty() ? w : line + " " + w;
			if (!line.isEmpty() && fm.stringWidth(plain(next)) > max)
			{
				out.add(line);
				line = w;
			}
			else
			{
				line = next;
			}
		}
		if (!line.isEmpty())
		{
			out.add(line);
		}
		while (out.size() > maxLines)
		{
			out.remove(out.size() - 1);
		}
		out.replaceAll(l -> fit(g, f, l, max));
		return out;
	}

	/** The command a link answers. */
	static String command(String target)
	{
		return target.startsWith("::") ? target.substring(2).trim() : "wiki " + target;
	}

	/** Draws the text, its links lit and each a click target; answers the width drawn. */
	int draw(Graphics2D g, Font f, String s, int x, int y, Color c)
	{
		FontMetrics fm = g.getFontMetrics(f);
		Point m = mouse.get();
		int at = x;
		for (Part p : parts(s))
		{
			int w = fm.stringWidth(p.text);
			if (p.target == null)
			{
				SlopStyle.shadowText(g, f, p.text, at, y, c);
			}
			else
			{
				Rectangle r = new Rectangle(at, y - fm.getAscent(), w, fm.getAscent() + fm.getDescent());
				boolean hot = m != null && r.contains(m);
				SlopStyle.shadowText(g, f, p.text, at, y, hot ? SlopStyle.YELLOW : LINK);
				if (hot)
				{
					g.drawLine(at, y + 1, at + w - 1, y + 1);
				}
				hits.accept(new WikiView.Hit(r, command(p.target), null, 0));
			}
			at += w;
		}
		return at - x;
	}
}
