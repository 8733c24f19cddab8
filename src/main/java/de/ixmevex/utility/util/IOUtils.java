/*
 * Stream-reading helpers, plus closeSilently overloads that accept null and swallow close
 * failures, so callers can tidy up in finally blocks without nested try/catch.
 */
package de.ixmevex.utility.util;

import android.database.Cursor;

import de.ixmevex.logger.L;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Scanner;

public class IOUtils {

    private IOUtils() {
    }

    public static String convertStreamToString(InputStream is) {
        return convertStreamToString(is, Charset.defaultCharset());
    }

    public static String convertStreamToString(InputStream is, Charset charset) {
        // The delimiter \A matches only at the start of input, so the first token is the whole
        // stream; an empty stream yields "". The stream is not closed here.
        Scanner s = new Scanner(is, charset.name()).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream byteStream = null;
        byte[] data = null;
        try {
            byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1, appending only the len bytes read
            // each time.
            for (int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)) {
                byteStream.write(buffer, 0, len);
            }
            byteStream.flush();
            data = byteStream.toByteArray();
        } catch (IOException e) {
            // On an IOException the error is logged and null is returned instead of the bytes read
            // so far; the caller's inputStream is never closed by this method.
            L.e(e, "readAllBytes(): Unable to read all bytes.");
        } finally {
            closeSilently(byteStream);
        }

        return data;
    }

    public static void closeSilently(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeSilently(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeSilently(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e1) {
            }
        }
    }

    public static void closeSilently(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeSilently(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeSilently(InputStreamReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeSilently(HttpURLConnection connection) {
        if (connection != null) {
            // disconnect declares no checked exception, so unlike the other overloads no try block
            // is needed.
            connection.disconnect();
        }
    }
}
