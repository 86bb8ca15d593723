/*
 * Bukkit plugin entry point that keeps every portal and each player's selected corners in shared
 * maps, which the command class reaches through the static instance. On enable it copies the
 * bundled YAML files if they are missing, replaces settings.yml when its Version key differs,
 * registers the command and listeners, loads portals from portals.yml and then reloads settings
 * every 20 ticks. Portals are written back on disable and during deletion, where deletePortal
 * reads its target from the portalToBeDeleted field.
 */
package plugins.aljedthelegit.portals;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import plugins.aljedthelegit.portals.listeners.PlayerInteractListener;
import plugins.aljedthelegit.portals.listeners.PlayerMoveListener;

public class Main extends JavaPlugin{

	/**
	 * Portals by name; the create command inserts lowercased names, while loading inserts each key
	 * found under portals in the file.
	 */
	public Map<String, Portal> portals = new HashMap<String, Portal>();
	/**
	 * Per-player corner selections keyed by player name, read by the create command; nothing here
	 * writes them to disk.
	 */
	public Map<String, Location> loc1 = new HashMap<String, Location>();
	public Map<String, Location> loc2 = new HashMap<String, Location>();
	
	public File portalsFile;
	public File settingsFile;
	private FileConfiguration config;
	private FileConfiguration settings;
	private static Main plugin;
	
	/**
	 * Target of deletePortal, which takes no argument; the delete command sets this right before
	 * calling it.
	 */
	public String portalToBeDeleted;
	
	/**
	 * Expected value of the Version key in settings.yml; any other value, or a missing key, makes
	 * onEnable replace that file with the bundled copy.
	 */
	public static String SETTINGS_VERSION = "B 1.0";
	
	@Override
	public void onEnable(){
		
		// Set first, because the command executor reaches this instance only through getPlugin().
		setPlugin(this);

		portalsFile = new File(getDataFolder(), "portals.yml");
		settingsFile = new File(getDataFolder(), "settings.yml");
		
		try {
			if (!portalsFile.exists()) {
				// With replace set to false, saveResource copies the bundled file only when
				// absent, so existing edits survive.
				saveResource("portals.yml", false);
			}
			if (!settingsFile.exists()) {
				saveResource("settings.yml", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		config = YamlConfiguration.loadConfiguration(portalsFile);
		settings = YamlConfiguration.loadConfiguration(settingsFile);
		
		if (!SETTINGS_VERSION.equals(settings.getString("Version"))) {
			// Deleting first lets saveResource, which never overwrites, write a fresh copy; the
			// settings object still holds the old values until the repeating task reloads the
			// file.
			settingsFile.delete();
			try {
				if (!settingsFile.exists()) {
					saveResource("settings.yml", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.getCommand("portal").setExecutor(new PortalCommand());
		Bukkit.getPluginManager().registerEvents(new PlayerMoveListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), this);
		
		loadConfiguration();
		
		// Delay 0 and period 20 ticks, about once a second at normal tick rate, so the first run
		// loads any file replaced above and later runs pick up manual edits without a restart.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run(){
				try {
					settings.load(settingsFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0L, 20L);
	}
	
	@Override
	public void onDisable(){
		
		saveConfiguration();
		
		try {
			settings.save(settingsFile);
		} catch (IOException e) {}
	}
	
	/**
	 * Writes only portals present in the map, so entries removed from the map stay in the file
	 * unless deletePortal clears them; corners are truncated to block coordinates, while the
	 * destination keeps exact doubles plus pitch and yaw so a player's facing is restored.
	 */
	public void saveConfiguration(){
		
		for(String name : portals.keySet()){
			
			Portal portal = portals.get(name);
			
			if(!(portal.getLoc1() == null)){
				String path = "portals." + name + ".loc1";
				Location loc = portal.getLoc1();
				// For example, X 10.7 is stored as 10.
				getConfig().set(path + ".X", loc.getBlockX());
				getConfig().set(path + ".Y", loc.getBlockY());
				getConfig().set(path + ".Z", loc.getBlockZ());
				getConfig().set(path + ".World", loc.getWorld().getName());
			}
			
			if(!(portal.getLoc2() == null)){
				String path = "portals." + name + ".loc2";
				Location loc = portal.getLoc2();
				getConfig().set(path + ".X", loc.getBlockX());
				getConfig().set(path + ".Y", loc.getBlockY());
				getConfig().set(path + ".Z", loc.getBlockZ());
				getConfig().set(path + ".World", loc.getWorld().getName());
			}
			
			if(!(portal.getDest() == null)){
				String path = "portals." + name + ".dest";
				Location loc = portal.getDest();
				getConfig().set(path + ".X", loc.getX());
				getConfig().set(path + ".Y", loc.getY());
				getConfig().set(path + ".Z", loc.getZ());
				getConfig().set(path + ".Pitch", loc.getPitch());
				getConfig().set(path + ".Yaw", loc.getYaw());
				getConfig().set(path + ".World", loc.getWorld().getName());
			}
		}
		
		try {
			getConfig().save(portalsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public void loadConfiguration(){
		
		try {
			config.save(portalsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(!(getConfig().getConfigurationSection("portals") == null)){
			
			// getKeys(false) yields only the portal names, not their nested loc1, loc2 and dest
			// keys.
			for(String name : getConfig().getConfigurationSection("portals").getKeys(false)){
				Location loc1 = null;
				Location loc2 = null;
				Location dest = null;
				if(!(getConfig().getConfigurationSection("portals." + name + ".loc1") == null)){
					String path = "portals." + name + ".loc1";
					loc1 = new Location(Bukkit.getWorld(getConfig().getString(path +".World")), getConfig().getInt(path + ".X"), getConfig().getInt(path + ".Y"), getConfig().getInt(path + ".Z"));
				}
				
				if(!(getConfig().getConfigurationSection("portals." + name + ".loc2") == null)){
					String path = "portals." + name + ".loc2";
					loc2 = new Location(Bukkit.getWorld(getConfig().getString(path +".World")), getConfig().getInt(path + ".X"), getConfig().getInt(path + ".Y"), getConfig().getInt(path + ".Z"));
				}
				
				if(!(getConfig().getString("portals." + name + ".dest") == null)){
					String path = "portals." + name + ".dest";
					dest = new Location(Bukkit.getWorld(getConfig().getString(path + ".World")), getConfig().getDouble(path + ".X"), getConfig().getDouble(path + ".Y"), getConfig().getDouble(path + ".Z"), (float) getConfig().getDouble(path + ".Yaw"), (float) getConfig().getDouble(path + ".Pitch"));
				}
				
				Portal portal = new Portal(loc1, loc2, this, name);
				if(!(dest == null)){
					portal.setDest(dest);
				}
				// put replaces an entry of the same name, so reloading after a save does not
				// duplicate portals.
				portals.put(name, portal);
				
			}
		}
		
	}
	
	public void deletePortal(){
		
		// The empty path gives the root section.
		if(!(getConfig().getConfigurationSection("").contains("portals"))){
			return;
		}else if(!(getConfig().getConfigurationSection("portals")).contains(portalToBeDeleted)){
			return;
		}
		
		// count the portals still stored in the file
		int count = 0;
		for(@SuppressWarnings("unused")String string : getConfig().getConfigurationSection("portals").getKeys(false)){
			count++;
		}
		
		// When the target is the only portal left, the whole portals key is cleared so no empty
		// section remains.
		if(!(count == 1)){
			
			getConfig().set("portals." + portalToBeDeleted, null);
			try {
				getConfig().save(portalsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else{
			getConfig().set("portals", null);
			try {
				getConfig().save(portalsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overrides JavaPlugin's getConfig to return the portals.yml configuration, so every getConfig
	 * call here reads and writes portals.yml rather than config.yml.
	 */
	public FileConfiguration getConfig() {
		return config;
	}
	public static Main getPlugin() {
		return plugin;
	}
	public static void setPlugin(Main plugin) {
		Main.plugin = plugin;
	}
	public FileConfiguration getSettings() {
		return settings;
	}
	public void setSettings(FileConfiguration settings) {
		this.settings = settings;
	}
}
