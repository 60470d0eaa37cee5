package com.garlevio.alkhateeb.alwayson;

/**
 * Told an int value, such as the ten-second step of the clock.
 */
public interface IntValueListener {
    /**
     * The unit and meaning of v are set by each caller, not here.
     */
    void onValueSelected(int v);
}
