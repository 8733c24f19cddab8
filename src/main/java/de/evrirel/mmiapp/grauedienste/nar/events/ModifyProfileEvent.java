package de.evrirel.mmiapp.grauedienste.nar.events;

/**
 * This event notifies that a profile has been modified.
 *
 */
public class ModifyProfileEvent {

    /**
     * Holds the position given by the poster; no range check is made.
     */
    private int mPosition;

    public ModifyProfileEvent(int pPosition) {
        mPosition = pPosition;
    }

    public int getPosition() {
        return mPosition;
    }

}
