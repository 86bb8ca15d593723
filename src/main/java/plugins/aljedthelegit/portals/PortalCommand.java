/*
 * Handles /portal and its subcommands help, create, setdest, list and delete, working on the
 * shared maps of the plugin instance. Portal names are lowercased before every lookup and insert,
 * so names match regardless of case. Create needs a player, permission and both corners already
 * selected; delete removes from the map, then the file, then saves and reloads. Every branch
 * returns true, so Bukkit never prints the command's usage text, and an unknown subcommand sends
 * nothing.
 */
package plugins.aljedthelegit.portals;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PortalCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if(args.length == 0){
			
			sender.sendMessage("§b§lPortal - ExampleAuthor" + " §9" + "Version: " + Main.getPlugin().getDescription().getVersion());
			sender.sendMessage("§bType /portal help for help!");
			
		}else{
			
			if(args[0].equalsIgnoreCase("help")){
				for(String s : getHelpMessage()){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
				}
				return true;
			}
			
			if(args[0].equalsIgnoreCase("create")){
				if(sender instanceof Player){
					Player player = (Player) sender;
					if(player.hasPermission("portal.create")){

						if(args.length == 2){

							// Lowercasing makes "Spawn" and "spawn" the same portal.
							if(!(Main.getPlugin().portals.containsKey(args[1].toLowerCase()))){

								// Both corners must already be stored under this player's name;
								// otherwise the error also names the configured Wand-Item so the
								// player knows what to select with.
								if(!(Main.getPlugin().loc1.get(player.getName()) == null) && !(Main.getPlugin().loc2.get(player.getName()) == null)){

									// The portal starts without a destination until setdest is
									// run.
									Portal portal = new Portal(Main.getPlugin().loc1.get(player.getName()), Main.getPlugin().loc2.get(player.getName()), Main.getPlugin(), args[1].toLowerCase());
									Main.getPlugin().portals.put(args[1].toLowerCase(), portal);
									player.sendMessage("§7[§bPortal§7]: §bYou succesfully created a new portal called §f" + args[1] + "§b.");
									player.sendMessage("§7[§bPortal§7]: §bSet the destination of the portal by doing §f/portal setdest <portalname>§b.");
						
								}else{
									player.sendMessage("§4Error: §cPositions has not been set.");
									player.sendMessage("§4Tip: §cThe wand is a " + Main.getPlugin().getSettings().getString("Wand-Item") + "§c.");
								}
							}else{
								player.sendMessage("§4Error: §cThat portal already exists.");
							}
						}else{
							player.sendMessage("§4Error: §cUsage: /portal create <portalname>.");
						}
					}else{
						player.sendMessage("§4Error: §cYou are not permitted to use this command.");
					}
				}else{
					sender.sendMessage("Error: Command could not be handled; invalid sender.");
				}
			}else if(args[0].equalsIgnoreCase("setdest")){
				if(sender instanceof Player){

					Player player = (Player) sender;
					
					if(player.hasPermission("portal.setdest")){

						if(args.length == 2){

							if(Main.getPlugin().portals.containsKey(args[1].toLowerCase())){

								Portal portal = Main.getPlugin().portals.get(args[1].toLowerCase());
								// getLocation includes yaw and pitch, which saveConfiguration
								// keeps for the destination.
								portal.setDest(player.getLocation());
								player.sendMessage("§7[§bPortal§7]: §bYou successfully set the destination of the portal §f" + args[1] + "§b.");
							
							}else{
								player.sendMessage("§4Error: §cThat portal doesn't exist.");
							}
						
						}else{
							player.sendMessage("§4Error: §cUsage: /portal setdest <portalname>.");
						}
					
					}else{
						player.sendMessage("§4Error: §cYou are not permitted to use this command.");
					}
				
				}else{
					sender.sendMessage("Error: Command could not be handled; invalid sender.");
				}
			}else if(args[0].equalsIgnoreCase("list")){
				if(sender.hasPermission("portal.list")){
					String message = "§7[§bPortal§7]: §bPortals: §f";
					// HashMap order is unspecified and a separator follows every name, so portals
					// a and b give "Portals: a, b, " with color codes, and no portals give only
					// the header.
					for(String name : Main.getPlugin().portals.keySet()){
						message = message + name + "§b, §f";
					}
					sender.sendMessage(message);
				}else{
					sender.sendMessage("§4Error: §cYou are not permitted to use this command.");
				}
				return true;
			}else if(args[0].equalsIgnoreCase("delete")){
				if(sender.hasPermission("portal.delete")){
					if(args.length == 2){
						if(Main.getPlugin().portals.containsKey(args[1].toLowerCase())){
							// Removal from the map must come before saveConfiguration, otherwise
							// the save would write the portal back into the file.
							Main.getPlugin().portals.remove(args[1].toLowerCase());
							Main.getPlugin().portalToBeDeleted = args[1].toLowerCase();
							Main.getPlugin().deletePortal();
							sender.sendMessage("§7[§bPortal§7]: §bSuccessfully deleted the portal §f" + args[1].toLowerCase());
							Main.getPlugin().saveConfiguration();
							// Reloading rebuilds the map from the file just saved, so memory and
							// disk hold the same portals.
							Main.getPlugin().loadConfiguration();
						}else{
							sender.sendMessage("§4Error: §cThat portal doesn't exist.");
						}
					}else{
						sender.sendMessage("§4Error: §cUsage: /portals delete <portalname>.");
					}
				}else{
					sender.sendMessage("§4Error: §cYou are not permitted to use this command.");
				}
			}
		}
		return true;
	}
	
	private List<String> getHelpMessage(){
		
		// Lines use & color codes, which the help branch turns into section-sign codes with
		// translateAlternateColorCodes.
		return Arrays.asList(	"&bOo-----------------------oOo-----------------------oO", 
										"&1/Portal Help &9- Get help message.", 
										"&1/Portal Create <PortalName> &9- Create a new portal.", 
										"&1/Portal SetDest <PortalName> &9- Set the destination for a portal.", 
										"&1/Portal List &9- List all portals.",
										"&1/Portal Delete <PortalName> &9- Delete a portal.",
										"&bOo-----------------------oOo-----------------------oO");
	}

}
