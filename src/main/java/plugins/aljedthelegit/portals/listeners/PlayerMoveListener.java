/*
 * Teleports players who step into a portal's blocks and shows those blocks as glass to players who
 * may not use them. Both handlers run on every move and scan all portals held by the main plugin.
 * A player's permission portal.use.<portal name> decides which handler acts.
 */
package plugins.aljedthelegit.portals.listeners;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import plugins.aljedthelegit.portals.Main;
import plugins.aljedthelegit.portals.Portal;

public class PlayerMoveListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        for (String name : Main.getPlugin().portals.keySet()) {
            Portal portal = Main.getPlugin().portals.get(name);
            // Compares the location of the block the player stands in against the portal's stored
            // block locations.
            if (portal.getLocs().contains(player.getLocation().getBlock().getLocation())) {
                if (player.hasPermission("portal.use." + portal.getName())) {
                    if (portal.getDest() != null) {
                        // If redirecting the move event throws, the player is teleported directly
                        // instead.
                        try {
                            event.setTo(portal.getDest());
                        } catch (Exception e) {
                            player.teleport(portal.getDest());
                        }
                        if (Main.getPlugin().getSettings().getBoolean("Sound.Portal-Travel-Sound")) {
                            player.playSound(player.getLocation(), Sound.PORTAL_TRAVEL, 1, 1);
                        }
                        if (Main.getPlugin().getSettings().getBoolean("Sound.Enderman-Teleport-Sound")) {
                            player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 1, 1);
                        }
                        // Each permitted case continues, so the denial lines below run only for
                        // players lacking the portal's permission.
                        continue;
                    } else {
                        player.sendMessage("§4Error: §cThat portal doesn't have a destination.");
                        continue;
                    }
                }
                // Pushes the player back to where the move began, so they cannot pass through the
                // portal.
                event.setTo(event.getFrom());
                player.sendMessage("§4Error: §cYou are not permitted to use that portal.");
            }
        }
    }

    // Players without permission see the empty blocks of a portal as glass
    @EventHandler(priority = EventPriority.MONITOR)
    public void showGlass(PlayerMoveEvent event){
        Player player = event.getPlayer();
        for (String name : Main.getPlugin().portals.keySet()) {
            Portal portal = Main.getPlugin().portals.get(name);
            if (!player.hasPermission("portal.use." + portal.getName())) {
                for (Location loc : portal.getLocs()) {
                    Block block = loc.getBlock();
                    // Only air blocks in the player's current world are faked; sendBlockChange
                    // changes the client's view alone, and the real block stays air.
                    if (block.getType() == Material.AIR && loc.getWorld().equals(player.getLocation().getWorld())) {
                        player.sendBlockChange(loc, Material.GLASS.getId(), (byte) 0);
                    }
                }
            }
        }
    }
}
