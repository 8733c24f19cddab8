/*
 * Loads a regular and a bold typeface from asset files into static fields. The regular one is also
 * written by reflection into the platform's static Typeface SANS_SERIF field, so views using the
 * default sans-serif family pick it up. The bold one is only held for getAudiBoldFont.
 */
package com.bralator.sdk.ui.evo.util;

import android.app.Application;
import android.graphics.Typeface;

import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Field;

/**
 * Helper class for getting the typefaces from the font files.
 */
public class FontManager {

    private static Typeface mAudiRegularFont;
    private static Typeface mAudiBoldFont;
    private static final String SANS_SERIF_TYPEFACE = "SANS_SERIF";

    public static Typeface getAudiBoldFont() {
        // Returns null until setAudiBoldFont has been called.
        return mAudiBoldFont;
    }

    public static void setAudiRegularFontGlobally(android.app.Application pApplication, String pAudiRegularFontFilename) {

        setAudiRegularFont(pApplication,  pAudiRegularFontFilename);

        if (mAudiRegularFont != null) {
            try {
                L.v("Setting sans serif Font");
                // Reflection failures are only logged, so the previous sans-serif typeface stays
                // in place while the loaded font remains stored here.
                Field wStaticField = Typeface.class.getDeclaredField(SANS_SERIF_TYPEFACE);
                wStaticField.setAccessible(true);
                wStaticField.set(null, mAudiRegularFont);
            } catch (NoSuchFieldException e) {
                L.e(e, "Static field for regular font to replace does not exist");
            } catch (IllegalAccessException e) {
                L.e(e, "Static field for regular font to replace can not be accessed");
            }
        }
    }

    private static void setAudiRegularFont(android.app.Application pApplication, String pAudiRegularFontFilename) {
        mAudiRegularFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiRegularFontFilename);
    }

    public static void setAudiBoldFont(android.app.Application pApplication, String pAudiBoldFontFilename) {

        mAudiBoldFont = Typeface.createFromAsset(pApplication.getAssets(), pAudiBoldFontFilename);
    }
}
