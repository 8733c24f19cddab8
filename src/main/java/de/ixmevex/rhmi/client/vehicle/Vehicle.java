/*
 * Describes a connected vehicle's head unit, built either from a JSON info packet by
 * fromInfoPacket or from an Android Parcel by CREATOR. writeToParcel and createFromParcel move the
 * same fields in the same order, so a Vehicle passed between components arrives with the same
 * values. getLocaleObject turns the raw locale string into a java.util.Locale on first call and
 * caches it. The is… predicates classify the head unit from hmiBase and hmiLayout, and
 * expectsJSONResponses tests the platform string.
 */
package de.ixmevex.rhmi.client.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.service.OEM;
import de.ixmevex.utility.util.StringUtil;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle implements Parcelable {
    public static final String RHMI_VERSION = "rHMIVersion";
    public static final String VERSION = "version";
    public static final String XRES = "xres";
    public static final String YRES = "yres";
    public static final String LAN = "lan";
    public static final String VIN = "vin";
    public static final String REVISION = "revision";
    public static final String HMI_BASE = "hmiBase";
    public static final String HMI_LAYOUT = "hmiLayout";
    public static final String HMI_PLATFORM = "platform";
    public static final String HMI_PLATFORM_RHMI = "RHMI";
    public static final String HMI_PLATFORM_HMISDK = "HMISDK";
    public static final String OEM_KEY = "oem";
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(final Parcel in) {
            final Vehicle vehicle = new Vehicle();
            vehicle.rhmiVersion = in.readString();
            vehicle.xResolution = in.readInt();
            vehicle.yResolution = in.readInt();
            vehicle.locale = in.readString();
            vehicle.vin = in.readString();
            vehicle.revision = in.readString();
            vehicle.hmiBase = in.readString();
            vehicle.hmiLayout = in.readString();
            vehicle.hmiPlatform = in.readString();
            final String oemName = in.readString();
            // writeToParcel stores the enum name(), so valueOf restores the same constant, and a
            // null written for a missing OEM comes back as null.
            vehicle.oem = oemName != null ? OEM.valueOf(oemName) : null;
            return vehicle;
        }

        @Override
        public Vehicle[] newArray(final int size) {
            return new Vehicle[size];
        }
    };
    private String rhmiVersion;
    private int xResolution;
    private int yResolution;
    /**
     * Raw locale string such as "de_DE", kept as received apart from dropping everything after the
     * first ";".
     */
    private String locale;
    private String vin;
    private String revision;
    private String hmiBase;
    private String hmiLayout;
    private String hmiPlatform;
    private OEM oem;
    /**
     * Cache filled only by getLocaleObject; it is not parcelled, so a Vehicle rebuilt from a
     * Parcel derives it again on demand.
     */
    private Locale mVehicleLocale;

    /**
     * Private so instances come only from fromInfoPacket or CREATOR.
     */
    private Vehicle() {

    }

    /**
     * getString and getInt throw JSONException when a key is absent or of the wrong type, so vin,
     * revision and one of rHMIVersion or version are required. The other keys are optional:
     * resolutions stay 0, hmiBase and hmiLayout stay null, and platform, OEM and locale fall back
     * to RHMI, AUDI and "en_US".
     */
    public static Vehicle fromInfoPacket(final JSONObject infoPacket) throws JSONException {
        final Vehicle vehicle = new Vehicle();
        // rHMIVersion takes precedence; version is read only when it is missing, and a packet with
        // neither throws.
        if (infoPacket.has(RHMI_VERSION)) {
            vehicle.rhmiVersion = infoPacket.getString(RHMI_VERSION);
        }
        else {
            vehicle.rhmiVersion = infoPacket.getString(VERSION);
        }
        if (infoPacket.has(XRES)) {
            vehicle.xResolution = infoPacket.getInt(XRES);
        }
        if (infoPacket.has(YRES)) {
            vehicle.yResolution = infoPacket.getInt(YRES);
        }
        vehicle.vin = infoPacket.getString(VIN);
        vehicle.revision = infoPacket.getString(REVISION);
        if (infoPacket.has(HMI_BASE)) {
            vehicle.hmiBase = infoPacket.getString(HMI_BASE);
        }
        if (infoPacket.has(HMI_LAYOUT)) {
            vehicle.hmiLayout = infoPacket.getString(HMI_LAYOUT);
        }
        if (infoPacket.has(HMI_PLATFORM)) {
            // Upper-cased with Locale.US so the result does not depend on the device's default
            // locale; "hmisdk" becomes "HMISDK".
            vehicle.hmiPlatform = infoPacket.getString(HMI_PLATFORM).toUpperCase(Locale.US);
        }
        else {
            vehicle.hmiPlatform = HMI_PLATFORM_RHMI;
        }
        if (infoPacket.has(OEM_KEY)) {
            vehicle.oem = OEM.fromValue(infoPacket.getString(OEM_KEY));
        }
        else {
            vehicle.oem = OEM.AUDI;
        }

        // Only the first entry of a semicolon list is kept, e.g. "de_DE;en_GB" gives "de_DE".
        if(infoPacket.has(LAN)){
            vehicle.locale = infoPacket.getString(LAN).split(";")[0];
        }
        else{
            vehicle.locale = "en_US";
        }

        return vehicle;
    }

    public String getRHMIVersion() {
        return rhmiVersion;
    }

    public int getResolutionX() {
        return xResolution;
    }

    public int getResolutionY() {
        return yResolution;
    }

    @Deprecated
    public String getLocale() {
        return locale;
    }

    /**
     * "de_de" splits into "de" and "de", giving Locale("de", "DE"); if DateFormat offers no such
     * locale on the device, it drops to Locale("de"). A single part such as "en" gives
     * Locale("en"), and parts after the second are ignored. A blank locale leaves the result null,
     * and once a Locale is cached it is returned without recomputing.
     */
    public Locale getLocaleObject() {
        if (mVehicleLocale == null && !StringUtil.isBlank(locale)) {
            String[] localeElements = locale.split("_");
            if (localeElements.length > 1) {
                mVehicleLocale = new Locale(localeElements[0], localeElements[1].toUpperCase(Locale.US));
                // if vehicle produces a valid locale, but is not valid on the device, fallback
                if (!Arrays.asList(DateFormat.getAvailableLocales()).contains(mVehicleLocale)) {
                    mVehicleLocale = new Locale(localeElements[0]);
                }
            } else if (localeElements.length == 1) {
                mVehicleLocale = new Locale(localeElements[0]);
            }
        }

        L.v("getLocaleObject() %s", mVehicleLocale);
        return mVehicleLocale;
    }

    public String getVIN() {
        return vin;
    }

    public String getRevision() {
        return revision;
    }

    public String getHMIBase() {
        return hmiBase;
    }

    public String getHMIPlatform() {
        return hmiPlatform;
    }

    public String getHMILayout() {
        return hmiLayout;
    }

    /**
     * Each model check needs both hmiBase and hmiLayout non-null and compares them
     * case-sensitively, so a vehicle missing either key in its info packet matches none of them.
     */
    public boolean isG11() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Quattro") && hmiLayout.equals("high");
    }

    public boolean isG21() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Evo") && hmiLayout.equals("low");
    }

    public boolean isG22() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Evo") && hmiLayout.equals("high");
    }

    public boolean isG24() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2Evo") && hmiLayout.equals("highTT");
    }

    public boolean isPorscheG1() {
        return hmiBase != null && hmiLayout != null && hmiBase.equals("MIB2PAG") && hmiLayout.equals("high");
    }

    /**
     * Unlike the model checks, this one ignores hmiLayout, so it holds for any MIB2Evo layout.
     */
    public boolean isHmiBaseMib2Evo() {
        return hmiBase != null && hmiBase.equals("MIB2Evo");
    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "Vehicle[rhmi.version=%s, x/y=%d/%d, locale=%s, vin=%s, revision=%s, hmiBase=%s, hmiLayout=%s]",
                rhmiVersion, xResolution, yResolution, locale, vin, revision, hmiBase, hmiLayout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must stay in step with CREATOR.createFromParcel; the OEM goes out as its enum
     * name, or null.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flag) {
        out.writeString(rhmiVersion);
        out.writeInt(xResolution);
        out.writeInt(yResolution);
        out.writeString(locale);
        out.writeString(vin);
        out.writeString(revision);
        out.writeString(hmiBase);
        out.writeString(hmiLayout);
        out.writeString(hmiPlatform);
        out.writeString(oem != null ? oem.name() : null);
    }

    /**
     * Combines every field with the usual multiplier 31, including the cached mVehicleLocale as
     * equals does, so the hash can change once getLocaleObject fills the cache.
     */
    @Override
    public int hashCode() {
        int result = rhmiVersion != null ? rhmiVersion.hashCode() : 0;
        result = 31 * result + yResolution;
        result = 31 * result + xResolution;
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (vin != null ? vin.hashCode() : 0);
        result = 31 * result + (revision != null ? revision.hashCode() : 0);
        result = 31 * result + (hmiBase != null ? hmiBase.hashCode() : 0);
        result = 31 * result + (hmiLayout != null ? hmiLayout.hashCode() : 0);
        result = 31 * result + (hmiPlatform != null ? hmiPlatform.hashCode() : 0);
        result = 31 * result + (oem != null ? oem.hashCode() : 0);
        result = 31 * result + (mVehicleLocale != null ? mVehicleLocale.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Vehicle vehicle = (Vehicle) o;

        if (yResolution != vehicle.yResolution) {
            return false;
        }
        if (xResolution != vehicle.xResolution) {
            return false;
        }
        if (rhmiVersion != null ? !rhmiVersion.equals(vehicle.rhmiVersion) : vehicle.rhmiVersion != null) {
            return false;
        }
        if (locale != null ? !locale.equals(vehicle.locale) : vehicle.locale != null) {
            return false;
        }
        if (vin != null ? !vin.equals(vehicle.vin) : vehicle.vin != null) {
            return false;
        }
        if (revision != null ? !revision.equals(vehicle.revision) : vehicle.revision != null) {
            return false;
        }
        if (hmiBase != null ? !hmiBase.equals(vehicle.hmiBase) : vehicle.hmiBase != null) {
            return false;
        }
        if (hmiLayout != null ? !hmiLayout.equals(vehicle.hmiLayout) : vehicle.hmiLayout != null) {
            return false;
        }

        if (hmiPlatform != null ? !hmiPlatform.equals(vehicle.hmiPlatform) : vehicle.hmiPlatform != null) {
            return false;
        }
        // OEM is an enum, so reference comparison is enough and also handles null on either side.
        if (oem != vehicle.oem) {
            return false;
        }
        return mVehicleLocale != null ? mVehicleLocale.equals(vehicle.mVehicleLocale) : vehicle.mVehicleLocale == null;
    }

    public OEM getOem() {
        return oem;
    }

    /**
     * Case-insensitive, and false when hmiPlatform is null because equalsIgnoreCase returns false
     * for a null argument.
     */
    public boolean expectsJSONResponses() {
        return HMI_PLATFORM_HMISDK.equalsIgnoreCase(hmiPlatform);
    }
}
