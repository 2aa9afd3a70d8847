// Stand-in for the Bukkit server API: the channels that each plugin may send on.
package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger
{
    private final Set<List<Object>> outgoing = new HashSet<List<Object>>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) { outgoing.add(Arrays.asList(plugin, channel)); }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) { return outgoing.contains(Arrays.asList(plugin, channel)); }
}
