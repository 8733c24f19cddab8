package de.ixmevex.logger;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Prints out debug messages with information on the first caller outside the class.
 * <p/>
 * <p>For details on what the priorities mean, see
 * <a href="https://developer.android.com/reference/android/util/Log.html">https://developer.android.com/reference/android/util/Log.html</a>.</p>
 */
public class L {
    /**
     * The maximum allowed tag length. Tags longer as this will be truncated.
     */
    private static final int MAXIMUM_TAG_LENGTH = 85;

    /**
     * Copy-on-write, because the log thread iterates this list while setup() may add to it.
     */
    private static final List<LogSink> sinks = new CopyOnWriteArrayList<>();
    /**
     * A single worker thread by default, so queued messages reach the sinks in submission order.
     */
    static ExecutorService logService = new PrintOnExceptionThreadPoolExecutor();

    /**
     * Sets up the L. Adds all provided sinks.
     *
     * @param sinks The new sinks to add.
     */
    public static void setup(List<LogSink> sinks) {
        // Appends without replacing, so calling setup() twice registers each sink twice.
        L.sinks.addAll(sinks);

        L.v("Log setup completed (%d sinks: %s)", L.sinks.size(), L.sinks.toString());
    }

    /**
     * Marks the point in the log. Useful to mark irregularities in the log.
     *
     * @param context The context.
     */
    public static void mark(final Context context) {
        mark(context, null);
    }

    /**
     * Marks the point in the log. Useful to mark irregularities in the log.
     *
     * @param context The context.
     */
    public static void mark(final Context context, final String reason) {
        // Runs later on the log executor. The reason may be null.
        logService.submit(new Runnable() {
            @Override
            public void run() {
                for (LogSink sink : sinks) {
                    sink.mark(context, reason);
                }
            }
        });
    }

    public static void v(String message, Object... objects) {
        println(Log.VERBOSE, null, message, objects);
    }

    public static void v(Throwable throwable, String message, Object... objects) {
        println(Log.VERBOSE, throwable, message, objects);
    }

    public static void d(String message, Object... objects) {
        println(Log.DEBUG, null, message, objects);
    }

    public static void d(Throwable throwable, String message, Object... objects) {
        println(Log.DEBUG, throwable, message, objects);
    }

    public static void i(String message, Object... objects) {
        println(Log.INFO, null, message, objects);
    }

    public static void i(Throwable throwable, String message, Object... objects) {
        println(Log.INFO, throwable, message, objects);
    }

    public static void w(String message, Object... objects) {
        println(Log.WARN, null, message, objects);
    }

    public static void w(Throwable throwable, String message, Object... objects) {
        println(Log.WARN, throwable, message, objects);
    }

    @Deprecated
    public static void e(Context context, int errorResource, Object... objects) {
        String errorString = context.getString(errorResource);

        // Calls println directly so the caller stays at the expected stack index.
        Throwable throwable = null;
        Object[] newArgs = objects;
        if (objects != null) {
            newArgs = new Object[objects.length];
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof Throwable && throwable == null) {
                    throwable = (Throwable) objects[i];
                } else {
                    newArgs[i] = objects[i];
                }
            }
        }

        println(Log.ERROR, throwable, errorString, newArgs);
    }

    public static void e(String message, Object... objects) {
        // The first Throwable argument becomes the logged exception, and its slot in newArgs stays
        // null so later arguments keep their positions. For example, e("a %s %s", ex, "x") formats
        // as "a null x" with ex attached. Any further Throwables remain ordinary format arguments.
        Throwable throwable = null;
        if (objects != null) {
            // Look for a Throwable in the remaining arguments.
            Object[] newArgs = new Object[objects.length];
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof Throwable && throwable == null) {
                    throwable = (Throwable) objects[i];
                } else {
                    newArgs[i] = objects[i];
                }
            }

            println(Log.ERROR, throwable, message, newArgs);
        } else {
            // With a null argument array, no formatting is attempted.
            println(Log.ERROR, null, message);
        }
    }

    public static void e(Throwable t, String message, Object... objects) {
        println(Log.ERROR, t, message, objects);
    }

    public static String getPriority(@Priority int priority) {
        String priorityString;
        switch (priority) {
            case Log.VERBOSE:
                priorityString = "V";
                break;
            case Log.DEBUG:
                priorityString = "D";
                break;
            case Log.INFO:
                priorityString = "I";
                break;
            case Log.WARN:
                priorityString = "W";
                break;
            case Log.ERROR:
                priorityString = "E";
                break;
            case Log.ASSERT:
                priorityString = "A";
                break;
            default:
                priorityString = "?";
                break;
        }

        return priorityString;
    }

    private static LogInformation getFileInformation() {
        // Index 3 is the caller only if the public entry point calls println directly. The frames
        // are [0] getFileInformation, [1] println, [2] L.v/d/i/w/e, [3] caller. An extra wrapper
        // frame shifts the reported position into L itself.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

        // Exception should at least contain getFileInformation(), println() and L.<method>().
        if (stackTraceElements.length < 4) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough "
                    + "elements: are you using proguard?");
        }

        // Get the file name of the position where L.<method>() was called.
        String fileName = stackTraceElements[3].getFileName();

        // Get the line number in the file.
        int lineNumber = stackTraceElements[3].getLineNumber();

        // Get the thread name.
        String threadName = Thread.currentThread().getName();

        return new LogInformation(fileName, lineNumber, threadName);
    }

    private static String createTag(LogInformation logInformation) {
        // Example tag: "LocationHistoryDao.java:117 (main)".
        String tag = String.format(Locale.US, "%s:%d (%s)", logInformation.fileName, logInformation.lineNumber,
                logInformation.threadName);

        // Truncate to the maximum tag length we are allowed to use.
        if (tag.length() > MAXIMUM_TAG_LENGTH) {
            // Tags are cut at 85 characters, which can drop the closing part of a long thread
            // name.
            tag = tag.substring(0, MAXIMUM_TAG_LENGTH);
        }

        return tag;
    }

    /**
     * Synchronized, so across threads the capture-and-submit pair keeps queue order equal to call
     * order. The thread name is captured here, on the calling thread, because the worker's own
     * name would otherwise be reported.
     */
    private static synchronized void println(int priority, Throwable t, String message, Object... objects) {
        LogInformation logInformation = getFileInformation();
        // Formatting happens later on the log thread, so a mutable argument shows its state at
        // that later time.
        logService.submit(new LogMessageRunnable(logInformation, priority, t, message, objects));
    }

    static void printToSinks(String tag, @Priority int priority, Throwable t, String message,
                             Object[] objects) {
        // Don't print if we don't have any sinks registered.
        if (sinks.size() > 0) {
            String formattedMessage = "";

            // Format the message string, if formatting args are supplied.
            if (message != null && objects != null && objects.length > 0) {
                try {
                    formattedMessage = String.format(Locale.US, message, objects);
                } catch (IllegalFormatException e) {
                    // This warning passes no format arguments, so it is never formatted and cannot
                    // fail the same way again.
                    L.w(e, "printToSinks(): Unable to format string " + message +
                            " with " + Arrays.asList(objects));

                    formattedMessage += message;
                }
            } else {
                // A null message becomes the text "null".
                formattedMessage += message;
            }

            // If there is an exception provided, append the message and the stacktrace to the message.
            if (t != null) {
                formattedMessage += "\nMessage: " + t.getLocalizedMessage();
                formattedMessage += "\nStacktrace: " + Log.getStackTraceString(t);
            }

            // Print the message to all sinks.
            for (LogSink sink : sinks) {
                sink.println(priority, tag, formattedMessage);
            }
        }
    }

    private static class LogMessageRunnable implements Runnable {
        private final LogInformation logInformation;
        private final int priority;
        private final Throwable throwable;
        private final String message;
        private final Object[] args;


        private LogMessageRunnable(LogInformation logInformation, int priority, Throwable throwable, String message,
                                   Object[] args) {
            this.logInformation = logInformation;
            this.priority = priority;
            this.throwable = throwable;
            this.message = message;
            this.args = args;
        }

        @Override
        public void run() {
            printToSinks(createTag(logInformation), priority, throwable, message, args);
        }

        @Override
        public String toString() {
            return "LogMessageRunnable{" +
                    "logInformation=" + logInformation +
                    ", priority=" + priority +
                    ", throwable=" + throwable +
                    ", message='" + message + '\'' +
                    ", args=" + Arrays.toString(args) +
                    '}';
        }
    }

    private static class LogInformation {
        private final String fileName;
        private final int lineNumber;
        private final String threadName;

        private LogInformation(String fileName, int lineNumber, String threadName) {
            this.fileName = fileName;
            this.lineNumber = lineNumber;
            this.threadName = threadName;
        }

        @Override
        public String toString() {
            return "LogInformation{" +
                    "fileName='" + fileName + '\'' +
                    ", lineNumber=" + lineNumber +
                    ", threadName='" + threadName + '\'' +
                    '}';
        }
    }
}
