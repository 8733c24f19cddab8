/*
 * Holds one duration for a quick start, fixed at construction and read through its getter.
 */
package de.evrirel.mmiapp.authorization.params;

/* QuickStart params. */
public class QuickStartParams implements OperationParams {
    private int duration;

    public QuickStartParams(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
