/*
 * Holds static bitmap helpers; the private constructor prevents any instance.
 */
package de.ixmevex.drawableutility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmap operations on images served from bundles.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * @return a new bitmap of the source's size, in the given colour wherever the source is
     * opaque; the source is left as it is
     */
    public static Bitmap tintImage(Bitmap source, int color) {
        // ARGB_8888 keeps an alpha channel whatever the source's config is.
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // With an opaque colour, SRC_IN keeps the colour only as far as the drawn pixel is opaque.
        // A pixel at alpha 128 becomes the colour at alpha 128, and a transparent pixel stays
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }
}
