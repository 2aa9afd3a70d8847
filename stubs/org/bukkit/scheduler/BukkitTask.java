// Stand-in for the Bukkit server API: a task the scheduler took.
package org.bukkit.scheduler;

public interface BukkitTask
{
}
