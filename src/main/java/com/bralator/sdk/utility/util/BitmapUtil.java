package com.bralator.sdk.utility.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.vehicle.IVehicle;
import com.bralator.sdk.utility.vehicle.IVehicleMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utility methods to handle Bitmaps and Drawables.
 *
 */
public class BitmapUtil {

    private static final String RESOURCE_TYPE_DRAWABLE = "drawable";

    public static final double DENSITY_LDPI_VALUE    = 0.75;
    public static final double DENSITY_MDPI_VALUE    = 1;
    public static final double DENSITY_HDPI_VALUE     = 1.5;
    public static final double DENSITY_XHDPI_VALUE    = 2;
    public static final double DENSITY_XXHDPI_VALUE    = 3;
    public static final double DENSITY_XXXHDPI_VALUE    = 4;

    public static final String PREFERENCE_FILE_AVAILABLE_MEMORY = "preference_available_memory";
    public static final String PREFERENCE_KEY_REQUIRED_MEMORY_IN_MB = "key_required_memory";
    public static final String PREFERENCE_KEY_AVAILABLE_MEMORY_IN_MB = "key_available_memory";
    private static final String SUFFIX_XDPI = "_xhdpi";

    private static final int MARKER_SHAPE_TOP = 0;
    private static final int MARKER_SHAPE_LEFT = 0;

    /**
     * Value (between 0 and 100 inclusive) for the image compression rate,
     * i.e. low numbers mean highly compressed images (bad quality), high
     * numbers mean weakly compressed images (good quality).
     */
    private static final int QUALITY_RATE = 70;


    /**
     * Downloads an image from a server, converts it to a bitmap and returns it.
     *
     * @param pImageUrl IN - the URL as String of the image.
     * @return A Bitmap of the image from the URL, or null if there were any errors.
     */
    public static Bitmap loadImageAndDecode(String pImageUrl) {
        Bitmap image = null;
        try {
            URL url = new URL(pImageUrl);
            URLConnection connection = url.openConnection();
            // Allows the connection to answer from the HTTP cache.
            connection.setUseCaches(true);
            Object response = connection.getContent();
            // Any content type other than Bitmap or InputStream leaves the result null without a
            // warning.
            if (response instanceof Bitmap)  {
                image = (Bitmap) response;
            } else if (response instanceof InputStream) {
                ((InputStream) response).close();
                InputStream imageInputStream = new URL(pImageUrl).openStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                image = BitmapFactory.decodeStream(imageInputStream, null, options);
                imageInputStream.close();
            }
        } catch (MalformedURLException e) {
            L.w(pImageUrl + " is not a valid URL");
        } catch (IOException e) {
            L.w(pImageUrl + " could not be loaded");
        }

        return image;
    }

    /**
     * Reads only the image header. With inJustDecodeBounds set, decodeFile returns null and just
     * fills outWidth/outHeight. Both are -1 when the file cannot be decoded. Callers reusing these
     * options must clear inJustDecodeBounds before the real decode, or they get null again.
     */
    public static BitmapFactory.Options getBitmapOptions(String pImagePath) {
        // Decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pImagePath, options);
        return options;
    }

    /**
     * <p>
     * Load and decode a bitmap from path with effectively
     * utilized memory usage into the memory.<br>
     * This is done by (re)sampling the Bitmap (with further computing so target
     * the right size).<br>
     * Make sure to call recycle() on it, if it is not needed anymore
     * for saving memory.
     * </p>
     *
     * <p>
     * This method works only for pixels and not for DP/DIP.
     * </p>
     *
     *
     * @param pImagePath
     *            The path to the bitmap
     * @param pRequiredWidth
     *            The with which the bitmap should have (pixel).
     * @param pRequiredHeight
     *            The height which the bitmap should have (pixel).
     * @param pMinDownSizePercent
     *            The how much pixel (percentage of pRequiredWidth, pRequiredHeight)
     *            the scaled bitmap should minimum have at least
     *            (Range 0 < pMinDownSizePercent <= 1). <br>
     *            Lower values allow a smaller decoded bitmap
     *            (less memory usage, lower quality).
     * @param pMaxDownSizePercent
     *            The how much pixel (percentage of pRequiredWidth, pRequiredHeight)
     *            the scaled bitmap should maximum have at least
     *            (Range pMaxDownSizePercent >= 1). <br>
     *            Higher values give better quality for the drawn bitmap.
     *            (Higher quality = higher memory usage & potential
     *            OutOfMemory Error)<br>
     *            <br>
     *            <i>Note: This values gives an information, how much it is
     *            allowed to use memory during decoding.<br>
     *            e.g. maxDownSize == 1.05 (results in +/- 105%) says, that the
     *            bitmap could maximum use 105% of the memory as needed by the
     *            resulting bitmap.</i>
     * @param pFitInside
     *            Set this flag, if the image should fit exactly into the given
     *            size. <br>
     *            (In terms of: the image should have <u>at least</u>
     *            the same size, but not bigger its bounds!<br>
     *            <i>Note: The rest of the ImageView's canvas of the defined
     *            it not covered by the bitmap then!</i>)<br>
     *            <br>
     *            Else the bitmap could have <u>at least</u> the same size.<br>
     *            As much parts of the image inside the bounds of the
     *            ImageView's canvas will be covered by the image as possible!
     *
     * @return The decoded bitmap or null, if it not could be decoded.
     *
     * @throws IllegalArgumentException
     *             , if pMinDownSizePercent is out of its bounds (0 <
     *             pMinDownSizePercent <= 1) or pMaxDownSizePercent is smaller than 1
     * @throws OutOfMemoryError
     *             , if the bitmap could not be decoded, due to the allowed
     *             memory usage!
     */
    public static Bitmap decodeSampledBitmap(String pImagePath,
                                             int pRequiredWidth,
                                             int pRequiredHeight,
                                             float pMinDownSizePercent,
                                             float pMaxDownSizePercent,
                                             boolean pFitInside) throws IllegalArgumentException, OutOfMemoryError {

        // validate input
        if (pMinDownSizePercent <= 0 || pMinDownSizePercent > 1) {
            throw new IllegalArgumentException("The value '"
                    + pMinDownSizePercent
                    + "' must not be > 0 and <= 1, but was "
                    + pMinDownSizePercent + "!");
        }
        // A value of exactly 1 is accepted and allows the decoded bitmap no larger than the
        // required size.
        if (pMaxDownSizePercent < 1) {
            throw new IllegalArgumentException("The value '"
                    + pMaxDownSizePercent
                    + "' must not be >= 1, but was "
                    + pMaxDownSizePercent + "!");
        }

        // The bounds-only options are reused for the full decode; inJustDecodeBounds is reset
        // below, before decodeFile.
        final BitmapFactory.Options options = getBitmapOptions(pImagePath);

        // Calculate inSampleSize
        final int orgWidth = options.outWidth;
        final int orgHeight = options.outHeight;

        // save also the exact in sample size to calculate any later needed
        // (re)sample size for further down sampling the image to the right
        // size.
        // e.g. needed by the down scale process.
        final float exactInSampleSize = calculateExactInSampleSize(orgWidth,
                orgHeight, pRequiredWidth, pRequiredHeight, pFitInside);

        // Calculate bitmap options with the right inSampleSize and down scale state
        BitmapOptions bitmapOptions = calculateBitmapOptions(orgWidth, orgHeight, pRequiredWidth,
                pRequiredHeight, pMinDownSizePercent, pMaxDownSizePercent,
                pFitInside);
        // The decoder treats inSampleSize as a power of two, so sampling alone only reaches
        // powers-of-two fractions of the original size. The exact size needs the later scale step.
        options.inSampleSize = bitmapOptions.inSampleSize;

        L.v("Decode bitmap (Mode fitInside=%b): inSampleSize: %d , orgWidth: %d , orgHeight: %d",
                pFitInside, options.inSampleSize, orgWidth, orgHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The estimate assumes 4 bytes per pixel (ARGB_8888), using integer division. Example:
        // 4000x3000 at sample size 4 gives 1000*750*4/1024 = 2929 kB.
        L.v(getMemoryInfo() + " Try to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024) + " kB");

        Bitmap resultBitmap = null;
        try {
            resultBitmap = BitmapFactory.decodeFile(pImagePath, options);
        } catch (OutOfMemoryError e) {
            // Rethrows with the memory figures in the message. The original stack trace is kept,
            // so the error still points at the decode call.
            OutOfMemoryError outOfMemoryError = new OutOfMemoryError(getMemoryInfo() +
                    " Tried to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024)
                    + " kB");
            outOfMemoryError.setStackTrace(e.getStackTrace());
            throw outOfMemoryError;
        }
        if (resultBitmap != null) {
            L.v("Decoded bitmap with size(required): (%d(%d), %d(%d)) and %d kB", resultBitmap.getWidth(),
                    pRequiredWidth, resultBitmap.getHeight(),
                    pRequiredHeight,
                    resultBitmap.getByteCount() / 1024);

            // The scale target comes from exactInSampleSize, not from the chosen inSampleSize. The
            // final size is therefore round(org / exact), which can differ from
            // pRequiredWidth/Height by a rounding pixel.
            if (bitmapOptions.shouldBeScale) {

                final int newWidth = Math.round(orgWidth
                        / exactInSampleSize);
                final int newHeight = Math.round(orgHeight
                        / exactInSampleSize);

                // scale it by a final exact Size -> now we have an image that
                // surely has the same size
                Bitmap tmpBitmap = Bitmap.createScaledBitmap(
                        resultBitmap, newWidth, newHeight, false);

                // free "old" loaded bitmap and replace it by the exact sized
                // one
                resultBitmap.recycle();
                resultBitmap = tmpBitmap;

                L.v("Scaled bitmap with size(required): (%d(%d), %d(%d)) and %d kB", resultBitmap.getWidth(),
                        pRequiredWidth, resultBitmap.getHeight(),
                        pRequiredHeight, resultBitmap.getByteCount() / 1024);
            }
        } else {
            L.w("Failed to decode bitmap: %s", pImagePath);
        }

        return resultBitmap;
    }

    /**
     * Load and decode a BitmapRegion (rectangle inside the image) from path with
     * effectively utilized memory usage into the memory.<br>
     * This is done by (re)sampling the Bitmap (with further computing so target
     * the right size).<br>
     * Make sure to call recycle() on it, if it is not needed anymore
     * for saving memory.
     *
     * <p>
     * This method works only for pixels and not for DP/DIP.
     * </p>
     *
     *
     * @param pImagePath
     *            The path to the bitmap
     * @param pCropRect
     *            The Rect (x,y,width,height) of the image to crop! {@link Rect#Rect(int, int, int, int)}
     * @param pRequiredWidth
     *            The with which the bitmap should have (pixel).
     * @param pRequiredHeight
     *            The height which the bitmap should have (pixel).
     * @param pMinDownSizePercent
     *            The how much pixel (percentage of pRequiredWidth, pRequiredHeight)
     *            the scaled bitmap should minimum have at least
     *            (Range 0 < pMinDownSizePercent <= 1). <br>
     *            Lower values allow a smaller decoded bitmap
     *            (less memory usage, lower quality).
     * @param pMaxDownSizePercent
     *            The how much pixel (percentage of pRequiredWidth, pRequiredHeight)
     *            the scaled bitmap should maximum have at least
     *            (Range pMaxDownSizePercent >= 1). <br>
     *            Higher values give better quality for the drawn bitmap.
     *            (Higher quality = higher memory usage & potential
     *            OutOfMemory Error)<br>
     *            <br>
     *            <i>Note: This values gives an information, how much it is
     *            allowed to use memory during decoding.<br>
     *            e.g. maxDownSize == 1.05 (results in +/- 105%) says, that the
     *            bitmap could maximum use 105% of the memory as needed by the
     *            resulting bitmap.</i>
     * @param pFitInside
     *            Set this flag, if the image should fit exactly into the given
     *            size. <br>
     *            (In terms of: the image should have <u>at least</u>
     *            the same size, but not bigger its bounds!<br>
     *            <i>Note: The rest of the ImageView's canvas of the defined
     *            it not covered by the bitmap then!</i>)<br>
     *            <br>
     *            Else the bitmap could have <u>at least</u> the same size.<br>
     *            As much parts of the image inside the bounds of the
     *            ImageView's canvas will be covered by the image as possible!
     *
     * @return The decoded bitmap or null, if it not could be decoded.
     *
     * @throws IOException
     *             , if the image could not be opened for region decoding
     * @throws IllegalArgumentException
     *             , if pMinDownSizePercent is out of its bounds (0 <
     *             pMinDownSizePercent <= 1) or pMaxDownSizePercent is smaller than 1
     * @throws OutOfMemoryError
     *             , if the bitmap could not be decoded, due to the allowed
     *             memory usage!
     */
    public static Bitmap decodeSampledCroppedBitmap(String pImagePath,
                                                    Rect pCropRect,
                                                    int pRequiredWidth,
                                                    int pRequiredHeight,
                                                    float pMinDownSizePercent,
                                                    float pMaxDownSizePercent,
                                                    boolean pFitInside) throws IOException, IllegalArgumentException, OutOfMemoryError {

        // validate input
        if (pMinDownSizePercent <= 0 || pMinDownSizePercent > 1) {
            throw new IllegalArgumentException("The value '"
                    + pMinDownSizePercent
                    + "' must not be > 0 and <= 1, but was "
                    + pMinDownSizePercent + "!");
        }
        if (pMaxDownSizePercent < 1) {
            throw new IllegalArgumentException("The value '"
                    + pMaxDownSizePercent
                    + "' must be >= 1, but was "
                    + pMaxDownSizePercent + "!");
        }

        // Calculate inSampleSize
        final int orgWidth = pCropRect.width();
        final int orgHeight = pCropRect.height();

        // save also the exact in sample size to calculate any later needed
        // (re)sample size for further down sampling the image to the right
        // size.
        // e.g. needed by the down scale process.
        final float exactInSampleSize = calculateExactInSampleSize(orgWidth,
                orgHeight, pRequiredWidth, pRequiredHeight, pFitInside);

        // Calculate bitmap options with the right inSampleSize and down scale state
        final BitmapOptions bitmapOptions = calculateBitmapOptions(orgWidth, orgHeight, pRequiredWidth,
                pRequiredHeight, pMinDownSizePercent, pMaxDownSizePercent,
                pFitInside);
        // Fresh options are used here because no bounds decode of the file happens. The region
        // decoder decodes only pCropRect, sampled by inSampleSize.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = bitmapOptions.inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        L.v("Decode crop bitmap (Mode fitInside=%b): inSampleSize: %d , orgWidth: %d , orgHeight: %d",
                pFitInside, options.inSampleSize, orgWidth, orgHeight);

        L.v(getMemoryInfo() + " Try to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024) + " kB");
        Bitmap resultBitmap = null;
        // Fails with an IOException when the file cannot be opened for region decoding. This
        // happens before the OutOfMemoryError handling below.
        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(pImagePath, false);
        try {
            resultBitmap = regionDecoder.decodeRegion(pCropRect, options);
        } catch (OutOfMemoryError e) {
            OutOfMemoryError outOfMemoryError = new OutOfMemoryError(getMemoryInfo() + " Tried to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024)
                    + " kB");
            outOfMemoryError.setStackTrace(e.getStackTrace());
            throw outOfMemoryError;
        }

        if (resultBitmap != null) {
            L.v("Decoded bitmap with size(required): (%d(%d), %d(%d)) and %d kB", resultBitmap.getWidth(),
                    pRequiredWidth, resultBitmap.getHeight(),
                    pRequiredHeight,
                    resultBitmap.getByteCount() / 1024);

            if (bitmapOptions.shouldBeScale) {

                final int newWidth = Math.round(orgWidth
                        / exactInSampleSize);
                final int newHeight = Math.round(orgHeight
                        / exactInSampleSize);

                // scale it by a final exact Size -> now we have an image that
                // surely has the same size
                Bitmap tmpBitmap = Bitmap.createScaledBitmap(
                        resultBitmap, newWidth, newHeight, false);

                // free "old" loaded bitmap and replace it by the exact sized
                // one
                resultBitmap.recycle();
                resultBitmap = tmpBitmap;

                L.d("Scaled bitmap with size(required): (%d(%d), %d(%d)) and %d kB", resultBitmap.getWidth(),
                        pRequiredWidth, resultBitmap.getHeight(),
                        pRequiredHeight, resultBitmap.getByteCount() / 1024);
            }
        } else {
            L.w("Failed to decode bitmap: %s", pImagePath);
        }

        return resultBitmap;
    }

    /**
     * <p>
     * Load and decode a bitmap from path with effectively
     * utilized memory usage into the memory.<br>
     * This is done by (re)sampling the Bitmap (with further computing so target
     * the right size).<br>
     * Make sure to call recycle() on it, if it is not needed anymore
     * for saving memory.
     * </p>
     *
     * <p>
     * This method works only for pixels and not for DP/DIP.
     * </p>
     *
     *
     * @param pImagePath
     *            The path to the bitmap
     * @param pRequiredWidth
     *            The with which the bitmap should have (pixel).
     * @param pRequiredHeight
     *            The height which the bitmap should have (pixel).
     * @param pFitInside
     *            Set this flag, if the image should fit exactly into the given
     *            size. <br>
     *            (In terms of: the image should have <u>at least</u>
     *            the same size, but not bigger its bounds!<br>
     *            <i>Note: The rest of the ImageView's canvas of the defined
     *            it not covered by the bitmap then!</i>)<br>
     *            <br>
     *            Else the bitmap could have <u>at least</u> the same size.<br>
     *            As much parts of the image inside the bounds of the
     *            ImageView's canvas will be covered by the image as possible!
     *
     * @return The decoded bitmap or null, if it not could be decoded.
     *
     * @throws OutOfMemoryError
     *             , if the bitmap could not be decoded, due to the allowed
     *             memory usage!
     */
    public static Bitmap decodeExactSizeSampledBitmap(String pImagePath, int pRequiredWidth,
                                                      int pRequiredHeight, boolean pFitInside) {

        final BitmapFactory.Options options = getBitmapOptions(pImagePath);

        // Calculate inSampleSize
        final int orgWidth = options.outWidth;
        final int orgHeight = options.outHeight;

        // save also the exact in sample size to calculate any later needed
        // (re)sample size for further down sampling the image to the right
        // size.
        // e.g. needed by the down scale process.
        final float exactInSampleSize = calculateExactInSampleSize(orgWidth,
                orgHeight, pRequiredWidth, pRequiredHeight, pFitInside);

        // Decode bitmap with inSampleSize exactly set (We always want to down sample the image, cause we need it with exact the given size.)
        options.inSampleSize = (int) Math.pow(2, Math.floor(logBase2(exactInSampleSize)));

        // The inSampleSize set above is the largest power of two not above exactInSampleSize. The
        // decoded bitmap is therefore never smaller than the exact target and only ever needs
        // downscaling.
        L.v("Decode Bitmap (Mode fitInside=%b): inSampleSize: %d , orgWidth: %d , orgHeight: %d", pFitInside, options.inSampleSize, orgWidth, orgHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        L.v(getMemoryInfo() + " Try to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024) + " kB");
        Bitmap resultBitmap = null;
        try {
            resultBitmap = BitmapFactory.decodeFile(pImagePath, options);
        } catch (OutOfMemoryError e) {
            OutOfMemoryError outOfMemoryError = new OutOfMemoryError(getMemoryInfo() + " Tried to decode " + ((((orgWidth / options.inSampleSize) * (orgHeight / options.inSampleSize)) * 4) / 1024)
                    + " kB");
            outOfMemoryError.setStackTrace(e.getStackTrace());
            throw outOfMemoryError;
        }

        if (resultBitmap != null) {
            L.v("Decoded bitmap with size(required): (%d(%d), %d(%d)) and %d kb", resultBitmap.getWidth(),
                    pRequiredWidth, resultBitmap.getHeight(),
                    pRequiredHeight,
                    resultBitmap.getByteCount() / 1024);

            // Only the width is compared. Example: org 4000x3000 with req 1200x1200 and fitInside
            // gives exact 3.33 and sample size 2, so 2000x1500 is decoded and then scaled to
            // 1200x900. With req 1000x1000 the exact ratio is 4 and the decode already yields
            // width 1000, so no scaling happens.
            if (resultBitmap.getWidth() != Math.round(orgWidth / exactInSampleSize)) {
                // We need to resample to exact target size!

                // Note:
                // In theory we could use <pRequiredWidth, pRequiredHeight> as new dimensions to
                // scale but just for safety we take <width,height> of the exactInSampleSize!

                final int newWidth = Math.round(orgWidth
                        / exactInSampleSize);
                final int newHeight = Math.round(orgHeight
                        / exactInSampleSize);

                // scale it by a final exact Size -> now we have an image that
                // surely has the same size
                Bitmap tmpBitmap = Bitmap.createScaledBitmap(
                        resultBitmap, newWidth, newHeight, false);

                // free "old" loaded bitmap and replace it by the exact sized
                // one
                resultBitmap.recycle();
                resultBitmap = tmpBitmap;
                L.v("Rescaled bitmap to size(required): (%d(%d), %d(%d)) and %d kb", resultBitmap.getWidth(),
                        pRequiredWidth, resultBitmap.getHeight(),
                        pRequiredHeight, resultBitmap.getByteCount() / 1024);
            } else {
                L.v("We don't need to scale bitmap. Had already the right size.");
            }
        } else {
            L.w("Failed to decode bitmap: %s", pImagePath);
        }

        return resultBitmap;
    }

    /**
     * Load and decode a BitmapRegion (rectangle inside the image) from path with
     * effectively utilized memory usage into the memory.<br>
     * This is done by (re)sampling the Bitmap (with further computing so target
     * the right size).<br>
     * Make sure to call recycle() on it, if it is not needed anymore
     * for saving memory.
     *
     * <p>
     * This method works only for pixels and not for DP/DIP.
     * </p>
     *
     *
     * @param pImagePath
     *            The path to the bitmap
     * @param pCropRect
     *            The Rect (x,y,width,height) of the image to crop! {@link Rect#Rect(int, int, int, int)}
     * @param pRequiredWidth
     *            The with which the bitmap should have (pixel).
     * @param pRequiredHeight
     *            The height which the bitmap should have (pixel).
     * @param pFitInside
     *            Set this flag, if the image should fit exactly into the given
     *            size. <br>
     *            (In terms of: the image should have <u>at least</u>
     *            the same size, but not bigger its bounds!<br>
     *            <i>Note: The rest of the ImageView's canvas of the defined
     *            it not covered by the bitmap then!</i>)<br>
     *            <br>
     *            Else the bitmap could have <u>at least</u> the same size.<br>
     *            As much parts of the image inside the bounds of the
     *            ImageView's canvas will be covered by the image as possible!
     *
     * @return The decoded bitmap or null, if it not could be decoded.
     *
     * @throws IOException
     *             , if the image could not be opened for region decoding
     */
    public static Bitmap decodeExactSizeSampledCroppedBitmap(String pImagePath,
                                                             Rect pCropRect,
                                                             int pRequiredWidth,
                                                             int pRequiredHeight,
                                                             boolean pFitInside) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // For cropped decoding the crop rect plays the role of the original image. Sizes and
        // ratios are computed from its width and height, not from the file's bounds.
        final int orgWidth = pCropRect.width();
        final int orgHeight = pCropRect.height();

        // save also the exact in sample size to calculate any later needed
        // (re)sample size for further down sampling the image to the right
        // size.
        // e.g. needed by the down scale process.
        final float exactInSampleSize = calculateExactInSampleSize(orgWidth,
                orgHeight, pRequiredWidth, pRequiredHeight, pFitInside);

        // Decode bitmap with inSampleSize exactly set (We always want to down sample the image, cause we need it with exact the given size.)
        options.inSampleSize = (int) Math.pow(2, Math.floor(logBase2(exactInSampleSize)));

        L.v("Decode crop bitmap (Mode fitInside=%b): inSampleSize: %d , orgWidth: %d , orgHeight: %d", pFitInside, options.inSampleSize, orgWidth, orgHeight);

        options.inJustDecodeBounds = false;

        // Any IOException from opening the region decoder propagates to the caller, as declared.
        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(pImagePath, false);
        Bitmap resultBitmap = regionDecoder.decodeRegion(pCropRect, options);

        if (resultBitmap != null) {
            L.v("Decoded crop bitmap with size(required): (%d(%d), %d(%d)) and %d kb", resultBitmap.getWidth(),
                    pRequiredWidth, resultBitmap.getHeight(),
                    pRequiredHeight,
                    resultBitmap.getByteCount() / 1024);

            // Same width check as in decodeExactSizeSampledBitmap, but against the crop rect size
            // instead of the full image size.
            if (resultBitmap.getWidth() != Math.round(orgWidth / exactInSampleSize)) {
                // We need to resample to exact target size!

                // Note:
                // In theory we could use <pRequiredWidth, pRequiredHeight> as new dimensions to
                // scale but just for safety we take <width,height> of the exactInSampleSize!

                final int newWidth = Math.round(orgWidth
                        / exactInSampleSize);
                final int newHeight = Math.round(orgHeight
                        / exactInSampleSize);

                // scale it by a final exact Size -> now we have an image that
                // surely has the same size
                Bitmap tmpBitmap = Bitmap.createScaledBitmap(
                        resultBitmap, newWidth, newHeight, false);

                // free "old" loaded bitmap and replace it by the exact sized
                // one
                resultBitmap.recycle();
                resultBitmap = tmpBitmap;
                L.v("Rescaled crop bitmap to size(required): (%d(%d), %d(%d)) and %d kb", resultBitmap.getWidth(),
                        pRequiredWidth, resultBitmap.getHeight(),
                        pRequiredHeight, resultBitmap.getByteCount() / 1024);
            } else {
                L.v("We don't need to scale crop bitmap. Had already the right size.");
            }
        } else {
            L.w("Failed to decode crop bitmap: %s", pImagePath);
        }

        return resultBitmap;
    }

    /**
     * Picks the power-of-two inSampleSize for decodeSampledBitmap and decodeSampledCroppedBitmap,
     * and says whether the decoded bitmap must be scaled afterwards. It tries three things in
     * order: the required sample size if its result stays within the max bounds, then the larger
     * min sample size if that result fits, and otherwise the required sample size followed by an
     * exact scale. The result is always a power of two of at least 1, because both candidates come
     * from 2^floor(log2(x)) with x >= 1.
     */
    private static BitmapOptions calculateBitmapOptions(int pOrgWidth,
                                                        int pOrgHeight,
                                                        int pReqWidth,
                                                        int pReqHeight,
                                                        float minDownSizePercent,
                                                        float maxDownSizePercent,
                                                        boolean fitInside) {
        BitmapOptions bitmapOptions = new BitmapOptions();

        // Upper pixel bounds for the decoded bitmap. Example: req 1000 with max 1.05 allows up to
        // 1050 pixels per side before the next candidate is tried.
        final int maxDownSizeWidth = Math.round(pReqWidth * maxDownSizePercent);
        final int maxDownSizeHeight = Math.round(pReqHeight * maxDownSizePercent);

        // down size and scale the image if it is required size or now if it is bigger than the max size
        final int requiredInSampleSize =
                (int) Math.pow(2, Math.floor(logBase2(calculateExactInSampleSize(pOrgWidth, pOrgHeight, pReqWidth, pReqHeight, fitInside))));

        // Halving the target by pMinDownSizePercent can only raise the exact ratio, so
        // minInSampleSize is always >= requiredInSampleSize. Example: org 3000x3000, req
        // 1000x1000, min 0.75 gives a target of 750x750, an exact ratio of 4 and a sample size of
        // 4, while the required sample size is 2. With pMinDownSizePercent == 1 both values are
        // equal, so the second branch can never win.
        final int minInSampleSize = (int) Math.pow(2, Math.floor(logBase2(calculateExactInSampleSize(pOrgWidth, pOrgHeight,
                Math.round(pReqWidth * minDownSizePercent), Math.round(pReqHeight * minDownSizePercent),
                fitInside))));

        final int newRequiredBitmapWidth = (pOrgWidth / requiredInSampleSize);
        final int newRequiredBitmapHeight = (pOrgHeight / requiredInSampleSize);
        final int newMinBitmapWidth = (pOrgWidth / minInSampleSize);
        final int newMinBitmapHeight = (pOrgHeight / minInSampleSize);

        bitmapOptions.shouldBeScale = false;

        // Worked example with org 3000x3000, req 1000x1000, max 1.05 (bound 1050) and min 0.75:
        // the required sample size 2 gives 1500x1500, which exceeds 1050, so it is rejected. The
        // min sample size 4 gives 750x750, which fits, so it is used and no post-scale is done.
        // The returned bitmap is then smaller than required, but never below the min percentage.
        if (fitInside) {
            // The given width and height should completely be filled by the image!
            if (newRequiredBitmapWidth <= maxDownSizeWidth && newRequiredBitmapHeight <= maxDownSizeHeight) {
                bitmapOptions.inSampleSize = requiredInSampleSize;
                L.v("Use required sample size (%d).", requiredInSampleSize);
            } else if (newMinBitmapWidth <= maxDownSizeWidth && newMinBitmapHeight <= maxDownSizeHeight) {
                bitmapOptions.inSampleSize = minInSampleSize;
                L.v("Use min sample size (%d). Min size is (%d,%d).",
                        minInSampleSize, Math.round(pReqWidth * minDownSizePercent),
                        Math.round(pReqHeight * minDownSizePercent));
            } else {
                // Neither candidate fits under the max bounds. The decode uses the larger result
                // of the required sample size, and the caller scales it to org /
                // exactInSampleSize. With min 1 in the example above, 1500x1500 is decoded and
                // then scaled to 1000x1000.
                bitmapOptions.inSampleSize = requiredInSampleSize;
                bitmapOptions.shouldBeScale = true;
                L.v("Use required sample size (%d) and scale to required size after decoding. Max size is (%d,%d)",
                        requiredInSampleSize, maxDownSizeWidth, maxDownSizeHeight);
            }
        } else {
            // Without fitInside only a bitmap larger than the target in both dimensions is sampled
            // at all. Otherwise the whole source is decoded at sample size 1 and is never scaled.
            if (pOrgHeight > pReqHeight && pOrgWidth > pReqWidth) {

                final float widthRatio = (float) pOrgWidth / (float) pReqWidth;
                final float heightRatio = (float) pOrgHeight / (float) pReqHeight;

                // Fit bitmap inside. We need only to fit one dimension to be as big as possible.
                final boolean shouldDownSizeFitToWidth = widthRatio < heightRatio;

                // Only the limiting dimension, the one with the smaller ratio, is checked against
                // its max bound. The other one is allowed to overflow. Example: org 4000x2000, req
                // 1000x1000 gives ratios 4 and 2, a sample size of 2 and a 2000x1000 result. The
                // height of 1000 is within 1050, so sample size 2 is used.
                if ((shouldDownSizeFitToWidth && newRequiredBitmapWidth <= maxDownSizeWidth)
                        || (!shouldDownSizeFitToWidth && newRequiredBitmapHeight <= maxDownSizeHeight)) {
                    bitmapOptions.inSampleSize = requiredInSampleSize;
                    L.v("Use required sample size (%d).", requiredInSampleSize);
                } else if ((shouldDownSizeFitToWidth && newMinBitmapWidth <= maxDownSizeWidth)
                        || (!shouldDownSizeFitToWidth && newMinBitmapHeight <= maxDownSizeHeight)) {
                    bitmapOptions.inSampleSize = minInSampleSize;
                    L.v("Use min sample size (%d). Min size is (%d,%d).",
                            minInSampleSize, Math.round(pReqWidth * minDownSizePercent),
                            Math.round(pReqHeight * minDownSizePercent));
                } else {
                    bitmapOptions.inSampleSize = requiredInSampleSize;
                    bitmapOptions.shouldBeScale = true;
                    L.v("Use required sample size (%d) and scale to required size after decoding. Max size is (%d,%d)",
                            requiredInSampleSize, maxDownSizeWidth, maxDownSizeHeight);
                }
            } else {
                // Bitmap is not large enough, we don't have to down sample
                bitmapOptions.inSampleSize = 1;

                L.v("Bitmap is not large enough. We don't have to down sample");
            }
        }

        return bitmapOptions;
    }

    /**
     * Returns the exact, non-rounded downscale ratio, which is always >= 1 for positive required
     * sizes. With fitInside the larger ratio is used, so the whole image fits inside the target.
     * Without it the smaller ratio is used, so the target is fully covered.
     */
    private static float calculateExactInSampleSize(int pOrgWidth, int pOrgHeight, int pReqWidth, int pReqHeight, boolean fitInside) {

        float resultSize;

        if (pOrgHeight > pReqHeight && pOrgWidth > pReqWidth) {

            final float widthRatio = (float) pOrgWidth / (float) pReqWidth;
            final float heightRatio = (float) pOrgHeight / (float) pReqHeight;

            // Example: org 4000x3000, req 1000x1000 gives ratios 4 and 3. fitInside returns 4,
            // which gives 1000x750. Otherwise it returns 3, which gives 1333x1000.
            if (fitInside) {
                // The given width and height should completely be filled by the image!
                // We need to rescale the fitInside dimension (the greater one in terms of ratio) cause
                // we need its value for later calculation.
                resultSize = Math.max(widthRatio, heightRatio);
            } else {
                // Note: We use in this case the smaller value instead of the bigger one, so
                // that we make sure, that the bitmap will not be at least smaller then expected
                // (So, the bigger dimension of the bitmap is then especially extended in terms of size!)
                // Otherwise it happens, that the orgWidth and orgHeight is more than one pixel smaller
                // then the expected fitInside Size!!
                resultSize = Math.min(widthRatio, heightRatio);
            }

            return resultSize;
        } else if (pOrgWidth > pReqWidth && fitInside) {

            // Only one dimension exceeds the target. fitInside still shrinks by that dimension's
            // ratio, while the cover mode falls through to 1, because the other side is already
            // too small.
            resultSize = (float) pOrgWidth / (float) pReqWidth;
            return resultSize;
        } else if (pOrgHeight > pReqHeight && fitInside) {

            resultSize = (float) pOrgHeight / (float) pReqHeight;
            return resultSize;
        } else {
            // Bitmap is not large enough, we don't have to down sample
            resultSize = 1f;

            // A source no larger than the target is never upscaled. Its ratio of 1 leads to sample
            // size 1 and a final size equal to the source.
            return resultSize;
        }
    }

    /**
     * Callers pass values >= 1 only, so the result is >= 0. 2^floor(logBase2(x)) is then the
     * largest power of two not above x. Example: 3.33 gives 1.74, which floors to 1 and yields 2.
     */
    public static double logBase2(double x) {
        return (Math.log(x) / Math.log(2));
    }

    public static Bitmap drawableToBitmap(Drawable pDrawable) {
        // The bitmap size comes from the drawable's intrinsic size. Drawables without one report
        // -1, and createBitmap then throws an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(pDrawable.getIntrinsicWidth(), pDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        pDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a new bitmap image with rounded corners.
     *
     * @param bitmap A given bitmap.
     * @param pixels Radius of the rounding
     * @return A bitmap with rounded corners
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {

        Bitmap roundCornerBitmap = null;

        // A null input gives null. Otherwise the result is a new ARGB_8888 bitmap of the same
        // size, and the input is not recycled.
        if (bitmap != null) {
            roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundCornerBitmap);

            // The mask color needs full alpha (0xff) so the bitmap drawn over it keeps full
            // opacity inside the rounded rect.
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = pixels;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the rounded rect was drawn. The corners
            // outside it stay transparent after the drawARGB clear, and only the alpha of the mask
            // color matters.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }

        return roundCornerBitmap;

    }

    /**
     * Generates a pixelated bitmap.
     *
     * @param iconToPixelize Original, high definition bitmap to be pixelated.
     * @param pixelation     Level of pixelwise precision.
     * @return Resulting pixelated bitmap.
     */
    public static Bitmap pixelateBitmap(Bitmap iconToPixelize, int pixelation) {

        // A bitmap with zero width or height is returned as is, not a copy.
        if (iconToPixelize.getWidth() != 0 && iconToPixelize.getHeight() != 0) {

            //Read out source size
            final int srcWidth = iconToPixelize.getWidth();
            final int srcHeight = iconToPixelize.getHeight();

            //Read out original pixel values
            int[] pixels = new int[srcWidth * srcHeight];
            iconToPixelize.getPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
            L.v("pixelateBitmap() srcWidth = %s, srcHeight = %s", srcWidth, srcHeight);

            //Iterate source data in 'pixelation' pixel steps
            int totalRed = 0, totalGreen = 0, totalBlue = 0, i, j, click;
            // Only whole pixelation x pixelation blocks are averaged. A right or bottom strip
            // narrower than a block keeps its original pixels. Example: 10x10 with pixelation 4
            // averages blocks starting at 0 and 4, and columns and rows 8 to 9 stay unchanged. A
            // pixelation larger than the bitmap changes nothing, and a pixelation of 0 ends in an
            // ArithmeticException from the averaging division.
            for (int tx = 0; tx + pixelation <= srcWidth; tx += pixelation) {
                for (int ty = 0; ty + pixelation <= srcHeight; ty += pixelation) {
                    for (i = tx; i < tx + pixelation; i++) {
                        for (j = ty; j < ty + pixelation; j++) {
                            //Read out source pixel value
                            click = pixels[(j * srcWidth) + i];

                            //Sum current color
                            totalRed += Color.red(click);
                            // Color.rgb below builds opaque colors, so every averaged block loses
                            // the source alpha and becomes fully opaque.
                            totalGreen += Color.green(click);
                            totalBlue += Color.blue(click);
                        }
                    }

                    //Get average of colors of this pixel block
                    click = Color.rgb(totalRed / (pixelation * pixelation), totalGreen / (pixelation * pixelation), totalBlue / (pixelation * pixelation));

                    //Write averaged value to all pixel block pixels
                    for (i = tx; i < tx + pixelation; i++) {
                        for (j = ty; j < ty + pixelation; j++) {
                            pixels[(j * srcWidth) + i] = click;
                        }
                    }

                    //Reset current color for upcoming pixel block
                    totalRed = 0;
                    totalGreen = 0;
                    totalBlue = 0;
                }
            }

            //Write modified pixel data to new bitmap
            Bitmap pixelatedBitmap = Bitmap.createBitmap(iconToPixelize.getWidth(), iconToPixelize.getHeight(), iconToPixelize.getConfig());
            // The result is a new bitmap with the source's config. iconToPixelize itself is
            // neither changed nor recycled.
            pixelatedBitmap.setPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
            return pixelatedBitmap;
        } else {
            L.w("Bitmap pixelation failed. getHeight/getWidth must not be null!");
            return iconToPixelize;
        }
    }

    /**
     * Help method to crop a given Bitmap in a square view (center of the image).
     * In particular this means that the given image will be center cropped around the smaller dimension
     * which will be the width or the height.
     * <p>
     * The cropped image will have the size of the smaller dimension.
     * Actually this is a wrapper method to get a Rect using getSquareCropRectForBitmap(Bitmap pSrcBitmap)
     * calling then Bitmap.createBitmap.
     *
     * @param pSrcBitmap
     * @return The image cropped to a square size.
     */
    public static Bitmap cropCenterToSquareBitmap(Bitmap pSrcBitmap) {
        // Returns a new bitmap, and pSrcBitmap is not recycled.
        final Rect cropRect = getSquareCropRectForBitmap(pSrcBitmap);
        return Bitmap.createBitmap(pSrcBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * Returns the centered x,y, width and height of the smaller dimension as Rect to crop a square image (center of the image).
     * In particular this means that the given image will be center cropped around the smaller dimension
     * which will be the width or the height.
     * <p>
     * <p/>
     * A call to Bitmap.createBitmap(pSrcBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
     *
     * @param pSrcBitmap The image you want to crop
     * @return The Rect to square to crop the given image to a square.
     */
    public static Rect getSquareCropRectForBitmap(Bitmap pSrcBitmap) {
        final int orgWidth = pSrcBitmap.getWidth();
        final int orgHeight = pSrcBitmap.getHeight();
        return getSquareCropRectFromWidthHeight(orgWidth, orgHeight);
    }

    /**
     * Returns the centered x,y, width and height of the smaller dimension as Rect to crop a square image (center of the image).
     * In particular this means that the given image will be center cropped around the smaller dimension
     * which will be the width or the height.
     * <p>
     * <p/>
     * A call to Bitmap.createBitmap(pSrcBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
     *
     * @param pSrcBitmapPath The image you want to crop
     * @return The Rect to square to crop the given image to a square.
     */
    public static Rect getSquareCropRectForImagePath(String pSrcBitmapPath) {
        BitmapFactory.Options bitmapOptions = getBitmapOptions(pSrcBitmapPath);
        final int orgWidth = bitmapOptions.outWidth;
        final int orgHeight = bitmapOptions.outHeight;
        return getSquareCropRectFromWidthHeight(orgWidth, orgHeight);
    }

    private static Rect getSquareCropRectFromWidthHeight(int orgWidth, int orgHeight) {
        int x = 0;
        int y = 0;
        // The square is centered on the longer side. Example: 4000x3000 gives x = 500 and the rect
        // (500, 0, 3500, 3000). With an odd difference, for example 5x2, the extra pixel falls on
        // the right or bottom.
        if (orgWidth > orgHeight) {
            x = (orgWidth - orgHeight) / 2;
        } else if (orgHeight > orgWidth) {
            y = (orgHeight - orgWidth) / 2;
        }

        return new Rect(x, y, x + Math.min(orgWidth, orgHeight), y + Math.min(orgWidth, orgHeight));
    }

    /**
     * Returns the centered x,y, width and height of the smaller dimension as Rect to crop a square image (center of the image).
     * In particular this means that the given image will be center cropped around the smaller dimension
     * which will be the width or the height.
     * <p>
     * <p/>
     * A call to Bitmap.createBitmap(pSrcBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
     * <i> If the image path leads to any invalid image, this method returns null.</i>
     *
     * @param pImagePath The path to the image which you want to cut.
     * @return The Rect to square to crop the given image to a square. Null if there are any errors while reading the path.
     */
    public static Rect getSquareCropRect(String pImagePath) {
        Rect result = null;
        final BitmapFactory.Options options = getBitmapOptions(pImagePath);

        final int orgWidth = options.outWidth;
        final int orgHeight = options.outHeight;

        // outWidth/outHeight are -1 after a failed header decode, which gives null here. A 0x0
        // result still yields an empty rect.
        if (orgWidth >= 0 && orgHeight >= 0) {
            int x = 0;
            int y = 0;
            if (orgWidth > orgHeight) {
                x = (orgWidth - orgHeight) / 2;
            } else if (orgHeight > orgWidth) {
                y = (orgHeight - orgWidth) / 2;
            }

            result = new Rect(x, y, (x + Math.min(orgWidth, orgHeight)), (y + Math.min(orgWidth, orgHeight)));
        }

        return result;
    }

    /**
     * Rotate and scale an image. After this, the original file is overwritten with the result.
     *
     * @param pContext - The current context.
     * @param pTargetUri - The image file path.
     * @param pMinDownSizePercent - The minimum size percentage, see {@link #decodeSampledBitmap}.
     * @param pMaxDownSizePercent - The maximum size percentage, see {@link #decodeSampledBitmap}.
     * @param pFitInside - Whether the image should fit inside the display size.
     * @param cameraRotation - The rotation in degrees, 0 for none.
     * @throws java.io.FileNotFoundException
     * @throws DecodeBitmapException if the image could not be decoded or written
     */
    public static void rotateAndScaleBitmap(Context pContext, String pTargetUri, float pMinDownSizePercent, float pMaxDownSizePercent,
                                            boolean pFitInside, int cameraRotation)
            throws FileNotFoundException, DecodeBitmapException {

        final int displayWidth = pContext.getResources().getDisplayMetrics().widthPixels;
        final int displayHeight = pContext.getResources().getDisplayMetrics().heightPixels;

        int width, height;
        BitmapFactory.Options options = getBitmapOptions(pTargetUri);
        // The target box is turned to match the image's orientation, and a square image counts as
        // portrait. Example: a 1080x1920 display and a 4000x3000 image give a requested size of
        // 1920x1080.
        if (options.outWidth > options.outHeight) {
            width = Math.max(displayWidth, displayHeight);
            height = Math.min(displayWidth, displayHeight);
        } else {
            width = Math.min(displayWidth, displayHeight);
            height = Math.max(displayWidth, displayHeight);
        }
        // IllegalArgumentException for out-of-range percentages and OutOfMemoryError from decoding
        // both propagate unchanged, not as DecodeBitmapException.
        Bitmap bitmap = decodeSampledBitmap(pTargetUri, width, height,
                pMinDownSizePercent, pMaxDownSizePercent, pFitInside);

        if (bitmap == null) {
            L.w("Error while decoding bitmap");
            throw new DecodeBitmapException();
        }

        // rotateBitmap recycles the bitmap it is given, so only the returned reference may be used
        // afterwards.
        if (cameraRotation != 0) {
            bitmap = rotateBitmap(bitmap, cameraRotation);
        }

        if (bitmap != null) {
            FileOutputStream stream;
            try {
                // The source file at pTargetUri is overwritten in place as JPEG at QUALITY_RATE.
                // Opening the stream truncates the file before compress writes the new data.
                stream = new FileOutputStream(new File(pTargetUri));

                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY_RATE, stream);
                // The bitmap is recycled right after writing. This method returns nothing, and the
                // result exists only in the file.
                bitmap.recycle();

                try {
                    stream.close();
                } catch (IOException e) {
                    L.w(e, "Error on closing OutputStream.");
                }
            } catch (FileNotFoundException e) {
                L.w(e, "Imagepath could not be found %s", pTargetUri);
                throw new DecodeBitmapException();
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap pImage, int pRequiredLength) {
        final int orgWidth = pImage.getWidth();
        final int orgHeight = pImage.getHeight();

        int newWidth, newHeight;

        // The shorter side becomes pRequiredLength and the longer one follows the aspect ratio,
        // with integer division truncating. Example: 4000x3000 with 300 gives 400x300. The input
        // bitmap is not recycled.
        if (orgWidth == orgHeight) {
            newWidth = pRequiredLength;
            newHeight = pRequiredLength;
        } else if (orgWidth > orgHeight) {
            newWidth = (pRequiredLength * orgWidth) / orgHeight;
            newHeight = pRequiredLength;
        } else {
            newWidth = pRequiredLength;
            newHeight = (pRequiredLength * orgHeight) / orgWidth;
        }

        Bitmap scaledImage = Bitmap.createScaledBitmap(pImage, newWidth, newHeight, true);
        return scaledImage;
    }

    public static Bitmap rotateBitmap(Bitmap pBitmap, float pRotation) {
        // The %d format needs an integer, so the rotation is truncated in the log only.
        L.d("rotateBitmap() to %d degrees", (int) pRotation);

        Bitmap rotatedBitmap = null;
        if (pBitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(pRotation);

            // The filter flag smooths the rotated pixels. For angles that are not multiples of 90
            // the result is enlarged to the rotated bounds.
            rotatedBitmap = Bitmap.createBitmap(pBitmap, 0, 0, pBitmap.getWidth(), pBitmap.getHeight(), matrix, true);
            // The input bitmap is always recycled once a rotated copy exists, so callers must
            // switch to the returned bitmap. A null input gives null.
            pBitmap.recycle();
        }

        return rotatedBitmap;

    }

    /**
     * Get drawable {@link Drawable} to vehicle {@link IVehicle} model coding.
     * The drawable resource file name is the given pDrawablePrefix + the model
     * coding prefix of the vehicle!<br>
     * (<i>Note: of course the drawable resource file must
     * corresponds to that file-name build from the pattern.</i>)<br>
     * If the vehicle is null, or could not be found an exception is thrown.
     *
     * @param pContext IN - The current {@link Context}
     * @param pDrawablePrefix IN - The drawable resource file name prefix. The
     *            model coding prefix will be appended to that value.<br>
     *            <i>Example: "imp_wan_" -> "imp_wan_TST_WERSG"
     *            corresponding drawable file name</i>
     * @param pVehicle IN - The vehicle to the model coding
     * @return The corresponding drawable to the vehicle
     *
     * @throws DrawableForVehicleNotFoundException
     *             , if the vehicle or its metadata is null or there is no corresponding
     *             drawable-resource-file to the model starting with the given
     *             pDrawablePrefix
     */
    public static Drawable getDrawableForVehicle(Context pContext, String pDrawablePrefix, IVehicle pVehicle)
            throws DrawableForVehicleNotFoundException {
        final int resourceIdentifier = getDrawableResourceForVehicle(pContext, pDrawablePrefix, pVehicle);
        Drawable drawable = null;
        try {
            // getDrawableResourceForVehicle above throws for a missing vehicle, missing metadata
            // or an unknown name before this try. The catch only handles an id that resolves but
            // cannot be loaded.
            drawable = ContextCompat.getDrawable(pContext, resourceIdentifier);
        }catch (Resources.NotFoundException e){
            // pVehicle is non-null here, because the resource lookup above would have thrown
            // otherwise. Its metadata is still checked for null before logging.
            IVehicleMetadata vehicleMetadata = pVehicle.getMetadata();
            L.w("Resources.NotFoundException while loading drawable with drawable prefix: '%s' for car with model coding prefix '%s'", pDrawablePrefix, vehicleMetadata == null ? null :vehicleMetadata.getModelCodingPrefixForImages());
            throw new DrawableForVehicleNotFoundException();
        }

        return drawable;
    }

    /**
     * Set the drawable {@link Drawable} to vehicle {@link IVehicle} model coding on an image view.
     * The drawable resource file name is the given pDrawablePrefix + the model
     * coding prefix of the vehicle!<br>
     * (<i>Note: of course the drawable resource file must
     * corresponds to that file-name build from the pattern.</i>)<br>
     * If the vehicle is null, or no drawable could be found, the default image is used.
     *
     * @param pContext IN - The {@link Context}
     * @param pDrawablePrefix IN - The drawable resource file name prefix. The
     *            model coding prefix will be appended to that value.<br>
     *            <i>Example: "imp_wan_" -> "imp_wan_TST_WERSG"
     *            corresponding drawable file name</i>
     * @param pVehicle IN - The vehicle to the model coding
     * @param pImage OUT - The image view to set the drawable to
     * @param pDefaultImageId IN - The drawable used if no vehicle drawable could be found
     *
     */
    public static void setDrawableForVehicle(Context pContext, String pDrawablePrefix, IVehicle pVehicle,
                                             ImageView pImage, int pDefaultImageId) {
        int resourceIdentifier = pDefaultImageId;
        try {
            // If no drawable is found, the default id passed in stays in use, and Picasso loads
            // that one instead.
            resourceIdentifier = getDrawableResourceForVehicle(pContext, pDrawablePrefix, pVehicle);
        } catch (DrawableForVehicleNotFoundException e) {
            L.e("setDrawableForVehicle(): DrawableForVehicleNotFoundException occurred.");
        }
        // Using Picasso lib to load the image on the imageView
        Picasso.with(pContext).load(resourceIdentifier).noFade().into(pImage);
    }

    public static void setDrawable(Context pContext, ImageView pImage, int pDrawableId) {
        Picasso.with(pContext).load(pDrawableId).noFade().into(pImage);
    }

    /**
     * Get drawable {@link Drawable} from vehicle {@link IVehicle} model coding.
     * The drawable resource file name is the given pDrawablePrefix + the model
     * coding prefix of the vehicle!<br>
     * (<i>Note: of course the drawable resource file must
     * corresponds to that file-name build from the pattern.</i>)<br>
     * If the vehicle is null, or could not be found an exception is thrown.
     *
     * @param pContext - The current {@link Context}
     * @param pDrawablePrefix - The drawable resource file name prefix. The model
     *            coding prefix will be appended to that value.
     *            <i>Example: "imp_wan_" -> "imp_wan_TST_WERSG" corresponding drawable file name</i>
     * @param pVehicle - The vehicle to the model coding
     * @return The corresponding drawable resource id to the vehicle and drawable prefix
     *
     * @throws DrawableForVehicleNotFoundException
     *             , if the vehicle or its metadata is null or there is no corresponding
     *             drawable-resource-file to the model starting with the given
     *             pDrawablePrefix
     */
    public static int getDrawableResourceForVehicle(Context pContext, String pDrawablePrefix, IVehicle pVehicle)
            throws DrawableForVehicleNotFoundException {
        int resourceIdentifier;

        // Get model coding to the given car object
        if (pVehicle != null && pVehicle.getMetadata() != null) {
            final String modelCodingPrefix = pVehicle.getMetadata().getModelCodingPrefixForImages();
            // Resource names are lowercase, so the combined name is lowercased before lookup. A
            // null model coding prefix is concatenated as the text "null".
            final String drawableName = (pDrawablePrefix + modelCodingPrefix).toLowerCase();

            L.v("getDrawableForVehicle() with model coding prefix '%s' and drawableName '%s'", modelCodingPrefix, drawableName);

            // Get id of the corresponding drawable given by the drawable name
            // pattern
            resourceIdentifier = getImageResForIdentifier(pContext, drawableName);

            // getIdentifier returns 0 when no resource of that name exists, so 0 means not found.
            if (resourceIdentifier == 0){
                throw new DrawableForVehicleNotFoundException();
            }
        } else {
            throw new DrawableForVehicleNotFoundException();
        }


        return resourceIdentifier;
    }


    public static class DrawableForVehicleNotFoundException extends Exception {

        private static final long serialVersionUID = -143522684407815087L;

        public DrawableForVehicleNotFoundException() {
            super();
        }

        public DrawableForVehicleNotFoundException(String pDetailMessage) {
            super(pDetailMessage);
        }

        public DrawableForVehicleNotFoundException(String pDetailMessage, Throwable pThrowable) {
            super(pDetailMessage, pThrowable);
        }

        public DrawableForVehicleNotFoundException(Throwable pThrowable) {
            super(pThrowable);
        }

    }

    public static class DecodeBitmapException extends Exception {

        private static final long serialVersionUID = -143512884409914087L;

        public DecodeBitmapException() {
            super();
        }

        public DecodeBitmapException(String pDetailMessage) {
            super(pDetailMessage);
        }

        public DecodeBitmapException(String pDetailMessage, Throwable pThrowable) {
            super(pDetailMessage, pThrowable);
        }

        public DecodeBitmapException(Throwable pThrowable) {
            super(pThrowable);
        }

    }

    /**
     * inSampleSize is a power of two of at least 1. shouldBeScale means the decoded bitmap must be
     * scaled to org / exactInSampleSize afterwards.
     */
    private static class BitmapOptions {
        public int inSampleSize;
        public boolean shouldBeScale;
    }

    /**
     * Heap figures are reported in MiB as doubles: the maximum, the currently allocated total and
     * the free part of that total.
     */
    private static String getMemoryInfo(){
        StringBuilder stringBuilder = new StringBuilder();
        Runtime runtime = Runtime.getRuntime();
        stringBuilder.append("Runtime Max: ").append(runtime.maxMemory() / 1024.0 / 1024.0).append(", ");
        stringBuilder.append("Runtime Total: ").append(runtime.totalMemory() / 1024.0 / 1024.0).append(", ");
        stringBuilder.append("Runtime Free: ").append(runtime.freeMemory() / 1024.0 / 1024.0);

        return stringBuilder.toString();
    }

    /**
     * <p>
     * Finds the correct drawable resource id to a given resource name.
     * On low memory devices and devices with a density up to xhdpi the
     * variant "name_xhdpi" is preferred.<br>
     * If it is not available, or not preferred, the id of the given name is returned.
     * </p>
     *
     *
     * @param pContext The current context
     * @param pName The name of the resource.
     * @return The id to the given name of the resource, or 0 if not found.
     */
    public static int getImageResForIdentifier(Context pContext, String pName) {
        return getImageResForIdentifier(pContext, pName, null);
    }

    /**
     * <p>
     * Finds the correct drawable resource id to a given resource name plus optional suffix.
     * On low memory devices and devices with a density up to xhdpi the
     * variant "name[suffix]_xhdpi" is preferred.<br>
     * If it is not available, or not preferred, the id of "name[suffix]" is returned.
     * </p>
     *
     *
     * @param pContext The current context
     * @param pName The name of the resource.
     * @param pSuffix An optional suffix appended to the name, may be null.
     * @return The id to the given name of the resource, or 0 if not found.
     */
    public static int getImageResForIdentifier(Context pContext, String pName, String pSuffix) {
        String loweredName;
        // A null suffix means the name is used alone, without a "null" suffix.
        if (pSuffix != null) {
            loweredName = (pName + pSuffix);
        } else {
            loweredName = pName;
        }

        final boolean loadXhdpiResource;
        // Low-memory devices prefer the "_xhdpi" variant regardless of their display density.
        if (isLowMemoryDevice(pContext)) {
            L.d("Device is low memory device => load xhdpi Resources");
            loadXhdpiResource = true;
        } else if (getDensity(pContext) <= 2.0) {
            L.d("Device is low density device (<=xhdpi) load xhdpi Resources");
            loadXhdpiResource = true;
        } else {
            L.d("Device is high density (>xhdpi) and has enough memory");
            loadXhdpiResource = false;
        }

        int resId;
        if(loadXhdpiResource){
            // the lower resolution variant reduces the risk of an OutOfMemoryError
            final String lowResName = loweredName + SUFFIX_XDPI;
            // Example: "imp_wan_abc" is looked up first as "imp_wan_abc_xhdpi". A result of 0
            // means the variant does not exist.
            resId = pContext.getResources().getIdentifier(lowResName, RESOURCE_TYPE_DRAWABLE, pContext.getPackageName());

            if (resId == 0) {
                L.w("getImageResForIdentifier(): Could not load low res image with name %s. -> Load normal one", lowResName);
            } else {
                return resId;
            }
        }

        // Also reached when the "_xhdpi" variant is missing. A result of 0 means no drawable by
        // either name.
        resId = pContext.getResources().getIdentifier(loweredName, RESOURCE_TYPE_DRAWABLE,
                pContext.getPackageName());

        return resId;
    }

    /**
     * <p>
     * Returns a bitmap of a given shape with the given size {@link Resources#getDimension(int)}.
     * </p>
     * 
     * <p>
     * The shape drawable is drawn onto a square bitmap whose width and height are the
     * value of the given dimension resource.<br>
     * So, this method is helpfull to create marker icons for your vehicle position and destination point marker.
     * </p>
     * 
     * @param pContext An application Context.
     * @param pShapeColorId The given shape drawable id.
     * @param pNewSizeInDpResId The dimension id of the size the bitmap should have
     * @return The new bitmap from that shape with the given size
     */
    public static Bitmap getBitmapFromShape(Context pContext, int pShapeColorId, int pNewSizeInDpResId) {
        // getDimension already returns pixels for the current display, and the cast truncates.
        // Example: 24dp at density 2 gives 48 pixels. A size of 0 or less makes createBitmap
        // throw.
        int dpSize = (int) pContext.getResources().getDimension(pNewSizeInDpResId);

        Bitmap dotMarkerBitmap = Bitmap.createBitmap(dpSize, dpSize, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(dotMarkerBitmap);
        Drawable shape = ContextCompat.getDrawable(pContext, pShapeColorId);
        // The shape is stretched over the whole square bitmap, starting at its top-left corner.
        shape.setBounds(MARKER_SHAPE_LEFT, MARKER_SHAPE_TOP, dotMarkerBitmap.getWidth(), dotMarkerBitmap.getHeight());
        shape.draw(canvas);
        
        return dotMarkerBitmap;
    }

    public static boolean isLowMemoryDevice(Context pContext){
        SharedPreferences preferences = pContext.getSharedPreferences(PREFERENCE_FILE_AVAILABLE_MEMORY, Context.MODE_PRIVATE);
        int minMemoryRequired = preferences.getInt(PREFERENCE_KEY_REQUIRED_MEMORY_IN_MB, 0);
        // A missing available value defaults to the required one, so a stored requirement alone
        // never marks the device as low memory.
        int availableMemory = preferences.getInt(PREFERENCE_KEY_AVAILABLE_MEMORY_IN_MB, minMemoryRequired);

        // Low memory only when a positive requirement is stored and the available value is below
        // it. Example: required 512 with available 384 gives true. With nothing stored the default
        // of 0 gives false.
        boolean requirements = minMemoryRequired > 0 && availableMemory < minMemoryRequired;

        return requirements;
    }

    /**
     * Returns value of density bucket.
     * 
     * @param pContext An application context.
     * @return value of density getDisplayMetrics().density
     */
    public static float getDensity(Context pContext){
        return pContext.getResources().getDisplayMetrics().density;
    }
}
