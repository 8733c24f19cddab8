/*
 * Round-trips a PointOfInterest through an Android Parcel and checks that opening hours, reviews,
 * authority and country code come back. The builder sets the fields, writeToParcel fills the
 * parcel, the read position is rewound to zero, and CREATOR builds the copy from it.
 */
package com.bralator.sdk.utility.destinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A point of interest handed between components as a Parcelable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointOfInterestTest {

    @Test
    public void openingHoursReviewsAndAuthorityComeBackFromAParcel() {
        // The review's second argument is null, so the round trip must also carry a null field.
        PointOfInterest.Review review = new PointOfInterest.Review("Anna", null, 5, "Fast chargers", 1500000000L);
        PointOfInterest poi = new PointOfInterest.Builder().latitude(48.777).longitude(11.43).name("Nordbahnhof")
                .authority("google").countryCode("DE").openingHours(new PointOfInterest.OpeningPeriod())
                .reviews(review).build();

        Parcel parcel = Parcel.obtain();
        poi.writeToParcel(parcel, 0);
        // Without rewinding, createFromParcel would start reading at the end of the written data.
        parcel.setDataPosition(0);
        PointOfInterest copy = PointOfInterest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Only a default OpeningPeriod was set, and the copy must report open at whatever moment
        // the test runs.
        assertTrue(copy.isOpenNow());
        // List equality compares with equals, so this passes only if the copied review equals the
        // original by value.
        assertEquals(Arrays.asList(review), copy.getReviews());
        assertEquals("google", copy.getAuthority());
        assertEquals("DE", copy.getCountryCode());
    }
}
