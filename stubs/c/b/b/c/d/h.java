package c.b.b.c.d;

/** Empty stand-in for a type that com.google.firebase.crashlytics.d.p.e_2 names. */
public interface h<T> {
}
