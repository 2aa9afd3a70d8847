/*
 * Handles /bungeesign for players only. It branches on the argument count first and then on the
 * sub-command words, compared case-insensitively, and passes the work to GroupConfig and
 * ServerConfig, which send their own replies. With no arguments it prints the usage list. Other
 * senders, and argument shapes that match nothing, get no reply, and true is returned in every
 * case so Bukkit never adds its own usage message.
 */
package net.BrinoFen.commands;

import java.util.List;

import net.BrinoFen.Main.Main;
import net.BrinoFen.data.GroupConfig;
import net.BrinoFen.data.ServerConfig;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BungeeSignCommand implements CommandExecutor
{
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Console senders fall through with no reply, since every handler messages a Player, and
        // server add also needs the block the player looks at.
        if(sender instanceof Player)
        {
            Player p = (Player) sender;
            if(cmd.getName().equalsIgnoreCase("bungeesign"))
            {
                if(args.length == 0)
                {
                    p.sendMessage(Main.prefix + "§8Befehle für §eBungeeSign");
                    p.sendMessage("§7/§ebungeesign server add <Name> <IP> <Port>");
                    p.sendMessage("§7/§ebungeesign server remove <Name>");
                    p.sendMessage("§7/§ebungeesign server list");
                    
                    p.sendMessage("§7/§ebungeesign group create <Name>");
                    p.sendMessage("§7/§ebungeesign group remove <Name>");
                    p.sendMessage("§7/§ebungeesign group maintenance <Name> <true/false>");
                    p.sendMessage("§7/§ebungeesign group addServer <Name> <Servername>");
                    p.sendMessage("§7/§ebungeesign group removeServer <Name> <Servername>");
                }
                
                // Five arguments match only "server add <Name> <IP> <Port>".
                if(args.length == 5)
                {
                    if(args[0].equalsIgnoreCase("server"))
                    {
                        if(args[1].equalsIgnoreCase("add"))
                        {
                            String name = args[2];
                            String ip = args[3];
                            // A non-numeric port gets the usage line, and nothing is saved.
                            int port;
                            try
                            {
                                port = Integer.parseInt(args[4]);
                            }
                            catch (NumberFormatException e)
                            {
                                p.sendMessage("§7/§ebungeesign server add <Name> <IP> <Port>");
                                return true;
                            }
                            
                            // Follows the player's line of sight for up to 100 blocks; this is the
                            // deprecated overload, hence the annotation on the method.
                            Block lookingBlock = p.getTargetBlock(null, 100);
                            // Only a wall sign is accepted, the same block type SignManager checks
                            // for before it rewrites a sign.
                            if(lookingBlock.getType() == Material.WALL_SIGN)
                            {
                                ServerConfig.createServer(p, lookingBlock.getLocation(), name, ip, port);
                            }
                            else p.sendMessage(Main.prefix + "§cYou must look on a Sign!");
                        }
                    }
                }
                
                // Four arguments cover addServer, removeServer and maintenance.
                if(args.length == 4)
                {
                    if(args[0].equalsIgnoreCase("group"))
                    {
                        if(args[1].equalsIgnoreCase("addServer")) GroupConfig.addServerToGroup(p, args[2], args[3]);
                        if(args[1].equalsIgnoreCase("removeServer")) GroupConfig.removeServerFromGroup(p, args[2], args[3]);
                        if(args[1].equalsIgnoreCase("maintenance"))
                        {
                            String group = args[2];
                            String mode = args[3];
                            
                            // A mode other than true or false matches neither line, and nothing
                            // happens and nothing is sent.
                            if(mode.equalsIgnoreCase("true")) GroupConfig.setMaintenance(p, group, true);
                            if(mode.equalsIgnoreCase("false")) GroupConfig.setMaintenance(p, group, false);
                        }
                    }
                }
                
                // Three arguments cover server remove, group remove and group create.
                if(args.length == 3)
                {
                    if(args[0].equalsIgnoreCase("server"))
                    {
                        if(args[1].equalsIgnoreCase("remove")) ServerConfig.removeServer(p, args[2]);
                    }
                    
                    if(args[0].equalsIgnoreCase("group"))
                    {
                        if(args[1].equalsIgnoreCase("remove")) GroupConfig.deleteGroup(p, args[2]);
                        if(args[1].equalsIgnoreCase("create")) GroupConfig.createGroup(p, args[2]);
                    }
                }
                
                if(args.length == 2)
                {
                    if(args[0].equalsIgnoreCase("server"))
                    {
                        if(args[1].equalsIgnoreCase("list"))
                        {
                            List<String> list = ServerConfig.getServerList();
                            // The list is null until the first server has been created, and then
                            // nothing is printed.
                            if(list != null)
                            {
                                for(String server : list)
                                {
                                    String group = "";
                                    // The ".group" key is written by GroupConfig.addServerToGroup,
                                    // so a server "lobby" in group "hub" prints as "lobby (hub)"
                                    // and an ungrouped one as just "lobby".
                                    if(ServerConfig.serverConfig.contains(server + ".group")) group = ServerConfig.serverConfig.getString(server + ".group");
                                    
                                    if(!group.equalsIgnoreCase("")) p.sendMessage(Main.prefix + "§e" + server + " §7(§e" + group + "§7)");
                                    else p.sendMessage(Main.prefix + "§e" + server);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
