package net.runelite.client.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.annotation.Nullable;

import net.runelite.api.Player;

/**
 * Reads the prefix / suffix titles that the client assigns to players.
 * <p>
 * The title slots live in the first non-static {@code String[]} field found
 * on the player's class or one of its superclasses. Index {@code 0} holds the
 * prefix shown before the name and index {@code 1} the suffix shown after it.
 * There is no public accessor, so the field is located by reflection the first
 * time it is needed and then cached.
 */
public final class PlayerTitles
{
	private static volatile Field extrasField;
	private static volatile boolean searched;

	private PlayerTitles()
	{
	}

	@Nullable
	private static String[] extras(Player player)
	{
		if (player == null)
		{
			return null;
		}

		Field field = extrasField;
		if (field == null)
		{
			if (searched)
			{
				return null;
			}

			field = locate(player.getClass());
			extrasField = field;
			searched = true;
			if (field == null)
			{
				return null;
			}
		}

		try
		{
			final Object value = field.get(player);
			return value instanceof String[] ? (String[]) value : null;
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			return null;
		}
	}

	@Nullable
	private static Field locate(Class<?> type)
	{
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				if (Modifier.isStatic(f.getModifiers()) || f.getType() != String[].class)
				{
					continue;
				}

				try
				{
					f.setAccessible(true);
					return f;
				}
				catch (RuntimeException ignored)
				{
					// keep looking
				}
			}
		}
		return null;
	}

	private static String part(Player player, int index, boolean keepTags)
	{
		final String[] extras = extras(player);
		if (extras == null || extras.length <= index || extras[index] == null)
		{
			return "";
		}

		final String value = extras[index];
		return (keepTags ? stripShadow(value) : Text.removeTags(value)).trim();
	}

	// Removes <shad> / <shad=...> / </shad> tags while keeping every other tag.
	// Used when tags are kept, never for prefix/suffix.
	private static String stripShadow(String value)
	{
		if (value.indexOf("shad") < 0)
		{
			return value;
		}
		return value.replaceAll("</?shad(=[^>]*)?>", "");
	}

	/**
	 * @return the title text shown <i>before</i> the name
	 * (<code>extras[0]</code>) with colour/icon tags kept and shadow tags
	 * removed, or an empty string when unset
	 */
	public static String rawPrefix(Player player)
	{
		return part(player, 0, true);
	}

	/**
	 * @return the tagged <i>suffix</i> text (<code>extras[1]</code>).
	 * @see #rawPrefix
	 */
	public static String rawSuffix(Player player)
	{
		return part(player, 1, true);
	}

	/**
	 * @return the player's prefix title with tags stripped, or an empty
	 * string when none is set
	 */
	public static String prefix(Player player)
	{
		return part(player, 0, false);
	}

	/**
	 * @return the player's suffix title with tags stripped, or an empty
	 * string when none is set
	 */
	public static String suffix(Player player)
	{
		return part(player, 1, false);
	}

	/**
	 * Builds the player's display name, wrapping the base {@code name} in the
	 * title slots: {@code "<prefix> <name> <suffix>"}. Empty slots are
	 * skipped, so a player with no titles gets the plain {@code name} back.
	 *
	 * @param name     the player's bare name
	 * @param keepTags keep colour tags / icons
	 */
	public static String decorate(String name, Player player, boolean keepTags)
	{
		final String prefix = part(player, 0, keepTags);
		final String suffix = part(player, 1, keepTags);

		if (prefix.isEmpty() && suffix.isEmpty())
		{
			return name;
		}

		final StringBuilder sb = new StringBuilder(name.length() + prefix.length() + suffix.length() + 2);
		if (!prefix.isEmpty())
		{
			sb.append(prefix).append(' ');
		}
		sb.append(name);
		if (!suffix.isEmpty())
		{
			sb.append(' ').append(suffix);
		}
		return sb.toString();
	}
}
