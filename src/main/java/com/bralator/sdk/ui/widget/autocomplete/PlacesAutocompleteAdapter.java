/*
 * Feeds a search field with place suggestions from the platform Geocoder. The Filter looks up the
 * typed text off the main thread, turns each found Address into one line of text, and passes the
 * list to publishResults, which replaces the adapter's items. getView sets each item's pixel text
 * size. A failing lookup yields an empty list, which clears the suggestions.
 */
package com.bralator.sdk.ui.widget.autocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bralator.sdk.utility.logger.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places for the typed text of a search field: the address lines that the platform's
 * geocoder finds for it. Items show in the field's text size.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter<String> {

    /**
     * Caps the geocoder answer, so at most 5 suggestions show.
     */
    private static final int MAX_RESULTS = 5;

    private final int mTextViewResourceId;
    private final float mTextSizePx;
    private final Geocoder mGeocoder;

    public PlacesAutocompleteAdapter(final Context pContext, final int pResource, final int pTextViewResourceId, final float pTextSizePx) {
        super(pContext, pResource, pTextViewResourceId, new ArrayList<String>());
        mTextViewResourceId = pTextViewResourceId;
        mTextSizePx = pTextSizePx;
        // Created once per adapter and reused by every filtering run.
        mGeocoder = new Geocoder(pContext);
    }

    @Override
    public View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
        final View view = super.getView(pPosition, pConvertView, pParent);
        ((TextView) view.findViewById(mTextViewResourceId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence pConstraint) {
                final List<String> places = new ArrayList<>();
                if (pConstraint != null && pConstraint.length() > 0) {
                    try {
                        // A blocking lookup, which is why it sits in performFiltering on the
                        // Filter's worker thread.
                        final List<Address> addresses = mGeocoder.getFromLocationName(pConstraint.toString(), MAX_RESULTS);
                        // A null answer counts as no results.
                        for (Address address : addresses != null ? addresses : new ArrayList<Address>()) {
                            // getMaxAddressLineIndex is -1 when the address has no lines; the
                            // feature name is used then, otherwise the first address line.
                            places.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
                        }
                    } catch (IOException e) {
                        // The geocoder throws IOException when its service can't be reached; the
                        // error is logged and the result stays empty.
                        L.w(e, "geocoder not available");
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = places;
                results.count = places.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence pConstraint, final FilterResults pResults) {
                // Runs on the main thread, replacing the items with the new result in one
                // clear-then-add step.
                clear();
                addAll((List<String>) pResults.values);
            }
        };
    }
}
