package c.b.b.b.m0;

/** Stand-in for the media player's track selections; nothing reads them. */
public class f_2 {
}
