package com.google.android.gms.c;

/**
 * Forwards failures to a single e instance it owns for its whole lifetime.
 */
public class b_2 {

    private final e a = new e();

    public void a(Exception exception) {
        // The exception reaches e.a, where a second call for the same e is rejected.
        a.a(exception);
    }

}
