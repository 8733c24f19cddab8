/*
 * Started as a service to unpack a downloaded help zip whose cache path, staging directory, final
 * directory and preference key arrive as intent extras. The work runs on a background thread. The
 * zip is unzipped into the staging directory, the final directory is deleted, and the staging
 * contents are copied over. Only when the final directory then exists is the current device time
 * stored under the preference key, which the download manager compares with the server's
 * Last-Modified time. The service stops itself when the thread ends.
 */
package com.bralator.sdk.dynamichelp;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class MmiZipUnpackingService extends Service {

    public static final String EXTRA_ZIP_FILE_FILE_DESCRIPTOR = "EXTRA_ZIP_FILE_FILE_DESCRIPTOR";

    public static final String EXTRA_ZIP_FILE_PATH = "EXTRA_ZIP_FILE_PATH";

    public static final String EXTRA_ZIP_UNPACK_TARGET_DIR = "EXTRA_ZIP_UNPACK_TARGET_DIR";

    public static final String EXTRA_ZIP_DESTINATION_DIR = "EXTRA_ZIP_DESTINATION_DIR";

    public static final String EXTRA_ZIP_LAST_MODIFIED_PREF_KEY = "EXTRA_ZIP_LAST_MODIFIED_PREF_KEY";

    public static final String EXTRA_ZIP_DOWNLOAD_ORIGIN_URI = "EXTRA_ZIP_DOWNLOAD_ORIGIN_URI";

    public static final String EXTRA_ZIP_FILE_PARCABLE_BUNDLE = "EXTRA_ZIP_FILE_PARCABLE_BUNDLE";

    private SharedPreferences sharedPreferences;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A null intent, or one lacking the file path or origin URI, leads to no work.
        boolean hasAllExtraData = intent != null && intent.hasExtra(EXTRA_ZIP_FILE_PATH) && intent.hasExtra(EXTRA_ZIP_DOWNLOAD_ORIGIN_URI);

        if (hasAllExtraData) {
            final File downloadedFile = new File(intent.getStringExtra(EXTRA_ZIP_FILE_PATH));

            final String lastModifiedPrefKey = intent.getStringExtra(EXTRA_ZIP_LAST_MODIFIED_PREF_KEY);
            final String unpackTargetDir = intent.getStringExtra(EXTRA_ZIP_UNPACK_TARGET_DIR);
            final String destinationDir = intent.getStringExtra(EXTRA_ZIP_DESTINATION_DIR);

            L.i("downloadedFile   = %s", downloadedFile);
            L.i("unpackTargetDir  = %s", unpackTargetDir);
            L.i("destinationDir   = %s", destinationDir);

            if (downloadedFile.exists()) {

                Thread unzipThread = new Thread() {
                    @Override
                    public void run() {
                        unpackZipBlocking(downloadedFile, lastModifiedPrefKey, unpackTargetDir, destinationDir);
                        // stopSelf is called with no start id, so the service stops after this
                        // thread regardless of other start requests.
                        MmiZipUnpackingService.this.stopSelf();
                    }
                };
                unzipThread.start();

            } else {
                L.i("no downloaded file found: %s", downloadedFile);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressWarnings("deprecation")
    void unpackZipBlocking(File pSourceFile, String pSharedPrefs, String pUnpackTargetDir, String pDestinationDir) {
        L.v("unpackZipBlocking(): pSourceFile = %s", pSourceFile);
        File unpackTargetDir = new File(pUnpackTargetDir);
        File zipFilesTargetDir = new File(pDestinationDir);
        try {
            L.v("unpackZipBlocking(): Delete unpackTargetDir = %s", unpackTargetDir);
            // The staging directory is cleared first, so the copy below carries only this zip's
            // files.
            FileUtil.delete(unpackTargetDir);

            L.v("unpackZipBlocking(): UnzipBlocking from (%s) to (%s)", pSourceFile, unpackTargetDir);
            FileUtil.unzipBlocking(new ZipFile(pSourceFile), unpackTargetDir);

            L.v("unpackZipBlocking(): Delete SourceFile = %s", pSourceFile);
            FileUtil.delete(pSourceFile);

            L.v("unpackZipBlocking(): Delete zipFilesTargetDir = %s", zipFilesTargetDir);
            // The destination is removed before the copy, so files missing from the new zip do not
            // remain.
            FileUtil.delete(zipFilesTargetDir);

            try {
                L.v("unpackZipBlocking(): Copying files from (%s) to (%s)", unpackTargetDir, zipFilesTargetDir);

                FileUtil.copyDirectory(unpackTargetDir, zipFilesTargetDir);

                // Stores the device's current time, not the server's Last-Modified. Unpacking at
                // 1700000100000 ms stores that value, and a later check downloads again only when
                // the server time exceeds it.
                if (zipFilesTargetDir.exists()) {
                    long oldLastModified = sharedPreferences.getLong(pSharedPrefs, 0L);
                    long newLastModified = System.currentTimeMillis();
                    L.v("unpackZipBlocking(): update lastModified: old = %s, new = %s", oldLastModified, newLastModified);

                    sharedPreferences.edit().putLong(pSharedPrefs, newLastModified).apply();
                } else {
                    L.w("unpackZipBlocking(): Unpacking Zip files of %s did not succeed!", pSourceFile);
                }
            } catch (IOException e) {
                // A failed copy removes the destination as well. triggerZipUpdateCheck then finds
                // no folder and extracts the bundled zip again.
                L.w(e, "IOException");
                FileUtil.delete(zipFilesTargetDir);
                FileUtil.delete(unpackTargetDir);
                FileUtil.delete(pSourceFile);
            }
        } catch (IOException e) {
            // A failed unzip happens before the destination is deleted, so the previous help
            // content stays in place.
            L.w(e, "IOException");
            FileUtil.delete(unpackTargetDir);
            FileUtil.delete(pSourceFile);
        }
    }

    @Override
    public IBinder onBind(Intent pIntent) {
        // Binding is not offered; the service only handles start requests.
        return null;
    }
}
