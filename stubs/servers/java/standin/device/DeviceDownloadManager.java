/*
 * Stand-in for the device's download service (android.app.DownloadManager), which Robolectric's
 * own shadow only records requests for. Registered for every run in robolectric.properties. An
 * enqueued request is fetched with its headers into the cache folder on a thread of its own; then
 * the download is complete: its status is kept for query, openDownloadedFile opens the file, and
 * ACTION_DOWNLOAD_COMPLETE with its id is broadcast on the main looper, as the device does later.
 */
package standin.device;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    protected synchronized long enqueue(DownloadManager.Request pRequest) {
        final ShadowDownloadManager.ShadowRequest request = Shadow.extract(pRequest);
        final Application app = RuntimeEnvironment.getApplication();
        final long id = ++sLastId;
        final String uri = request.getUri().toString();
        // The request's destination is ignored: every file goes to the cache folder as
        // download-<id>, unlike the device, which saves it where the request asks.
        final File file = new File(app.getCacheDir(), "download-" + id);
        sDownloads.put(id, new String[] { String.valueOf(DownloadManager.STATUS_RUNNING), file.getPath(), uri });
        new Thread("download-" + id) {
            @Override
            public void run() {
                // Only one attempt is made: an IOException or any response other than 200 fails
                // the download at once, where the device retries some failures and reports them as
                // paused first.
                int status = DownloadManager.STATUS_FAILED;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                    for (Pair<String, String> header : request.getRequestHeaders()) {
                        connection.setRequestProperty(header.first, header.second);
                    }
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        status = DownloadManager.STATUS_SUCCESSFUL;
                    }
                } catch (IOException e) {
                    // the download failed; its status says so
                }
                sDownloads.put(id, new String[] { String.valueOf(status), file.getPath(), uri });
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    }
                });
            }
        }.start();
        return id;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query pQuery) {
        MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_URI });
        // Only the query's ids are used, so a status filter is ignored here, unlike the device,
        // which returns only downloads in the states asked for.
        for (long id : ((ShadowDownloadManager.ShadowQuery) Shadow.extract(pQuery)).getIds()) {
            String[] download = sDownloads.get(id);
            if (download != null) {
                cursor.addRow(download);
            }
        }
        return cursor;
    }

    @Implementation
    protected ParcelFileDescriptor openDownloadedFile(long pId) throws FileNotFoundException {
        String[] download = sDownloads.get(pId);
        if (download == null || !String.valueOf(DownloadManager.STATUS_SUCCESSFUL).equals(download[0])) {
            throw new FileNotFoundException("no downloaded file for id " + pId);
        }
        return ParcelFileDescriptor.open(new File(download[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
