// Stand-in for the Bukkit API: the base of a plug-in, given its data folder and plugin.yml by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private File dataFolder;
	private PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public void init(File dataFolder, Map<String, Object> pluginYml) {
		this.dataFolder = dataFolder;
		description = new PluginDescriptionFile(String.valueOf(pluginYml.get("version")));
		for (Object name : ((Map<?, ?>) pluginYml.get("commands")).keySet()) {
			commands.put((String) name, new PluginCommand());
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalArgumentException("The jar has no resource " + name);
			}
			// An existing file with replace false is skipped silently, whereas Bukkit logs a
			// warning that it could not be saved.
			if (replace || !file.exists()) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
