/*
 * Reverse-geocodes one coordinate through an AddressManager and writes a chosen part of the first
 * resolved address into a TextView, an ActionBar title or a detail box item title. Each with call
 * builds a new instance; resolve, field, noResult and failure store settings on it and return it.
 * into must come last, because it reads those settings when it starts the asynchronous lookup. The
 * target is wrapped in a SetTextStrategy so one callback serves all three kinds of view, and
 * nothing changes until the lookup answers.
 */
package com.bralator.sdk.ui.evo.util;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.bralator.sdk.ui.evo.widget.sendtocarbox.AbstractDetailBoxWidget;
import com.bralator.sdk.utility.destinations.PointOfInterest;

import de.ixmevex.asynckit.AsyncCallback;
import de.ixmevex.geokit.AddressManager;
import de.ixmevex.geokit.Coordinate;
import de.ixmevex.geokit.ResolvedAddress;
import de.ixmevex.utility.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * A utility class that looks up a postcode and localities for a given location using Fluent Interface paradigm.
 * <p/>
 * <pre>
 * Geocasso.with(addressManager)
 * .resolve(coordinate)
 * .field(Geocasso.FIELD_POSTAL_AND_CITY)
 * .failure(failureText)
 * .into(textView);
 * </pre>
 */

public class Geocasso {

    /**
     * Selector values read by the switch in performInto; any value outside this list falls back to
     * the formatted address.
     */
    public static final int FIELD_CITY = 0x1;
    public static final int FIELD_COUNTRY = 0x2;
    public static final int FIELD_COUNTRY_CODE = 0x3;
    public static final int FIELD_POSTAL_CODE = 0x4;
    public static final int FIELD_FIRST_ADDRESS_LINE = 0x5;
    public static final int FIELD_ADDRESS_LINES = 0x6;
    public static final int FIELD_POSTAL_AND_CITY = 0x7;
    public static final int FIELD_FIRST_ADDRESS_LINE_WITH_POSTAL_AND_CITY = 0x8;

    /**
     * Without a field call, the full formatted address is shown.
     */
    private int mField = FIELD_ADDRESS_LINES;

    /**
     * Both texts stay null unless set; see performInto for when a null text still reaches the
     * target.
     */
    private CharSequence mNoResultText;
    private CharSequence mFailureText;

    private Coordinate coordinate;
    private AddressManager addressManager;

    public static Geocasso with(AddressManager addressManager) {
        return new Geocasso(addressManager);
    }

    private Geocasso(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    public Geocasso resolve(Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public Geocasso resolve(PointOfInterest pPointOfInterest) {
        // Builds the coordinate from the point's latitude and longitude, replacing any coordinate
        // set earlier.
        this.coordinate = Coordinate.getCoordinate(pPointOfInterest.getLatitude(), pPointOfInterest.getLongitude());
        return this;
    }

    /**
     * The annotation is the nested source-retention Field marker, not java.lang.reflect.Field. It
     * carries no checks, so any int is accepted.
     */
    public Geocasso field(@Field int pField) {
        mField = pField;
        return this;
    }

    public Geocasso noResult(CharSequence pNoResultText) {
        mNoResultText = pNoResultText;
        return this;
    }

    public Geocasso failure(CharSequence pFailureText) {
        mFailureText = pFailureText;
        return this;
    }

    /**
     * Each overload only chooses the strategy; all of them share the lookup in performInto.
     */
    public void into(final TextView pTextView) {
        performInto(new TextViewSetTextStrategy(pTextView));
    }

    public void into(final ActionBar pActionBar) {
        performInto(new SupportActionBarSetTextStrategy(pActionBar));
    }

    public void into(final AbstractDetailBoxWidget pDetailBoxWidget) {
        performInto(new DetailBoxWidgetSetTextStrategy(pDetailBoxWidget));
    }

    private void performInto(final SetTextStrategy pSetTextStrategy) {
        // A missing resolve call, or resolve with a null coordinate, fails here before any request
        // is made.
        if (coordinate == null) {
            throw new IllegalStateException("You should call \"resolve\" method before \"into\" and provide a non null AALLocation object to resolve.");
        }

        // Passes 1 alongside the coordinate, and only the first entry of the result list is ever
        // read.
        this.addressManager.decodeCoordinate(coordinate, 1, new AsyncCallback<List<ResolvedAddress>, Exception>() {
            @Override
            public void onSuccess(List<ResolvedAddress> pResult) {

                // A null or empty list shows the no-result text only if one was given; otherwise
                // the target keeps its current text.
                if (pResult != null && pResult.size() > 0) {

                    String wPostalCode = pResult.get(0).getPostalCode();
                    String wCity = pResult.get(0).getValue("CITY");
                    String wStreet = pResult.get(0).getValue("STREET");
                    String wStreetNumber = pResult.get(0).getValue("STREET_NUMBER");

                    String wLocalityString = null;

                    switch (mField) {
                        case FIELD_POSTAL_CODE:
                            wLocalityString = wPostalCode;
                            break;

                        case FIELD_CITY:
                            wLocalityString = wCity;
                            break;

                        case FIELD_POSTAL_AND_CITY:
                            wLocalityString = getPostalAndCity(wPostalCode, wCity);
                            break;

                        case FIELD_COUNTRY_CODE:
                            wLocalityString = pResult.get(0).getCountryCode();
                            break;

                        case FIELD_COUNTRY:
                            wLocalityString = pResult.get(0).getCountry();
                            break;

                        case FIELD_FIRST_ADDRESS_LINE:
                            wLocalityString = getFirstAddressLine(wStreet, wStreetNumber);
                            break;

                        // For street "Main St", number "5", postal code "12345" and city "Town",
                        // this yields "Main St, 5, 12345, Town". If one part is blank, only the
                        // other is used; if both are blank, the string stays null.
                        case FIELD_FIRST_ADDRESS_LINE_WITH_POSTAL_AND_CITY:
                            String wPostalAndCity = getPostalAndCity(wPostalCode, wCity);
                            String wFirstAddressLine = getFirstAddressLine(wStreet, wStreetNumber);

                            if (!StringUtil.isBlank(wPostalAndCity) && !StringUtil.isBlank(wFirstAddressLine)) {
                                wLocalityString = wFirstAddressLine + ", " + wPostalAndCity;
                            } else if (!StringUtil.isBlank(wFirstAddressLine)) {
                                wLocalityString = wFirstAddressLine;
                            } else if (!StringUtil.isBlank(wPostalAndCity)) {
                                wLocalityString = wPostalAndCity;
                            }

                            break;

                        case FIELD_ADDRESS_LINES:
                        default:
                            wLocalityString = pResult.get(0).getValue("FORMATTED_ADDRESS");
                            break;
                    }

                    // A blank or null selection passes mNoResultText to the target even when it is
                    // null, unlike the empty-list branch above, which then leaves the target
                    // unchanged.
                    if (!StringUtil.isBlank(wLocalityString)) {
                        pSetTextStrategy.setText(wLocalityString);
                    } else {
                        pSetTextStrategy.setText(mNoResultText);
                    }
                } else if (mNoResultText != null) {
                    // display no result
                    pSetTextStrategy.setText(mNoResultText);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors change nothing unless a failure text was given.
                if (mFailureText != null) {
                    // display failure text
                    pSetTextStrategy.setText(mFailureText);
                }
            }
        });
    }

    private String getPostalAndCity(String pPostalCode, String pCity) {
        String wResult = null;

        // Postal code comes before city. If only one of them is non-blank, that one is returned
        // alone; if both are blank, the result is null.
        if ((!StringUtil.isBlank(pCity) && !StringUtil.isBlank(pPostalCode))) {
            wResult = pPostalCode + ", " + pCity;
        } else if (!StringUtil.isBlank(pCity)) {
            wResult = pCity;
        } else if (!StringUtil.isBlank(pPostalCode)) {
            wResult = pPostalCode;
        }

        return wResult;
    }

    private String getFirstAddressLine(String pStreet, String pStreetNumber) {
        String wResult = null;

        // A street number without a street yields null, since the number is never returned alone.
        if ((!StringUtil.isBlank(pStreet) && !StringUtil.isBlank(pStreetNumber))) {
            wResult = pStreet + ", " + pStreetNumber;
        } else if (!StringUtil.isBlank(pStreet)) {
            wResult = pStreet;
        }

        return wResult;
    }

    /**
     * Geocasso SetText strategy interface.
     */
    private interface SetTextStrategy {
        /**
         * Receives either the chosen address text or one of the configured fallback texts.
         */
        void setText(CharSequence pText);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Field {
    }

    private static class TextViewSetTextStrategy implements SetTextStrategy {

        private TextView mTextView;

        public TextViewSetTextStrategy(TextView pTextView) {
            mTextView = pTextView;
        }

        @Override
        public void setText(CharSequence pText) {
            mTextView.setText(pText);
        }
    }

    /**
     * Writes the text as the support ActionBar title.
     */
    private static class SupportActionBarSetTextStrategy implements SetTextStrategy {

        private ActionBar mActionBar;

        public SupportActionBarSetTextStrategy(ActionBar pActionBar) {
            mActionBar = pActionBar;
        }

        @Override
        public void setText(CharSequence pText) {
            mActionBar.setTitle(pText);
        }
    }

    private static class DetailBoxWidgetSetTextStrategy implements SetTextStrategy {

        private AbstractDetailBoxWidget mDetailBoxWidget;

        public DetailBoxWidgetSetTextStrategy(AbstractDetailBoxWidget pDetailBoxWidget) {
            mDetailBoxWidget = pDetailBoxWidget;
        }

        @Override
        public void setText(CharSequence pText) {
            mDetailBoxWidget.setItemTitle(pText);
        }
    }
}
