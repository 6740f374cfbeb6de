/*
 * Declares an interface with two methods, a() returning an h wrapping i.b_2, and b() returning
 * i.e_2.
 */
package com.google.firebase.crashlytics.d.p;

public interface e_2 {
   c.b.b.c.d.h<com.google.firebase.crashlytics.d.p.i.b_2> a();

   com.google.firebase.crashlytics.d.p.i.e_2 b();
}
