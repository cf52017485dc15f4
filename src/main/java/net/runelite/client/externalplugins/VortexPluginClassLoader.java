package net.runelite.client.externalplugins;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over one plugin JAR. The client's classes come from the given loader,
 * which is not made this loader's parent, so a class path scan of this loader
 * (Guava ClassPath) finds the JAR's classes only.
 */
class VortexPluginClassLoader extends URLClassLoader
{
	private final ClassLoader clientLoader;

	VortexPluginClassLoader(File jar, ClassLoader clientLoader) throws IOException
	{
		super(new URL[]{jar.toURI().toURL()}, null);
		this.clientLoader = clientLoader;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		try
		{
			return clientLoader.loadClass(name);
		}
		catch (ClassNotFoundException e)
		{
			return super.loadClass(name, resolve);
		}
	}
}
