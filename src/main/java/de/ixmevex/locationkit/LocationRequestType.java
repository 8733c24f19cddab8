/*
 * Source-retained int constants that lint checks through IntDef, so an int annotated with it may
 * only hold 0 or 1. Nothing of the annotation is kept at run time.
 */
package de.ixmevex.locationkit;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind of location updates a request asks for: {@link #HIGH_ACCURACY} (fine accuracy, any
 * power) or {@link #LOW_POWER} (low power, any accuracy), as {@link BaseLocationProvider} maps them
 * to a Criteria.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({LocationRequestType.HIGH_ACCURACY, LocationRequestType.LOW_POWER})
public @interface LocationRequestType {
    int HIGH_ACCURACY = 0;
    int LOW_POWER = 1;
}
