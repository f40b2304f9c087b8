/*
 * Builds a log prefix from the caller's method, file and line number, and keeps per-priority
 * switches that setLevel derives from a single threshold. Each public method captures the stack
 * before handing off to printLogInfo, and that capture writes the caller details into static
 * fields shared by every thread, so the prefix reflects whichever call recorded last.
 */
package app.core;

import android.util.Log;

public class Logger {
    /**
     * Starts at 1, below every Android priority, which matches all enable flags starting as true.
     */
    private static int level = 1;

    // Specify debug levels
    private static boolean verboseEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    // Resources to create the logging string
    private static final String TAG = "GLauncher_";

    // Holds the caller details
    private static String callerMethodName;
    private static String callerFileName;
    private static int callerLineNumber;

    /**
     * Format the log message to include the caller details
     */
    private static String buildLogPrefix(String message) {
        // Produces, for example, "onCreate==(MainActivity.java:42)==started" from the recorded
        // caller fields.
        StringBuffer buffer = new StringBuffer();
        buffer.append(callerMethodName);
        buffer.append("==(");
        buffer.append(callerFileName);
        buffer.append(":");
        buffer.append(callerLineNumber);
        buffer.append(")==");
        buffer.append(message);
        return buffer.toString();
    }

    /**
     * Get the caller details for this class
     */
    private static void recordCaller(StackTraceElement[] stackTrace) {
        // Index 0 is the Logger method that created the Throwable, so index 1 is the code that
        // called it.
        callerFileName = stackTrace[1].getFileName();
        callerMethodName = stackTrace[1].getMethodName();
        callerLineNumber = stackTrace[1].getLineNumber();
    }

    /**
     * Set the debug level for the instance of the logger
     *
     * @param level The level which should be set
     */
    public static void setLevel(int level) {
        Logger.level = level;

        // With Android's VERBOSE=2 through ERROR=6, setLevel(4) turns verbose and debug off and
        // leaves info, warn and error on.
        verboseEnabled = Log.VERBOSE >= Logger.level;
        debugEnabled = Log.DEBUG >= Logger.level;
        infoEnabled = Log.INFO >= Logger.level;
        warnEnabled = Log.WARN >= Logger.level;
        errorEnabled = Log.ERROR >= Logger.level;
    }

    /**
     * Default tag log
     *
     * @param message The log message
     */
    public static void v(String mark, String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, message, Log.VERBOSE);
    }

    public static void i(String mark, String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, message, Log.INFO);
    }

    public static void d(String mark, String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, message, Log.DEBUG);
    }

    public static void d(String mark, String format, Object... args) {
        recordCaller(new Throwable().getStackTrace());
        // The message is formatted before the priority is passed on, so a bad format string throws
        // here at any level.
        printLogInfo(mark, String.format(format, args), Log.DEBUG);
    }

    public static void w(String mark, String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, message, Log.WARN);
    }

    public static void e(String mark, String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, message, Log.ERROR);
    }

    public static void e(String mark, String format, Object... args) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo(mark, String.format(format, args), Log.ERROR);
    }

    public static void e(String message) {
        recordCaller(new Throwable().getStackTrace());
        printLogInfo("", message, Log.ERROR);
    }

    public static void printLogInfo(String mark, String message, int priority) {
    }
}
