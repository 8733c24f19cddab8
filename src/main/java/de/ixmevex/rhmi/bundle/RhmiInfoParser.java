/*
 * Turns a bundle's Info.plist into an RhmiInfo for one vehicle. parseRhmiInfoForBundle parses the
 * file into a map and wraps parse or bundle-access failures in RhmiInfoParserException.
 * buildRhmiInfoFromDataMap returns null unless the vehicle's HMI base is in the bundle's supported
 * list, and otherwise fills the fields key by key. getValue resolves every key: a plain value
 * applies to all vehicles, and a nested dictionary is looked up by platform and then by base, with
 * a default as the fallback. Name and description pass through the bundle's translation before
 * they are stored.
 */
package de.ixmevex.rhmi.bundle;

import static de.ixmevex.rhmi.bundle.RhmiInfoKeys.*;

import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.utility.util.StringUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RhmiInfoParser {
    public static final String KEY_SIGNATURE = "Signature";
    /**
     * Prefix for the context id made up when the plist gives none.
     */
    public static final String CONTEXT_NAMESPACE = "de.ixmevex.rhmi.context.";
    public static final String KEY_SIGNATURE_VERSION = "SignatureVersion";

    // Icon file used when the bundle names none
    public static final String DEFAULT_ICON_FILE = "";

    public static RhmiInfo parseRhmiInfoForBundle(RhmiBundle pBundle, Vehicle pVehicle)
            throws RhmiInfoParserException {
        RhmiInfo rhmiInfo;
        try {
            // The cast assumes the root of the plist is a dictionary.
            HashMap<String, Object> dataMap = (HashMap<String, Object>)
                    PropertyListParser.parse(pBundle.stream("Info.plist")).toJavaObject();
            rhmiInfo = buildRhmiInfoFromDataMap(pBundle, dataMap, pVehicle);
        } catch (IOException
                | PropertyListFormatException
                | ParserConfigurationException
                | SAXException
                | RhmiBundle.BundleAccessFailedException
                | ParseException e) {
            // Every checked failure is wrapped the same way, and the original exception is kept as
            // the cause.
            throw new RhmiInfoParserException(e);
        }
        return rhmiInfo;
    }

    private static RhmiInfo buildRhmiInfoFromDataMap(
            RhmiBundle pBundle,
            HashMap<String, Object> pDataMap,
            Vehicle pVehicle) {

        RhmiInfo rhmiInfo = new RhmiInfo();

        // Copied into a String array, so every entry of the list is expected to be a string.
        Object[] supportedVehicles = getValue(pDataMap, pVehicle, SUPPORTED_VEHICLE_HMI, null);
        if (supportedVehicles != null) {
            rhmiInfo.supportedVehicles = Arrays.asList(
                    Arrays.copyOf(supportedVehicles, supportedVehicles.length, String[].class));
            boolean supported = false;
            // A vehicle with no HMI base never matches, so the bundle is rejected for it.
            if (pVehicle.getHMIBase() != null) {
                for (Object v : supportedVehicles) {
                    // The match ignores case, so "abc" in the plist matches a base of "ABC".
                    if (pVehicle.getHMIBase().equalsIgnoreCase((String) v)) {
                        supported = true;
                        L.v("vehicle %s %s is supported", pVehicle.getHMIPlatform(), pVehicle.getHMIBase());
                        break;
                    }
                }
            }
            if (supported == false) {
                L.v("vehicle %s %s is not supported.", pVehicle.getHMIPlatform(), pVehicle.getHMIBase());
                // Null means the vehicle is unsupported, and callers must check for it.
                rhmiInfo = null;
            } else {
                // The fallback id uses hashCode at a point where only supportedVehicles and the
                // default name are set, so it depends on those two alone.
                rhmiInfo.contextId = getValue(pDataMap, pVehicle, CONTEXT_ID, CONTEXT_NAMESPACE + rhmiInfo.hashCode());
                {
                    // Defaults to the context id; any ${key} placeholders are replaced from the
                    // bundle's translation without XML escaping.
                    String applicationName = getValue(pDataMap, pVehicle, APPLICATION_NAME, rhmiInfo.contextId);
                    if (applicationName != null)
                        rhmiInfo.applicationName = pBundle.getTranslation().translateContent(applicationName, false);
                }
                {
                    // Resolved through getValue, so this dictionary is itself read as a
                    // per-platform table before its two entries are taken.
                    HashMap<String, String> signature = getValue(pDataMap, pVehicle, START_SITE_SIGNATURE, null);
                    if (signature != null)
                        rhmiInfo.signature = new RhmiInfo.RhmiSignature(
                                signature.get(KEY_SIGNATURE),
                                signature.get(KEY_SIGNATURE_VERSION));
                }
                rhmiInfo.startSite = getValue(pDataMap, pVehicle, START_SITE, "");
                rhmiInfo.category = getValue(pDataMap, pVehicle, CATEGORY, null);
                {
                    // Unlike category, the description is always passed through translation, so it
                    // is set even when the key is absent.
                    String s = getValue(pDataMap, pVehicle, DESCRIPTION, "");
                    rhmiInfo.description = pBundle.getTranslation().translateContent(
                            StringUtil.defaultString(s), false);
                }
                rhmiInfo.iconFile = getValue(pDataMap, pVehicle, ICON_FILE, DEFAULT_ICON_FILE);
                rhmiInfo.drawersPath = getValue(pDataMap, pVehicle, START_SITE_DRAWERS, null);
                {
                    String mediaCoverSize = getValue(pDataMap, pVehicle, MEDIA_COVER_ART_SIZE_BROWSE, null);
                    // A blank entry is skipped; a malformed one leaves the size null, and the
                    // parser logs an error.
                    if (!StringUtil.isBlank(mediaCoverSize))
                        rhmiInfo.setMediaCoverArtSizeBrowse(getSizeFromString(mediaCoverSize));
                }
                {
                    String mediaCoverSize = getValue(pDataMap, pVehicle, MEDIA_COVER_ART_SIZE_NOW_PLAYING, null);
                    if (!StringUtil.isBlank(mediaCoverSize))
                        rhmiInfo.setMediaCoverArtSizeNowPlaying(getSizeFromString(mediaCoverSize));
                }
                {
                    Integer dataUpdatePageSize = getValue(pDataMap, pVehicle, DATA_UPDATE_PAGE_SIZE, null);
                    rhmiInfo.setDataUpdatePageSize(dataUpdatePageSize);
                }
                rhmiInfo.entryPoint = getValue(pDataMap, pVehicle, ENTRY_POINT, null);
                {
                    Boolean value = getValue(pDataMap, pVehicle, MEDIA_APP, false);
                    // Falls back to false if a null comes back instead of a Boolean.
                    rhmiInfo.isMediaApp = value == null ? false : value;
                }
                rhmiInfo.sortOrder = getValue(pDataMap, pVehicle, SORT_ORDER, null);
                // Assigned for every supported bundle, so hasSourceListIcons can call isEmpty; the
                // list stays empty for apps that are not media apps.
                rhmiInfo.sourceListIcons = new ArrayList<>();
                if (rhmiInfo.isMediaApp) {
                    HashMap<String, String> icons = getValue(pDataMap, pVehicle, MEDIA_SOURCE_LIST_ICONS, null);
                    if (icons != null)
                        for (Map.Entry<String, String> entry : icons.entrySet()) {
                            // Unknown icon keys map to null and are skipped.
                            String tag = RhmiInfoKeys.mapSourceIcon(entry.getKey());
                            if (tag != null)
                                try {
                                    // If the bundle cannot compute an icon's checksum, only that
                                    // icon is dropped, with a warning, and the loop goes on with
                                    // the rest.
                                    rhmiInfo.sourceListIcons.add(
                                            new RhmiInfo.RhmiSourceListIcon(
                                                    tag,
                                                    entry.getValue(),
                                                    pBundle.checksum(entry.getValue())));
                                } catch (RhmiBundle.BundleAccessFailedException ex) {
                                    L.w(ex, "Could not read icon from bundle");
                                }
                        }
                }
            }
        } else {
            L.w("bundle does not support any vehicles for %s", pVehicle.getHMIPlatform());
            rhmiInfo = null;
        }

        return rhmiInfo;
    }

    /**
     * Looks up pKey in three ways. A plain value is returned as is. A dictionary is looked up by
     * the vehicle's platform: a non-map result there is returned, and a map result is looked up
     * again by base. So {P: {B: "x"}} gives "x" for platform P and base B, and the default for
     * base C. Any value that is a dictionary is always read this way. A missing key logs a warning
     * and returns the default. The unchecked cast means a wrong type shows up as
     * ClassCastException where the caller assigns the result.
     */
    private static <T> T getValue(
            HashMap<String, Object> pDataMap,
            Vehicle pVehicle,
            String pKey,
            T pDefaultValue) {

        if (pDataMap.containsKey(pKey)) {
            Object value = pDataMap.get(pKey);
            if (value instanceof HashMap) {
                Object platformValue = ((HashMap) value).get(pVehicle.getHMIPlatform());
                if (platformValue instanceof HashMap) {
                    Object baseValue = ((HashMap) platformValue).get(pVehicle.getHMIBase());
                    if (baseValue != null) {
                        pDefaultValue = (T) baseValue;
                    }
                } else if (platformValue != null) {
                    pDefaultValue = (T) platformValue;
                }
            } else {
                pDefaultValue = (T) value;
            }
        } else {
            L.w("Data map does not contain key: %s", pKey);
        }
        return pDefaultValue;
    }

    /**
     * Splits on a lowercase "x": "120x80" gives Size(120, 80). "120", "1x2x3", "120x" (trailing
     * empty parts are dropped) and "120X80" all fail the two-part check and give null, and "axb"
     * gives null after its NumberFormatException is caught.
     */
    private static RhmiInfo.Size getSizeFromString(String pToParse) {
        String split[] = pToParse.split("x");
        RhmiInfo.Size size = null;
        if (split.length == 2) {
            try {
                int width = Integer.parseInt(split[0]);
                int height = Integer.parseInt(split[1]);
                size = new RhmiInfo.Size(width, height);
            } catch (NumberFormatException e) {
                L.e(e, "Invalid plist entry - failed to parse size string: %s", pToParse);
            }
        } else {
            L.e("Invalid plist entry - failed to parse size %s", pToParse);
        }
        return size;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Carries either a message or the underlying parse or bundle-access failure as its cause.
     */
    public static class RhmiInfoParserException extends Exception {
        private static final long serialVersionUID = -1611893411934967624L;

        public RhmiInfoParserException(String pMessage) {
            super(pMessage);
        }

        public RhmiInfoParserException(Throwable pCause) {
            super(pCause);
        }
    }
}
