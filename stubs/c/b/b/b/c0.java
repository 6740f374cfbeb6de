package c.b.b.b;

/** Stand-in for the media player's timeline; nothing reads it. */
public class c0 {
}
