/*
 * Sends a player to a server when they right-click a wall sign whose block position matches a
 * stored server. The sign's world name and block coordinates are compared with every entry that
 * ServerConfig lists, and Main forwards the player for each entry that matches.
 */
package net.BrinoFen.listeners;

import java.util.List;

import net.BrinoFen.Main.Main;
import net.BrinoFen.data.ServerConfig;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A right click on a server's wall sign sends the player to that server.
 */
public class PluginListener implements Listener
{
    @EventHandler
    public void onInteract(PlayerInteractEvent e)
    {
        // The action is tested first, so getClickedBlock, which Bukkit leaves null for clicks in
        // the air, is only read for block clicks.
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.WALL_SIGN)
        {
            List<String> list = ServerConfig.getServerList();
            // The list is null until any server has been added, so clicks before then do nothing.
            if(list != null)
            {
                Location loc = e.getClickedBlock().getLocation();
                for(String server : list)
                {
                    // getInt gives 0 for a missing key. The loop does not stop at a match, so
                    // every entry saved at this exact block sends the player again.
                    if(loc.getWorld().getName().equals(ServerConfig.serverConfig.getString(server + ".world"))
                            && loc.getBlockX() == ServerConfig.serverConfig.getInt(server + ".locX")
                            && loc.getBlockY() == ServerConfig.serverConfig.getInt(server + ".locY")
                            && loc.getBlockZ() == ServerConfig.serverConfig.getInt(server + ".locZ"))
                    {
                        Main.sendToServer(e.getPlayer(), server);
                    }
                }
            }
        }
    }
}
