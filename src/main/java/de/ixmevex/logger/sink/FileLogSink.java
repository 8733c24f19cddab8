/*
 * Writes log lines and a device header into text files on a low-priority handler thread. Callers
 * format each line on their own thread and post it as a message. The current LogMessageHandler
 * opens its file on the first message, then writes and flushes each line. A mark swaps in a fresh
 * handler on the same looper, so later lines go to a new file whose name carries the marker, while
 * messages already queued still reach the old handler's file. The header is queued after
 * construction and after each mark.
 */
package de.ixmevex.logger.sink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import de.ixmevex.logger.L;
import de.ixmevex.logger.LogSink;
import de.ixmevex.logger.Priority;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogSink implements LogSink {
    /**
     * If either substring appears in an IOException message, the failure is not printed, so a
     * missing storage permission does not flood the output.
     */
    private static final String PERMISSION_DENIED_MESSAGE = "Permission denied";
    private static final String PERMISSION_DENIED_MESSAGE_EACCES = "EACCES";

    private final String filePrefix;
    private final String appRegion;
    private final String market;

    private final HandlerThread handlerThread;
    /**
     * Not final because mark replaces it, and logMessageInBackground always posts to whichever
     * handler is current at the time of the call.
     */
    private Handler handler;
    private final String directory;

    /**
     * Timestamp with month, day and time but no year; Locale.US keeps the digits ASCII whatever
     * the device locale.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);

    public FileLogSink(Context context, String directory, String filePrefix) {
        this(context, directory, filePrefix, null, null);
    }

    public FileLogSink(Context context, String directory, String filePrefix, String appRegion) {
        this(context, directory, filePrefix, appRegion, null);
    }

    public FileLogSink(Context context, String directory, String filePrefix, String appRegion, String market) {
        this.directory = directory;
        this.appRegion = appRegion;
        this.market = market;
        this.filePrefix = filePrefix;

        handlerThread = new HandlerThread("FileLogSink/HandlerThread");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        // The thread must be started before getLooper can return its looper, and all file writes
        // then run on this thread.
        handlerThread.start();

        handler = new LogMessageHandler(handlerThread.getLooper(), directory, this.filePrefix);

        // Queued before any caller line, so the header opens the first file.
        logHeader(context, appRegion, market);
    }

    @Override
    public void println(@Priority int priority, String tag, String logMessageWithException) {
        // Produces "timestamp: level tag  message", with two spaces before the message and a
        // newline ending each entry.
        logMessageInBackground(String.format(Locale.US, "%s: %s %s  %s\n", getTimeStamp(),
                L.getPriority(priority), tag, logMessageWithException));
    }

    @Override
    public void mark(Context context, String marker) {
        String markedFileName = filePrefix;
        if (marker != null) {
            // With prefix app and marker crash, the new file name begins app_crash_; a null marker
            // keeps the plain prefix.
            markedFileName = filePrefix + "_" + marker;
        }
        // The old handler is not told anything: it still writes the messages it already holds, on
        // the shared looper and in order, before the new handler's messages.
        handler = new LogMessageHandler(handlerThread.getLooper(), directory, markedFileName);

        logHeader(context, appRegion, market);
    }

    private void logHeader(Context context, String appRegion, String market) {
		String versionName = null;
		// Stays -1, and versionName stays null (printed as "-"), when the package lookup fails.
		int versionCode = -1;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		logMessageInBackground(String.format(Locale.US, "Log %s %s\n", context.getPackageName(), getTimeStamp()));
        logMessageInBackground("------------------------------------------------------------------------------\n");
        logMessageInBackground(String.format(Locale.US, "App:         %s %s (%d)\n", context.getPackageName(), normalizeValue(versionName), versionCode));
        logMessageInBackground(String.format(Locale.US, "App-Region:  %s\n", normalizeValue(appRegion)));
		logMessageInBackground(String.format(Locale.US, "Android:     %s / %d (%s, %s)\n", normalizeValue(Build.VERSION.RELEASE), Build.VERSION.SDK_INT, normalizeValue(Build.VERSION.INCREMENTAL), normalizeValue(Build.VERSION.CODENAME)));
		logMessageInBackground(String.format(Locale.US, "Brand:       %s\n", normalizeValue(Build.BRAND)));
		logMessageInBackground(String.format(Locale.US, "Model:       %s\n", normalizeValue(Build.MODEL)));
		logMessageInBackground(String.format(Locale.US, "Product:     %s\n", normalizeValue(Build.PRODUCT)));
		logMessageInBackground(String.format(Locale.US, "Device:      %s\n", normalizeValue(Build.DEVICE)));
		logMessageInBackground(String.format(Locale.US, "Fingerprint: %s\n", normalizeValue(Build.FINGERPRINT)));
		logMessageInBackground(String.format(Locale.US, "Tags:        %s\n", normalizeValue(Build.TAGS)));
        logMessageInBackground(String.format(Locale.US, "Hardware:    %s\n", normalizeValue(Build.HARDWARE)));
		logMessageInBackground(String.format(Locale.US, "Locale:      %s\n", normalizeValue(Locale.getDefault().toString())));
        logMessageInBackground(String.format(Locale.US, "Market:      %s\n", normalizeValue(market)));
        logMessageInBackground("------------------------------------------------------------------------------\n");
    }

    private String normalizeValue(String value) {
        // Null becomes "-" so every header field prints something.
        return (value == null) ? "-" : value;
    }

    private String getTimeStamp() {
        return formatter.format(new Date());
    }

    private void logMessageInBackground(String logMessage) {
        // obtainMessage ties the message to the handler read here, so the handler current at this
        // call decides which file gets the line.
        Message message = handler.obtainMessage();
        message.obj = logMessage;
        handler.sendMessage(message);
    }

    private static class LogMessageHandler extends Handler {
        private FileWriter fileWriter;

        private final String directory;
        private final String filePrefix;

        LogMessageHandler(Looper looper, String directory, String filePrefix) {
            super(looper);

            this.directory = directory;
            this.filePrefix = filePrefix;
        }

        /**
         * The name is the prefix, an underscore, a yyyyMMdd-HHmmss stamp and .txt, so files opened
         * in different seconds get different names.
         */
        private String createFileName() {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
            String dateAndTime = formatter.format(new Date());

            return String.format(Locale.US, "%s_%s.txt", filePrefix, dateAndTime);
        }

        private FileWriter createFileWriter() throws IOException {
            File logFile = new File(directory, createFileName());

            // create path to file if necessary
            File logPath = logFile.getParentFile();
            // Creates any missing directories; a failure becomes an IOException, which
            // handleMessage treats like any write failure.
            if (!logPath.isDirectory()) {
                if (!logPath.mkdirs()) {
                    throw new IOException("Could not create directory for log files");
                }
            }

            // FileWriter without append mode truncates any file that already has this name.
            return new FileWriter(logFile);
        }

        @Override
        public void handleMessage(Message pMessage) {
            try {
                // Opened lazily on the first message, and again after any failure.
                if (fileWriter == null) {
                    fileWriter = createFileWriter();
                }

                fileWriter.write((String) pMessage.obj);
                // Flushed after each line so the file holds everything written so far.
                fileWriter.flush();
            } catch (IOException e) {
				final String message = e.getMessage();

                // Prints the stack trace unless the message names a permission denial; a null or
                // empty message is always printed.
                if (message == null || message.isEmpty() ||
                        (!message.contains(PERMISSION_DENIED_MESSAGE) && !message.contains(PERMISSION_DENIED_MESSAGE_EACCES))) {
                    e.printStackTrace();
                }

                // Dropping the writer makes the next message try to open a fresh file with a new
                // timestamp; the failed line is not retried.
                fileWriter = null;
            }
        }
    }
}
