// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginDescriptor
{
	String name();

	String description() default "";

	String[] tags() default {};

	boolean enabledByDefault() default true;

	/** Hidden from the plugin list; it still runs. */
	boolean hidden() default false;

	/** Runs only when the host is in developer mode. */
	boolean developerPlugin() default false;

	boolean loadInSafeMode() default true;

	/** Names of plugins that cannot run beside this one. */
	String[] conflicts() default {};
}
