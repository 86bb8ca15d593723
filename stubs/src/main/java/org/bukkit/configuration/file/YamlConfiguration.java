// Stand-in for the Bukkit API: loads a YAML configuration; a missing or empty file gives an empty one.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			// a missing file stays empty
		}
		return config;
	}
}
