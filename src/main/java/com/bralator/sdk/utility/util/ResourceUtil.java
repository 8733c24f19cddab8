package com.bralator.sdk.utility.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.bralator.sdk.utility.logger.L;

/**
 * Utility class for handling android resources.
 */
public final class ResourceUtil {

    private static final String STRING = "string";
    private static final String COLOR = "color";
    private static final String DRAWABLE = "drawable";

    /**
     * Returned by resolveColorKey whenever the lookup fails. It is 0 (transparent) and not -1,
     * because -1 is opaque white (0xFFFFFFFF), a real colour.
     */
    public static final int NO_COLOR = 0;

    private ResourceUtil() {
	/* empty, ignored constructor */
    }

    /**
     * Resolves a string key to a string.
     *
     * @param pContext
     *            the context.
     * @param pStringKey
     *            the string key.
     * @return the actual string or null, if no string could be resolved from the given key.
     */
    public static String resolveStringKey(final Context pContext, final String pStringKey) {

	String string = null;
	try {
	    final Resources resources = pContext.getResources();
	    // getIdentifier returns 0 when no resource of that name exists. getString(0) then throws
	    // Resources.NotFoundException, so an unknown key ends in the catch and yields null.
	    final int identifier = resources.getIdentifier(pStringKey, STRING, pContext.getPackageName());

	    string = pContext.getString(identifier);
	}
	catch (final Resources.NotFoundException e) {
	    L.d("Could not resolve string with key = %s", pStringKey);
	}

	return string;
    }

    /**
     * Resolves a color key to a color.
     *
     * @param pContext
     *            the context.
     * @param pColorKey
     *            the color key.
     * @return the actual color or NO_COLOR, if no color could be resolved from the given key.
     */
    public static int resolveColorKey(final Context pContext, final String pColorKey) {

	int color = NO_COLOR;
	try {
	    final Resources resources = pContext.getResources();
	    // Same as for strings: an unknown key gives identifier 0, getColor throws, and NO_COLOR is
	    // returned.
	    final int identifier = resources.getIdentifier(pColorKey, COLOR, pContext.getPackageName());
	    color = pContext.getResources().getColor(identifier);
	}
	catch (final Resources.NotFoundException e) {
	    L.d("Could not resolve color with key = %s", pColorKey);
	}

	return color;
    }

    /**
     * Resolves a drawable key to a Drawable.
     *
     * @param pContext
     *            the context.
     * @param pDrawableKey
     *            the drawable key.
     * @return the actual drawable or null, if no drawable could be resolved from the given key.
     */
    public static Drawable resolveDrawableKey(final Context pContext, final String pDrawableKey) {

	Drawable drawable = null;
	try {
	    final Resources resources = pContext.getResources();
	    final int identifier = resources.getIdentifier(pDrawableKey, DRAWABLE, pContext.getPackageName());
	    // An unknown key gives identifier 0, getDrawable throws, and null is returned.
	    drawable = pContext.getResources().getDrawable(identifier);
	}
	catch (final Resources.NotFoundException e) {
	    L.d("Could not resolve drawable with key = %s", pDrawableKey);
	}

	return drawable;
    }

    /**
     * Resolves an attribute key of current theme to a color
     *
     * @param pContext
     *            the context.
     * @param pAttrKey
     *            the attribute key.
     *
     * @return the actual color
     */
    public static int resolveColorFromAttr(Context pContext, int pAttrKey) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed to their final value. data is a color
        // only when the attribute resolves to a color value. If the theme lacks the attribute,
        // data keeps the TypedValue default of 0.
        pContext.getTheme().resolveAttribute(pAttrKey, typedValue, true);
        return typedValue.data;
    }
}
