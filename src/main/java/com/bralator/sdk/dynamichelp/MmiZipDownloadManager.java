/*
 * Keeps an unpacked copy of a help zip under the app's files directory, kept apart by the app's
 * version-name prefix and, optionally, by the default locale's language. triggerZipUpdateCheck
 * either unpacks a bundled raw-resource zip first or goes straight to a background check. That
 * check sends an HTTP HEAD request and compares the server's Last-Modified time with a timestamp
 * stored in the default SharedPreferences. When the server copy is newer, the zip is queued with
 * the system DownloadManager, and its id is kept both in mDownloadId and in preferences. A
 * broadcast receiver registered in the constructor matches the completion broadcast to that id,
 * copies the file to the cache directory and hands paths and the preference key to an unpacking
 * service. setConfig must run before the other methods, because every path, key and URL is built
 * from the fields it sets.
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
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import de.ixmevex.logger.L;
import de.ixmevex.utility.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipFile;

/**
 * Api for downloading dynamic help zip files.
 */
public class MmiZipDownloadManager {

    /**
     * Read three times from the same HEAD response: once to check presence and once to parse it as
     * a date.
     */
    private static final String LAST_MODIFIED_HEADER_FIELD = "Last-Modified";

    private DownloadManager downloadManager;

    private ConnectivityManager connectivityManager;

    /**
     * Stays -1 until enqueueZipDownload sets it from a new request or from the id stored in
     * preferences. The receiver ignores every completion broadcast whose id differs from it.
     */
    private long mDownloadId = -1L;

    private Context context;

    /**
     * Part of the preference keys under which the download id and the
     * lastModified date are saved.
     */
    private String sharedPrefKey;

    private SharedPreferences sharedPreferences;

    private String fileName;

    /**
     * Used only as a flag. Null makes the zip language independent; any non-null value adds the
     * default locale's language code to paths, preference keys and the URL. The resource id itself
     * is never read.
     */
    private Integer languageCodeResourceId = null;

    private String serverHost;

    private String serverPath;

    private int defaultZipFileRessourceId;

    private String destinationDir;

    /**
     * Set by setConfig to destinationDir plus "/temp". Both are relative names that the path
     * getters prefix with getFilesDir(), so the staging area lives inside the destination folder
     * name.
     */
    private String folderUnpackTarget;

    /**
     * Sent as User-Agent on both the HEAD request and the download request. It is empty until
     * setUserAgent is called, so it should be set before triggerZipUpdateCheck.
     */
    private String mUserAgent = "";

    private BroadcastReceiver receiver;

    /**
     * The receiver unregisters itself after handling its download, and requestDownload registers
     * it again only when this flag is false. This keeps at most one registration at a time.
     */
    private boolean receiverRegistered;

    /**
     * The receiver is registered at once, before setConfig. A broadcast only leads to unpacking
     * once mDownloadId holds the id of an enqueued download.
     */
    public MmiZipDownloadManager(Context pContext) {
        context = pContext;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra yields 0 and is treated as a foreign download
                // unless mDownloadId is 0.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                L.v("onReceive(): downloadId = %s, mDownloadId = %s", downloadId, mDownloadId);
                if (mDownloadId == downloadId) {
                    L.d("onReceive(): unzip downloaded zip File");
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // An empty cursor, meaning the manager no longer knows the id, or a status
                    // other than successful skips unpacking. Either way, execution still reaches
                    // the close and unregister below, so the receiver stops listening until the
                    // next requestDownload.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                            String downloadOriginUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                            String unpackTargetDir = getUnzipTargetDirectory();
                            String destinationDir = MmiZipDownloadManager.this.getDestinationDirectoryPath();

                            // ******************************************//
                            // Start Unpacking Service for downloaded file.
                            // ******************************************//

                            Intent unpacker = new Intent(context, ZipUnpackingService.class);

                            // Computed now, from the current version and locale. The service
                            // therefore stores its timestamp under the same key that
                            // checkForNewZipFiles later reads.
                            unpacker.putExtra(MmiZipUnpackingService.EXTRA_ZIP_LAST_MODIFIED_PREF_KEY, getLastModifiedPrefKey());
                            L.v("Last Modified Key = %s", getLastModifiedPrefKey());

                            // The service only receives a file path, so the downloaded content is
                            // copied into the cache directory. The fixed name temp.zip is reused
                            // for every download.
                            try {
                                // Open the descriptor of the downloaded file.
                                ParcelFileDescriptor sourceFile = downloadManager.openDownloadedFile(downloadId);

                                // Open the downloaded file as FileInputStream.
                                FileInputStream fileInputStream = new FileInputStream(sourceFile.getFileDescriptor());

                                // Place the zip in the cache directory of the
                                // app.
                                String tempFilePath = context.getCacheDir() + File.separator + "temp.zip";
                                L.e("tempFilePath = " + tempFilePath);

                                File tempFile = new File(tempFilePath);
                                OutputStream fileOutputStream = new FileOutputStream(tempFile);

                                // Transfer bytes from the inputfile to the
                                // output file
                                byte[] buffer = new byte[1024];
                                int length;
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                while ((length = fileInputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, length);
                                }

                                // Close the streams
                                fileOutputStream.flush();
                                fileInputStream.close();
                                fileOutputStream.close();

                                // Add the zip details to the unpacker intent
                                unpacker.putExtra(MmiZipUnpackingService.EXTRA_ZIP_FILE_PATH, tempFilePath);
                                unpacker.putExtra(MmiZipUnpackingService.EXTRA_ZIP_DOWNLOAD_ORIGIN_URI, downloadOriginUri);
                                unpacker.putExtra(MmiZipUnpackingService.EXTRA_ZIP_UNPACK_TARGET_DIR, unpackTargetDir);
                                unpacker.putExtra(MmiZipUnpackingService.EXTRA_ZIP_DESTINATION_DIR, destinationDir);
                                // The service needs at least the file path and origin URI extras.
                                // The unpack directory, destination directory and preference key
                                // come from this object's current configuration.
                                context.startService(unpacker);
                            } catch (FileNotFoundException e) {
                                L.e(e, "not found!");
                            } catch (IOException e) {
                                L.e(e, "IOException");
                            }
                        }
                    }
                    // Both exceptions are caught above, so the cursor is closed and the receiver
                    // unregistered whether the copy succeeded, failed or was skipped.
                    cursor.close();
                    // unregister receiver from context.
                    context.unregisterReceiver(this);
                    receiverRegistered = false;

                } else {
                    L.i("mDownloadId equals not downloadId");
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    /*
     * Set required configurations.
     */
    public void setConfig(String sharedPrefKey, String serverHost, String serverPath, String fileName, String destinationDir, int defaultZipFileRessourceId, Integer languageCodeResourceId) {
        L.v("setConfig(%s, %s, %s, %s, %s)", sharedPrefKey, serverHost, serverPath, fileName, destinationDir);
        this.sharedPrefKey = sharedPrefKey;
        this.serverHost = serverHost;
        this.serverPath = serverPath;
        this.fileName = fileName;
        this.languageCodeResourceId = languageCodeResourceId;

        this.destinationDir = destinationDir;
        this.defaultZipFileRessourceId = defaultZipFileRessourceId;

        // Example: with destinationDir "help", files are staged under
        // files/help/temp/<version>[/<lang>] and end up in files/help/<version>[/<lang>].
        this.folderUnpackTarget = this.destinationDir + File.separator + "temp";

        // Get preferences
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /*
     * Returns the path where the zip files are saved.
     */
    private String getDestinationDirectoryPath() {
        // Example: with destinationDir "help" and versionName "2.3.1-beta", the result is
        // <filesDir>/help/2.3.1. For a language-dependent zip with locale language "de", it is
        // <filesDir>/help/2.3.1/de.
        if (isLanguageIndependentZipFile()) {
            return context.getFilesDir() + File.separator + destinationDir + File.separator + getCurrentVersionCode();
        } else {
            return context.getFilesDir() + File.separator + destinationDir + File.separator + getCurrentVersionCode() + File.separator + getCurrentLanguageCode();
        }
    }

    private String getCurrentLanguageCode() {
        // Returns a language code such as "en", or null when the zip is language independent.
        // Callers that concatenate it without checking produce the text "null".
        return languageCodeResourceId != null ? Locale.getDefault().getLanguage() : null;
    }

    private String getCurrentVersionCode() {
        try {
            // Keeps the versionName part before the first '-': "2.3.1-beta" gives "2.3.1", and
            // "2.3.1" stays unchanged. Looking up the app's own package is not expected to fail,
            // so the checked exception is rethrown unchecked.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("-")[0];
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("COULD NOT FIND OUR OWN PACKAGE NAME!! THIS SHOULD NEVER HAPPEN!", e);
        }
    }

    private long getLastDefaultLastModifiedTimeStamp() {
        // With no stored timestamp, any positive server time counts as newer, so the first online
        // check always downloads.
        return 0L;
    }

    /**
     * Gives each version and language combination its own stored download id, e.g.
     * "CURRENT_DOWNLOAD_ID_<sharedPrefKey>_2.3.1_de".
     */
    private String getCurrentDownloadIdPrefKey() {
        String versionString = getCurrentVersionCode();
        String prefKey;
        if (isLanguageIndependentZipFile()) {
            prefKey = "CURRENT_DOWNLOAD_ID_" + sharedPrefKey + "_" + versionString;
        } else {
            prefKey = "CURRENT_DOWNLOAD_ID_" + sharedPrefKey + "_" + versionString + "_" + getCurrentLanguageCode();
        }
        L.d("getCurrentDownloadIdPrefKey() = %s", prefKey);
        return prefKey;
    }

    private boolean isLanguageIndependentZipFile() {
        return languageCodeResourceId == null;
    }

    /**
     * Mirrors getDestinationDirectoryPath but under folderUnpackTarget, e.g.
     * <filesDir>/help/temp/2.3.1/de. The service unzips here first, then copies to the
     * destination.
     */
    private String getUnzipTargetDirectory() {
        String result;
        if (isLanguageIndependentZipFile()) {
            result = context.getFilesDir() + File.separator + folderUnpackTarget + File.separator + getCurrentVersionCode();
        } else {
            result = context.getFilesDir() + File.separator + folderUnpackTarget + File.separator + getCurrentVersionCode() + File.separator + getCurrentLanguageCode();
        }
        L.v("getUnzipTargetDirectory() = %s", result);
        return result;
    }

    /**
     * Same shape as the download-id key but with the prefix LAST_MODIFIED_. The value stored under
     * it is a millisecond time written by the unpacking service.
     */
    private String getLastModifiedPrefKey() {
        String versionCode = getCurrentVersionCode();
        String prefKey;
        if (isLanguageIndependentZipFile()) {
            prefKey = "LAST_MODIFIED_" + sharedPrefKey + "_" + versionCode;
        } else {
            String languageCode = getCurrentLanguageCode();
            prefKey = "LAST_MODIFIED_" + sharedPrefKey + "_" + versionCode + "_" + languageCode;
        }
        return prefKey;
    }

    /**
     * Returns the url where the zip file is downloaded from.
     * 
     * 1. If languageIndependent: serverHost + serverPath + packageName + "/" +
     * versionCode + "/" + fileName 2. Else : serverHost + serverPath +
     * packageName + "/" + versionCode + "/" + languageCode + "/" + fileName
     */
    private Uri getZipFileDownloadUrl() {
        // No separators are inserted between serverHost, serverPath and the package name, so the
        // configured strings must carry their own slashes. Example: host "h" and path "/p/" give
        // "h/p/<package>/2.3.1/de/<fileName>".
        String basePath = serverHost + serverPath;
        String fileName = this.fileName;
        String versionCode = getCurrentVersionCode();
        String languageCode = getCurrentLanguageCode();
        String appIdentifier = context.getPackageName();
        String uriString;
        if (isLanguageIndependentZipFile()) {
            uriString = basePath + appIdentifier + "/" + versionCode + "/" + fileName;
        } else {
            uriString = basePath + appIdentifier + "/" + versionCode + "/" + languageCode + "/" + fileName;
        }
        L.v("ZipFile DownloadUrl: %s", uriString);
        return Uri.parse(uriString);
    }

    /**
     * Returns null when the manager has no row for the id. enqueueZipDownload treats that as a
     * lost download and requests a new one.
     */
    private Integer getDownloadStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        Integer result = null;
        if (cursor.moveToFirst()) {
            int statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            result = cursor.getInt(statusIndex);
            L.v("Download status for id:%s is: %d", id, result);
        }
        cursor.close();
        return result;
    }

    /**
     * Trigger the zip update check. This method should be called whenever
     * checking of new zip files is needed.
     */
    public void triggerZipUpdateCheck() {
        // The bundled zip is extracted only when the destination is missing or an empty directory.
        // That extraction then runs the server check itself, so both branches end in
        // checkForNewZipFiles.
        if (doesZipFolderForCurrentLanguageCodeAndAppVersionExists()) {
            checkForNewZipFiles();
        } else {
            extractDefaultZipFiles(true);
        }
    }

    /**
     * Returns true when the path exists as a non-empty directory or as a plain file. It returns
     * false when the path is missing or is an empty directory.
     */
    private boolean doesZipFolderForCurrentLanguageCodeAndAppVersionExists() {
        boolean result = false;
        String zipFileString = getDestinationDirectoryPath();
        File zipFile = new File(zipFileString);
        if (zipFile.isDirectory()) {
            String[] files = zipFile.list();
            if (files.length == 0) {
                L.v("ZipFile dir exists but have no files (DestinationDirectory = %s)", zipFile.exists(), zipFileString);
                return result;
            }
            L.v("Files found for current language code and app version:");
            L.v("-----------------------------------");
            for (String fileName : files) {
                L.v(" %s", fileName);
            }
            L.v("-----------------------------------");
        }

        L.v("ZipFile exist: = %b (DestinationDirectory = %s)", zipFile.exists(), zipFileString);
        result = zipFile.exists();
        return result;
    }

    /*
     * Check for new Zip files on the server and download them.
     */
    private void checkForNewZipFiles() {
        L.v("checkForNewZipFiles()");

        // The key and URL are computed on the calling thread, so they reflect the locale and
        // version at call time, not when the worker runs.
        final String lastModifiedPrefKey = getLastModifiedPrefKey();
        L.v("lastModifiedPrefKey = %s", lastModifiedPrefKey);

        final Uri onlineZipUri = getZipFileDownloadUrl();

        // ------------------------------------------------------
        // Create a Thread to check the availability of new ZIP files on the server side.
        // ------------------------------------------------------

        Thread zipdownloadThread = new Thread() {

            @Override
            public void run() {

                // Locks the manager instance, which extractDefaultZipFiles also locks. A check
                // cannot overlap with the bundled zip being unpacked or with another check.
                synchronized (MmiZipDownloadManager.this) {

                    try {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                        // if there is network connection
                        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                            L.v("lastModifiedPrefKey = %s", lastModifiedPrefKey);
                            long localLastModifiedDateOfFile = sharedPreferences.getLong(lastModifiedPrefKey, getLastDefaultLastModifiedTimeStamp());

                            // Differentiate between New/ Old Zip FIles to download.
                            L.v("try to get last modifiedDate of file: '%s'", onlineZipUri.toString());
                            URL url = new URL(onlineZipUri.toString());
                            // the server's date comes in seconds; the local times are in milliseconds
                            long onlineLastModifiedDateOfFile = getLastModifiedDateOfOnlineFileBlocking(url, mUserAgent) * 1000;

                            // compare last modified date with local stored one.
                            L.v("Compare lastModified date of files: online = %s, local = %s", onlineLastModifiedDateOfFile, localLastModifiedDateOfFile);

                            // Stored timestamps are device times written after unpacking. A server
                            // time ahead of the device clock would stay newer than any stored
                            // value and cause a download on every check, so such times are
                            // ignored.
                            if (onlineLastModifiedDateOfFile > System.currentTimeMillis()) {
                                L.w("Last modified date lies in the future. Ignoring it! LastModified: %d,  Path: %s", onlineLastModifiedDateOfFile, onlineZipUri);
                            } else if (onlineLastModifiedDateOfFile > localLastModifiedDateOfFile) {
                                // online file is newer -> download it
                                L.v("online file is newer. -> download it (%s)", onlineZipUri);
                                // Runs on this worker thread while still holding the instance
                                // lock.
                                enqueueZipDownload(onlineZipUri);
                            } else {
                                // online file isn't newer -> do nothing
                                L.v("online file isn't newer. -> do nothing");
                            }
                        }

                    } catch (MalformedURLException e) {
                        L.w(e, "MalformedURLException");
                    } catch (IOException e) {
                        L.w(e, "IOException");
                    } catch (LastModifiedFieldNotFoundException e) {
                        L.w(e, "LastModifiedFieldNotFoundException");
                    }
                }
            }
        };
        zipdownloadThread.start();
    }

    @SuppressWarnings("deprecation")
    private void extractDefaultZipFiles(final boolean checkForNewerZipFilesAfterwards) {
        L.v("extractDefaultZipFiles(%b)", checkForNewerZipFilesAfterwards);
        // The bundled zip is unpacked straight into the destination directory, with no staging
        // folder.
        File zipFile = new File(getDestinationDirectoryPath());
        Thread defultfileThread;

        defultfileThread = new Thread() {
            @Override
            public void run() {
                synchronized (MmiZipDownloadManager.this) {
                    String languageCode = getCurrentLanguageCode();
                    String versionCode = getCurrentVersionCode();
                    File tempFile = null;

                    // Opened before the try, so the finally below closes it whether the copy or
                    // the unzip succeeds or fails.
                    InputStream inputStream = context.getResources().openRawResource(defaultZipFileRessourceId);
                    L.v("extractDefaultZipFiles() zipFile = %s", context.getResources().getResourceName(defaultZipFileRessourceId));

                    try {
                        // For a language-independent zip, languageCode is null, so the prefix
                        // reads "zip-<version>-null". createTempFile adds a unique part and, with
                        // a null suffix, ".tmp".
                        tempFile = File.createTempFile("zip-" + versionCode + "-" + languageCode, null, context.getCacheDir());
                        L.v("extractDefaultZipFiles() create tempFile = %b (%s)", tempFile.exists(), "zip-" + versionCode + "-" + languageCode);

                        FileUtil.copy(inputStream, tempFile);
                        FileUtil.unzipBlocking(new ZipFile(tempFile), zipFile);

                    } catch (IOException e) {
                        // A failed copy or unzip removes the partly filled destination. The next
                        // triggerZipUpdateCheck then finds no folder and tries the bundled zip
                        // again.
                        FileUtil.delete(zipFile);
                        L.w(e, "IOException");
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            L.e(e, "closing failed");
                        }
                        if (tempFile != null) {
                            boolean deleteSuccessful = tempFile.delete();
                            if (!deleteSuccessful) {
                                L.w("tempFile couldn't deleted");
                            }
                        }
                    }
                }
                // Runs after the lock is released, even when extraction failed.
                // checkForNewZipFiles starts its own thread, which takes the lock again.
                if (checkForNewerZipFilesAfterwards) {
                    checkForNewZipFiles();
                }
            }
        };

        defultfileThread.start();

    }

    /*
     * Enqueue the Download.
     */
    private long enqueueZipDownload(Uri uri) {
        L.v("enqueueZipDownload(%s)", uri);
        // Reading the id from preferences, not just from mDownloadId, finds a download that was
        // enqueued before this object existed.
        String downloadIdPrefKey = getCurrentDownloadIdPrefKey();
        if (sharedPreferences.contains(downloadIdPrefKey)) {
            mDownloadId = sharedPreferences.getLong(downloadIdPrefKey, 0);

            // check download status and request again if the last download
            // failed or succeeded
            Integer status = getDownloadStatus(mDownloadId);
            // A failed or finished earlier download leads to a new request, since the server copy
            // is newer. A paused, pending or running one is kept, and mDownloadId now holds its id
            // so the receiver accepts its completion.
            if (status != null) {
                switch (status) {
                case DownloadManager.STATUS_FAILED:
                case DownloadManager.STATUS_SUCCESSFUL:
                    mDownloadId = requestDownload(uri);
                    sharedPreferences.edit().putLong(downloadIdPrefKey, mDownloadId).apply();
                    break;

                // current download still running or still waiting for
                // network or storage
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                default:
                    break;
                }
            } else {
                L.w("Could not find download in download manager!");
                // The stored id is unknown to the manager, so a new download is requested and its
                // id replaces the stored one.
                mDownloadId = requestDownload(uri);
                sharedPreferences.edit().putLong(downloadIdPrefKey, mDownloadId).apply();
            }
        } else {
            mDownloadId = requestDownload(uri);
            sharedPreferences.edit().putLong(downloadIdPrefKey, mDownloadId).apply();
        }
        return mDownloadId;
    }

    /*
     * Request the Download.
     */
    private long requestDownload(Uri uri) {
        L.v("requestDownload(%s)", uri);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.addRequestHeader("User-Agent", mUserAgent);
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // A previous completion may have unregistered the receiver. Registering again before
        // enqueueing makes sure the broadcast for the new id is received.
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        // The returned id becomes mDownloadId and is stored under the download-id preference key
        // by the caller.
        return downloadManager.enqueue(request);
    }

    /*
     * Sets the User-Agent sent with the requests.
     */
    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Returns the LastModified date of a URL blocking in seconds, 0 if the
     * value of the 'Last-Modified' field couldn't be parsed.
     * 
     * @param url
     *            the url where the last modified date field is from
     * @param userAgent
     *            the User-Agent sent with the request
     * @return the LastModified date in seconds
     * @throws IOException
     * @throws LastModifiedFieldNotFoundException
     *             if the 'Last-Modified' field is missing
     */
    private long getLastModifiedDateOfOnlineFileBlocking(URL url, String userAgent) throws IOException, LastModifiedFieldNotFoundException {
        // A HEAD request returns only headers, so only the timestamp is fetched, never the zip
        // body.
        HttpURLConnection con = (HttpURLConnection)url.openConnection();
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestMethod("HEAD");

        // Each header access is wrapped in the same three instrumentation callbacks, in the same
        // order. getHeaderFields() sends the request; the later header reads use the same
        // response.
        InstrumentationCallbacks.requestAboutToBeSent(con);
        con.getHeaderFields();
        InstrumentationCallbacks.requestSent(con);
        InstrumentationCallbacks.requestHarvestable(con);

        InstrumentationCallbacks.requestAboutToBeSent(con);
        String headerField = con.getHeaderField(LAST_MODIFIED_HEADER_FIELD);
        InstrumentationCallbacks.requestSent(con);
        InstrumentationCallbacks.requestHarvestable(con);
        boolean isLastModifiedHeaderFieldMissing = headerField == null;
        if (isLastModifiedHeaderFieldMissing) {
            throw new LastModifiedFieldNotFoundException("Header field 'Last-Modified' not found! Does file exists?");
        }

        InstrumentationCallbacks.requestAboutToBeSent(con);
        // getHeaderFieldDate returns milliseconds since the epoch, or 0 when the value cannot be
        // parsed. Positive values are reduced to whole seconds, e.g. 1700000000999 ms becomes
        // 1700000000 s.
        long lastModified = con.getHeaderFieldDate(LAST_MODIFIED_HEADER_FIELD, 0);
        InstrumentationCallbacks.requestSent(con);
        InstrumentationCallbacks.requestHarvestable(con);
        if (lastModified > 0) {
            lastModified /= 1000;
        }
        L.i("getLastModifiedDateOfOnlineFileBlocking() = %b (%s)", isLastModifiedHeaderFieldMissing, lastModified);
        con.disconnect();

        return lastModified;
    }

    /**
     * Checked exception thrown by getLastModifiedDateOfOnlineFileBlocking when the header is
     * absent, and caught in checkForNewZipFiles.
     */
    private static class LastModifiedFieldNotFoundException extends Exception {

        private static final long serialVersionUID = 8478208278680602212L;

        LastModifiedFieldNotFoundException(String pDetailMessage) {
            super(pDetailMessage);
        }
    }
}
