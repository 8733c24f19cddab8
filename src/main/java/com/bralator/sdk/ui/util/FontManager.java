package com.bralator.sdk.ui.util;

import android.app.Application;
import android.graphics.Typeface;

import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Field;

/**
 * Font manager supporting global replacement of different typeface fonts.
 */
public class FontManager {

    /**
     * Set by setAudiRegularFontGlobally and overwritten on every call. It is only read there, to
     * decide whether to swap the platform font.
     */
    private static Typeface mAudiRegularFont;
    /**
     * Null until setAudiBoldFont has been called, so getAudiBoldFont returns null before that.
     */
    private static Typeface mAudiBoldFont;

    private static final String SANS_SERIF_TYPEFACE = "SANS_SERIF";

    /**
     * Retrieves the Audi Bold Typeface.
     * @return the Audi Bold typeface.
     */
    public static Typeface getAudiBoldFont() {
        return mAudiBoldFont;
    }

    /**
     * Enables a global font replacement of the regular typeface (SANS SERIF).
     * The font to use is given by the file name.
     *
     * @param pApplication The application this FontManager is used with
     * @param pAudiRegularFontFilename Full file name of the Font-File
     */
    public static void setAudiRegularFontGlobally(Application pApplication, String pAudiRegularFontFilename) {
        setAudiRegularFont(pApplication, pAudiRegularFontFilename);
        // Replaces the static Typeface.SANS_SERIF by reflection. Views that resolve the default
        // sans-serif family after this call get the loaded font.
        if (mAudiRegularFont != null) {
            try {
                L.v("Setting sans serif Font");
                Field regularTypefaceField = Typeface.class.getDeclaredField(SANS_SERIF_TYPEFACE);
                regularTypefaceField.setAccessible(true);
                regularTypefaceField.set(null, mAudiRegularFont);
            } catch (NoSuchFieldException e) {
                L.e(e, "Static field for regular font to replace does not exist");
            } catch (IllegalAccessException e) {
                L.e(e, "Static field for regular font to replace can not be accessed");
            }
        }
    }

    private static void setAudiRegularFont(Application pApplication, String pAudiRegularFontFilename) {
        mAudiRegularFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiRegularFontFilename);
    }

    /**
     * Sets the Audi Bold Typeface.
     * Note: in order to use this bold typeface use the {@link #getAudiBoldFont()}
     * method in your code and explicitly call 'myTextView.setTypeface(FontManager.getAudiBoldFont())'.
     *
     * @param pApplication The application this FontManager is used with
     * @param pAudiBoldFontFilename the Audi Bold font file name.
     */
    public static void setAudiBoldFont(Application pApplication, String pAudiBoldFontFilename) {
        mAudiBoldFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiBoldFontFilename);
    }
}
