/*
 * Plugin entry point: on enable it stores the running instance, wires the command and the
 * listener, opens the outgoing BungeeCord channel, makes sure the data folder and YAML files
 * exist, and then starts the repeating sign update. sendToServer packs a BungeeCord "Connect"
 * request and sends it through the given player.
 */
package net.BrinoFen.Main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import net.BrinoFen.commands.BungeeSignCommand;
import net.BrinoFen.data.GroupConfig;
import net.BrinoFen.data.ServerConfig;
import net.BrinoFen.listeners.PluginListener;
import net.BrinoFen.signs.SignManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public static String prefix = "§7[§eBungeeSign§7] ";
    public static Main instance;
    
    public static Main getInstance() { return instance; }
    
    @Override
    public void onEnable()
    {
        // Set first, because the next line and the other classes reach the plugin only through
        // getInstance().
        instance = this;
        
        Main.getInstance().getCommand("bungeesign").setExecutor(new BungeeSignCommand());
        Bukkit.getPluginManager().registerEvents(new PluginListener(), this);
       
        // sendToServer sends on this channel, which must be registered before any message can go
        // out on it.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        
        // The folder has to exist first, or createNewFile in the two ensure methods fails for lack
        // of a parent directory.
        File dir = new File("plugins/BungeeSign");
        if(!dir.exists()) dir.mkdir();
        
        GroupConfig.ensureGroupFile();
        ServerConfig.ensureServerFiles();
        
        // Started last, so the first run already finds the files in place.
        SignManager.startUpdates();
    }
    
    public static void sendToServer(Player player, String server)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try 
        {
            // The BungeeCord request is two writeUTF strings, the sub-channel "Connect" and then
            // the target server name.
            out.writeUTF("Connect");
            out.writeUTF(server);
        } 
        catch (IOException e) 
        {
            player.sendMessage(prefix + "§cdu bist bereits auf diesem Server");
        }

        player.sendPluginMessage(Main.getInstance(), "BungeeCord", b.toByteArray());
    }
}
