// Stand-in for the Bukkit API: the materials the plug-in and the console use, with their legacy ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GLASS(20), WOOD_AXE(271);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
