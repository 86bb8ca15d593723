// Stand-in for the Bukkit API: runs tasks on the server's main thread, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	/** Each task's next tick and period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, period});
		return tasks.size();
	}

	public void tick() {
		for (Map.Entry<Runnable, long[]> task : new ArrayList<Map.Entry<Runnable, long[]>>(tasks.entrySet())) {
			if (task.getValue()[0] <= tick) {
				task.getValue()[0] = tick + task.getValue()[1];
				task.getKey().run();
			}
		}
		tick++;
	}
}
