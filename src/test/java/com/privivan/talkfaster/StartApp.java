/*
 * Resolves each intent to its activity through the package manager and builds that activity
 * through full setup. It then idles 3 s of main-looper time and walks the window's view tree
 * depth-first. Along the way it prints every non-empty text among the views that are shown.
 */
package com.privivan.talkfaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/**
 * The start example, not a test (Surefire's default run leaves it out): runs the app as Android
 * does and prints what its screens show. With -Daudio=FILE.wav it shares that file into the app as
 * a messaging app does, doing only the host's part: registering the file with the media player.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        print("Main screen", start(launcher));

        // Without the property, only the main screen is printed.
        String audio = System.getProperty("audio");
        if (audio != null) {
            Uri uri = Uri.fromFile(new File(audio));
            // The file is registered with a length read from its header and a 500 ms preparation
            // delay, which the 3 s idle in start(Intent) covers.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(wavLengthMs(audio), 500));
            Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri);
            print("Player screen", start(share));
        }
    }

    private Activity start(Intent intent) throws Exception {
        // The class name comes from resolving the intent against the manifest, so each intent
        // opens whichever activity declares it.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Reads the byte rate at offset 28 of the standard 44-byte WAV header, which is little-endian,
     * hence the byte reversal. Everything after byte 44 counts as audio. For example, 32000 bytes
     * per second and a 32044-byte file give (32044 - 44) * 1000 / 32000 = 1000 ms.
     */
    private static int wavLengthMs(String path) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(28);
            long byteRate = Integer.reverseBytes(file.readInt());
            return (int) ((file.length() - 44) * 1000 / byteRate);
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
