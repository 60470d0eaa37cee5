package com.google.android.gms.c;

import com.google.android.gms.common.internal.f;

/**
 * Holds a one-shot completion: once an exception is recorded, it can never be completed again.
 */
final class e extends a_2 {

    private final Object a = new Object();
    private final d b = new d();
    private boolean c;
    private Exception d;

    /**
     * Rejects a second completion, so the first recorded exception is never overwritten.
     */
    private void a() {
        f.a(!c, "Task is already complete");
    }

    /**
     * Null is refused before taking the lock, so a null exception never marks the task complete.
     */
    public void a(Exception exception) {
        f.a(exception, "Exception must not be null");
        // The check and both writes share one lock, so two racing calls cannot both pass the
        // completion check.
        synchronized (a) {
            a();
            c = true;
            d = exception;
        }
        // Runs outside the lock, so work triggered from b never executes while the lock on a is
        // held.
        b.a(this);
    }

}
