// Stand-in for the Bukkit server API: repeating tasks that run on the main thread as the host lets
// game ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;

    /**
     * A delay of 0 runs the task at the next tick.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period)
    {
        tasks.add(new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period)));
        return tasks.size();
    }

    /**
     * For the host: one game tick passes, and the tasks that are due run.
     */
    public void tick()
    {
        currentTick++;
        for(Task task : new ArrayList<Task>(tasks))
        {
            if(task.next <= currentTick)
            {
                task.next += task.period;
                task.runnable.run();
            }
        }
    }

    private static class Task
    {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period)
        {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
