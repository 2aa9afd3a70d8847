// Stand-in for the Bukkit server API: the server with its worlds, plugin commands, plugin manager,
// scheduler and messenger.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Messenger getMessenger() { return messenger; }

    public World getWorld(String name) { return worlds.get(name); }

    public World createWorld(String name)
    {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public void registerCommand(PluginCommand command) { commands.put(command.getName().toLowerCase(), command); }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /**
     * Runs a command line without its slash. False when no command has that name.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null) return false;
        // Unlike Bukkit, which wraps an exception from a command in a CommandException, this stub
        // lets it pass as is. It also knows no aliases.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
