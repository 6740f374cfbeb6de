package c.b.b.b;

/** Stand-in for the media player's playback error. */
public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
