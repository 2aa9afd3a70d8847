// Stand-in for the Bukkit server API: the player, whose messages go to the host. A plugin message
// is handed on as the proxy reads it: the channel, then each string read with readUTF.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender
{
    private final Consumer<String> out;
    private Block target;

    public Player(Consumer<String> out) { this.out = out; }

    @Override
    public void sendMessage(String message) { out.accept(message); }

    /**
     * For the host: the block that the player looks at.
     */
    public void setTarget(Block target) { this.target = target; }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance)
    {
        return target != null ? target : new Block(null);
    }

    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message)
    {
        if(!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel))
        {
            throw new IllegalArgumentException("Channel " + channel + " is not registered as outgoing");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        StringBuilder text = new StringBuilder(channel + ":");
        try
        {
            while(in.available() > 0) text.append(' ').append(in.readUTF());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        out.accept(text.toString());
    }
}
