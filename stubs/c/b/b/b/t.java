package c.b.b.b;

/** Stand-in for the media player's playback parameters: speed a, pitch b, skip-silence c_4. */
public class t {
    public final float a;
    public final float b;
    public final boolean c_4;

    public t(float speed, float pitch, boolean skipSilence) {
        this.a = speed;
        this.b = pitch;
        this.c_4 = skipSilence;
    }
}
