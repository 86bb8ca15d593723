// Stand-in for the Bukkit API: a block of the empty world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return Material.AIR;
	}
}
