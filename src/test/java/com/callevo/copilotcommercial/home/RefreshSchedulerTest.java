/*
 * Checks the RefreshScheduler singleton against Robolectric's paused main looper, whose clock
 * idleFor advances, so the five-minute intervals elapse without real waiting.
 */
package com.callevo.copilotcommercial.home;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.callevo.copilotcommercial.util.RefreshScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The scheduler the receiver cards refresh on: a registered task runs once per interval until it
 * is unregistered, and registering it twice does not run it twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshSchedulerTest {

    @Test
    public void runsEachIntervalUntilUnregistered() {
        // A one-element array lets the anonymous task increment a count that the test can read.
        final int[] runs = new int[1];
        RefreshScheduler.Task task = new RefreshScheduler.Task() {
            @Override
            public void execute() {
                runs[0]++;
            }

            @Override
            public RefreshScheduler.Interval getInterval() {
                return RefreshScheduler.Interval.FIVE_MINUTES;
            }
        };
        RefreshScheduler.getInstance().register(task);
        // The second register must not add a second schedule, otherwise the counts below would
        // double.
        RefreshScheduler.getInstance().register(task);
        idleMinutes(4);
        assertEquals(0, runs[0]);
        idleMinutes(1);
        // Trace: 4 minutes give no run, the 5th minute gives the first run, and minutes 6 to 10
        // give the second.
        assertEquals(1, runs[0]);
        idleMinutes(5);
        assertEquals(2, runs[0]);

        RefreshScheduler.getInstance().unregister(task);
        // Ten more minutes would bring two more runs if unregister had not stopped the task.
        idleMinutes(10);
        assertEquals(2, runs[0]);
    }

    private static void idleMinutes(long minutes) {
        // idleFor moves the looper's clock forward and runs every message that falls due on the
        // way.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(minutes, TimeUnit.MINUTES);
    }
}
