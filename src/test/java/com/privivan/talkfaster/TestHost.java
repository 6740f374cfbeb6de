/*
 * Wraps Robolectric shadows of the main looper, the package manager and the application behind
 * static calls that the tests import.
 */
package com.privivan.talkfaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The host's part in tests: its clock, the other apps installed, the activities started. */
public final class TestHost {
    public static void idle(long ms) {
        // Runs every main-looper task due within the next ms milliseconds and advances the clock
        // by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Installs an app of that package whose activity handles the intent. */
    public static void installAppFor(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Each call takes the next started intent off the queue and returns null once none is left, so
     * repeated calls step through starts in order.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextStartedClass() {
        // Throws NullPointerException when nothing was started.
        return nextStarted().getComponent().getClassName();
    }
}
