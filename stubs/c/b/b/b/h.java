package c.b.b.b;

import android.content.Context;

/** Stand-in for the media player's factory. */
public class h {
    public static b0 a(Context context, c.b.b.b.m0.b_2 trackSelector) {
        return new b0();
    }
}
