/*
 * Wraps the distance TextView of the car-finder tile. setDistanceText formats the distance from
 * the park position to the user through DistanceUtil, and show, hide and getDistanceText toggle
 * and read the same view.
 */
package de.evrirel.mmiapp.carfinder.generic;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviConversion;

import de.evrirel.mmiapp.carfinder.generic.util.DistanceUtil;
import de.evrirel.mmiapp.util.LocationHelper;

public class DistanceTextWrapper {
    private final TextView distanceTextView;

    DistanceTextWrapper(TextView distanceTextView) {
        this.distanceTextView = distanceTextView;
    }

    void setDistanceText(final Location pParkPosition, final Location pLocation) {
        Context context = distanceTextView.getContext();
        // A null user location skips conversion and is passed to DistanceUtil as null.
        if(pLocation == null) {
            distanceTextView.setText( DistanceUtil.getDistanceWithUnit(context, pParkPosition, null));
        } else {
            // Only the user location goes through convertToGCJ02 before measuring, via legacy form
            // and back; the park position is used unchanged.
            Location correctUserLocation = LocationHelper.legacyToNew(AALAutoNaviConversion.convertToGCJ02(context, LocationHelper.newToLegacy(pLocation)));
            distanceTextView.setText( DistanceUtil.getDistanceWithUnit(context, pParkPosition, correctUserLocation));
        }

    }

    /**
     * Sets the text directly, with no distance calculation.
     */
    void setDistanceText(String pDistanceText) {
        distanceTextView.setText(pDistanceText);
    }

    void show() {
        distanceTextView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        distanceTextView.setVisibility(View.GONE);
    }

    String getDistanceText() {
        return distanceTextView.getText().toString();
    }
}
