// Stand-in for the Bukkit API: a configuration kept in a YAML file, through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	public void load(File file) throws IOException {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			// Malformed YAML lets the parser's own exception through, unlike Bukkit, which throws
			// InvalidConfigurationException.
			Map<String, Object> loaded = new Yaml().load(in);
			map.clear();
			if (loaded != null) {
				map.putAll(loaded);
			}
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(map, out);
		}
	}
}
