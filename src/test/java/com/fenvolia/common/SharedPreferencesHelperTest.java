/*
 * Checks the elapsed-time helpers of SharedPreferencesHelper against times stored a known number
 * of seconds in the past, plus round trips of an int and a string array. Each timing test first
 * stores a timestamp through storeSecondsAgo, then calls checkDaysPassed or
 * checkSecondsPassedReset. The reset flags restamp the key, so a later call in the same test sees
 * a fresh time. setTheClockToToday runs before every test so the emulated clock and wall time
 * agree.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Time;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that times set through Time and the times the checks read come from
     * the same clock.
     */
    @Before
    public void setTheClockToToday() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Subtracts seconds * 1000 from now in milliseconds; for three days that is 259,200,000 ms
     * back.
     */
    private void storeSecondsAgo(String key, long seconds) {
        // Time reads the clock that Robolectric keeps, not the machine's
        Time time = new Time();
        time.setToNow();
        time.set(time.toMillis(false) - seconds * 1000);
        SharedPreferencesHelper.putTime(context, key, time);
    }

    @Test
    public void daysPassedComparesWithTheStoredTime() {
        // Three days ago: a two-day threshold has passed and a five-day one has not.
        storeSecondsAgo("last", 3 * 24 * 3600);
        assertTrue(SharedPreferencesHelper.checkDaysPassed(context, "last", 2, false));
        assertFalse(SharedPreferencesHelper.checkDaysPassed(context, "last", 5, false));
        // A key that was never stored counts as passed.
        assertTrue("a key never stored counts as passed", SharedPreferencesHelper.checkDaysPassed(context, "never", 5, false));
    }

    @Test
    public void resetIfPassedRestartsOnlyAnElapsedInterval() {
        storeSecondsAgo("interval", 30);
        // At 30 s old against 60 s the interval has not passed, so the stamp stays; against 20 s
        // it has passed and is restamped to now, so the third call sees about 0 s and returns
        // false.
        assertFalse(SharedPreferencesHelper.checkSecondsPassedReset(context, "interval", 60, false, true));
        assertTrue(SharedPreferencesHelper.checkSecondsPassedReset(context, "interval", 20, false, true));
        assertFalse("restamped when it passed", SharedPreferencesHelper.checkSecondsPassedReset(context, "interval", 20, false, true));
    }

    @Test
    public void autoResetRestartsEvenWhenNotPassed() {
        storeSecondsAgo("auto", 30);
        // With autoReset true the key is restamped even though 30 s is under 60 s, so the next 20
        // s check finds it fresh and returns false.
        assertFalse(SharedPreferencesHelper.checkSecondsPassedReset(context, "auto", 60, true, false));
        assertFalse(SharedPreferencesHelper.checkSecondsPassedReset(context, "auto", 20, false, false));
    }

    @Test
    public void numbersAndArraysComeBackAsStored() {
        SharedPreferencesHelper.putInt(context, "count", 7);
        SharedPreferencesHelper.putStringArray(context, "names", new String[]{"a", "b c"});
        assertEquals(7, SharedPreferencesHelper.getInt(context, "count", 0));
        assertEquals("b c", SharedPreferencesHelper.getStringArray(context, "names")[1]);
    }
}
