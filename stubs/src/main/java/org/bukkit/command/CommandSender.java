// Stand-in for the Bukkit API: who runs a command; what reaches it is printed and kept.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

public class CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> heard = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		hear(message);
	}

	protected void hear(String line) {
		heard.add(line);
		System.out.println(this instanceof Player ? "[" + name + "] " + line : line);
	}
}
