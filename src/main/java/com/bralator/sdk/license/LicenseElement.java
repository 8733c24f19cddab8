package com.bralator.sdk.license;

/**
 * representation of the license element used to store a disclaimer and an
 * it's title (e.g., used for JavaDocs or MIT license).
 */
public class LicenseElement {
    /**
     * Title of the license (this does not contain a description of license terms nor a full name)
     */
    private String mTitle;
    /**
     * Name of the license (this should not contain a full license name)
     */
    private String mName;
    /**
     * The resource ID for the description of the license
     */
    private int mDescriptionID;
    /**
     * The copyright information of the license. In general, this must comprise all preserved rights!
     */
    private String mDisclaimer;

    // ########################################################################
    // ## Public CONSTRUCTORS ##
    // ########################################################################
    /**
     * Default Constructor.
     */
    public LicenseElement() {
    }

    /**
     * Constructor. This constructor does not set a license disclaimer.
     * 
     * @param pName the name of the new LicenseElement
     * @param pTitle the title of the new LicenseElement
     */
    public LicenseElement(String pName, String pTitle) {
        // The disclaimer stays null here. Until setDisclaimer is called, hashCode throws, and
        // another element's equals against this one throws.
        mName = pName;
        mTitle = pTitle;
    }

    /**
     * Gets the description-ID of the license.
     * 
     * @return the resource ID for the description of the license
     */
    public int getDescriptionID() {
        return mDescriptionID;
    }

    /**
     * Sets the description-ID of the license.
     * 
     * @param pDescriptionID the resource ID for the description of the license
     */
    public void setDescriptionID(int pDescriptionID) {
        mDescriptionID = pDescriptionID;
    }

    /**
     * Gets the name of the license.
     * 
     * @return the name of the license
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the license.
     * 
     * @param pName the name of the license (this should not contain a full license name)
     */
    public void setName(String pName) {
        mName = pName;
    }

    /**
     * Gets the title of the license.
     * 
     * @return the title of the license
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets the title of the license.
     * 
     * @param pTitle the title of the license
     */
    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    /**
     * Gets the disclaimer of the license.
     * 
     * @return the disclaimer of the license
     */
    public String getDisclaimer() {
        return mDisclaimer;
    }

    /**
     * Sets the disclaimer of the license. In general, this must comprise all preserved rights!
     * 
     * @param pDisclaimer the disclaimer of the license
     */
    public void setDisclaimer(String pDisclaimer) {
        mDisclaimer = pDisclaimer;
    }

    /**
     * Indicates whether the given object is "the same" as the calling object.<br>
     * <u>Do not use this method to test whether two licenses use the same disclaimers!</u><br>
     * Use {@link #usesIdenticalLicense(LicenseElement)} instead!
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        // Null or any other type gives false.
        if (o instanceof LicenseElement) {
            LicenseElement licenseElement = (LicenseElement) o;
            // The description ID is not compared. Name, title and disclaimer of o must be non-null
            // or NullPointerException is thrown; a null field on this side only gives false.
            result = licenseElement.getName().equals(mName) && licenseElement.getTitle().equals(mTitle) && licenseElement.getDisclaimer().equals(mDisclaimer);
        }

        return result;
    }

    /**
     * Returns a hash code value for the object.
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Expands to 31 * (name hash + title hash + descriptionID) + disclaimer hash, with int
        // overflow wrapping. For example, swapping name and title keeps the same hash. All three
        // strings must be non-null.
        int result = mDescriptionID * 31 + mDisclaimer.hashCode();
        result = mTitle.hashCode() * 31 + result;
        result = mName.hashCode() * 31 + result;
        return result;
    }
    
    /**
     * Tests whether a given object uses an identical license as the caller instance.<br>
     * More specifically, the disclaimer text and the description ID are checked...
     * 
     * @param pLicenseElement the {@link LicenseElement} to be tested
     * @return flag showing, if both license use identical disclaimer biased upon the disclaimer and the ID of the description of the license.
     */
    public boolean usesIdenticalLicense(LicenseElement pLicenseElement) {
        // Ignores name and title, so elements with different names but the same ID and disclaimer
        // match. pLicenseElement and its disclaimer must be non-null; a null disclaimer on this
        // side only yields false.
        boolean result = (pLicenseElement.getDescriptionID() == mDescriptionID) && (pLicenseElement.getDisclaimer().equals(mDisclaimer));
        return result;
    }
}
