package com.bralator.sdk.dynamichelp;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's download service for the tests: an enqueued request is fetched at once with its
 * headers into the cache folder, and the completion broadcast waits for {@link #complete()}, as it
 * comes later on a device.
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager {

    private static final Map<Long, String[]> sDownloads = new ConcurrentHashMap<>();
    private static long sLastId;

    /** Forgets the downloads of earlier tests. */
    public static void reset() {
        sDownloads.clear();
    }

    public static int count() {
        return sDownloads.size();
    }

    @Implementation
    protected synchronized long enqueue(DownloadManager.Request pRequest) throws IOException {
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(pRequest);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        long id = ++sLastId;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-" + id);
        int status = DownloadManager.STATUS_FAILED;
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            status = DownloadManager.STATUS_SUCCESSFUL;
        }
        sDownloads.put(id, new String[] { String.valueOf(status), file.getPath(), request.getUri().toString() });
        return id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query pQuery) {
        MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_URI });
        for (long id : ((ShadowDownloadManager.ShadowQuery) Shadow.extract(pQuery)).getIds()) {
            String[] download = sDownloads.get(id);
            if (download != null) {
                cursor.addRow(download);
            }
        }
        return cursor;
    }

    /** Broadcasts the completion of every download so far. */
    public static void complete() {
        for (long id : sDownloads.keySet()) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
