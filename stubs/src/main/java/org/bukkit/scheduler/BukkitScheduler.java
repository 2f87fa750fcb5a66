package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server's scheduler: one main thread that runs the console's lines and the
 * delayed tasks at 20 ticks a second, and other threads for async tasks.
 */
public class BukkitScheduler {
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private int lastTaskId;

    /**
     * The plugin is ignored here; Bukkit refuses tasks from a disabled plugin.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        main.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS);
        return ++lastTaskId;
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(logged(task));
    }

    /** Stand-in only: runs a task on the main thread and waits for it. */
    public void runNow(Runnable task) throws InterruptedException, ExecutionException {
        main.submit(logged(task)).get();
    }

    /** Stand-in only: lets the pending tasks run, then stops the threads. */
    public void finish() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
        main.shutdown();
        main.awaitTermination(1, TimeUnit.MINUTES);
    }

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                System.out.println("Task failed: " + e);
                e.printStackTrace();
            }
        };
    }
}
