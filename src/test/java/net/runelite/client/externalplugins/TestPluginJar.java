/*
 * Compiles a generated plugin source with the system Java compiler into a temporary directory,
 * packs every class file from it into a jar, removes the directory and moves the jar into place.
 * The classpath is the code-source locations of Plugin, Provides and javax.inject.Inject, which
 * the generated source needs. A runtime with no compiler makes getSystemJavaCompiler return null.
 * Each generated plugin has a config group named by the lower-cased class name, so "SamplePlugin"
 * uses "sampleplugin".
 */
package net.runelite.client.externalplugins;

import com.google.inject.Provides;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.tools.JavaCompiler;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import net.runelite.client.plugins.Plugin;

/** Builds a plugin jar for the tests: one plugin tagged "vortex" with a config of a flag and a text. */
public final class TestPluginJar
{
	private TestPluginJar()
	{
	}

	/**
	 * Writes {@code jar} holding {@code vortextest.<className>}, named {@code name}, with this description.
	 * The jar is written beside and moved in place, as a new build would be.
	 */
	public static File build(File jar, String className, String name, String description) throws IOException
	{
		// name and description go into string literals as they are, so a double quote or backslash
		// in either breaks compilation and build throws IOException.
		String source = "package vortextest;\n"
			+ "import com.google.inject.Provides;\n"
			+ "import net.runelite.client.config.*;\n"
			+ "import net.runelite.client.plugins.*;\n"
			+ "@PluginDescriptor(name = \"" + name + "\", description = \"" + description + "\", tags = {\"vortex\"})\n"
			+ "public class " + className + " extends Plugin {\n"
			+ "  @ConfigGroup(\"" + className.toLowerCase() + "\")\n"
			+ "  public interface Cfg extends Config {\n"
			+ "    @ConfigItem(keyName = \"flag\", name = \"Flag\", description = \"\", position = 1)\n"
			+ "    default boolean flag() { return true; }\n"
			+ "    @ConfigItem(keyName = \"text\", name = \"Text\", description = \"\", position = 2)\n"
			+ "    default String text() { return \"hello\"; }\n"
			+ "  }\n"
			+ "  @Provides Cfg provideConfig(ConfigManager configManager) { return configManager.getConfig(Cfg.class); }\n"
			+ "}\n";
		Path classes = Files.createTempDirectory("vortex-plugin");
		String classPath = Stream.of(Plugin.class, Provides.class, javax.inject.Inject.class)
			.map(c -> c.getProtectionDomain().getCodeSource().getLocation().getPath())
			.collect(Collectors.joining(File.pathSeparator));
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// The URI path ends in vortextest/<className>.java so the public class sits in a file of
		// its own name, as javac requires.
		SimpleJavaFileObject file = new SimpleJavaFileObject(URI.create("string:///vortextest/" + className + ".java"), SimpleJavaFileObject.Kind.SOURCE)
		{
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors)
			{
				return source;
			}
		};
		// A null writer and file manager send diagnostics to System.err and use the standard file
		// manager; call() returns false on any compile error.
		if (!compiler.getTask(null, null, null, List.of("-classpath", classPath, "-d", classes.toString()), null, List.of(file)).call())
		{
			throw new IOException("test plugin did not compile");
		}

		jar.getParentFile().mkdirs();
		// The jar is written as <jar>.tmp in the same directory, so the final move replaces the
		// target and no half-written jar ever sits at its path.
		File tmp = new File(jar.getPath() + ".tmp");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(tmp.toPath()));
			Stream<Path> files = Files.walk(classes))
		{
			// Cast to Iterable so the loop body can throw IOException, which a forEach lambda
			// can't.
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
			{
				// Entry names use '/' whatever the platform separator is, e.g.
				// vortextest/SamplePlugin$Cfg.class for the nested config.
				out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
				Files.copy(p, (OutputStream) out);
				out.closeEntry();
			}
		}
		try (Stream<Path> files = Files.walk(classes))
		{
			// Reverse order puts children before their parents, so files are deleted before the
			// directories that hold them.
			files.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
		}
		// REPLACE_EXISTING lets a rebuild overwrite a jar left at the same path by an earlier
		// build.
		Files.move(tmp.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return jar;
	}
}
