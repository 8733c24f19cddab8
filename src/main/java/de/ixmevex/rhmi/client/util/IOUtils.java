/*
 * Reads whole streams into memory and opens an input stream from a Uri. openStreamFromUri chooses
 * between app assets, raw resources and plain files by the Uri scheme and wraps its failures in
 * OpenUriFailedException. fileContentToString reads a file through convertStreamToString, which
 * decodes the bytes collected by convertStreamToByteArray as UTF-8.
 */
package de.ixmevex.rhmi.client.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class IOUtils {

    private final static String SCHEME_ASSET = "assets";
    private final static String SCHEME_RAW_RESOURCE = "raw";

    /**
     * The stream is closed in finally, so it is released even when reading throws. A failed open
     * leaves the variable null, which closeStream ignores.
     */
    public static String fileContentToString(File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);

            String returnString = convertStreamToString(fileInputStream);

            return returnString;
        } finally {
            closeStream(fileInputStream);
        }

    }

    public static String convertStreamToString(InputStream is) throws IOException {
        return new String(convertStreamToByteArray(is), "UTF-8");
    }

    /**
     * Copies in 10 KB chunks until read reports no more bytes. The caller keeps ownership of the
     * stream and must close it.
     */
    public static byte[] convertStreamToByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        byte[] data = new byte[10 * 1024];
        int count;

        while ((count = is.read(data, 0, data.length)) > 0) {
            os.write(data, 0, count);
        }

        return os.toByteArray();
    }

    /**
     * Ignores a null stream and swallows any IOException from close, so callers never see a failed
     * close.
     */
    @Deprecated
    public static void closeStream(InputStream stream) {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
                // don't act upon this
            }
        }
    }

    public static InputStream openStreamFromUri(Context context, Uri uri) throws OpenUriFailedException {
        InputStream inputStream;
        String scheme = uri.getScheme();
        if (SCHEME_ASSET.equals(scheme)) {
            String resourceName = uri.getAuthority() + uri.getPath();

            try {
                inputStream = context.getAssets().open(resourceName);
            } catch (IOException e) {
                throw new OpenUriFailedException(e);
            }
        } else if (SCHEME_RAW_RESOURCE.equals(scheme)) {
            final String resourceName = uri.getAuthority();
            final int rawRes = context.getResources()
                    .getIdentifier(resourceName, SCHEME_RAW_RESOURCE, context.getPackageName());
            if (rawRes != 0) {
                inputStream = context.getResources().openRawResource(rawRes);
            } else {
                throw new OpenUriFailedException("Raw resource not found for uri: " + uri.toString());
            }
        } else {
            try {
                // Any other scheme is treated as a file URI. java.io.File rejects a non-file or
                // malformed URI with IllegalArgumentException, which is wrapped like the other
                // failures.
                inputStream = new FileInputStream(new File(new URI(uri.toString())));
            } catch (URISyntaxException | FileNotFoundException | IllegalArgumentException e) {
                throw new OpenUriFailedException(e);
            }
        }
        return inputStream;
    }

    /**
     * Checked exception thrown when openStreamFromUri cannot open the Uri; it carries either the
     * cause or a message.
     */
    public static class OpenUriFailedException extends Exception {

        private static final long serialVersionUID = -8260101007419307847L;

        public OpenUriFailedException(Throwable e) {
            super(e);
        }

        public OpenUriFailedException(String message) {
            super(message);
        }
    }
}
