/*
 * Carries the newly chosen distance unit value, posted when the user changes the unit in settings.
 */
package de.evrirel.mmiapp.settings.activity;

public class MeasurementUnitChangedEvent {

    private final String mNewUnit;

    public MeasurementUnitChangedEvent(String pNewUnit) {
        mNewUnit = pNewUnit;
    }

    public String getUnit() {
        return mNewUnit;
    }
}
