package de.evrirel.mmiapp.market;

import android.content.Context;
import android.net.Uri;

import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.config.backend.BackendType;
import com.bralator.sdk.utility.util.MeasurementUnitsUtil;
import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.backend.MmiBackend;
import de.evrirel.mmiapp.config.MmiBackendConfiguration;

import java.util.Locale;

/**
 * Base market manager. Product flavors provide the current market by extending this class.
 * Market dependent values are resolved from string resources whose keys consist of a prefix
 * followed by the lower case market identifier.
 */
public abstract class AbstractMarketManager {

    /**
     * Each prefix plus the lower-cased market id forms a string resource name. For example,
     * "market_backend_country_" with market "CN" resolves "market_backend_country_cn".
     */
    private static final String MARKET_BACKEND_COUNTRY_PREFIX = "market_backend_country_";
    private static final String MARKET_BACKEND_LANGUAGE_PREFIX = "market_backend_language_";
    private static final String MARKET_BACKEND_HOST_PREFIX_PREFIX = "market_backend_host_prefix_";
    private static final String MARKET_BACKEND_HOST_URL_PREFIX = "market_backend_host_url_";
    private static final String MARKET_IMPRINT_SUFFIX_PREFIX = "market_imprint_suffix_";
    private static final String MARKET_DISCLAIMER_SUFFIX_PREFIX = "market_disclaimer_suffix_";
    private static final String MARKET_INFO_SUFFIX_PREFIX = "market_info_suffix_";
    private static final String MARKET_APP_STORE_URI_PREFIX = "market_app_store_uri_";
    private static final String MARKET_APP_STORE_URL_PREFIX = "market_app_store_url_";

    /**
     * Returns the current market.
     *
     * @param context used to access the resources
     * @return current market (e.g. @Market#EUROPE)
     */
    @Market
    public abstract String getMarket(final Context context);

    /**
     * Sets the current market.
     * Note that this setter may be ignored if the market is flavor dependent.
     *
     * @param context used to access the resources
     * @param market  the market to set (e.g. @Market#EUROPE)
     */
    public abstract void setMarket(final Context context, @Market String market);

    /**
     * @return @Market string basing on the current locale.
     */
    @Market
    public abstract String getMarketForCurrentLocale();

    /**
     * @param context used to access the resources
     * @return the default backend for the current market
     */
    public Backend getDefaultBackendForMarket(final Context context) {
        // Deployment, type and brand come from the backend configuration defaults. Host, country
        // and language come from the current market.
        final MmiBackendConfiguration mmiBackendConfiguration = MmiBackendConfiguration.getInstance(context);

        @BackendType
        final String backendType = mmiBackendConfiguration.getDefaultBackendType();

        return new MmiBackend(this.getBackendHostForTypeAndMarket(context, backendType),
                mmiBackendConfiguration.getDefaultBackendDeployment(), backendType, mmiBackendConfiguration.getDefaultBackendBrand(),
                this.getBackendCountryForMarket(context), this.getBackendLanguageForMarket(context), null
        );
    }

    /**
     * Returns the backend host for the type of the configured backend and the current market.
     *
     * @param context used to access the resources
     */
    String getBackendHostForMarket(final Context context) {
        // This uses the type of the currently configured backend. getDefaultBackendForMarket uses
        // the default type instead.
        return this.getBackendHostForTypeAndMarket(context, MmiBackendConfiguration.getInstance(context).getBackend().getType());
    }

    /**
     * Returns the backend host for the given backend type and the current market.
     * Falls back to the default backend host if no market specific host url or host prefix is defined.
     *
     * @param typeString backend type
     * @param context    reference context to access the resources
     * @return backend host
     */
    public String getBackendHostForTypeAndMarket(final Context context, final @BackendType String typeString) {
        // Resource names are lower case and may not contain hyphens. The market and type are
        // normalized to match, so a type "A-B" looks up "a_b".
        final String market = getMarket(context).toLowerCase();
        final String type = typeString.toLowerCase().replace("-", "_");


        final String hostTemplate = ResourceUtil.resolveStringKey(context, MARKET_BACKEND_HOST_URL_PREFIX + market);

        // The most specific prefix, "<type>_<market>", is tried first. The type-only prefix is
        // used only when that one is blank.
        String typeMarket = StringUtil.concatStringsWithSeparator("_", type, market);
        String hostPrefix = ResourceUtil.resolveStringKey(context, MARKET_BACKEND_HOST_PREFIX_PREFIX + typeMarket);
        if (StringUtil.isBlank(hostPrefix)) {
            hostPrefix = ResourceUtil.resolveStringKey(context, MARKET_BACKEND_HOST_PREFIX_PREFIX + type);
        }
        // Both the market host template and a prefix must be present. If either is blank, the
        // configured default host is used.
        return (StringUtil.isBlank(hostTemplate) || StringUtil.isBlank(hostPrefix)) ?
                MmiBackendConfiguration.getInstance(context).getDefaultBackendHost()
                : StringUtil.concatStrings(hostPrefix, hostTemplate, "/");
    }



    /**
     * Gets the backend country for the current market.
     *
     * @param context used to access the resources
     * @return country textual representation, falls back to the ECE country
     */
    public String getBackendCountryForMarket(final Context context) {
        // A market without its own country resource falls back to the ECE country.
        String country = ResourceUtil.resolveStringKey(context, MARKET_BACKEND_COUNTRY_PREFIX + getMarket(context).toLowerCase());
        if (StringUtil.isBlank(country)) {
            country = context.getString(R.string.market_backend_country_ece);
        }
        return country;
    }

    /**
     * Gets the backend language for the current market.
     *
     * @param context used to access the resources
     * @return language textual representation, falls back to the ECE language
     */
    public String getBackendLanguageForMarket(final Context context) {
        // A market without its own language resource falls back to the ECE language.
        String language = ResourceUtil.resolveStringKey(context, MARKET_BACKEND_LANGUAGE_PREFIX + this.getMarket(context).toLowerCase());
        if (StringUtil.isBlank(language)) {
            language = context.getString(R.string.market_backend_language_ece);
        }
        return language;
    }

    /**
     * Returns the suffix for the disclaimer resource string key.
     * This is used to support markets, that have distinct disclaimer strings.
     *
     * @param context used to access the resources
     * @return suffix for the disclaimer in the specified market
     */
    public String getDisclaimerSuffixForMarket(final Context context) {
        return getStringWithPrefixAndMarket(context, MARKET_DISCLAIMER_SUFFIX_PREFIX);
    }

    /**
     * Will either return an empty string or the defined imprint suffix for the current market.
     *
     * @param context used to access application resources
     * @return the imprint resource suffix (has to be appended to the generic imprint resource string key)
     */
    public String getImprintSuffixForMarket(final Context context) {
        return getStringWithPrefixAndMarket(context, MARKET_IMPRINT_SUFFIX_PREFIX);
    }

    /**
     * Will either return an empty string or the defined info suffix for the current market.
     *
     * @param context used to access application resources
     * @return the info resource suffix (has to be appended to the generic info resource string key)
     */
    public String getInfoSuffixForMarket(final Context context) {
        return getStringWithPrefixAndMarket(context, MARKET_INFO_SUFFIX_PREFIX);
    }

    /**
     * Will return the market specific distance unit type for the current market.
     *
     * @param context the context to use for getting the result
     * @return the unit type
     */
    @MeasurementUnitsUtil.DistanceUnitType
    public int getDefaultDistanceUnitTypeForMarket(final Context context) {
        @MeasurementUnitsUtil.DistanceUnitType
        final int defaultDistanceUnitType;
        // This is a switch on a String, so getMarket() must not return null here, or a
        // NullPointerException is thrown. Markets not listed, such as China, Japan or Turkey, get
        // type 1.
        switch (getMarket(context)) {
            case Market.EUROPE:
                defaultDistanceUnitType = getDefaultDistanceUnitTypeForEurope();
                break;
            case Market.MEXICO:
            case Market.USA:
            case Market.CANADA:
                defaultDistanceUnitType = 2;
                break;
            default:
                defaultDistanceUnitType = 1;
                break;
        }
        return defaultDistanceUnitType;
    }

    /**
     * Will return the market specific distance unit type for Europe, which differs for the UK.
     *
     * @return the unit type
     */
    @MeasurementUnitsUtil.DistanceUnitType
    private int getDefaultDistanceUnitTypeForEurope() {
        @MeasurementUnitsUtil.DistanceUnitType
        final int defaultDistanceUnitType;

        // This is an exact Locale equality check, so only the default locale en_GB matches. "en"
        // alone, or en_GB with a variant or extension, does not.
        if (Locale.getDefault().equals(Locale.UK)) {
            defaultDistanceUnitType = 2;
        } else {
            defaultDistanceUnitType = 1;
        }
        return defaultDistanceUnitType;
    }

    /**
     * Will return market specific units for the current market: US MPG for the USA, Mexico and Canada,
     * UK MPG for the UK and L/100km for all others
     *
     * @param context the context to use for getting the result
     * @return the unit type
     */
    public int getDefaultFuelUnitTypeForMarket(final Context context) {

        // Despite the method name, the value returned is a string resource id, not a unit
        // constant. Callers resolve it as a resource.
        final int defaultFuelUnitResourceId;
        switch (getMarket(context)) {
            case Market.EUROPE:
                defaultFuelUnitResourceId = getDefaultFuelUnitTypeForEurope();
                break;
            case Market.MEXICO:
            case Market.USA:
            case Market.CANADA:
                defaultFuelUnitResourceId = R.string.measurement_fuel_consumption_for_mi_value_mpg_us;
                break;
            default:
                defaultFuelUnitResourceId = R.string.measurement_fuel_consumption_for_km_value_l_per_100km;
                break;
        }

        return defaultFuelUnitResourceId;
    }

    /**
     * Will return market specific units for Europe: MPG for the UK and L/100km for the rest of Europe.
     *
     * @return the unit type
     */
    private int getDefaultFuelUnitTypeForEurope() {
        final int defaultFuelUnitResourceId;

        // This is the same UK locale check as the distance variant, with the operands swapped, so
        // the result is identical.
        if (Locale.UK.equals(Locale.getDefault())) {
            defaultFuelUnitResourceId = R.string.measurement_fuel_consumption_for_mi_value_mpg_uk;
        } else {
            defaultFuelUnitResourceId = R.string.measurement_fuel_consumption_for_km_value_l_per_100km;
        }

        return defaultFuelUnitResourceId;
    }

    /**
     * Returns a URI to the matching app-store for the current market if there is one.
     *
     * @param context used to access app resources
     * @return app store uri for the current market or null if not available
     */
    public Uri getAppStoreUriForMarket(final Context context) {
        final String uri = ResourceUtil.resolveStringKey(context, MARKET_APP_STORE_URI_PREFIX + getMarket(context).toLowerCase());

        // A missing or blank resource yields null, so callers must check before opening the Uri.
        return !StringUtil.isBlank(uri) ? Uri.parse(uri) : null;
    }

    /**
     * Returns a URL to the matching app-store for the current market if there is one.
     *
     * @param context used to access app resources
     * @return app store url for the current market or null if not available
     */
    public Uri getAppStoreUrlForMarket(final Context context) {
        // This follows the same rule as getAppStoreUriForMarket but reads the "url" key prefix. A
        // blank value also gives null here.
        final String uri = ResourceUtil.resolveStringKey(context, MARKET_APP_STORE_URL_PREFIX + getMarket(context).toLowerCase());

        return !StringUtil.isBlank(uri) ? Uri.parse(uri) : null;
    }

    /**
     * UPnP is available for all markets except China and Japan.
     *
     * @param context The context wherein the current market is obtained
     * @return Returns whether UPnP is available in the given context.
     */
    public boolean isUpnpAvailableForMarket(final Context context) {
        final boolean isUpnpAvailable;
        // China and Japan turn UPnP off. Subclasses may override this, as the China flavor does.
        switch (this.getMarket(context)) {
            case Market.CHINA:
            case Market.JAPAN:
                isUpnpAvailable = false;
                break;
            default:
                isUpnpAvailable = true;
                break;
        }
        return isUpnpAvailable;
    }

    /**
     * Retrieves whether the RH-MI feature is available in the given {@code context}.
     * It is available for all markets except China.
     *
     * @param context Context making use of the RH-MI feature.
     * @return True iff the RH-MI feature is available in the given {@code context}.
     */
    public boolean isRhmiAvailableForMarket(final Context context) {
        final boolean result;
        switch (getMarket(context)) {
            case Market.CHINA:
                result = false;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Checks if automated features are available for the current market, (i.e. auto open/unlock).
     * This feature is available in every market but japan.
     *
     * @param context the context to check in
     * @return true, if car automation setting menu should appear.
     */
    public boolean isAutomatedFeaturesSettingAvailableForMarket(Context context) {
        // This starts true, and only Japan switches it off. That is why the default branch leaves
        // it untouched.
        boolean isAutomationSettingAvailable = true;
        switch (getMarket(context)) {
            case Market.JAPAN:
                isAutomationSettingAvailable = false;
                break;
            default:
                // noop
        }
        return isAutomationSettingAvailable;
    }

    /**
     * Charging stations are not available for China and Japan
     *
     * @param context the context to check in
     * @return {@code true}, iff electric charging stations are available (and should be promoted to the user).
     */
    public boolean areChargingStationsAvailableForMarket(final Context context) {
        final boolean areChargingStationsAvailable;
        // Only Japan and China disable charging stations. Any other market, including unlisted
        // ones, returns true.
        switch (this.getMarket(context)) {
            case Market.JAPAN:
            case Market.CHINA:
                areChargingStationsAvailable = false;
                break;
            default:
                areChargingStationsAvailable = true;
                break;
        }
        return areChargingStationsAvailable;
    }

    /**
     * The MyAudi pin view is shown for all markets except CN
     *
     * @param context the context to check in
     * @return {@code true}, iff the MyAudi pin view should be shown.
     */
    public boolean shouldShowMyAudiPinViewForMarket(final Context context) {
        final boolean shouldShowMyAudiPinView;
        switch (this.getMarket(context)) {
            case Market.CHINA:
                shouldShowMyAudiPinView = false;
                break;
            default:
                shouldShowMyAudiPinView = true;
                break;
        }
        return shouldShowMyAudiPinView;
    }

    /**
     * Carfinder light is disabled only for Turkey. Every other market, including unlisted ones,
     * returns true.
     */
    public boolean isCarfinderLightAvailableForMarket(Context context) {
        final boolean isCFLightAvailable;

        switch (getMarket(context)) {
            case Market.TURKEY:
                isCFLightAvailable = false;
                break;
            default:
                isCFLightAvailable = true;
                break;
        }

        return isCFLightAvailable;
    }

    //================================================================================
    // Helpers
    //================================================================================

    private String getStringWithPrefixAndMarket(final Context context, final String prefix) {
        // A market without the resource yields an empty suffix rather than null, so callers can
        // append the result to a resource key directly.
        return StringUtil.defaultString(ResourceUtil.resolveStringKey(context, prefix + getMarket(context).toLowerCase()));
    }

}
