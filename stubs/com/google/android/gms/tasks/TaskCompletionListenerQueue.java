package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' queue of task completion listeners. No listener can be added here,
 * so telling them of a completion reaches no one.
 */
final class TaskCompletionListenerQueue {

    void flush(Task task) {
    }
}
