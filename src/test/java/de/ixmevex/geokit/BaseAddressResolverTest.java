/*
 * Robolectric's shadow Geocoder is given one two-line Address. BaseAddressResolver is then run on
 * the same coordinate, and the test checks the FORMATTED_ADDRESS value it builds. The result
 * arrives through an AsyncCallback, so the test collects it in a list and drains the main looper
 * before asserting. Any resolver error is rethrown as the test failure.
 */
package de.ixmevex.geokit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import de.ixmevex.asynckit.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The address of a position, as the platform Geocoder gives it to the app's address manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAddressResolverTest {

    @Test
    public void formattedAddressKeepsTheAddressLinesApart() {
        Address address = new Address(Locale.GERMANY);
        address.setLatitude(48.7722);
        address.setLongitude(11.4258);
        // There are two separate lines here, and the expected value joins them with a comma and a
        // space. Lines run together without a separator would fail the assertion.
        address.setAddressLine(0, "Am Nordbahnhof 2");
        address.setAddressLine(1, "85049 Ingolstadt");
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        // getFromLocation calls on this geocoder now return this one-element list.
        shadowOf(geocoder).setFromLocation(Arrays.asList(address));
        // The list is final so the anonymous callback can add to it. If the callback never runs,
        // it stays empty and get(0) below throws.
        final List<ResolvedAddress> resolved = new ArrayList<>();

        new BaseAddressResolver(geocoder).resolveCoordinate(Coordinate.getCoordinate(48.7722, 11.4258), null, 1, null,
                new AsyncCallback<List<ResolvedAddress>, Exception>() {
                    @Override
                    public void onSuccess(List<ResolvedAddress> pResult) {
                        resolved.addAll(pResult);
                    }

                    @Override
                    public void onError(Exception pError) {
                        // Throwing here turns a resolver error into the test's failure instead of
                        // leaving the list silently empty.
                        throw new AssertionError(pError);
                    }
                });
        // Robolectric's main looper is paused, so posted callbacks run only when it is idled.
        // Without this call the list would still be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Am Nordbahnhof 2, 85049 Ingolstadt", resolved.get(0).getValue("FORMATTED_ADDRESS"));
    }
}
