/*
 * Looks up Android string, colour and drawable resources by name in the app's own package, and
 * resolves theme attributes; a failed name lookup is logged and mapped to null or NO_COLOR instead
 * of throwing.
 */
package de.ixmevex.utility.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import de.ixmevex.logger.L;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static final String RES_TYPE_STRING = "string";
    private static final String RES_TYPE_COLOR = "color";
    private static final String RES_TYPE_DRAWABLE = "drawable";
    /**
     * 0 (transparent) and not -1, because -1 is opaque white (0xFFFFFFFF), a real colour.
     */
    public static final int NO_COLOR = 0;

    public static String resolveStringKey(Context context, String key) {
        String result;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, which the catch turns into a null result.
            int keyID = context.getResources().getIdentifier(key, RES_TYPE_STRING, context.getPackageName());
            result = context.getString(keyID);
        } catch (Resources.NotFoundException e) {
            L.d("Could not resolve string with key = %s", key);
            result = null;
        }
        return result;
    }

    public static int resolveColorKey(Context context, String key) {
        int result;
        try {
            int keyID = context.getResources().getIdentifier(key, RES_TYPE_COLOR, context.getPackageName());
            result = context.getResources().getColor(keyID);
        } catch (Resources.NotFoundException e) {
            L.d("Could not resolve color with key = %s", key);
            // A result of NO_COLOR cannot be told apart from a colour resource that really is
            // transparent.
            result = NO_COLOR;
        }
        return result;
    }

    public static Drawable resolveDrawableKey(Context context, String key) {
        Drawable result;
        try {
            int keyId = context.getResources().getIdentifier(key, RES_TYPE_DRAWABLE, context.getPackageName());
            result = context.getResources().getDrawable(keyId);
        } catch (Resources.NotFoundException e) {
            L.d("Could not resolve drawable with key = %s", key);
            result = null;
        }
        return result;
    }

    public static int resolveColorFromAttr(Context context, int attributeKey) {
        final TypedValue value = new TypedValue();
        // The third argument true follows references, so an attribute pointing at a colour
        // resource yields the colour value itself; the boolean result is not checked, so an
        // unresolved attribute returns the untouched data field, 0 for a fresh TypedValue.
        context.getTheme().resolveAttribute(attributeKey, value, true);
        return value.data;
    }
}
