/*
 * Drives the plug-in end to end: each test gets a new temporary folder and a new console server
 * with the plug-in enabled, feeds it lines of a sender name then an action, and checks what
 * senders heard, where players stand, the YAML files under the data folder, and the state read
 * through Main.getPlugin(). Players appear on first mention at 0.5, 64, 0.5.
 */
package plugins.aljedthelegit.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import console.ConsoleServer;

/** Runs the plug-in in the console server, as a server joins it, line by line. */
public class PortalTest {
	/**
	 * Two clicks set corners spanning x 0 to 2, y 64 to 66 and z 3, a 3 by 3 by 1 box of 9 blocks,
	 * then the portal gate is made.
	 */
	private static final String[] GATE = {"grant portal.create", "grant portal.setdest", "hold WOOD_AXE", "left 0 64 3", "right 2 66 3", "/portal create gate"};
	/**
	 * Seven words, so the console server also parses yaw 45.5 and pitch 12.25, matching dest().
	 */
	private static final String[] SETDEST = {"move 10.5 64 -4.25 45.5 12.25", "/portal setdest gate"};
	private static final String DENIED = "§4Error: §cYou are not permitted to use this command.";
	private static final String INVALID = "Error: Command could not be handled; invalid sender.";
	/**
	 * A new folder per test keeps each test's YAML files apart.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ConsoleServer server;

	@Before
	public void enable() throws Exception {
		server = new ConsoleServer(folder.getRoot());
		server.plugin.onEnable();
	}

	/** Runs a line and gives what its sender heard from it. */
	private List<String> run(String line) throws Exception {
		// Returns only the messages added by this line; the sub-list is a view, so read it before
		// that sender hears more, since an ArrayList sub-list fails once its list grows.
		List<String> heard = server.sender(line.split(" ")[0]).heard;
		int before = heard.size();
		server.line(line);
		return heard.subList(before, heard.size());
	}

	/** Runs lines as Steve and gives what he heard from the last. */
	private List<String> steve(String... lines) throws Exception {
		List<String> heard = null;
		for (String line : lines) {
			heard = run("Steve " + line);
		}
		return heard;
	}

	private Location at(double x, double y, double z) {
		// Location equality compares worlds by identity, so this must be the World the server
		// registered.
		return new Location(Bukkit.getWorld("world"), x, y, z);
	}

	private Location dest() {
		return new Location(Bukkit.getWorld("world"), 10.5, 64, -4.25, 45.5f, 12.25f);
	}

	private Location where(String player) {
		return ((Player) server.sender(player)).getLocation();
	}

	/**
	 * The data folder is named after plugin.yml's name; these tests expect Portal.
	 */
	private File file(String name) {
		return new File(folder.getRoot(), "Portal/" + name);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
	}

	private void restart() throws Exception {
		// Builds a new server and plug-in instance, as a restart would.
		server.plugin.onDisable();
		enable();
	}

	@Test
	public void enableWritesDefaultsAndReplacesOutdatedSettings() throws Exception {
		assertTrue(file("portals.yml").exists());
		assertTrue(read("settings.yml").contains("Wand-Item: 271"));
		server.plugin.onDisable();
		// A settings file with only an old version must be replaced in full by the defaults.
		Files.write(file("settings.yml").toPath(), "Version: A 0.9\n".getBytes());
		enable();
		assertTrue(read("settings.yml").contains("Version: B 1.0\nWand-Item: 271"));
	}

	@Test
	public void bannerShowsVersion() throws Exception {
		assertEquals("§b§lPortal - ExampleAuthor §9Version: 1.0", steve("/portal").get(0));
	}

	@Test
	public void helpTranslatesColourCodes() throws Exception {
		assertEquals("§1/Portal Help §9- Get help message.", steve("/portal help").get(1));
	}

	@Test
	public void wandSetsBothPositions() throws Exception {
		assertEquals("§7[§bPortal§7]: §bPosition 1 set.", steve("grant portal.create", "hold WOOD_AXE", "left 0 64 3").get(0));
		assertEquals("§7[§bPortal§7]: §bPosition 2 set.", steve("right 2 66 3").get(0));
		assertEquals(at(2, 66, 3), Main.getPlugin().loc2.get("Steve"));
	}

	@Test
	public void createMakesPortalFromPositions() throws Exception {
		steve(GATE);
		assertEquals(at(0, 64, 3), Main.getPlugin().portals.get("gate").getLoc1());
		assertEquals(at(2, 66, 3), Main.getPlugin().portals.get("gate").getLoc2());
	}

	@Test
	public void setdestTakesPositionAndFacing() throws Exception {
		steve(GATE);
		steve(SETDEST);
		assertEquals(dest(), Main.getPlugin().portals.get("gate").getDest());
	}

	@Test
	public void listNamesPortals() throws Exception {
		steve(GATE);
		// Each name is followed by the separator, even the last.
		assertEquals("§7[§bPortal§7]: §bPortals: §fgate§b, §f", run("console /portal list").get(0));
	}

	@Test
	public void deleteRemovesPortalFromMemoryAndFile() throws Exception {
		steve(GATE);
		steve("/portal create door");
		// Restarting first makes the delete act on portals loaded from portals.yml.
		restart();
		run("console /portal delete gate");
		assertEquals(Collections.singleton("door"), Main.getPlugin().portals.keySet());
		assertFalse(read("portals.yml").contains("gate"));
		assertTrue(read("portals.yml").contains("door"));
	}

	@Test
	public void travelTakesPermittedPlayerToDestination() throws Exception {
		steve(GATE);
		steve(SETDEST);
		List<String> heard = steve("grant portal.use.gate", "move 1 65 3");
		assertTrue(heard.containsAll(Arrays.asList("sound PORTAL_TRAVEL", "sound ENDERMAN_TELEPORT")));
		assertEquals(dest(), where("Steve"));
	}

	@Test
	public void glassShownWithoutPermission() throws Exception {
		steve(GATE);
		List<String> heard = run("Alex move 5 64 5");
		// One glass block change, id 20, per block of the 9-block gate, since Alex lacks
		// portal.use.gate.
		assertEquals(9, heard.size());
		assertTrue(heard.contains("block change 2 66 3 to 20"));
		Player alex = (Player) server.sender("Alex");
		// A new World instance counts as another world; the event is called directly because the
		// console server only moves players within world.
		alex.location = new Location(new World("nether"), 5, 64, 5);
		Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(alex, alex.location, alex.location));
		// A move in another world must add no block changes.
		assertEquals(9, alex.heard.size());
	}

	@Test
	public void portalsSurviveRestart() throws Exception {
		steve(GATE);
		steve(SETDEST);
		restart();
		Portal portal = Main.getPlugin().portals.get("gate");
		assertEquals(Arrays.asList(at(0, 64, 3), at(2, 66, 3)), Arrays.asList(portal.getLoc1(), portal.getLoc2()));
		assertEquals(dest(), portal.getDest());
	}

	@Test
	public void settingsEditAppliesWithoutRestart() throws Exception {
		Bukkit.getScheduler().tick();
		Files.write(file("settings.yml").toPath(), read("settings.yml").replace("Travel-Sound: true", "Travel-Sound: false").getBytes());
		// Twenty ticks are one second at 50 ms a tick, time for the plug-in to reload the edited
		// file.
		for (int i = 0; i < 20; i++) {
			Bukkit.getScheduler().tick();
		}
		assertFalse(Main.getPlugin().getSettings().getBoolean("Sound.Portal-Travel-Sound"));
	}

	@Test
	public void createErrors() throws Exception {
		server.line("Alex grant portal.create");
		assertEquals(Arrays.asList("§4Error: §cPositions has not been set.", "§4Tip: §cThe wand is a 271§c."), run("Alex /portal create gate"));
		steve(GATE);
		// Upper-case GATE must clash with gate, so names match regardless of case.
		assertEquals("§4Error: §cThat portal already exists.", steve("/portal create GATE").get(0));
		assertEquals("§4Error: §cUsage: /portal create <portalname>.", steve("/portal create").get(0));
		assertEquals(DENIED, run("Bob /portal create door").get(0));
		// The console passes every permission check, so this error is about it not being a player.
		assertEquals(INVALID, run("console /portal create door").get(0));
	}

	@Test
	public void setdestAndDeleteErrors() throws Exception {
		steve(GATE);
		assertEquals("§4Error: §cThat portal doesn't exist.", steve("/portal setdest door").get(0));
		assertEquals("§4Error: §cUsage: /portal setdest <portalname>.", steve("/portal setdest").get(0));
		assertEquals(DENIED, run("Bob /portal setdest gate").get(0));
		assertEquals(INVALID, run("console /portal setdest gate").get(0));
		assertEquals("§4Error: §cThat portal doesn't exist.", run("console /portal delete door").get(0));
		assertEquals("§4Error: §cUsage: /portals delete <portalname>.", run("console /portal delete").get(0));
		assertEquals(DENIED, run("Bob /portal delete gate").get(0));
		assertTrue(Main.getPlugin().portals.containsKey("gate"));
	}

	@Test
	public void wandOnlyForWandItemAndCreators() throws Exception {
		// Nothing is heard with no wand in hand, with stone in hand, or from Alex, who lacks
		// portal.create.
		assertTrue(steve("grant portal.create", "left 0 64 3").isEmpty());
		assertTrue(steve("hold STONE", "right 0 64 3").isEmpty());
		assertTrue(run("Alex hold WOOD_AXE").isEmpty() && run("Alex left 0 64 3").isEmpty());
		// With the wand set by material name, holding AIR must still not count as the wand.
		Main.getPlugin().getSettings().set("Wand-Item", "WOOD_AXE");
		assertTrue(steve("hold AIR", "left 0 64 3").isEmpty());
		assertTrue(Main.getPlugin().loc1.isEmpty() && Main.getPlugin().loc2.isEmpty());
	}

	@Test
	public void travelRefusedWithoutDestinationOrPermission() throws Exception {
		steve(GATE);
		assertEquals("§4Error: §cThat portal doesn't have a destination.", steve("grant portal.use.gate", "move 1 64 3").get(0));
		assertEquals(at(1, 64, 3), where("Steve"));
		assertTrue(run("Alex move 1 64 3").contains("§4Error: §cYou are not permitted to use that portal."));
		// Alex is put back at his start, which the console server does by teleporting when a
		// handler changes the move's target.
		assertEquals(at(0.5, 64, 0.5), where("Alex"));
	}

	@Test
	public void getLocsCoversBoxInEitherOrder() {
		List<Location> box = new Portal(at(0, 64, 3), at(2, 66, 4), null, "a").getLocs();
		// Corners span x 0 to 2, y 64 to 66 and z 3 to 4: 3 by 3 by 2 gives 18 blocks.
		assertEquals(18, box.size());
		assertTrue(box.contains(at(1, 65, 4)));
		assertEquals(new HashSet<Location>(box), new HashSet<Location>(new Portal(at(2, 66, 4), at(0, 64, 3), null, "b").getLocs()));
		assertTrue(new Portal(null, at(0, 64, 3), null, "c").getLocs().isEmpty());
	}
}
