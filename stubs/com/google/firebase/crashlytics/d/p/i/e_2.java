package com.google.firebase.crashlytics.d.p.i;

/** Empty stand-in for a type that com.google.firebase.crashlytics.d.p.e_2 names. */
public class e_2 {
}
