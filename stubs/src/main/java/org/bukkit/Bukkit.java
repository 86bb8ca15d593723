// Stand-in for the Bukkit API: the server's static entry points, set by the console server.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	public static PluginManager pluginManager;
	public static BukkitScheduler scheduler;
	public static final Map<String, World> worlds = new HashMap<String, World>();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static World getWorld(String name) {
		return worlds.get(name);
	}
}
