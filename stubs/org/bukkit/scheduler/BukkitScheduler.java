// Stand-in for the Bukkit server API: tasks that run on the main thread as the host lets game
// ticks pass, and repeating tasks that each time run on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;

    /**
     * A delay of 0 starts the task at the next tick.
     */
    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable runnable, long delay, long period)
    {
        return add(new Task(runnable, delay, Math.max(1, period), true));
    }

    /**
     * From any thread: runs the task on the main thread at the next tick.
     */
    public BukkitTask runTask(JavaPlugin plugin, Runnable runnable)
    {
        return add(new Task(runnable, 0, 0, false));
    }

    private synchronized Task add(Task task)
    {
        task.next = currentTick + Math.max(1, task.delay);
        tasks.add(task);
        return task;
    }

    /**
     * For the host: one game tick of 50 ms passes, and the tasks that are due run.
     */
    public void tick() throws InterruptedException
    {
        Thread.sleep(50);
        List<Task> due = new ArrayList<Task>();
        synchronized(this)
        {
            currentTick++;
            for(Task task : tasks) if(task.next <= currentTick) due.add(task);
            for(Task task : due) task.next += task.period;
            tasks.removeIf(task -> task.period == 0 && task.next <= currentTick);
        }
        for(Task task : due)
        {
            if(task.async) new Thread(task.runnable).start();
            else task.runnable.run();
        }
    }

    private static class Task implements BukkitTask
    {
        final Runnable runnable;
        final long period;
        final long delay;
        final boolean async;
        long next;

        Task(Runnable runnable, long delay, long period, boolean async)
        {
            this.runnable = runnable;
            this.delay = delay;
            this.period = period;
            this.async = async;
        }
    }
}
