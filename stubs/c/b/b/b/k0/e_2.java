package c.b.b.b.k0;

import android.content.Context;
import android.net.Uri;

import c.b.b.b.n0.k;

/** Stand-in for the media player's media source: a Uri opened with the factory's Context. */
public class e_2 {
    public final Context context;
    public final Uri uri;

    private e_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static class b_2 {
        private final k dataSourceFactory;

        public b_2(k dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public e_2 a(Uri uri) {
            return new e_2(dataSourceFactory.context, uri);
        }
    }
}
