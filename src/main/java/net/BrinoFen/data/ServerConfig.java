/*
 * Stores servers in two YAML files under plugins/BungeeSign: server.yml keeps each server's sign
 * location, address and group under its name, and serverlist.yml keeps the "server" list of names
 * that the sign update walks through. Both files are read once into static configurations, and the
 * whole file is saved after each change. createServer and removeServer keep the two files in step
 * by writing or clearing the entry first and then adding the name to, or removing it from, the
 * list.
 */
package net.BrinoFen.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.BrinoFen.Main.Main;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ServerConfig
{
    public static File serverFile = new File("plugins/BungeeSign", "server.yml");
    /**
     * Public so that BungeeSignCommand and SignManager can read server entries directly.
     */
    public static FileConfiguration serverConfig = YamlConfiguration.loadConfiguration(serverFile);
    
    public static File serverListFile = new File("plugins/BungeeSign", "serverlist.yml");
    public static FileConfiguration serverListConfig = YamlConfiguration.loadConfiguration(serverListFile);
    
    public static void ensureServerFiles()
    {
        if(!serverFile.exists())
        {
            try
            {
                serverFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if(!serverListFile.exists())
        {
            try
            {
                serverListFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public static void addToServerList(String server)
    {
        // The first server creates the list; later ones are appended to it.
        if(serverListConfig.contains("server"))
        {
            List<String> list = (List<String>) serverListConfig.getList("server");
            // A name already in the list leaves the file untouched, so the list holds no
            // duplicates.
            if(!list.contains(server))
            {
                list.add(server);
                serverListConfig.set("server", list);
                
                try
                {
                    serverListConfig.save(serverListFile);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            List<String> list = new ArrayList<String>();
            list.add(server);
            serverListConfig.set("server", list);
            
            try
            {
                serverListConfig.save(serverListFile);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public static void removeFromServerList(String server)
    {
        if(serverListConfig.contains("server"))
        {
            List<String> list = (List<String>) serverListConfig.getList("server");
            if(list.contains(server))
            {
                list.remove(server);
                serverListConfig.set("server", list);
                
                try
                {
                    serverListConfig.save(serverListFile);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public static List<String> getServerList()
    {
        // Returns null while no server has ever been listed, and callers check for that.
        if(serverListConfig.contains("server"))
        {
            return (List<String>) serverListConfig.getList("server");
        }
        else
        {
            return null;
        }
    }
    
    public static void setServerGroup(Player p, String server, String group)
    {
        // A name with no entry in server.yml is skipped quietly, with no reply.
        if(serverConfig.contains(server))
        {
            serverConfig.set(server + ".group", group);
            try
            {
                serverConfig.save(serverFile);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void clearServerGroup(Player p, String server, String group)
    {
        if(serverConfig.contains(server))
        {
            // Clearing the key removes whatever group is stored for the server.
            serverConfig.set(server + ".group", null);
            
            try
            {
                serverConfig.save(serverFile);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void createServer(Player p, Location loc, String name, String ip, int port)
    {
        // Names are unique: a second create with the same name only gets the error reply.
        if(!serverConfig.contains(name))
        {
            // Whole block coordinates are stored, so a sign at 10.0, 64.0, -3.0 is saved as 10,
            // 64, -3, and SignManager rebuilds the location from them together with the world
            // name.
            serverConfig.set(name + ".world", loc.getWorld().getName());
            serverConfig.set(name + ".locX", loc.getBlockX());
            serverConfig.set(name + ".locY", loc.getBlockY());
            serverConfig.set(name + ".locZ", loc.getBlockZ());
            
            serverConfig.set(name + ".ip", ip);
            serverConfig.set(name + ".port", port);
            
            try
            {
                serverConfig.save(serverFile);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
            
            // Listed only after the entry is saved, so the sign update finds the name on its next
            // run.
            addToServerList(name);
            
            p.sendMessage(Main.prefix + "§aServer §e" + name + " §acreate successfully");
        }
        else
        {
            p.sendMessage(Main.prefix + "§cServer allready exist");
        }
    }
    
    public static void removeServer(Player p, String name)
    {
        if(serverConfig.contains(name))
        {
            // Drops the whole entry, including its group key; the name stays in any group list in
            // group.yml.
            serverConfig.set(name, null);
            
            try
            {
                serverConfig.save(serverFile);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
            
            removeFromServerList(name);
            
            p.sendMessage(Main.prefix + "§aServer §e" + name + " §aremove successfully");
        }
        else
        {
            p.sendMessage(Main.prefix + "§cServer don´t exist");
        }
    }
}
