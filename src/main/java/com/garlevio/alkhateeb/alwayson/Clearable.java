/*
 * Contract for objects whose content is reset by one argument-free clear() call.
 */
package com.garlevio.alkhateeb.alwayson;

public interface Clearable {
    void clear();
}
