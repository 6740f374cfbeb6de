package c.b.b.b.k0;

/** Stand-in for the media player's track groups; nothing reads them. */
public class o {
}
