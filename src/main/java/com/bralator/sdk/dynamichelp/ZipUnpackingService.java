/*
 * Service started by ZipDownloadManager's completion receiver that turns a downloaded zip into the
 * live folder for one app version and language. onStartCommand reads the file path, both folders
 * and the preference key from the intent, then unpacks on a new thread and stops itself
 * afterwards. The zip goes first into a cleared temporary folder; only when that succeeds is the
 * old destination deleted and replaced by a copy, after which the current time is stored as the
 * new last-modified value.
 */
package com.bralator.sdk.dynamichelp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.bralator.sdk.utility.injection.InjectionService;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipUnpackingService extends InjectionService {

    private SharedPreferences mPrefs;

    public static final String EXTRA_ZIP_LAST_MODIFIED_PREF_KEY = "EXTRA_ZIP_LAST_MODIFIED_PREF_KEY";
    public static final String EXTRA_ZIP_DESTINATION_DIR = "EXTRA_ZIP_DESTINATION_DIR";
    public static final String EXTRA_ZIP_UNPACK_TARGET_DIR = "EXTRA_ZIP_UNPACK_TARGET_DIR";
    public static final String EXTRA_ZIP_FILE_PATH = "EXTRA_ZIP_FILE_PATH";
    public static final String EXTRA_ZIP_DOWNLOAD_ORIGIN_URI = "EXTRA_ZIP_DOWNLOAD_ORIGIN_URI";


    @Override
    public int onStartCommand(Intent pIntent, int pFlags, int pStartId) {

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // check intent parameter
        boolean areExtrasValid = pIntent != null && pIntent.hasExtra(EXTRA_ZIP_FILE_PATH) && pIntent.hasExtra(EXTRA_ZIP_DOWNLOAD_ORIGIN_URI);
        if (areExtrasValid) {
            final File downloadedFile = new File(pIntent.getStringExtra(EXTRA_ZIP_FILE_PATH));
            final String lastModifiedPrefKey = pIntent.getStringExtra(EXTRA_ZIP_LAST_MODIFIED_PREF_KEY);
            final String unpackTargetDir = pIntent.getStringExtra(EXTRA_ZIP_UNPACK_TARGET_DIR);
            final String destinationDir = pIntent.getStringExtra(EXTRA_ZIP_DESTINATION_DIR);

            L.i("downloadedFile   = %s", downloadedFile);
            L.i("unpackTargetDir  = %s", unpackTargetDir);
            L.i("destinationDir   = %s", destinationDir);

            // If the downloaded file is gone, nothing is unpacked and stopSelf is not called.
            if (downloadedFile.exists()) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        unpackZipBlocking(downloadedFile, lastModifiedPrefKey, unpackTargetDir, destinationDir);
                        stopSelf();
                    }
                };
                t.start();
            }
        }

        return super.onStartCommand(pIntent, pFlags, pStartId);
    }


    /**
     * The old destination is deleted only after the new zip unpacked fully into the temp folder,
     * so a corrupt download leaves the previous files in place; the downloaded zip is deleted on
     * success and on both failure paths.
     */
    void unpackZipBlocking(File pSourceFile, String pSharedPrefs, String pUnpackTargetDir, String pDestinationDir) {
        L.v("unpackZipBlocking(): pSourceFile = %s", pSourceFile);

        File unpackTargetDir = new File(pUnpackTargetDir);
        File zipFilesTargetDir = new File(pDestinationDir);

        try {

            L.v("unpackZipBlocking(): Delete unpackTargetDir = %s", unpackTargetDir);
            // delete folder for unpacking, to ensure a clean directory
            FileUtil.delete(unpackTargetDir);

            L.v("unpackZipBlocking(): UnzipBlocking from (%s) to (%s)", pSourceFile, unpackTargetDir);

            // to be sure that the downloaded zip file is a working one,
            // it is unpacked to a temporary directory first
            FileUtil.unzipBlocking(new ZipFile(pSourceFile), unpackTargetDir);

            L.v("unpackZipBlocking(): Delete SourceFile = %s", pSourceFile);
            // remove downloaded zip file, to save storage
            FileUtil.delete(pSourceFile);

            L.v("unpackZipBlocking(): Delete zipFilesTargetDir = %s", zipFilesTargetDir);
            // delete old extracted zip files
            FileUtil.delete(zipFilesTargetDir);

            try {

                L.v("unpackZipBlocking(): Copying files from (%s) to (%s)", unpackTargetDir, zipFilesTargetDir);

                // if the unpacked files were working, we can copy them the
                // destination
                FileUtil.copyDirectory(unpackTargetDir, zipFilesTargetDir);

                if (zipFilesTargetDir.exists()) {

                    // stored last modified date of the zip file
                    long oldLastModified = mPrefs.getLong(pSharedPrefs, 0);
                    // The device time of unpacking is stored, not the server's Last-Modified;
                    // checkForNewZipFiles compares later server times against it.
                    long newLastModified = System.currentTimeMillis();

                    L.v("unpackZipBlocking(): update lastModified: old = %s, new = %s", oldLastModified, newLastModified);

                    mPrefs.edit().putLong(pSharedPrefs, newLastModified).commit();
                } else {
                    L.w("unpackZipBlocking(): Unpacking Zip files of %s did not succeed!", pSourceFile);
                }
            } catch (IOException e) {
                L.w(e, "IOException");
                // delete old extracted zip files
                FileUtil.delete(zipFilesTargetDir);
                FileUtil.delete(unpackTargetDir);
                FileUtil.delete(pSourceFile);
            }

        } catch (IOException e) {
            L.w(e, "IOException");
            FileUtil.delete(unpackTargetDir);
            FileUtil.delete(pSourceFile);
        }
    }


    @Override
    public IBinder onBind(Intent pIntent) {
        return null;
    }

}
