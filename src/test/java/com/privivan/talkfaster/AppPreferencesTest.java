/*
 * Checks the values AppPreferences reports on a fresh application and how the saved-time total
 * accumulates across calls.
 */
package com.privivan.talkfaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsAreSpeed1Point5AndAFirstLaunch() {
        assertEquals(1.5f, prefs.getLastSpeed(), 0);
        assertTrue(prefs.isFirstTimeLaunch());
    }

    @Test
    public void timeSavedAddsUpAndANegativeAmountLowersIt() {
        prefs.addTimeSaved(100);
        prefs.addTimeSaved(-30);
        // A second AppPreferences instance reads 70 (100, then minus 30), so the total is kept in
        // the application's storage rather than in the first object.
        assertEquals(70, new AppPreferences(RuntimeEnvironment.getApplication()).getTotalTimeSaved());
    }
}
