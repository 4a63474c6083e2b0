/*
 * Static registry that runs named tasks at a fixed rate on one shared pool of five threads.
 * schedule first cancels any run already stored under the same name, then starts the new one and
 * stores its ScheduledFuture under that name. A name therefore has at most one active schedule.
 * shutdown clears the map and stops the pool, which schedule recreates lazily.
 */
package app.notify;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    public static HashMap<String, ScheduledFuture> scheduledTasks = new HashMap<>();

    public static ScheduledExecutorService executor;

    /**
     * 创建线程
     *
     * @param task         线程
     * @param initialDelay 初始话延时
     * @param period       间隔时间
     */
    public static void schedule(final Task task, long initialDelay, long period) {

        // A task with a null name reaches the else branch and throws before anything is scheduled.
        if (task.getName() != null && scheduledTasks.get(task.getName()) != null) {
            /**
             * 当前Task对象已存在缓存中，先停止原有任务
             */
            if (executor != null && !executor.isShutdown()) {
                if (scheduledTasks.size() > 0 && scheduledTasks.get(task.getName()) != null) {
                    scheduledTasks.get(task.getName()).cancel(true);
                    scheduledTasks.remove(task.getName());
                }

                // Example: re-scheduling the only registered task empties the map, so the pool is
                // shut down and the field set to null, and the block below builds a new pool.
                if (scheduledTasks.size() <= 0) {
                    shutdown();
                }
            }

        } else if (task.getName() == null) {
            throw new UnsupportedOperationException("停止线程时，线程名不能为空！");
        }

        if (executor == null || executor.isShutdown()) {
            if (executor == null) {
                // After shutdown the field is null, so the next call to schedule creates a fresh
                // pool here.
                executor = Executors.newScheduledThreadPool(5);
            }
        }

        // The period is in milliseconds. A zero or negative period makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        final ScheduledFuture scheduledTask = executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);

        //加入缓存
        scheduledTasks.put(task.getName(), scheduledTask);
    }

    /**
     * 移除所有任务线程
     */
    public static void shutdown() {
        // shutdownNow interrupts running tasks and drops queued ones. Nulling the field lets the
        // next schedule build a new pool.
        if (executor != null && !executor.isShutdown()) {
            scheduledTasks.clear();
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * 线程抽象任务
     */
    public interface Task extends Runnable {
        /**
         * The name is the key in scheduledTasks and must not be null.
         */
        String getName();
    }

}
