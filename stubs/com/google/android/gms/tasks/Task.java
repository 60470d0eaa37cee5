package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' task base class.
 */
public abstract class Task {
}
