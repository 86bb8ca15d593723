/*
 * Holds a named portal as two corner locations plus a destination that stays null until setDest is
 * called, and turns the corners into the list of block locations the box covers.
 */
package plugins.aljedthelegit.portals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Portal {

	private Location loc1;
	private Location loc2;
	private Location dest;
	private String name;
	
	public Portal(Location loc1, Location loc2, Main plugin, String name){
		this.loc1 = loc1;
		this.loc2 = loc2;
		this.name = name;
	}
	
	/**
	 * Every whole block in the box between the two corners, both included, in loc1's world; none
	 * while a corner is missing.
	 */
	public List<Location> getLocs(){
		
		List<Location> locs = new ArrayList<Location>();
		if(loc1 == null || loc2 == null){
			return locs;
		}
		
		// Each axis runs from the smaller floored coordinate to the larger, so corner order
		// doesn't matter: corners at x 2 and x 0 both give 0, 1, 2.
		for(int x = Math.min(loc1.getBlockX(), loc2.getBlockX()); x <= Math.max(loc1.getBlockX(), loc2.getBlockX()); x++){
			for(int y = Math.min(loc1.getBlockY(), loc2.getBlockY()); y <= Math.max(loc1.getBlockY(), loc2.getBlockY()); y++){
				for(int z = Math.min(loc1.getBlockZ(), loc2.getBlockZ()); z <= Math.max(loc1.getBlockZ(), loc2.getBlockZ()); z++){
					locs.add(new Location(loc1.getWorld(), x, y, z));
				}
			}
		}
		return locs;
	}

	public Location getLoc1() {
		return loc1;
	}
	public Location getLoc2() {
		return loc2;
	}
	public Location getDest() {
		return dest;
	}
	public void setDest(Location dest) {
		this.dest = dest;
	}
	public String getName() {
		return name;
	}
}
