package com.callevo.copilotcommercial.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs registered tasks again and again, each at its own interval, until they are unregistered.
 * The first run comes one interval after register. Tasks run on the main thread.
 */
public class RefreshScheduler {

    /**
     * How often a task runs.
     */
    public enum Interval {
        FIVE_MINUTES(TimeUnit.MINUTES.toMillis(5));

        private final long millis;

        Interval(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    /**
     * A piece of work to repeat.
     */
    public interface Task {
        void execute();

        Interval getInterval();
    }

    private static RefreshScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Task, Runnable> scheduled = new HashMap<Task, Runnable>();

    public static synchronized RefreshScheduler getInstance() {
        if (instance == null) {
            instance = new RefreshScheduler();
        }
        return instance;
    }

    /**
     * Registering a task that is already registered changes nothing.
     */
    public synchronized void register(final Task task) {
        if (scheduled.containsKey(task)) {
            return;
        }
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                task.execute();
                // The task may have been unregistered while it ran.
                synchronized (RefreshScheduler.this) {
                    if (scheduled.get(task) == this) {
                        handler.postDelayed(this, task.getInterval().getMillis());
                    }
                }
            }
        };
        scheduled.put(task, runner);
        handler.postDelayed(runner, task.getInterval().getMillis());
    }

    public synchronized void unregister(Task task) {
        Runnable runner = scheduled.remove(task);
        if (runner != null) {
            handler.removeCallbacks(runner);
        }
    }
}
