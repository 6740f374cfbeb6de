package c.b.b.b.o0;

import android.content.Context;
import android.os.Build;

/** Stand-in for the media player's utilities: the user agent. */
public class w {
    public static String A(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
