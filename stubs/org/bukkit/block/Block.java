// Stand-in for the Bukkit server API: a block, with the text it shows when it is a sign.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block
{
    private final Location location;
    private Material type = Material.AIR;
    String[] lines = {"", "", "", ""};

    public Block(Location location) { this.location = location; }

    public Location getLocation() { return location; }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    /**
     * A copy of the block's state: changes reach the block only through update.
     */
    public BlockState getState() { return type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this); }

    /**
     * For the host: the four lines that the sign shows.
     */
    public String[] getLines() { return lines.clone(); }
}
