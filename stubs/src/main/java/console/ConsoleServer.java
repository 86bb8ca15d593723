// Stand-in for a Bukkit server: runs the plug-in and turns console lines into commands, clicks and moves.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	public final JavaPlugin plugin;
	private final Map<String, CommandSender> senders = new HashMap<String, CommandSender>();

	public ConsoleServer(File pluginsFolder) throws Exception {
		Map<String, Object> pluginYml = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		Bukkit.worlds.put("world", new World("world"));
		plugin = (JavaPlugin) Class.forName((String) pluginYml.get("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) pluginYml.get("name")), pluginYml);
		senders.put("console", new CommandSender("console") {
			@Override
			public boolean hasPermission(String permission) {
				return true;
			}
		});
	}

	public CommandSender sender(String name) {
		if (!senders.containsKey(name)) {
			senders.put(name, new Player(name, new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5)));
		}
		return senders.get(name);
	}

	public void line(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = sender(words[0]);
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = plugin.getCommand(label);
			if (command == null) {
				sender.sendMessage("Unknown command.");
			} else {
				// The executor is called directly, so the command's permission from plugin.yml is
				// not checked and a false return value is ignored. Bukkit tests that permission
				// before running the command and sends the declared usage message when onCommand
				// returns false.
				command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
			}
			return;
		}
		Player player = (Player) sender;
		if (words[1].equals("hold")) {
			player.itemInHand = new ItemStack(Material.valueOf(words[2]));
		} else if (words[1].equals("grant")) {
			player.permissions.add(words[2]);
		} else if (words[1].equals("left") || words[1].equals("right")) {
			Action action = words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, action, location(words).getBlock()));
		} else if (words[1].equals("move")) {
			Location to = location(words);
			PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
			player.location = to;
			Bukkit.getPluginManager().callEvent(event);
			if (!to.equals(event.getTo())) {
				player.teleport(event.getTo());
			}
		} else {
			throw new IllegalArgumentException(words[1]);
		}
	}

	private static Location location(String[] words) {
		boolean facing = words.length > 6;
		return new Location(Bukkit.getWorld("world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), facing ? Float.parseFloat(words[5]) : 0, facing ? Float.parseFloat(words[6]) : 0);
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("plugins"));
		server.plugin.onEnable();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// One main thread: a tick every 50 ms, typed lines in between.
		for (long next = System.currentTimeMillis();;) {
			if (System.currentTimeMillis() >= next) {
				Bukkit.getScheduler().tick();
				next += 50;
				continue;
			}
			String line = lines.poll(next - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (line == null || line.trim().isEmpty()) {
				continue;
			}
			if (line.trim().equals("stop")) {
				break;
			}
			try {
				server.line(line);
			} catch (Exception e) {
				System.out.println("Cannot do: " + line + " (" + e + ")");
			}
		}
		server.plugin.onDisable();
		System.exit(0);
	}
}
