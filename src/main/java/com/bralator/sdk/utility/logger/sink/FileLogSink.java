package com.bralator.sdk.utility.logger.sink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bralator.sdk.utility.logger.LogSink;
import com.bralator.sdk.utility.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is responsible for writing log messages to a log file on the Android device.
 *
 */
public class FileLogSink implements LogSink {
    /**
     * Substring of IOException messages that mark missing write permission. Such failures are not
     * printed.
     */
    private static final String PERMISSION_DENIED_MESSAGE_EACCES = "EACCES";

    /**
     * Defines the {@link Handler} for posting log messages to the {@link Handler}.
     */
    private Handler handler;

    /**
     * Defines the formatter for converting java.util.Date to a human readable time stamp.
     */
    private SimpleDateFormat formatter;

    /**
     * Creates a new instance of a {@link FileLogSink} which writes all log messages to a
     * {@code pLogFilePrefix + current date and time + .txt } file under {@code pLogFileDirectory}.
     * 
     * @param pContext
     *            The {@link Context} in which we are running. Usually, this is the current activity or main application
     *            context.
     * @param pLogFileDirectory
     *            The directory where the log files will be stored.
     * @param pLogFilePrefix
     *            The prefix of the log file to filter log files.
     */
    public FileLogSink(Context pContext, String pLogFileDirectory, String pLogFilePrefix) {
        this(pContext, pLogFileDirectory, pLogFilePrefix, null, null);
    }

    /**
     * Creates a new instance of a {@link FileLogSink} which writes all log messages to a
     * {@code pLogFilePrefix + current date and time + .txt } file under {@code pLogFileDirectory}.
     * 
     * @param pContext
     *            The {@link Context} in which we are running. Usually, this is the current activity or main application
     *            context.
     * @param pLogFileDirectory
     *            The directory where the log files will be stored.
     * @param pLogFilePrefix
     *            The prefix of the log file to filter log files.
     * @param pAppRegion
     *            The application region
     */
    public FileLogSink(Context pContext, String pLogFileDirectory, String pLogFilePrefix, String pAppRegion) {
        this(pContext, pLogFileDirectory, pLogFilePrefix, pAppRegion, null);
    }

    /**
     * Creates a new instance of a {@link FileLogSink} which writes all log messages to a
     * {@code pLogFilePrefix + current date and time + .txt } file under {@code pLogFileDirectory}.
     * 
     * @param pContext
     *            the {@link Context} in which we are running. Usually, this is the current activity or main application
     *            context.
     * @param pLogFileDirectory
     *            the directory where the log files will be stored.
     * @param pLogFilePrefix
     *            the prefix of the log file to filter log files.
     * @param pAppRegion
     *            the application region
     * @param pMarket
     *            the application market
     */
    public FileLogSink(Context pContext, String pLogFileDirectory, String pLogFilePrefix, String pAppRegion,
            String pMarket) {
        // All file writes run on this one low-priority thread, so lines land in the order they
        // were sent.
        HandlerThread handlerThread = new HandlerThread("FileLogSink/HandlerThread");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();

        // Month-day and time without a year, in the default locale, while header lines use
        // Locale.US.
        formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        // The handler must exist before logHeader runs, because the header is posted through it.
        handler = new LogMessageHandler(handlerThread.getLooper(), pLogFileDirectory, pLogFilePrefix);
        // Header lines are queued first, so they open the file before any log message.
        logHeader(pContext, pAppRegion, pMarket);
    }

    /**
     * This method writes a log message to the log file in the configured directory on the Android device. Take a
     * look on the class description of {@link FileLogSink} for further information about the log file location.
     *
     * @param pLogLevel
     *            defines the priority of the log message
     * @param pTag
     *            defines the tag of the log message
     * @param pLogMessage
     *            defines the message of the log message
     */
    @Override
    public void println(int pLogLevel, String pTag, String pLogMessage) {
        // Yields "<stamp>: E Foo.java:12 (main)  text", with two spaces before the message.
        logMessageInBackground(String.format("%s: %s %s  %s\n", getTimeStamp(), getPriority(pLogLevel), pTag,
                pLogMessage));
    }

    /**
     * This method writes a header to the log file in the configured directory on the Android device. Take a look on
     * the class description of {@link FileLogSink} for further information about the log file location.
     */
    private void logHeader(Context pContext, String pAppRegion, String pMarket) {
        // These defaults stay if the package lookup fails: the version prints as "-" and the code
        // as -1.
        String versionName = null;
        int versionCode = -1;
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // no application package name, do nothing
        }
        logMessageInBackground(String.format(Locale.US, "Log %s %s\n", pContext.getPackageName(), getTimeStamp()));
        logMessageInBackground("------------------------------------------------------------------------------\n");
        logMessageInBackground(String.format(Locale.US, "App:         %s %s (%d)\n", pContext.getPackageName(),
                normalizeValue(versionName), versionCode));
        // A blank region is left out instead of printed as "-".
        if (!StringUtil.isBlank(pAppRegion)) {
            logMessageInBackground(String.format(Locale.US, "App-Region:  %s\n", normalizeValue(pAppRegion)));
        }
        logMessageInBackground(String.format(Locale.US, "Android:     %s / %d (%s, %s)\n",
                normalizeValue(Build.VERSION.RELEASE), Build.VERSION.SDK_INT,
                normalizeValue(Build.VERSION.INCREMENTAL), normalizeValue(Build.VERSION.CODENAME)));
        logMessageInBackground(String.format(Locale.US, "Brand:       %s\n", normalizeValue(Build.BRAND)));
        logMessageInBackground(String.format(Locale.US, "Model:       %s\n", normalizeValue(Build.MODEL)));
        logMessageInBackground(String.format(Locale.US, "Product:     %s\n", normalizeValue(Build.PRODUCT)));
        logMessageInBackground(String.format(Locale.US, "Device:      %s\n", normalizeValue(Build.DEVICE)));
        logMessageInBackground(String.format(Locale.US, "Fingerprint: %s\n", normalizeValue(Build.FINGERPRINT)));
        logMessageInBackground(String.format(Locale.US, "Tags:        %s\n", normalizeValue(Build.TAGS)));
        logMessageInBackground(String.format(Locale.US, "Hardware:    %s\n", normalizeValue(Build.HARDWARE)));
        logMessageInBackground(String.format(Locale.US, "Locale:      %s\n", normalizeValue(Locale.getDefault().toString())));
        if (!StringUtil.isBlank(pMarket)) {
            logMessageInBackground(String.format(Locale.US, "Market:      %s\n", normalizeValue(pMarket)));
        }
        logMessageInBackground("------------------------------------------------------------------------------\n");
    }

    /**
     * This method returns the fallback character if some data object is not present.
     *
     * @param pData should be verified
     *
     * @return '-' if the pData is null otherwise the pData will be returned.
     */
    private String normalizeValue(String pData) {
        // Only null maps to "-"; an empty string is kept as is.
        return pData == null ? "-" : pData;
    }

    /**
     * This method returns a nicely time stamp.
     *
     * @return a actually date in human readable format
     */
    private String getTimeStamp() {
        return formatter.format(new Date());
    }

    /**
     * This method handles the writing of log messages into the specific log files in background using a {@link Handler}
     * .
     *
     * @param pLogMessage defines the message which should be send to log handler
     *
     * @see {@link Handler}
     */
    private void logMessageInBackground(String pLogMessage) {
        // Messages are only queued here. The file is opened lazily on the handler thread at the
        // first write.
        Message logMsg = handler.obtainMessage();
        logMsg.obj = pLogMessage;
        handler.sendMessage(logMsg);
    }

    /**
     * This method converts the log priority from {@link Log} to human readable format.
     *
     * @param priority defines the priority which should be formatted.
     *
     * @return a formatted {@link Log} priority as {@link String}
     */
    protected static String getPriority(int priority) {
        String result;

        // Any level outside the android.util.Log constants prints as "?".
        switch (priority) {
            case Log.VERBOSE:
                result = "V";
                break;
            case Log.DEBUG:
                result = "D";
                break;
            case Log.INFO:
                result = "I";
                break;
            case Log.WARN:
                result = "W";
                break;
            case Log.ERROR:
                result = "E";
                break;
            case Log.ASSERT:
                result = "A";
                break;
            default:
                result = "?";
                break;
        }
        
        return result;
    }
    
    /**
     * Handler class that receives log messages and writes them to a log file.
     */
    private static class LogMessageHandler extends Handler {

        /**
         * Helper for writing to the log file.
         */
        private FileWriter mFileWriter;
        
        /**
         * Directory to which to write the log file.
         */
        private final String mDirectory;
        
        /**
         * Filename prefix to use for the log file.
         */
        private final String mFilePrefix;
        
        /**
         * Create a new instance  of a {@link LogMessageHandler} running on the given {@link Looper} thread.
         */
        LogMessageHandler(final Looper pLooper, final String pDirectory, final String pFilePrefix) {
            super(pLooper);
            mDirectory = pDirectory;
            mFilePrefix = pFilePrefix;
        }
        
        /**
         * Creates the filename of the inital log file.
         * Uses the predefined prefix suffix the filename with the
         * current timestamp.
         * 
         * @return The generated filename;
         */
        private String createFileName() {
            // Example: prefix "app" gives app_yyyyMMdd-HHmmss.txt, stamped when the writer is
            // opened.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String nowString = formatter.format(new Date());
            return String.format("%s_%s.txt", mFilePrefix, nowString);
        }
        
        /**
         * Creates a new {@link FileWriter} for writing to a log file.
         * Target directory is taken from the directory specified in
         * the {@link LogMessageHandler}'s constructor.
         * 
         * Will create the directory if not yet existing.
         * 
         * @return A new {@link FileWriter} instance.
         * @throws IOException If the FileWriter could not be created or the log directory could not be created.
         * 
         * @see #createFileName()
         */
        private FileWriter createFileWriter() throws IOException {
            File file = new File(mDirectory, createFileName());
            
            // Creates the directory path when it is not existing yet
            File parentFile = file.getParentFile();
            if (!parentFile.isDirectory()) {
                // An IOException here reaches handleMessage, which drops the current message and
                // retries on the next one.
                if (!parentFile.mkdirs()) {
                    throw new IOException("Could not create directory for log files");
                }
            }
            
            return new FileWriter(file);            
        }
        
        @Override
        public void handleMessage(final Message pMessage) {
            try {
                // Created on the first message. After a failure the writer is null again, so the
                // next message opens a new file with a fresh timestamp.
                if (mFileWriter == null) {
                    mFileWriter = createFileWriter();
                }

                mFileWriter.write((String) pMessage.obj);
                // Flushed after every message, so the file holds every line written so far.
                mFileWriter.flush();
                
            } catch (IOException exception) {
                // log the exception, unless it is caused by missing write permissions
                String message = exception.getMessage();
                // A null or blank exception message is still printed; only messages containing
                // EACCES are silenced.
                if (StringUtil.isBlank(message) || !message.contains(PERMISSION_DENIED_MESSAGE_EACCES)) {
                    exception.printStackTrace();
                }
                mFileWriter = null;
            }
        }
    }
}
