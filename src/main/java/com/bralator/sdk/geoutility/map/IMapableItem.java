/*
 * Contract for items that can be placed on a map. Each item exposes a lookup key, a type and a
 * default image resource. For its name, address, location, image and metadata there are methods
 * that start an async task and report to a callback. Name and location also come in a blocking
 * form that can throw and in an IfResolved form; the address has only the async and IfResolved
 * forms.
 */
package com.bralator.sdk.geoutility.map;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.async.asynctask.IAsyncCallback;
import com.bralator.sdk.utility.async.asynctask.SimpleAsyncTask;

/**
 * Should be implemented by each object which should be mappable on map/fragments etc.
 */
@Deprecated
public interface IMapableItem {

    String getLookupKey();

    SimpleAsyncTask<Bundle> getMetaDataBundle(IAsyncCallback<Bundle> pAsyncCallback);

    boolean hasMinRequiredData();

    int getDefaultImageResourceId();

    ItemType getItemType();

    SimpleAsyncTask<ResolvedAddress> getAddress(
            IAsyncCallback<ResolvedAddress> pPostExecuteCallback);

    ResolvedAddress getAddressIfResolved();

    SimpleAsyncTask<String> getDisplayName(IAsyncCallback<String> pPostExecuteCallback);

    String getDisplayNameBlocking() throws Exception;

    String getDisplayNameIfResolved();

    SimpleAsyncTask<AALLocation> getGeoLocation(
            IAsyncCallback<AALLocation> pPostExecuteCallback);

    AALLocation getLocationBlocking() throws Exception;

    AALLocation getGeoLocationIfResolved();

    SimpleAsyncTask<BitmapDrawable> getImage(IAsyncCallback<BitmapDrawable> pAsyncCallback);

    void setDisplayName(String pName);

    @SuppressWarnings("unused")
    void setGeoLocation(AALLocation pGeoLocation);

    enum ItemType {
        /**
         * Each constant carries a fixed human-readable label returned by getDisplayName, and
         * labels differ from the constant names, e.g. CALENDAR_EVENT gives "Calendar Event".
         */
        CONTACT("Contact"), CALENDAR_EVENT("Calendar Event"), GOOGLE_PlACE("Google POI"), PICTURE(
                "Picture"), CITY_EVENT("City Event"), CUSTOM_POI("Custom POI"), ONLINE_DESTINATION(
                "Online Destination"), GENERIC("Generic");

        private String displayName;

        ItemType(String pDisplayName) {
            displayName = pDisplayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
