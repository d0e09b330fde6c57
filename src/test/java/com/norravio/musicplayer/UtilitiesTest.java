/*
 * Plain JUnit checks of the conversions in the Utilities singleton: milliseconds to an m:ss or
 * h:mm:ss label, and position to and from a progress value between 0 and 100. The cases sit at the
 * edges: truncation below a whole second, the hour field that appears at 3600000 ms, a zero
 * duration and a 10-hour duration.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertEquals;

import com.norravio.musicplayer.utils.Utilities;

import org.junit.Test;

/**
 * The time conversions behind the player's labels and seek bar, at their edges.
 */
public class UtilitiesTest {
    private final Utilities utilities = Utilities.getInstance();

    @Test
    public void timerShowsMinutesAndSecondsAndHoursFromAnHourOn() {
        // Seconds are truncated, so 999 ms gives 0:00. Minutes are not padded until an hour field
        // appears, and 3723000 ms is 1 h 2 min 3 s.
        assertEquals("0:00", utilities.milliSecondsToTimer(999));
        assertEquals("0:59", utilities.milliSecondsToTimer(59999));
        assertEquals("1:00", utilities.milliSecondsToTimer(60000));
        assertEquals("59:59", utilities.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utilities.milliSecondsToTimer(3600000));
        assertEquals("1:02:03", utilities.milliSecondsToTimer(3723000));
    }

    @Test
    public void progressRunsFromZeroToAHundredAndBackToMilliseconds() {
        // A zero duration must give 0 rather than failing.
        assertEquals(0, utilities.getProgressPercentage(0, 0));
        assertEquals(50, utilities.getProgressPercentage(2500, 5000));
        assertEquals(100, utilities.getProgressPercentage(5000, 5000));
        assertEquals(0, utilities.progressToTimer(0, 5000));
        assertEquals(5000, utilities.progressToTimer(100, 5000));
        // 100% of 36000000 ms (10 h) must return the full value. Multiplying 100 by 36000000 gives
        // 3.6 billion, which is more than an int holds, so the arithmetic must not overflow.
        assertEquals(36000000, utilities.progressToTimer(100, 36000000));
    }
}
