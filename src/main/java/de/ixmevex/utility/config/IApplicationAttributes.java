package de.ixmevex.utility.config;

/**
 * <p>Specifies getters for all application attributes.</p>
 *
 */
public interface IApplicationAttributes {
    /**
     * returns the applicationId (and packageName) of the application.
     *
     * @return The applicationId and packageName of this application.
     */
    String getApplicationId();

    /**
     * returns unique identifier with build type and variant, e.g. "debug.p"
     *
     * @return {@link String} The unique identifier.
     */
    String getIdentifier();

    /**
     * returns versionCode of the application.
     *
     * @return {@link String} The version code.
     */
    String getVersionCode();

    /**
     * returns build type of application, e.g. "debug"
     *
     * @return {@link String} The build type of the app.
     */
    String getBuildType();

    /**
     * returns account type, e.g. one of "p", "dev", "r".
     *
     * @return The account type for this application.
     */
    String getAccountType();

    /**
     * returns country.
     *
     * @return The two digit code for the country, e.g. "DE".
     */
    String getCountry();

    /**
     * returns brand.
     *
     * @return The code for the brand.
     */
    String getBrand();

    /**
     * returns version name of the application.
     *
     * @return The version name of the app.
     */
    String getVersionName();

    /**
     * returns the name of the application.
     */
    String getName();

    /**
     * returns the version of the translation.
     *
     * @return The translation version.
     */
    String getTranslationVersion();

    /**
     * Returns a single label string of this App flavor's current configuration.
     *
     * @return The versioninfo label with all relevant flavor information.
     */
    String getVersioninfoTxt();


    /**
     * Constant for production mode
     */
    String PRODUCTION = "p";

    /**
     * Constant for development mode
     */
    String DEVELOPMENT = "dev";

    /**
     * Constant for release mode
     */
    String RELEASE = "r";

    /**
     * Constant for build type release
     */
    String STORE = "release";

    /**
     * Constant for debug build type
     */
    String DEBUG = "debug";

}
