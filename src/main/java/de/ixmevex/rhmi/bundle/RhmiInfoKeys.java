/*
 * Names the keys the parser reads from a bundle's property list, and maps each of the five media
 * source icon keys to the tag used for RhmiSourceListIcon.
 */
package de.ixmevex.rhmi.bundle;

import de.ixmevex.logger.L;

/**
 * Package-private; the parser pulls in these constants through a static import.
 */
class RhmiInfoKeys {
    public static final String CONTEXT_ID = "ContextId";
    public static final String APPLICATION_NAME = "AppName";
    public static final String CATEGORY = "AppCategory";
    public static final String DESCRIPTION = "AppDescription";
    public static final String ICON_FILE = "IconFile";
    /**
     * The parser returns no info at all for a bundle whose plist lacks this key.
     */
    public static final String SUPPORTED_VEHICLE_HMI = "SupportedVehicleHMI";
    public static final String START_SITE = "StartSite";
    public static final String START_SITE_SIGNATURE = "StartSiteSignature";
    /**
     * Same text as KEY_SIGNATURE in the parser, which is the name used for the lookup inside the
     * StartSiteSignature dictionary.
     */
    public static final String SIGNATURE = "Signature";
    public static final String SIGNATURE_VERSION = "SignatureVersion";
    public static final String START_SITE_DRAWERS = "StartSiteDrawers";
    public static final String ENTRY_POINT = "EntryPoint";
    public static final String SORT_ORDER = "SortOrder";
    public static final String MEDIA_APP = "MediaApp";
    public static final String MEDIA_SOURCE_LIST_ICONS = "MediaSourceListIcons";
    public static final String MEDIA_SOURCE_LIST_ICON_ACTIVE = "MediaSourceListIconActive";
    public static final String MEDIA_SOURCE_LIST_ICON_INACTIVE = "MediaSourceListIconInactive";
    public static final String MEDIA_SOURCE_LIST_ICON_REFLECTION = "MediaSourceListIconReflection";
    public static final String MEDIA_SOURCE_LIST_ICON_CAPTION = "MediaSourceListIconCaption";
    public static final String MEDIA_SOURCE_LIST_ICON_LOADING = "MediaSourceListIconLoading";
    public static final String MEDIA_COVER_ART_SIZE_NOW_PLAYING = "MediaCoverArtSizeNowPlaying";
    public static final String MEDIA_COVER_ART_SIZE_BROWSE = "MediaCoverArtSizeBrowse";
    public static final String DATA_UPDATE_PAGE_SIZE = "DataUpdatePageSize";

    /**
     * Returns a tag for one of the five icon keys, for example "MediaSourceListIconLoading" gives
     * "sourceListLoadingIcon". Any other key is logged as a warning and gives null, which the
     * parser skips. A null argument throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public static String mapSourceIcon(String pElement) {
        String elem = null;
        switch (pElement) {
            case MEDIA_SOURCE_LIST_ICON_ACTIVE:
                elem = "sourceListIcon";
                break;
            case MEDIA_SOURCE_LIST_ICON_INACTIVE:
                elem = "sourceListInactiveIcon";
                break;
            case MEDIA_SOURCE_LIST_ICON_REFLECTION:
                elem = "sourceListReflectionIcon";
                break;
            case MEDIA_SOURCE_LIST_ICON_CAPTION:
                elem = "sourceListCaptionIcon";
                break;
            case MEDIA_SOURCE_LIST_ICON_LOADING:
                elem = "sourceListLoadingIcon";
                break;
            default:
                L.w("Unknown source list icon key: %s", pElement);
                break;
        }
        return elem;
    }
}
