// Stand-in for the Bukkit API: keeps listeners and calls their handlers, LOWEST priority first, MONITOR last.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) throws Exception {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler != null && handler.priority() == priority && method.getParameterCount() == 1
							&& method.getParameterTypes()[0] == event.getClass()) {
						// A handler's exception escapes wrapped in InvocationTargetException;
						// Bukkit instead logs it and calls the rest.
						method.invoke(listener, event);
					}
				}
			}
		}
	}
}
