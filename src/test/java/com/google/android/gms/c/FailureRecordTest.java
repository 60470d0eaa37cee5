package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Job 15: b_2 records one failure; a second one and a null are refused.
 */
public class FailureRecordTest {

    @Test
    public void oneFailureIsRecordedAndASecondOrANullIsRefused() {
        b_2 failures = new b_2();
        try {
            failures.a(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Exception must not be null", e.getMessage());
        }
        // The refused null recorded nothing, so a real failure is still taken.
        failures.a(new Exception("first"));
        try {
            failures.a(new Exception("second"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
    }
}
