/*
 * Keeps a locally unpacked copy of a zip archive up to date, either from a raw resource bundled
 * with the app or from a server. triggerZipUpdateCheck is the entry point: if the per-version
 * (and, when a language resource id is set, per-language) destination folder is missing or empty,
 * the bundled zip is unpacked first and a server check follows; otherwise the server check runs
 * directly. The check compares the server's Last-Modified time with a timestamp kept in the
 * default shared preferences and, when the server file is newer, enqueues a DownloadManager
 * download whose id is also kept in preferences. A broadcast receiver registered in the
 * constructor catches the completion and hands the file to ZipUnpackingService, which writes the
 * new timestamp. setConfig must be called before the other methods, since every path, URL and key
 * is built from its values.
 */
package com.bralator.sdk.dynamichelp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipFile;

/**
 * This class is used to download and extract all zip files and this information
 * to shared prefs
 */
@SuppressWarnings("WeakerAccess")
public class ZipDownloadManager {

    /**
     * Holds the zip file name.
     */
    private String mFileName;

    /**
     * Holds the language code to dynamically load the language-specific zip file
     * content
     */
    private Integer mLanguageCodeResourceId = null;

    /**
     * Holds the destination dir
     */
    private String mDestinationDir;

    /**
     * Not a preferences file name but a part of the preference keys for the download id and the
     * last-modified time; setConfig's pSharedPrefs parameter lands here.
     */
    private String mSharedPrefKey;

    /**
     * The android application context
     */
    private Context mApplicationContext;

    /**
     * Holds a local folder, to where for the zip files should be unpacked to
     * temporarily until they are finished unpacking
     */
    private String mFolderUnpackTarget;

    /**
     * The app's default shared preferences; assigned only in setConfig, so it is null until that
     * call.
     */
    private SharedPreferences mPrefs;

    private DownloadManager mDownloadManager;

    /**
     * Raw resource id of the bundled zip that extractDefaultZipFiles copies and unpacks when no
     * local copy exists.
     */
    private int mDefaultZipFileRessourceId;

    /**
     * Id of the download this instance waits for; it stays -1 until enqueueZipDownload sets it,
     * and the receiver ignores completions carrying any other id.
     */
    private long mDownloadId = -1;

    /**
     * contains the server host like "http://127.0.0.1:80/"
     */
    private String mServerHost;

    /**
     * contains the server path like
     * "/servlet/RedirectServlet/screenflow/libraries/" (trailing slash needed)
     */
    private String mServerPath;

    private ConnectivityManager mConnectivityManager;

    /**
     * Sent as User-Agent both on the Last-Modified lookup and on the DownloadManager request; it
     * is empty until setUserAgent is called.
     */
    private String mUserAgent = "";

    private BroadcastReceiver mReceiver;

    /**
     * Tracks whether mReceiver is registered, because the receiver unregisters itself after a
     * handled download and requestDownload must then register it again.
     */
    private boolean mReceiverRegistered;

    /**
     * Registers the completion receiver at once, so it is already listening before any download is
     * enqueued; the passed context is kept for paths, preferences and resources.
     */
    public ZipDownloadManager(Context pContext) {
        mApplicationContext = pContext;
        mDownloadManager = (DownloadManager) pContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mConnectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // register receiver for completed downloads
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context pContext, Intent pIntent) {

                // A missing extra yields 0, which never equals the -1 start value of mDownloadId.
                long downloadId = pIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // check if it is our current download.
                L.v("onReceive(): downloadId = %s, mDownloadId = %s", downloadId, mDownloadId);

                if (mDownloadId == downloadId) {

                    L.d("onReceive(): unzip downloaded zip File");

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = mDownloadManager.query(query);
                    // If the query finds no row, or the status is not successful, nothing is
                    // unpacked, but the cursor is still closed and the receiver unregistered.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            // download local file path
                            String localDownloadPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            String originDownloadUriPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));

                            // Paths and the preference key are computed at completion time from
                            // the current version name and language string, not taken from when
                            // the download was enqueued.
                            String unpackTargetDir = getUnzipTargetDirectory();
                            String destinationDir = getDestinationDirectoryPath();

                            // call unpacking service
                            Intent intent = new Intent(pContext, ZipUnpackingService.class);
                            intent.putExtra(ZipUnpackingService.EXTRA_ZIP_LAST_MODIFIED_PREF_KEY, getLastModifiedPrefKey());
                            L.v("Last Modified Key = %s", getLastModifiedPrefKey());
                            intent.putExtra(ZipUnpackingService.EXTRA_ZIP_FILE_PATH, localDownloadPath);
                            intent.putExtra(ZipUnpackingService.EXTRA_ZIP_DOWNLOAD_ORIGIN_URI, originDownloadUriPath);
                            intent.putExtra(ZipUnpackingService.EXTRA_ZIP_UNPACK_TARGET_DIR, unpackTargetDir);
                            intent.putExtra(ZipUnpackingService.EXTRA_ZIP_DESTINATION_DIR, destinationDir);
                            // The service unpacks on its own thread and records the new
                            // last-modified time under the key passed above.
                            pContext.startService(intent);
                        }
                    }
                    c.close();
                    // Stops reacting to further completions once our download is handled;
                    // requestDownload registers the receiver again for the next download.
                    mApplicationContext.unregisterReceiver(this);
                    mReceiverRegistered = false;
                } else {
                    L.i("mDownloadId equals not downloadId");
                }
            }
        };
        mApplicationContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mReceiverRegistered = true;
    }


    /**
     * Sets the config
     *
     * @param pSharedPrefs    to store download information
     * @param pServerHost     of zip file
     * @param pServerPath     on server host where the zip files are
     * @param pFileName       of zip file
     * @param pDestinationDir where all extract zip files were stored
     * @param pLanguageCodeResourceId resource id of language code
     */
    public void setConfig(String pSharedPrefs, String pServerHost, String pServerPath, String pFileName, String pDestinationDir, int pDefaultZipFileRessourceId,
      Integer pLanguageCodeResourceId) {
        L.v("setConfig(%s, %s, %s, %s, %s)", pSharedPrefs, pServerHost, pServerPath, pFileName, pDestinationDir);
        mSharedPrefKey = pSharedPrefs;
        mServerHost = pServerHost;
        mServerPath = pServerPath;
        mFileName = pFileName;
        mLanguageCodeResourceId = pLanguageCodeResourceId;
        mDestinationDir = pDestinationDir;
        mDefaultZipFileRessourceId = pDefaultZipFileRessourceId;
        // This folder is relative; getUnzipTargetDirectory prefixes it with the app's files dir,
        // so destination 'help' gives files/help/temp/3.4.0/de for unpacking while the final
        // folder is files/help/3.4.0/de.
        mFolderUnpackTarget = mDestinationDir + File.separator + "temp";
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
    }


    /**
     * Builds filesDir/destination/version and appends /language only when a language resource id
     * was configured; with destination 'help', version name '2.1.0-rc1' and language 'en' the
     * result ends in help/2.1.0/en.
     */
    public String getDestinationDirectoryPath() {
        String destinationDirectory;
        if (isLanguageIndependentZipFile()) {
            destinationDirectory =
              mApplicationContext.getFilesDir() + File.separator + mDestinationDir + File.separator + getCurrentVersionCode();
        } else {
            destinationDirectory =
              mApplicationContext.getFilesDir()
                + File.separator
                + mDestinationDir
                + File.separator
                + getCurrentVersionCode()
                + File.separator
                + getCurrentLanguageCode();
        }
        return destinationDirectory;
    }


    /**
     * Returns null when no language resource id is set, so paths and keys append it only on their
     * language-dependent branches.
     */
    private String getCurrentLanguageCode() {
        String currentLanguageCode = null;
        if (mLanguageCodeResourceId != null) {
            currentLanguageCode = mApplicationContext.getString(mLanguageCodeResourceId);
            L.v("getCurrentLanguageCode(): %s", currentLanguageCode);
        }
        return currentLanguageCode;
    }


    /**
     * @return the version name of the app without any part after the first '-'
     */
    private String getCurrentVersionCode() {
        String versionString;
        try {
            // Everything from the first '-' on is dropped, so '3.4.0-debug' becomes '3.4.0'; a
            // version name without '-' is used whole.
            versionString = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), 0).versionName.split("-")[0];
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("COULD NOT FIND OUR OWN PACKAGE NAME!! THIS SHOULD NEVER HAPPEN!", e);
        }
        return versionString;
    }


    /**
     * Zero makes any positive server Last-Modified time count as newer while no timestamp is
     * stored yet.
     */
    private long getLastDefaultLastModifiedTimeStamp() {
        return 0;
    }


    /**
     * Key for the stored DownloadManager id, e.g. CURRENT_DOWNLOAD_ID_help_3.4.0_de; there is one
     * key per version and language, so downloads for each are tracked apart.
     */
    private String getCurrentDownloadIdPrefKey() {
        String downloadIdPrefKey;

        String versionString = getCurrentVersionCode();
        if (isLanguageIndependentZipFile()) {
            downloadIdPrefKey = "CURRENT_DOWNLOAD_ID_" + mSharedPrefKey + "_" + versionString;
        } else {
            downloadIdPrefKey = "CURRENT_DOWNLOAD_ID_" + mSharedPrefKey + "_" + versionString + "_" + getCurrentLanguageCode();
        }
        L.d("getCurrentDownloadIdPrefKey() = %s", downloadIdPrefKey);
        return downloadIdPrefKey;
    }


    private boolean isLanguageIndependentZipFile() {
        return mLanguageCodeResourceId == null;
    }


    private String getUnzipTargetDirectory() {
        String unzipTargetDirectory;
        if (isLanguageIndependentZipFile()) {
            unzipTargetDirectory =
              mApplicationContext.getFilesDir() + File.separator + mFolderUnpackTarget + File.separator + getCurrentVersionCode();
        } else {
            unzipTargetDirectory =
              mApplicationContext.getFilesDir()
                + File.separator
                + mFolderUnpackTarget
                + File.separator
                + getCurrentVersionCode()
                + File.separator
                + getCurrentLanguageCode();
        }
        L.v("getUnzipTargetDirectory() = %s", unzipTargetDirectory);
        return unzipTargetDirectory;
    }


    /**
     * Must produce the same string the receiver passes to ZipUnpackingService, because
     * checkForNewZipFiles reads the timestamp that service writes under it, e.g.
     * LAST_MODIFIED_help_3.4.0_de.
     */
    private String getLastModifiedPrefKey() {
        final String versionCode = getCurrentVersionCode();
        String lastModifiedPrefKey;
        if (isLanguageIndependentZipFile()) {
            lastModifiedPrefKey = "LAST_MODIFIED_" + mSharedPrefKey + "_" + versionCode;
        } else {
            final String languageCode = getCurrentLanguageCode();
            lastModifiedPrefKey = "LAST_MODIFIED_" + mSharedPrefKey + "_" + versionCode + "_" + languageCode;
        }
        return lastModifiedPrefKey;
    }


    /**
     * The URL is host + path followed directly by package name/version[/language]/file name, so
     * for package com.example, version 3.4.0 and file help.zip it ends in
     * com.example/3.4.0/help.zip.
     */
    private Uri getZipFileDownloadUrl() {
        final String zipFileBasePath = mServerHost + mServerPath;
        final String zipFileName = mFileName;
        final String versionCode = getCurrentVersionCode();
        final String languageCode = getCurrentLanguageCode();
        final String appIdentifier = mApplicationContext.getPackageName();

        String downloadURI;
        if (isLanguageIndependentZipFile()) {
            downloadURI = zipFileBasePath + appIdentifier + '/' + versionCode + '/' + zipFileName;
        } else {
            downloadURI = zipFileBasePath + appIdentifier + '/' + versionCode + '/' + languageCode + '/' + zipFileName;
        }

        L.v("ZipFile DownloadUrl: %s", downloadURI);
        return Uri.parse(downloadURI);
    }


    public String getZipFileName() {
        return mFileName;
    }


    /**
     * Returns null when DownloadManager has no row for the id; enqueueZipDownload treats that as a
     * reason to request a new download.
     */
    private Integer getDownloadStatus(long pDownloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(pDownloadId);
        Cursor cursor = mDownloadManager.query(query);
        Integer downloadStatus = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            downloadStatus = cursor.getInt(columnIndex);
            L.v("Download status for id:%s is: %d", pDownloadId, downloadStatus);
        }
        cursor.close();
        return downloadStatus;
    }


    /**
     * An absent or empty local folder is first filled from the bundled zip, with the server check
     * following that extraction; an existing folder goes straight to the server check.
     */
    public void triggerZipUpdateCheck() {
        if (doesZipFolderForCurrentLanguageCodeAndAppVersionExists()) {
            checkForNewZipFiles();
        } else {
            extractDefaultZipFiles(true);
        }
    }


    /**
     * A directory with no entries counts as missing so it gets refilled from the bundled zip.
     */
    public boolean doesZipFolderForCurrentLanguageCodeAndAppVersionExists() {
        String zipFileString = getDestinationDirectoryPath();
        File zipFile = new File(zipFileString);
        boolean zipFileExists = false;
        if (zipFile.isDirectory()) {
            int filesNum = zipFile.list().length;
            if (filesNum == 0) {
                L.v("ZipFile dir exists but have no files (DestinationDirectory = %s)", zipFile.exists(), zipFileString);
                return zipFileExists;
            }
        }
        L.v("ZipFile exist: = %b (DestinationDirectory = %s)", zipFile.exists(), zipFileString);
        zipFileExists = zipFile.exists();
        return zipFileExists;
    }


    private void checkForNewZipFiles() {
        L.v("checkForNewZipFiles()");
        // Key and URL are computed on the calling thread, before the worker thread starts.
        final String lastModifiedPrefKey = getLastModifiedPrefKey();

        L.v("lastModifiedPrefKey = %s", lastModifiedPrefKey);
        final Uri onlineZipUri = getZipFileDownloadUrl();

        // A separate thread is used because the Last-Modified lookup blocks on the network;
        // locking on this instance keeps it from running while extractDefaultZipFiles is
        // unpacking.
        Thread t = new Thread() {

            @Override
            public void run() {

                synchronized (ZipDownloadManager.this) {

                    try {
                        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                        // Without an active or connecting network the check ends quietly and is
                        // not retried.
                        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                            L.v("lastModifiedPrefKey = %s", lastModifiedPrefKey);
                            final long localLastModified = mPrefs.getLong(lastModifiedPrefKey, getLastDefaultLastModifiedTimeStamp());
                            L.v("try to get last modifiedDate of file: '%s'", onlineZipUri.toString());
                            // HttpCacheUtil answers in seconds; the local times are in milliseconds
                            long onlineLastModified =
                              HttpCacheUtil.getLastModifiedDateOfOnlineFileBlocking(new URL(onlineZipUri.toString()), mUserAgent) * 1000;
                            L.v("Compare lastModified date of files: online = %s, local = %s", onlineLastModified, localLastModified);

                            // A server time later than the device clock does not trigger a
                            // download; since the service stores the unpack time as the local
                            // value, such a file would otherwise look newer on every check.
                            if (onlineLastModified > System.currentTimeMillis()) {
                                L.w("Last modified date lies in the future. Ignoring it! LastModified: %d,  Path: %s", onlineLastModified,
                                  onlineZipUri);
                            }
                            else if (onlineLastModified > localLastModified) {
                                L.v("online file is newer. -> download it (%s)", onlineZipUri);
                                enqueueZipDownload(onlineZipUri);
                            } else {
                                L.v("online file isn't newer. -> do nothing");
                            }
                        }
                    } catch (MalformedURLException e) {
                        L.w(e, "MalformedURLException");
                    } catch (IOException e) {
                        L.w(e, "IOException");
                    } catch (HttpCacheUtil.LastModifiedFieldNotFoundException e) {
                        L.w(e, "LastModifiedFieldNotFoundException");
                    }
                }
            }
        };
        t.start();
    }


    /**
     * Copies the bundled raw zip into a temp file in the cache dir, since ZipFile needs a file,
     * then unpacks it straight into the destination folder without the temporary unpack folder.
     */
    public void extractDefaultZipFiles(final boolean pCheckForNewerZipFilesAfterwards) {
        L.v("extractDefaultZipFiles(%b)", pCheckForNewerZipFilesAfterwards);
        final File zipFile = new File(getDestinationDirectoryPath());

        new Thread() {
            @Override
            public void run() {
                synchronized (ZipDownloadManager.this) {
                    final String languageCode = getCurrentLanguageCode();
                    final String versionCode = getCurrentVersionCode();

                    File tempFile = null;
                    InputStream inputStream = mApplicationContext.getResources().openRawResource(mDefaultZipFileRessourceId);
                    L.v("extractDefaultZipFiles() zipFile = %s", mApplicationContext.getResources().getResourceName(mDefaultZipFileRessourceId));

                    try {
                        // The prefix holds version and language; with a null suffix createTempFile
                        // appends a unique part and '.tmp'.
                        tempFile = File.createTempFile("zip-" + versionCode + "-" + languageCode, null, mApplicationContext.getCacheDir());
                        L.v("extractDefaultZipFiles() create tempFile = %b (%s)", tempFile.exists(), "zip-" + versionCode
                          + "-"
                          + languageCode);
                        FileUtil.copy(inputStream, tempFile);
                        FileUtil.unzipBlocking(new ZipFile(tempFile), zipFile);
                    } catch (IOException e) {
                        // A partly filled destination folder is removed, so the next existence
                        // check sees it as missing.
                        FileUtil.delete(zipFile);
                        L.w(e, "IOException");
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            L.e(e, "closing failed");
                        }
                        // The raw stream is closed and the temp copy deleted whether unpacking
                        // succeeded or not.
                        if (tempFile != null) {
                            boolean deleteSuccessful = tempFile.delete();
                            if (!deleteSuccessful) {
                                L.w("tempFile couldn't deleted");
                            }
                        }
                    }
                }
                // The server check starts after the lock is released, and checkForNewZipFiles
                // takes it again on its own thread.
                if (pCheckForNewerZipFilesAfterwards) {
                    checkForNewZipFiles();
                }
            }

        }.start();
    }


    /**
     * A stored id that is still pending, running or paused is only adopted as mDownloadId, so the
     * receiver matches its completion and no duplicate is enqueued; a failed, finished or unknown
     * id is replaced by a new request whose id is committed to preferences.
     */
    private long enqueueZipDownload(Uri pUri) {
        L.v("enqueueZipDownload(%s)", pUri);
        String downloadIdPrefKey = getCurrentDownloadIdPrefKey();

        if (mPrefs.contains(downloadIdPrefKey)) {
            mDownloadId = mPrefs.getLong(downloadIdPrefKey, 0);
            Integer status = getDownloadStatus(mDownloadId);
            if (status != null) {
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        mDownloadId = requestDownload(pUri);
                        mPrefs.edit().putLong(downloadIdPrefKey, mDownloadId).commit();
                    }
                        break;
                    default:
                        break;

                }
            } else {
                L.w("Could not find download in download manager!");
                mDownloadId = requestDownload(pUri);
                mPrefs.edit().putLong(downloadIdPrefKey, mDownloadId).commit();
            }
        } else {
            mDownloadId = requestDownload(pUri);
            mPrefs.edit().putLong(downloadIdPrefKey, mDownloadId).commit();
        }

        return mDownloadId;
    }

    /**
     * The download is hidden from the downloads UI and notifications; the receiver is registered
     * again before enqueueing if an earlier completion unregistered it.
     */
    private long requestDownload(Uri pUri) {
        L.v("requestDownload(%s)", pUri);
        DownloadManager.Request request = new DownloadManager.Request(pUri);
        request.addRequestHeader("User-Agent", mUserAgent);
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        if (!mReceiverRegistered) {
            mApplicationContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mReceiverRegistered = true;
        }
        return mDownloadManager.enqueue(request);
    }


    /**
     * Only affects requests made after this call.
     */
    public void setUserAgent(String pUserAgent) {
        mUserAgent = pUserAgent;
    }
}
