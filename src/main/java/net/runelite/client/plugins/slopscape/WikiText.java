package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * One static seam for measuring, wrapping and drawing wiki text: text with
 * [[...]] links goes to the WikiLinks engine once it is installed, anything else
 * is reduced to plain text and handled by SlopStyle.
 */
final class WikiText
{
    static WikiLinks links;

    private WikiText()
    {
    }

    private static boolean linked(String s)
    {
        return s != null && s.contains("[[");
    }

    static String plain(String s)
    {
        return WikiLinks.plain(s);
    }

    /** Draw, honoring [[...]] links (returns the pixel width drawn). */
    static int draw(Graphics2D g, Font f, String s, int x, int y, Color c)
    {
        if (linked(s) && links != null)
        {
            return links.draw(g, f, s, x, y, c);
        }
        String t = plain(s);
        SlopStyle.shadowText(g, f, t, x, y, c);
        return g.getFontMetrics(f).stringWidth(t);
    }

    static int draw(Graphics2D g, Font f, String s, int x, int y, Color c, int max)
    {
        if (linked(s))
        {
            return draw(g, f, WikiLinks.fit(g, f, s, max), x, y, c);
        }
        return draw(g, f, SlopStyle.fit(g, f, plain(s), max), x, y, c);
    }

    static void right(Graphics2D g, Font f, String s, int right, int y, Color c)
    {
        draw(g, f, s, right - width(g, f, s), y, c);
    }

    static void centre(Graphics2D g, Font f, String s, int left, int right, int y, Color c)
    {
        draw(g, f, s, left + (right - left - width(g, f, s)) / 2, y, c);
    }

    static int width(Graphics2D g, Font f, String s)
    {
        return g.getFontMetrics(f).stringWidth(plain(s));
    }

    /** Wrap to maxLines, keeping markers attached to their words.
     *  Link-free text goes through SlopStyle.wrap. */
    static List<String> wrap(Graphics2D g, Font f, String s, int max, int maxLines)
    {
        if (linked(s))
        {
            List<String> all = WikiLinks.wrap(g, f, s, max, Integer.MAX_VALUE);
            if (all.size() <= maxLines)
            {
                return all;
            }
            List<String> out = new ArrayList<>(all.subList(0, Math.max(1, maxLines)));
            int last = out.size() - 1;
            out.set(last, WikiLinks.fit(g, f, out.get(last) + " " + WikiLinks.plain(all.get(last + 1)), max));
            if (!WikiLinks.plain(out.get(last)).endsWith("..."))
            {
                out.set(last, WikiLinks.fit(g, f, out.get(last) + "...", max));
            }
            return out;
        }
        String t = plain(s);
        List<String> all = SlopStyle.wrap(g, f, t, max, Integer.MAX_VALUE);
        if (all.size() <= maxLines)
        {
            return all;
        }
        List<String> out = new ArrayList<>(all.subList(0, Math.max(1, maxLines)));
        int last = out.size() - 1;
        // continue the overflow unwrapped and cut it to the width: word-wrapping it
        // could break the last line into more lines and exceed maxLines again.
        out.set(last, SlopStyle.fit(g, f, out.get(last) + " " + all.get(last + 1), max));
        if (!out.get(last).endsWith("..."))
        {
            out.set(last, SlopStyle.fit(g, f, out.get(last) + "...", max));
        }
        return out;
    }
}
