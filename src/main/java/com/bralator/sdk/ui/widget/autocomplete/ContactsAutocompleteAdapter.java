/*
 * Feeds a search field with contact names. The Filter queries the contacts provider for the typed
 * text off the main thread and hands the name list to publishResults, which replaces the adapter's
 * items. getView shows each item at the given pixel text size. The query needs the READ_CONTACTS
 * permission.
 */
package com.bralator.sdk.ui.widget.autocomplete;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the names of the phone's contacts that contain the typed text of a search field. Items
 * show in the field's text size.
 */
public class ContactsAutocompleteAdapter extends ArrayAdapter<String> {

    private final int mTextViewResourceId;
    private final float mTextSizePx;

    public ContactsAutocompleteAdapter(final Context pContext, final int pResource, final int pTextViewResourceId, final float pTextSizePx) {
        // Starts with an empty, resizable list, because clear and addAll in publishResults change
        // it in place.
        super(pContext, pResource, pTextViewResourceId, new ArrayList<String>());
        mTextViewResourceId = pTextViewResourceId;
        mTextSizePx = pTextSizePx;
    }

    @Override
    public View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
        // The size is set on every call, so recycled convert views get it too. mTextViewResourceId
        // must point to a TextView inside the item layout.
        final View view = super.getView(pPosition, pConvertView, pParent);
        ((TextView) view.findViewById(mTextViewResourceId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence pConstraint) {
                final List<String> names = new ArrayList<>();
                // Null or empty text skips the query and yields an empty list, which clears the
                // suggestions.
                if (pConstraint != null && pConstraint.length() > 0) {
                    // Matches names that contain the text anywhere, sorted by display name: typing
                    // "an" selects names such as "Dan" and "Jane". The text goes in as a bound
                    // selection argument, not into the selection string.
                    final Cursor cursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                            new String[] { ContactsContract.Contacts.DISPLAY_NAME }, ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                            new String[] { "%" + pConstraint + "%" }, ContactsContract.Contacts.DISPLAY_NAME);
                    // The resolver may return null; the list then stays empty.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            names.add(cursor.getString(0));
                        }
                        cursor.close();
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = names;
                results.count = names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence pConstraint, final FilterResults pResults) {
                // Runs on the main thread. Clearing and then adding replaces the items with the
                // new result, and each change notifies the attached view.
                clear();
                addAll((List<String>) pResults.values);
            }
        };
    }
}
