/*
 * Lets a player holding the configured wand item mark two corner positions, stored per player name
 * on the main plugin for later portal creation. Left-clicking a block sets position 1 and
 * right-clicking a block sets position 2.
 */
package plugins.aljedthelegit.portals.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import plugins.aljedthelegit.portals.Main;

public class PlayerInteractListener implements Listener {
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
            // The wand matches either by material name or, when the setting is stored as an
            // integer, by numeric item id.
            if (player.getItemInHand().getType() == Material.getMaterial(Main.getPlugin().getSettings().getString("Wand-Item")) ||
                    Main.getPlugin().getSettings().isInt("Wand-Item") && player.getItemInHand().getType() == Material.getMaterial(Main.getPlugin().getSettings().getInt("Wand-Item"))) {
                // Without portal.create the click passes through untouched: no position is stored
                // and the event is not cancelled.
                if (!player.hasPermission("portal.create")) {
                    return;
                }
                if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                    // Stored under the player's name, so a later click replaces that player's
                    // earlier position.
                    Main.getPlugin().loc1.put(player.getName(), event.getClickedBlock().getLocation());
                    // Cancelling stops the wand click from also breaking or using the block.
                    event.setCancelled(true);
                    player.sendMessage("§7[§bPortal§7]: §bPosition 1 set.");
                } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    Main.getPlugin().loc2.put(player.getName(), event.getClickedBlock().getLocation());
                    event.setCancelled(true);
                    player.sendMessage("§7[§bPortal§7]: §bPosition 2 set.");
                }
            }

    }
}
