package c.b.b.b.n0;

import android.content.Context;

/**
 * Stand-in for the media player's data source factory: the Context that opens each Uri;
 * MediaPlayer needs no user agent for it.
 */
public class k {
    public final Context context;

    public k(Context context, String userAgent) {
        this.context = context;
    }
}
