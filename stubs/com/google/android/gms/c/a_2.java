package com.google.android.gms.c;

/**
 * Stand-in for Play services' task base class.
 */
public abstract class a_2 {
}
