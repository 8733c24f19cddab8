package com.bralator.sdk.utility.logger;

import android.content.Context;
import android.util.Log;

import com.bralator.sdk.utility.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small and simple logger utility class which allows to add multiple log sinks to the log mechanism.
 *
 */
public class L {

    /**
     * Tags longer than this are cut in createTag; a 100-character tag keeps its first 85
     * characters.
     */
    private final static int MAXIMUM_TAG_LENGTH = 85;
    
    /**
     * Defines the background log service for logging data
     */
    private static ExecutorService logService = Executors.newSingleThreadExecutor();

    /**
     * All log sinks which are available where the log service must be write to.
     */
    private static final List<LogSink> sinks = new ArrayList<LogSink>();

    /**
     * Initializes the log service with a preset of sinks to output to.
     *
     * @param pSinks the list of sinks to output to
     */
    public static void setup(List<LogSink> pSinks) {
        // Sinks accumulate. Calling setup twice registers the same sinks again, and each message
        // then reaches them twice.
        sinks.addAll(pSinks);
        v("Log setup completed (%d sinks: %s)", sinks.size(), sinks.toString());
    }

    /**
     * Builds a log tag using the lexical scope of the logging module. The format is
     * "FizzbuzzClass.java:42 (threadName)".
     * <p/>
     * IMPORTANT! For this method to properly generate the log tag, this method should only be called from within a
     * method in a module/class.
     *
     * @return the log tag
     */
    private static String createTag() {
        // Frame 0 is createTag, 1 is println, 2 is the public level method and 3 is its caller.
        // Fewer than four frames means frames were stripped.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements.length < 4) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        String filename = elements[3].getFileName();
        int lineNumber = elements[3].getLineNumber();
        String threadName = Thread.currentThread().getName();

        // Example: "MainActivity.java:42 (main)".
        String tag = String.format("%s:%d (%s)", filename, lineNumber, threadName);
        if (tag.length() > MAXIMUM_TAG_LENGTH) {
            tag = tag.substring(0, MAXIMUM_TAG_LENGTH);
        }
        return tag;
    }

    /**
     * The tag is built here on the calling thread because the stack and the thread name differ
     * once the task runs on the executor. Formatting and sink output happen later on the single
     * log thread, in submission order.
     */
    private static synchronized void println(final int priority, final Throwable throwable, final String message, final Object ... args) {
        final String tag = createTag();
        logService.submit(new Runnable() {
            @Override
            public void run() {
                printToSinks(tag, priority, throwable, message, args);
            }
        });
    }

    private static void printToSinks(String tag, int priority, Throwable throwable, String message, Object[] args) {
        // With no sinks registered, messages are dropped, including any logged before setup.
        if (sinks.size() > 0) {
            // build message
            String logMessage = message;
            // Without args the message is used verbatim, so a literal '%' in it is not
            // interpreted.
            if (logMessage != null && args != null && args.length > 0) {
                logMessage = String.format(logMessage, args);
            }
            if (throwable != null) {
                logMessage += StringUtil.NEWLINE + "Message: " + throwable.getLocalizedMessage();
                logMessage += StringUtil.NEWLINE + "Stacktrace: " + Log.getStackTraceString(throwable);
            }

            // distribute message to each registered sink
            for (LogSink s : sinks) {
                s.println(priority, tag, logMessage);
            }
        }
    }

    public static void v(String message, Object ... args) {
        println(Log.VERBOSE, null, message, args);
    }

    public static void v(Throwable throwable, String message, Object ... args) {
        println(Log.VERBOSE, throwable, message, args);
    }

    public static void d(String message, Object ... args) {
        println(Log.DEBUG, null, message, args);
    }

    public static void d(Throwable throwable, String message, Object ... args) {
        println(Log.DEBUG, throwable, message, args);
    }

    public static void i(String message, Object ... args) {
        println(Log.INFO, null, message, args);
    }

    public static void i(Throwable throwable, String message, Object ... args) {
        println(Log.INFO, throwable, message, args);
    }

    public static void w(String message, Object ... args) {
        println(Log.WARN, null, message, args);
    }

    public static void w(Throwable throwable, String message, Object ... args) {
        println(Log.WARN, throwable, message, args);
    }

    /**
     * resId must name a string resource. The resolved text is then used as a format string.
     */
    public static void e(Context context, int resId, Object ... args) {
        String message = context.getString(resId);
        // Calls println directly so the caller stays at the expected stack index.
        Throwable throwable = null;
        Object[] formatArgs = args;
        if (args != null) {
            formatArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Throwable && throwable == null) {
                    throwable = (Throwable) args[i];
                } else {
                    formatArgs[i] = args[i];
                }
            }
        }
        println(Log.ERROR, throwable, message, formatArgs);
    }

    public static void e(String message, Object ... args) {
        Throwable throwable = null;
        
        // clean up the formatting arguments
        if (args != null) {
        	// Only the first Throwable among args is detached. Its slot stays null, so positions
        	// are kept: e("failed %s", ex) formats with null and attaches ex's stack trace.
        	Object[] formatArgs = new Object[args.length];
        	for (int i = 0; i < args.length; i++) {
        		if (args[i] instanceof Throwable && throwable == null) {
        			// first occurrence of throwable is attached to the log message
        			// (this heuristic is required in order to work with the 
        			//  pre-existing usages)
        			throwable = (Throwable) args[i];
        		} else {
        			// all other arguments are used for formatting
        			formatArgs[i] = args[i];
        		}
        	}
        	
        	println(Log.ERROR, throwable, message, formatArgs);
        } else {
        	// print without formatting arguments (nothing to clean up here)
        	println(Log.ERROR, throwable, message);
        }
    }

    /**
     * Unlike e(String, ...), args pass unchanged here, so a Throwable among them is formatted
     * rather than attached.
     */
    public static void e(Throwable throwable, String message, Object ... args) {
        println(Log.ERROR, throwable, message, args);
    }
}
