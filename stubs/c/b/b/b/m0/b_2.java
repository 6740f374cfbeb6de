package c.b.b.b.m0;

/** Stand-in for the media player's track selector; MediaPlayer picks the track itself. */
public class b_2 {
}
