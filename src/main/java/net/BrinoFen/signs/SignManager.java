package net.BrinoFen.signs;

import net.BrinoFen.Main.Main;
import net.BrinoFen.data.GroupConfig;
import net.BrinoFen.data.ServerConfig;
import net.BrinoFen.data.ServerField;
import net.BrinoFen.data.ServerPinger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;

public class SignManager
{
    public static void startUpdates()
    {
        // Runs every 20 ticks, which is about once a second, starting at once. It runs off the main
        // thread, so that the pings, one listed server after another, don't hold up the game.
        Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new SignUpdateTask(), 0L, 20L);
    }
    
    /**
     * Rewrites the sign stored for a server, but only while the block there is still a wall sign.
     * A server in a group under maintenance gets the maintenance text and is not pinged. It runs on
     * the timer's thread, and the sign is written on the main thread.
     */
    public static void updateSign(String server)
    {
        int x = ServerConfig.serverConfig.getInt(server + ".locX");
        int y = ServerConfig.serverConfig.getInt(server + ".locY");
        int z = ServerConfig.serverConfig.getInt(server + ".locZ");
        String ip = ServerConfig.serverConfig.getString(server + ".ip");
        int port = ServerConfig.serverConfig.getInt(server + ".port");
        String world = ServerConfig.serverConfig.getString(server + ".world");
        
        Location loc = new Location(Bukkit.getWorld(world), x, y, z);
        
        if(loc.getBlock().getType() == Material.WALL_SIGN)
        {
            String group = ServerConfig.serverConfig.getString(server + ".group");
            if(group != null)
            {
                // isMaintenance is false for a group missing from group.yml, so a server whose
                // group was deleted is pinged as usual.
                if(GroupConfig.isMaintenance(group))
                {
                    Sign sign = (Sign) loc.getBlock().getState();
                    sign.setLine(0, "§7---------");
                    sign.setLine(1, "§0" + server);
                    sign.setLine(2, "§4§lWARTUNGEN");
                    sign.setLine(3, "§7---------");
                    Bukkit.getScheduler().runTask(Main.getInstance(), () -> sign.update());
                }
                else
                {
                    // setzt die Zieladresse für die folgenden getStatus-Aufrufe
                    new ServerPinger(ip, port);

                    Sign sign = (Sign) loc.getBlock().getState();
                    sign.setLine(0, "§7[§cBungeeSign§7]");
                    sign.setLine(1, server);
                    sign.setLine(2, "§a" + ServerPinger.getStatus(ServerField.MOTD));
                    // Each getStatus call opens its own connection, so one sign costs three pings.
                    // Each ping can wait up to 2.5 s to connect and 2.5 s to read.
                    sign.setLine(3, "§0" + ServerPinger.getStatus(ServerField.PLAYERS_ONLINE) + "§7/§0" + ServerPinger.getStatus(ServerField.MAX_PLAYER));
                    Bukkit.getScheduler().runTask(Main.getInstance(), () -> sign.update());
                }
            }
            else
            {
                // The ping target is static in ServerPinger, so it must be set right before the
                // getStatus calls, on the same thread.
                new ServerPinger(ip, port);

                Sign sign = (Sign) loc.getBlock().getState();
                sign.setLine(0, "§7[§cBungeeSign§7]");
                sign.setLine(1, server);
                sign.setLine(2, "§a" + ServerPinger.getStatus(ServerField.MOTD));
                sign.setLine(3, "§0" + ServerPinger.getStatus(ServerField.PLAYERS_ONLINE) + "§7/§0" + ServerPinger.getStatus(ServerField.MAX_PLAYER));
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> sign.update());
            }
        }
    }
}
