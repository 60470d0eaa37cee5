package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Holds a one-shot completion: once an exception is recorded, it can never be completed again.
 */
final class TaskImpl extends Task {

    /**
     * Guards complete and exception together. The listener flush stays outside this lock.
     */
    private final Object lock = new Object();
    private final TaskCompletionListenerQueue listenerQueue = new TaskCompletionListenerQueue();
    /**
     * Only ever set to true, and only inside the lock, so completion cannot be undone.
     */
    private boolean complete;
    private Exception exception;

    /**
     * Rejects a second completion, so the first recorded exception is never overwritten.
     */
    private void checkNotComplete() {
        // checkState throws IllegalStateException with this message.
        Preconditions.checkState(!complete, "Task is already complete");
    }

    /**
     * Null is refused before taking the lock, so a null exception never marks the task complete.
     */
    public void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        // The check and both writes share one lock, so two racing calls cannot both pass the
        // completion check.
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            this.exception = exception;
        }
        // Runs outside the lock, so work triggered from the listener queue never executes while the
        // lock is held.
        listenerQueue.flush(this);
    }

}
