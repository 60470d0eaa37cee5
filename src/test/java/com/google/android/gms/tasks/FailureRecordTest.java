package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * TaskCompletionSource records one failure; a second one and a null are refused.
 */
public class FailureRecordTest {

    @Test
    public void oneFailureIsRecordedAndASecondOrANullIsRefused() {
        TaskCompletionSource failures = new TaskCompletionSource();
        try {
            // A null failure is refused with a NullPointerException.
            failures.setException(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Exception must not be null", e.getMessage());
        }
        // The refused null recorded nothing, so a real failure is still taken.
        failures.setException(new Exception("first"));
        try {
            // Once a failure is recorded, the task is complete, and a second failure is refused.
            failures.setException(new Exception("second"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
    }
}
