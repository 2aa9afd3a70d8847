/*
 * Keeps server groups in plugins/BungeeSign/group.yml, where each group is a top-level key holding
 * a maintenance flag and a "server" list of server names. The file is read once, when the class is
 * first used, into the static groupConfig; each change is made in memory and then the whole file
 * is saved. Adding or removing a server also writes or clears that server's ".group" key through
 * ServerConfig, so the two files refer to each other. A failed save is only printed, and memory
 * then differs from disk until a later save succeeds.
 */
package net.BrinoFen.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.BrinoFen.Main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GroupConfig
{
    public static File groupFile = new File("plugins/BungeeSign", "group.yml");
    /**
     * Loaded when the class is first initialised, which happens as Main calls ensureGroupFile,
     * before that method can create the file.
     */
    public static FileConfiguration groupConfig = YamlConfiguration.loadConfiguration(groupFile);
    
    public static void ensureGroupFile()
    {
        if(!groupFile.exists())
        {
            try
            {
                groupFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void createGroup(Player p, String group)
    {
        // A group counts as existing exactly when a top-level key of that name is present.
        if(groupConfig.contains(group))
        {
            p.sendMessage(Main.prefix + "§cGroup allready exist");
        }
        else
        {
            // Writing this flag is what creates the group key; new groups start in maintenance, so
            // their servers' signs show the maintenance text until it is turned off.
            groupConfig.set(group + ".maintenance", true);
            p.sendMessage(Main.prefix + "§aGroup §e" + group + " §awas created successfully");
            
            try
            {
                groupConfig.save(groupFile);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void deleteGroup(Player p, String group)
    {
        if(groupConfig.contains(group))
        {
            // Clearing the key drops the whole section with its server list; the ".group" keys in
            // server.yml that name this group are left as they are.
            groupConfig.set(group, null);
            p.sendMessage(Main.prefix + "§aGroup delete successfully");
            
            try
            {
                groupConfig.save(groupFile);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }   
        else p.sendMessage(Main.prefix + "§cGroup don´t exist");
    }
    
    /**
     * A missing group gives false, so its servers are pinged; an existing group with no flag gives
     * true.
     */
    public static boolean isMaintenance(String group)
    {
        if(groupConfig.contains(group))
        {
            return groupConfig.getBoolean(group + ".maintenance", true);
        }
        return false;
    }
    
    public static void setMaintenance(Player p, String group, boolean maintenance)
    {
        if(groupConfig.contains(group))
        {
            groupConfig.set(group + ".maintenance", maintenance);
            p.sendMessage(Main.prefix + "§aMaintenance set to §e" + maintenance);
            
            try
            {
                groupConfig.save(groupFile);
            } 
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            p.sendMessage(Main.prefix + "§cGroup don´t exist");
        }
    }
    
    @SuppressWarnings("rawtypes")
    public static List getGroupServers(String group)
    {
        // Returns null both for an unknown group and for a group that has no server list yet.
        if(groupConfig.contains(group))
        {
            if(groupConfig.contains(group + ".server")) return groupConfig.getList(group + ".server");
            else return null;
        }
        else
        {
            return null;
        }
    }
    
    @SuppressWarnings("rawtypes")
    public static void addServerToGroup(Player p, String group, String server)
    {
        // The server must already be in serverlist.yml; a null list means no server has been
        // created at all.
        List list = ServerConfig.getServerList();
        if(list != null)
        {
            if(list.contains(server))
            {
                if(groupConfig.contains(group))
                {
                    if(groupConfig.contains(group + ".server"))
                    {
                        @SuppressWarnings("unchecked")
                        List groupServers = groupConfig.getList(group + ".server");
                        
                        // Keeps each name at most once in a group's list.
                        if(groupServers.contains(server))
                        {
                            p.sendMessage(Main.prefix + "§cServer§e " + server + " §callready exist on group §e" + group);
                        }
                        else
                        {
                            groupServers.add(server);
                            // The changed list is set back under the same path before the save.
                            groupConfig.set(group + ".server", groupServers);
                            p.sendMessage(Main.prefix + "§aServer §e" + server + " §aaddet to group §e" + group);
                            
                            try
                            {
                                groupConfig.save(groupFile);
                            } 
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        List<String> newList = new ArrayList<String>();
                        newList.add(server);
                        
                        groupConfig.set(group + ".server", newList);
                        p.sendMessage(Main.prefix + "§aServer §e" + server + " §aaddet to group §e" + group);
                        
                        try
                        {
                            groupConfig.save(groupFile);
                        } 
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Reached in both branches, including when the name was already in the list; a
                    // server can sit in several groups' lists, but its ".group" key holds only the
                    // last group it was added to.
                    ServerConfig.setServerGroup(p, server, group);
                }
                else
                {
                    p.sendMessage(Main.prefix + "§cGroup don´t exist");
                }
            }
            else
            {
                p.sendMessage(Main.prefix + "§cServer don´t exist");
            }
        }
        else
        {
            p.sendMessage(Main.prefix + "§cServer don´t exist");
        }
    }
    
    @SuppressWarnings("rawtypes")
    public static void removeServerFromGroup(Player p, String group, String server)
    {
        if(groupConfig.contains(group))
        {
            if(groupConfig.contains(group + ".server"))
            {
                // remove with a String argument is remove(Object), which takes out the first
                // matching entry.
                List list = groupConfig.getList(group + ".server");
                if(list.contains(server))
                {
                    list.remove(server);
                    groupConfig.set(group + ".server", list);
                    p.sendMessage(Main.prefix + "§aServer §e" + server + " §asuccessfull remove from group §e" + group);
                    
                    try
                    {
                        groupConfig.save(groupFile);
                    } 
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Only a server taken out of this group's list loses its .group entry.
                    ServerConfig.clearServerGroup(p, server, group);
                }
                else
                {
                    p.sendMessage(Main.prefix + "§cServer §e" + server + " §cnot found in group §e" + group);
                }
            }
            else
            {
                // A group with no server list yet gets the same reply as one whose list lacks the
                // name.
                p.sendMessage(Main.prefix + "§cServer §e" + server + " §cnot found in group §e" + group);
            }
        }
        else
        {
            p.sendMessage(Main.prefix + "§cGroup don´t exist");
        }
    }
}
