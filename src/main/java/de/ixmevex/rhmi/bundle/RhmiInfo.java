/*
 * Holds the metadata read from a bundle's property list. The parser in the same package fills the
 * package-private fields directly, and callers then read them through getters and has-checks. The
 * has-checks test for null or emptiness, so callers can tell an absent key from a set value.
 * getUrl and getIconUrl build paths by joining contextId with startSite or iconFile. equals and
 * hashCode cover the same fields, leaving out the two cover art sizes and the page size, so equal
 * instances always hash alike. Nested types carry a width/height pair, a source list icon and a
 * signature.
 */
package de.ixmevex.rhmi.bundle;

import de.ixmevex.utility.util.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * RhmiInfo is a class holding information about the RHMI bundle
 */
public class RhmiInfo {
    /**
     * Starting value of applicationName, so a freshly built instance has a non-null name before
     * the parser sets one.
     */
    public static final String DEFAULT_APP_NAME = "Unknown";

    /**
     * These fields are package-private so the parser can assign them directly; most have getters
     * but no setters.
     */
    String contextId;
    /**
     * Must stay non-null: equals and hashCode call methods on it without the null check every
     * other reference field gets.
     */
    String applicationName = DEFAULT_APP_NAME;
    RhmiSignature signature;
    boolean isMediaApp;
    String startSite;

    String category;
    String description;
    String iconFile;
    int iconWidth;
    int iconHeight;
    String iconChecksum;
    String drawersPath;
    String drawersXml;
    String miniAppsPath;
    String miniAppsXml;
    String startSiteChecksum;
    String contentVersion;
    String entryPoint;
    /**
     * Filled only from the bundle's supported-vehicle list; hasSupportedVehicles treats null and
     * empty the same way.
     */
    List<String> supportedVehicles;
    /**
     * hasSourceListIcons calls isEmpty on this without a null check, so it must be assigned (the
     * parser sets an empty list) before that call.
     */
    List<RhmiSourceListIcon> sourceListIcons;
    String sortOrder;
    /**
     * Boxed so that a key missing from the plist stays null instead of becoming 0.
     */
    private Integer dataUpdatePageSize;

    /**
     * Both sizes stay null when the key is absent, blank or could not be parsed into two integers.
     */
    private RhmiInfo.Size mediaCoverArtSizeNowPlaying;
    private RhmiInfo.Size mediaCoverArtSizeBrowse;

    /**
     * Package-private, so only code in this package creates instances; every field starts at its
     * Java default except applicationName.
     */
    RhmiInfo() {

    }

    /**
     * Size of the media cover art for the now playing view (width x height)
     * It may be <code>null</code> if the size was not specified.
     */
    public RhmiInfo.Size getMediaCoverArtSizeNowPlaying() {
        return mediaCoverArtSizeNowPlaying;
    }

    public void setMediaCoverArtSizeNowPlaying(Size pMediaCoverArtSizeNowPlaying) {
        mediaCoverArtSizeNowPlaying = pMediaCoverArtSizeNowPlaying;
    }

    /**
     * Size of the media cover art for the browse views (width x height)
     * It may be <code>null</code> if the size was not specified.
     */
    public RhmiInfo.Size getMediaCoverArtSizeBrowse() {
        return mediaCoverArtSizeBrowse;
    }

    public void setMediaCoverArtSizeBrowse(Size pMediaCoverArtSizeBrowse) {
        mediaCoverArtSizeBrowse = pMediaCoverArtSizeBrowse;
    }

    /**
     * Default value of the DataUpdatePageSize - may be {@code null} if not present in info.plist
     */
    public Integer getDataUpdatePageSize() {
        return dataUpdatePageSize;
    }

    public void setDataUpdatePageSize(Integer pDataUpdatePageSize) {
        this.dataUpdatePageSize = pDataUpdatePageSize;
    }

    public String getContextId() {
        return contextId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public boolean hasSignature() {
        return signature != null;
    }

    public RhmiSignature getSignature() {
        return signature;
    }

    /**
     * Returns the URL to the start application site.
     */
    public String getUrl() {
        // Joins the two parts with leading and separating slashes: contextId "app" and startSite
        // "index.html" give "/app/index.html". A null part appears as the text "null". The US
        // locale keeps the output independent of the device's default locale.
        return String.format(Locale.US, "/%s/%s", contextId, startSite);
    }

    public boolean hasCategory() {
        return category != null;
    }

    public String getCategory() {
        return category;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public boolean hasIconUrl() {
        // A null or blank iconFile counts as no icon, yet getIconUrl still builds a path from it;
        // check this first.
        return !StringUtil.isBlank(iconFile);
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        // Same scheme as getUrl: contextId "app" and iconFile "icon.png" give "/app/icon.png".
        return String.format(Locale.US, "/%s/%s", contextId, iconFile);
    }

    public String getIconChecksum() {
        return iconChecksum;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public boolean hasDrawersXml() {
        return drawersXml != null;
    }

    public String getDrawersXml() {
        return drawersXml;
    }

    public boolean hasMiniAppsXml() {
        return miniAppsXml != null;
    }

    public String getMiniAppsXml() {
        return miniAppsXml;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public boolean hasEntryPoint() {
        return entryPoint != null;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public boolean hasSourceListIcons() {
        // Throws NullPointerException if sourceListIcons was never assigned; the parser always
        // assigns it.
        return !sourceListIcons.isEmpty();
    }

    public List<RhmiSourceListIcon> getSourceListIcons() {
        return sourceListIcons;
    }

    public boolean isMediaApp() {
        return isMediaApp;
    }

    public List<String> getSupportedVehicles() {
        return supportedVehicles;
    }

    public boolean hasSupportedVehicles() {
        // False for both a null and an empty list, so callers need no separate null check.
        return supportedVehicles != null && !supportedVehicles.isEmpty();
    }

    public boolean hasSortOrder() {
        return sortOrder != null;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        RhmiInfo rhmiInfo = (RhmiInfo) o;

        if (iconWidth != rhmiInfo.iconWidth) return false;
        if (iconHeight != rhmiInfo.iconHeight) return false;
        if (isMediaApp != rhmiInfo.isMediaApp) return false;
        if (sortOrder != null ? !sortOrder.equals(rhmiInfo.sortOrder) : rhmiInfo.sortOrder != null)
            return false;
        if (contextId != null ? !contextId.equals(rhmiInfo.contextId) : rhmiInfo.contextId != null)
            return false;
        // No null guard here, relying on applicationName never being null.
        if (!applicationName.equals(rhmiInfo.applicationName)) return false;
        if (signature != null ? !signature.equals(rhmiInfo.signature) : rhmiInfo.signature != null)
            return false;
        if (startSite != null ? !startSite.equals(rhmiInfo.startSite) : rhmiInfo.startSite != null)
            return false;
        if (category != null ? !category.equals(rhmiInfo.category) : rhmiInfo.category != null)
            return false;
        if (description != null ? !description.equals(rhmiInfo.description) : rhmiInfo.description != null)
            return false;
        if (iconFile != null ? !iconFile.equals(rhmiInfo.iconFile) : rhmiInfo.iconFile != null)
            return false;
        if (iconChecksum != null ? !iconChecksum.equals(rhmiInfo.iconChecksum) : rhmiInfo.iconChecksum != null)
            return false;
        if (drawersPath != null ? !drawersPath.equals(rhmiInfo.drawersPath) : rhmiInfo.drawersPath != null)
            return false;
        if (drawersXml != null ? !drawersXml.equals(rhmiInfo.drawersXml) : rhmiInfo.drawersXml != null)
            return false;
        if (miniAppsPath != null ? !miniAppsPath.equals(rhmiInfo.miniAppsPath) : rhmiInfo.miniAppsPath != null)
            return false;
        if (miniAppsXml != null ? !miniAppsXml.equals(rhmiInfo.miniAppsXml) : rhmiInfo.miniAppsXml != null)
            return false;
        if (startSiteChecksum != null ? !startSiteChecksum.equals(rhmiInfo.startSiteChecksum) : rhmiInfo.startSiteChecksum != null)
            return false;
        if (contentVersion != null ? !contentVersion.equals(rhmiInfo.contentVersion) : rhmiInfo.contentVersion != null)
            return false;
        if (entryPoint != null ? !entryPoint.equals(rhmiInfo.entryPoint) : rhmiInfo.entryPoint != null)
            return false;
        if (sourceListIcons != null ? !sourceListIcons.equals(rhmiInfo.sourceListIcons) : rhmiInfo.sourceListIcons != null)
            return false;

        // The last field decides the result directly: both lists null gives true, and otherwise
        // list equality decides.
        if (supportedVehicles != null) {
            return supportedVehicles.equals(rhmiInfo.supportedVehicles);
        }
        else return (rhmiInfo.supportedVehicles == null);
    }

    @Override
    public int hashCode() {
        // Each step computes result = 31 * result + fieldHash, with 0 for a null field. For
        // example, if sortOrder is null and contextId hashes to 5, the result after two steps is
        // 31 * 0 + 5 = 5. The fields used must stay the same as those equals compares.
        int result = sortOrder != null ? sortOrder.hashCode() : 0;
        result = 31 * result + (contextId != null ? contextId.hashCode() : 0);
        result = 31 * result + applicationName.hashCode();
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (startSite != null ? startSite.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (iconFile != null ? iconFile.hashCode() : 0);
        // Int fields are added as they are, without a separate hash step.
        result = 31 * result + iconWidth;
        result = 31 * result + iconHeight;
        result = 31 * result + (iconChecksum != null ? iconChecksum.hashCode() : 0);
        result = 31 * result + (drawersPath != null ? drawersPath.hashCode() : 0);
        result = 31 * result + (drawersXml != null ? drawersXml.hashCode() : 0);
        result = 31 * result + (miniAppsPath != null ? miniAppsPath.hashCode() : 0);
        result = 31 * result + (miniAppsXml != null ? miniAppsXml.hashCode() : 0);
        result = 31 * result + (startSiteChecksum != null ? startSiteChecksum.hashCode() : 0);
        result = 31 * result + (contentVersion != null ? contentVersion.hashCode() : 0);
        result = 31 * result + (entryPoint != null ? entryPoint.hashCode() : 0);
        result = 31 * result + (sourceListIcons != null ? sourceListIcons.hashCode() : 0);
        // A boolean adds 1 for true and 0 for false.
        result = 31 * result + (isMediaApp ? 1 : 0);
        result = 31 * result + (supportedVehicles != null ? supportedVehicles.hashCode() : 0);
        return result;
    }

    /**
     * Immutable width/height pair, set once in the constructor.
     */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            // Prefixes Object's default text (class name and identity hash) to the dimensions,
            // giving for example "...Size@1a2b (120x80)".
            return String.format("%s (%sx%s)", super.toString(), width, height);
        }
    }

    /**
     * One media source icon: tag comes from RhmiInfoKeys.mapSourceIcon, path is the file inside
     * the bundle, and checksum is the value the bundle computed for that file.
     */
    public static class RhmiSourceListIcon {
        public final String tag;
        public final String path;
        public final String checksum;

        public RhmiSourceListIcon(String tag, String path, String checksum) {
            this.tag = tag;
            this.path = path;
            this.checksum = checksum;
        }
    }

    /**
     * Value and version come from the StartSiteSignature dictionary; either can be null when that
     * dictionary lacks the key.
     */
    public static class RhmiSignature {

        String value;
        String version;

        public RhmiSignature(String pValue, String pVersion) {
            this.value = pValue;
            this.version = pVersion;
        }

        public String getValue() {
            return value;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public String toString() {
            // Puts the version before the value, e.g. version "2" and value "abc" give
            // "RhmiSignature(2,abc)".
            return String.format(Locale.US, "RhmiSignature(%s,%s)",
                    version,
                    value);
        }
    }
}
