package com.google.android.gms.tasks;

/**
 * Forwards failures to a single TaskImpl instance it owns for its whole lifetime.
 */
public class TaskCompletionSource {

    /**
     * One task per source, created with it and never replaced.
     */
    private final TaskImpl task = new TaskImpl();

    public void setException(Exception exception) {
        // The exception reaches TaskImpl.setException, where a second call for the same task is
        // rejected.
        task.setException(exception);
    }

}
