/*
 * Loads a font from the application's assets and, through reflection, overwrites the static
 * SANS_SERIF field of Typeface, so text using that default renders with the loaded font.
 */
package com.bralator.sdk.ui.util;

import android.app.Application;
import android.graphics.Typeface;

import com.bralator.sdk.utility.logger.L;

import java.lang.reflect.Field;

public class FontUtil {

    private static final String FONT_FILE_NAME = "AudiTypeDisplay-Normal_14.ttf";
    private static final String TYPEFACE_TO_REPLACE = "SANS_SERIF";

    private static Typeface audiFont;

    public static void setAudiFontGlobally(Application application) {
        // The asset is read only on the first call; later calls reuse the cached Typeface.
        if (audiFont == null) {
            audiFont = Typeface.createFromAsset(application.getAssets(), FONT_FILE_NAME);
        }
        try {
            final Field StaticField = Typeface.class.getDeclaredField(TYPEFACE_TO_REPLACE);
            StaticField.setAccessible(true);
            StaticField.set(null, audiFont);
        } catch (NoSuchFieldException e) {
            L.e(e, "Static field for font to replace does not exist");
        } catch (IllegalAccessException e) {
            L.e(e, "Static field for font to replace can not be accessed");
        }
    }
}
