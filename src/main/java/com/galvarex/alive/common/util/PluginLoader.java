package com.galvarex.alive.common.util;

/**
 * Gives the class loader through which classes from outside this library (such as external
 * DTObject classes) are found.
 */
public class PluginLoader {
	private static final PluginLoader instance = new PluginLoader();

	private PluginLoader() {
	}

	public static PluginLoader getInstance() {
		return instance;
	}

	/**
	 * The calling thread's context class loader, where a server puts its plugin classes; this
	 * library's own loader when the thread has none.
	 */
	public ClassLoader getClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : PluginLoader.class.getClassLoader();
	}
}
