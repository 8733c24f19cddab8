package de.ixmevex.geokit;

import android.location.Address;
import android.location.Geocoder;

import de.ixmevex.asynckit.AsyncCallback;
import de.ixmevex.asynckit.AsyncCallbackUtil;
import de.ixmevex.asynckit.CompletionHandler;
import de.ixmevex.logger.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the platform Geocoder to AddressResolver. Both lookups call the geocoder synchronously on
 * the calling thread, turn each returned Address into a ResolvedAddress with named fields, and
 * post either the list or any thrown exception through AsyncCallbackUtil on the given handler. A
 * null list from the geocoder becomes an empty result.
 */
public class BaseAddressResolver implements AddressResolver {

    private final Geocoder geocoder;

    public BaseAddressResolver(Geocoder geocoder){
        this.geocoder = geocoder;
    }

    @Override
    public void resolveAddress(String address, LanguageSpec languageSpec, int maxResults, CompletionHandler handler, AsyncCallback<List<ResolvedAddress>, Exception> callback) {
        try {
            List<ResolvedAddress> resultAddressList = new ArrayList<>();

            // Blocks the calling thread for the whole geocoder call; AddressManager calls this
            // from a pool thread.
            List<Address> geoCoderAddressList = geocoder.getFromLocationName(address, maxResults);
            if (geoCoderAddressList == null) {
                geoCoderAddressList = new ArrayList<>();
            }
            L.v("resolveAddress(): Resolved geo coder address list has %s elements", geoCoderAddressList.size());

            for (Address androidGeoCoderAddress : geoCoderAddressList) {
                ResolvedAddress newAddress = getResolvedAddress(androidGeoCoderAddress);
                L.v("resolveAddress(): Resolved android geo coder address: %s", newAddress);
                resultAddressList.add(newAddress);
            }
            AsyncCallbackUtil.postResult(resultAddressList, handler, callback);
        } catch (Exception e) {
            AsyncCallbackUtil.postError(e, handler, callback);
        }
    }

    @Override
    public void resolveCoordinate(Coordinate coordinate, LanguageSpec languageSpec, int maxResults, CompletionHandler handler, AsyncCallback<List<ResolvedAddress>, Exception> callback) {
        try {
            List<ResolvedAddress> resultAddressList = new ArrayList<>();
            List<Address> androidGeoCoderAddressList = geocoder.getFromLocation(coordinate.getLatitude(), coordinate.getLongitude(), maxResults);
            // A null list is not logged and yields an empty success result, the same outcome as a
            // geocoder that found nothing.
            if (androidGeoCoderAddressList != null) {
                L.v("resolveCoordinate(): androidGeoCoderAddressList has %s elements", androidGeoCoderAddressList.size());

                for (Address androidGeoCoderAddress : androidGeoCoderAddressList) {
                    ResolvedAddress newAddress = getResolvedAddress(androidGeoCoderAddress);

                    resultAddressList.add(newAddress);
                }
            }

            AsyncCallbackUtil.postResult(resultAddressList, handler, callback);
        } catch (Exception e) {
            AsyncCallbackUtil.postError(e, handler, callback);
        }
    }


    @Override
    public void shutdown(boolean immediately) {
        // we don't have anything to shutdown
    }

    /**
     * Copies the geocoder fields under fixed key names; a field the geocoder lacks arrives here as
     * null and is passed to addValue unchanged.
     */
    private ResolvedAddress getResolvedAddress(Address androidGeoCoderAddress) {
        Coordinate newCoordinate = null;
        // The coordinate is set only when both latitude and longitude are present; otherwise the
        // address has no coordinate.
        if (androidGeoCoderAddress.hasLatitude() && androidGeoCoderAddress.hasLongitude()) {
            newCoordinate = Coordinate.getCoordinate(androidGeoCoderAddress.getLatitude(), androidGeoCoderAddress.getLongitude());
        }

        ResolvedAddress newAddress = new ResolvedAddress(newCoordinate, null, null);

        newAddress.addValue("ADMINISTRATIVE_AREA_1", androidGeoCoderAddress.getAdminArea());
        newAddress.addValue("COUNTRY_CODE", androidGeoCoderAddress.getCountryCode());
        newAddress.addValue("COUNTRY", androidGeoCoderAddress.getCountryName());
        newAddress.addValue("CITY", androidGeoCoderAddress.getLocality());
        newAddress.addValue("POSTAL_CODE", androidGeoCoderAddress.getPostalCode());
        newAddress.addValue("PREMISE", androidGeoCoderAddress.getPremises());
        newAddress.addValue("ADMINISTRATIVE_AREA_2", androidGeoCoderAddress.getSubAdminArea());

        StringBuilder addressLine = new StringBuilder();
        // getMaxAddressLineIndex() is -1 when there are no lines, which leaves FORMATTED_ADDRESS
        // empty. Lines are joined with ", ": "Main St 1" and "12345 Town" give "Main St 1, 12345
        // Town".
        for (int i = 0; i <= androidGeoCoderAddress.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                addressLine.append(", ");
            }
            addressLine.append(androidGeoCoderAddress.getAddressLine(i));
        }
        newAddress.addValue("FORMATTED_ADDRESS", addressLine.toString());
        // STREET holds only the thoroughfare, without the house number.
        newAddress.addValue("STREET", androidGeoCoderAddress.getThoroughfare());

        return newAddress;
    }
}
