// Stand-in for the Bukkit API: a player at the console.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	public Location location;
	public ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	/**
	 * Returns nothing and cannot fail, unlike Bukkit's teleport, which returns whether it
	 * succeeded.
	 */
	public void teleport(Location location) {
		this.location = location;
		hear("teleported to " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		hear("sound " + sound);
	}

	public void sendBlockChange(Location location, int material, byte data) {
		hear("block change " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " to " + material);
	}
}
