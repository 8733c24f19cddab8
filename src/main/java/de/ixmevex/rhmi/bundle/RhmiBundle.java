package de.ixmevex.rhmi.bundle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import de.ixmevex.drawableutility.BitmapHelper;
import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.util.IOUtils;
import com.bralator.sdk.utility.constants.Charsets;
import de.ixmevex.utility.hash.Hash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * RhmiBundle
 * <p>
 * One RhmiBundle represents an RHMI app package.
 * Contains features like:
 * - image tinting
 * - load and translate all necessary files like rhmi info, scxml, ...
 */
public class RhmiBundle {

    /**
     * The Constant CONTENT_TYPE_TEXT_XML.
     */
    private static final String CONTENT_TYPE_TEXT_XML = "text/xml";

    /**
     * The Constant CONTENT_TYPE_APPLICATION_ZIP.
     */
    private static final String CONTENT_TYPE_APPLICATION_ZIP = "application/zip";

    /**
     * The Constant CONTENT_TYPE_TEXT_PLAIN.
     */
    private static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";

    /**
     * The Constant CONTENT_TYPE_OCTET_STREAM.
     */
    private static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * The m context.
     */
    private final Context mContext;

    /**
     * The m bundle uri.
     */
    private final Uri mBundleUri;

    /**
     * The m VKD extras.
     */
    private final Bundle mApplicationConfigExtras;

    /**
     * The RHMI info.
     */
    // package private for the builder
    RhmiInfo info;

    // package private for the builder
    RhmiTranslation translation;

    /**
     * Instantiates a new RHMI bundle.
     *
     * @param pContext
     * @param pBundleUri
     * @param pApplicationConfigExtras the VKD extras from the intent filter
     */
    RhmiBundle(Context pContext, Uri pBundleUri, Bundle pApplicationConfigExtras) {
        // info and translation are assigned by RhmiBundleBuilder after construction. serve,
        // translate, equals and hashCode dereference them, so they require a completed build.
        mContext = pContext;
        mBundleUri = pBundleUri;
        mApplicationConfigExtras = pApplicationConfigExtras;
    }

    /**
     * Retrieves the the RhmiInfo object for this RhmiBundle.
     *
     * @return the RhmiInfo object for this RhmiBundle
     */
    public RhmiInfo getInfo() {

        return info;
    }

    /**
     * Returns the checksum of the given file for this RhmiBundle.
     *
     * @param path the path
     * @return the checksum of the given file for this RhmiBundle
     * @throws BundleAccessFailedException
     */
    public String checksum(String path) throws BundleAccessFailedException {

        try {
            // Hashes the raw file bytes, not the translated content.
            return Hash.sha1(stream(path));
        } catch (IOException e) {
            throw new BundleAccessFailedException(e);
        }
    }

    /**
     * Opens the given path from this RhmiBundle as input stream.
     *
     * @param path the path
     * @return an input stream for the given path from this RhmiBundle
     * @throws BundleAccessFailedException
     */
    public InputStream stream(String path) throws BundleAccessFailedException {

        try {
            final Uri uriForPath = buildAbsoluteUri(path);
            return IOUtils.openStreamFromUri(mContext, uriForPath);
        } catch (IOUtils.OpenUriFailedException e) {
            throw new BundleAccessFailedException(e);
        }
    }

    /**
     * Retrieves a stream for the given path from this RhmiBundle and translates the content.
     *
     * @param path the path
     * @return a String representation of the translated content from the given file from this RhmiBundle
     * @throws BundleAccessFailedException
     */
    String translate(String path) throws BundleAccessFailedException {

        try {
            String content = IOUtils.convertStreamToString(stream(path));
            // A failure while opening the stream arrives here already as
            // BundleAccessFailedException and is wrapped a second time.
            return translation.translateContent(content, true);
        } catch (IOException | BundleAccessFailedException e) {
            throw new BundleAccessFailedException(e);
        }
    }

    /**
     * Serves the given path from this RhmiBundle, translating the start site if it is not a zip.
     *
     * @param target the target
     * @return an RHMIResponse object representing a reasponse to the given request
     */
    public RHMIResponse serve(String target) {

        RHMIResponse response = null;
        try {
            // Only an exact match of the start site is treated specially; every other path is
            // served as raw bytes.
            if (info.startSite.equals(target)) {
                L.d("SCXML (StartSite) requested");
                // A zipped start site is passed through unchanged, because translation works on
                // text only.
                final boolean isZip = info.startSite.endsWith(".zip");
                final String contentType = isZip ? CONTENT_TYPE_APPLICATION_ZIP : CONTENT_TYPE_TEXT_XML;
                byte[] bytes = isZip ? IOUtils.convertStreamToByteArray(stream(target)) : translate(target).getBytes(Charsets.UTF_8);
                response = new RHMIResponse(200, contentType, bytes);
            } else {
                response = new RHMIResponse(200, guessMimeType(target), IOUtils.convertStreamToByteArray(stream(target)));
            }
        } catch (BundleAccessFailedException | IOException e) {
            // Every read or translation failure becomes a 404 with an empty body. Only the caught
            // checked exceptions are converted this way.
            L.w(e, "Could not serve file from bundle path: %s", target);
            response = new RHMIResponse(404, CONTENT_TYPE_TEXT_PLAIN, new byte[0]);
        }
        return response;
    }

    /**
     * Gets the translation for this RhmiBundle.
     *
     * @return the translation
     */
    public RhmiTranslation getTranslation() {

        return translation;
    }

    /**
     * Resolves the given path relative to this RhmiBundle.
     *
     * @param path the path
     * @return a Uri pointing to the given path
     */
    private Uri buildAbsoluteUri(String path) {
        // appendPath encodes its argument as a single segment, so a "/" inside path is escaped
        // rather than starting a new directory level.
        return mBundleUri.buildUpon().appendPath(path).build();
    }

    /**
     * Guess MIME type from target-name
     *
     * @param target
     * @return MIME type or application/octet-stream
     */
    private String guessMimeType(String target) {
        // Lookup is by file extension only. "img/icon.png" gives "image/png"; an unknown or
        // missing extension falls back to application/octet-stream.
        String mimeType = MimeTypeMap.getSingleton()
                                     .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(target));
        if (mimeType == null) {
            mimeType = CONTENT_TYPE_OCTET_STREAM;
        }
        L.v("Mime type: %s", mimeType);
        return mimeType;
    }

    /**
     * Serves the given file from this RhmiBundle, modifying color according to tint color specified.
     *
     * @param pImagePath path to the png-image
     * @param pHexColor  tint color, prefixed with # (or without #)
     * @return RHMIResponse, with tinted picture
     * @throws BundleAccessFailedException
     */
    public RHMIResponse serveTinted(String pImagePath, String pHexColor) throws BundleAccessFailedException {

        // "ff0000" becomes "#FF0000", while "#ff0000" is passed on unchanged. Color.parseColor
        // throws IllegalArgumentException for anything not in #RRGGBB or #AARRGGBB form.
        if (!pHexColor.startsWith("#")) {
            pHexColor = String.format(Locale.US, "#%s", pHexColor.toUpperCase(Locale.US));
        }
        return serveTinted(pImagePath, Color.parseColor(pHexColor));
    }

    /**
     * Serves the given file from this RhmiBundle, modifying color according to tint color specified.
     *
     * @param pImagePath path to the png-image
     * @param pColor     tint color
     * @return RHMIResponse, with tinted picture
     * @throws BundleAccessFailedException
     */
    public RHMIResponse serveTinted(String pImagePath, int pColor) throws BundleAccessFailedException {

        L.v("serveTinted(%s) color=%d", pImagePath, pColor);

        Bitmap imageOriginal = loadImage(pImagePath);
        if (imageOriginal == null) {
            return new RHMIResponse(404, CONTENT_TYPE_TEXT_PLAIN, new byte[0]);
        }
        Bitmap imageTinted = BitmapHelper.tintImage(imageOriginal, pColor);
        // The source is recycled once the tinted copy exists, so tintImage has to return a
        // separate bitmap.
        imageOriginal.recycle();

        return createBitmapRhmiResponse(imageTinted);
    }

    /**
     * Serves the given file from this RhmiBundle.
     *
     * @param pImagePath
     * @return RHMIResponse, with the picture
     */
    public RHMIResponse serveImage(String pImagePath) throws BundleAccessFailedException {

        L.v("serveImage(%s)", pImagePath);

        Bitmap image = loadImage(pImagePath);
        if (image == null) {
            return new RHMIResponse(404, CONTENT_TYPE_TEXT_PLAIN, new byte[0]);
        }
        return createBitmapRhmiResponse(image);
    }

    /**
     * Serves the given file from this RhmiBundle in a specific size.
     *
     * @param imagePath
     * @param pImageWidth
     * @param pImageHeight
     * @return RHMIResponse, with the resized image
     * @throws BundleAccessFailedException
     */
    public RHMIResponse serveImageResized(String imagePath, int pImageWidth, int pImageHeight)
            throws BundleAccessFailedException {

        L.v("serveImageResized(%s): width=%d, height=%d", imagePath, pImageWidth, pImageHeight);

        Bitmap imageOriginal = loadImage(imagePath);
        if (imageOriginal == null) {
            return new RHMIResponse(404, CONTENT_TYPE_TEXT_PLAIN, new byte[0]);
        }
        Bitmap imageResized = Bitmap.createScaledBitmap(imageOriginal, pImageWidth, pImageHeight, false);
        if (imageResized != imageOriginal) {
            imageOriginal.recycle();
        }

        return createBitmapRhmiResponse(imageResized);
    }

    /**
     * Load image as Bitmap
     *
     * @param pImagePath
     * @return Bitmap, null on error
     * @throws BundleAccessFailedException
     */
    private Bitmap loadImage(String pImagePath) throws BundleAccessFailedException {

        InputStream is = stream(pImagePath);
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Convert Bitmap to RHMIResponse
     *
     * @param pBitmap
     * @return RHMIResponse
     */
    private RHMIResponse createBitmapRhmiResponse(Bitmap pBitmap) {

        // XXX make compression factor configurable
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 70 for this format.
        pBitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
        // The bitmap is recycled here, so callers must not touch it after passing it in.
        pBitmap.recycle();

        return new RHMIResponse(200, "image/png", stream.toByteArray());
    }

    /**
     * Gets the VKD extras from this bundle (the hosting application's config)
     *
     * @return
     */
    public Bundle getApplicationConfigExtras() {

        return mApplicationConfigExtras;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RhmiBundle rhmiBundle = (RhmiBundle) o;

        if (!mContext.equals(rhmiBundle.mContext)) {
            return false;
        }
        if (!mBundleUri.equals(rhmiBundle.mBundleUri)) {
            return false;
        }
        // Extras may be null on either side, and two null extras count as equal.
        if (mApplicationConfigExtras != null ? !mApplicationConfigExtras.equals(rhmiBundle.mApplicationConfigExtras) : rhmiBundle.mApplicationConfigExtras != null) {
            return false;
        }
        if (!info.equals(rhmiBundle.info)) {
            return false;
        }
        return translation.equals(rhmiBundle.translation);
    }

    @Override
    public int hashCode() {

        // Uses the same fields in the same order as equals, keeping the two consistent.
        int result = mContext.hashCode();
        result = 31 * result + mBundleUri.hashCode();
        result = 31 * result + (mApplicationConfigExtras != null ? mApplicationConfigExtras.hashCode() : 0);
        result = 31 * result + info.hashCode();
        result = 31 * result + translation.hashCode();
        return result;
    }

    /**
     * Exception class for failed bundle accesses.
     */
    public static class BundleAccessFailedException extends Exception {

        /**
         * The Constant serialVersionUID.
         */
        private static final long serialVersionUID = -6977698941838690296L;

        /**
         * Instantiates a new bundle access failed exception.
         *
         * @param throwable the throwable
         */
        public BundleAccessFailedException(Throwable throwable) {

            super(throwable);
        }
    }
}
