/*
 * Replaces the platform's static Typeface SANS_SERIF field by reflection with a typeface loaded
 * from a fixed asset file. When the field is missing or inaccessible, it logs instead of throwing.
 */
package com.bralator.sdk.ui.evo.util;

import android.app.Application;
import android.graphics.Typeface;

import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Field;

/**
 * Helper class for getting the typefaces from the font files.
 */
public class FontUtil {

    private static final String TYPEFACE_TO_REPLACE = "SANS_SERIF";
    private static final String FONT_FILE_NAME = "AudiTypeDisplay-Normal_14.ttf";

    private static Typeface audiFont;

    public static void setAudiFontGlobally(Application application) {
        // The typeface is loaded once and cached in a static field; later calls only repeat the
        // reflective assignment.
        if (audiFont == null) {
            audiFont = Typeface.createFromAsset(application.getAssets(), FONT_FILE_NAME);
        }

        try {
            Field wStaticField = Typeface.class.getDeclaredField(TYPEFACE_TO_REPLACE);
            wStaticField.setAccessible(true);
            wStaticField.set(null, audiFont);
        } catch (NoSuchFieldException e) {
            L.e(e, "Static field for font to replace does not exist");
        } catch (IllegalAccessException e) {
            L.e(e, "Static field for font to replace can not be accessed");
        }
    }


}
