// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.config;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import javax.inject.Inject;
import javax.inject.Singleton;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.Client;
import net.runelite.client.RuneLite;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.ConfigChanged;

/**
 * Keeps {@code group.key} strings in settings.properties under the host's home folder, builds
 * {@link Config} proxies over them and posts {@link ConfigChanged} on each change.
 */
@Slf4j
@Singleton
public class ConfigManager
{
	private final File file = new File(RuneLite.RUNELITE_DIR, "settings.properties");
	private final Properties properties = new Properties();

	@Inject
	private EventBus eventBus;

	@Inject
	private Client client;

	public ConfigManager()
	{
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				log.warn("unable to read {}", file, e);
			}
		}
	}

	public String getConfiguration(String group, String key)
	{
		return properties.getProperty(group + "." + key);
	}

	public void setConfiguration(String group, String key, String value)
	{
		String old = (String) properties.setProperty(group + "." + key, value);
		// Each change rewrites the whole settings file straight away in this stub, whereas
		// RuneLite holds changes and saves them later.
		changed(group, key, old, value);
	}

	public void unsetConfiguration(String group, String key)
	{
		String old = (String) properties.remove(group + "." + key);
		changed(group, key, old, null);
	}

	/** The full keys ({@code group.key}) that start with the prefix. */
	public List<String> getConfigurationKeys(String prefix)
	{
		return properties.stringPropertyNames().stream().filter(k -> k.startsWith(prefix)).sorted().collect(Collectors.toList());
	}

	/** Keys kept apart for each game account: the local player's name stands for the profile. */
	public String getRSProfileConfiguration(String group, String key)
	{
		return getConfiguration(group, rsProfileKey(key));
	}

	public void setRSProfileConfiguration(String group, String key, Object value)
	{
		setConfiguration(group, rsProfileKey(key), String.valueOf(value));
	}

	private String rsProfileKey(String key)
	{
		// With no local player, this stub keeps such keys under a shared default profile, unlike
		// RuneLite, which reads null when no game profile is set.
		String profile = client.getLocalPlayer() == null ? "default" : client.getLocalPlayer().getName();
		return "rsprofile." + profile + "." + key;
	}

	private void changed(String group, String key, String old, String value)
	{
		if (Objects.equals(old, value))
		{
			return;
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			log.warn("unable to write {}", file, e);
		}
		ConfigChanged event = new ConfigChanged();
		event.setGroup(group);
		event.setKey(key);
		event.setOldValue(old);
		event.setNewValue(value);
		eventBus.post(event);
	}

	/** The settings of a {@link ConfigGroup}: stored values, else the interface's defaults; setter items write. */
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		InvocationHandler handler = (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item == null)
			{
				return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : InvocationHandler.invokeDefault(proxy, method, args);
			}
			if (args != null && args.length == 1)
			{
				setConfiguration(group, item.keyName(), toString(args[0]));
				return null;
			}
			String value = getConfiguration(group, item.keyName());
			if (value == null)
			{
				return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
			}
			// A stored value that fails to parse throws here, unlike RuneLite, which logs it and
			// falls back to the default.
			return fromString(value, method.getReturnType());
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
	}

	private static String toString(Object value)
	{
		if (value instanceof Color)
		{
			return Integer.toString(((Color) value).getRGB());
		}
		if (value instanceof Keybind)
		{
			return ((Keybind) value).getKeyCode() + ":" + ((Keybind) value).getModifiers();
		}
		return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object fromString(String value, Class<?> type)
	{
		if (type == boolean.class || type == Boolean.class)
		{
			return Boolean.parseBoolean(value);
		}
		if (type == int.class || type == Integer.class)
		{
			return Integer.parseInt(value);
		}
		if (type == long.class || type == Long.class)
		{
			return Long.parseLong(value);
		}
		if (type == double.class || type == Double.class)
		{
			return Double.parseDouble(value);
		}
		if (type == Color.class)
		{
			return new Color(Integer.parseInt(value), true);
		}
		if (type == Keybind.class)
		{
			String[] parts = value.split(":");
			return new Keybind(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		}
		if (type.isEnum())
		{
			return Enum.valueOf((Class<Enum>) type, value);
		}
		return value;
	}
}
