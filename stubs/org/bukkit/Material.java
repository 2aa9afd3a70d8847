// Stand-in for the Bukkit server API: the block types that the plugin tells apart.
package org.bukkit;

public enum Material
{
    AIR,
    WALL_SIGN;
}
