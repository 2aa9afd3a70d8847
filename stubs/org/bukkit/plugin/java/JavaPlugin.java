// Stand-in for the Bukkit server API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin
{
    public Server getServer() { return Bukkit.getServer(); }

    /**
     * The command that plugin.yml declares, or null.
     */
    public PluginCommand getCommand(String name) { return getServer().getPluginCommand(name); }

    public void onEnable() {}
}
