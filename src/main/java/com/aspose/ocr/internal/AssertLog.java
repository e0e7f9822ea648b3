package com.aspose.ocr.internal;

/**
 * A log for debugging assert statements.
 */
public class AssertLog {

    /**
     * enabled, warnCount, errorCount and handler are not read by any method shown here.
     */
    private static boolean enabled = true;

    private static int warnCount = 0;

    private static int errorCount = 0;

    /**
     * The log level.
     */
    private static LogLevel level = LogLevel.Full;

    /**
     * An anonymous subclass that overrides nothing, so it behaves as DebugLogBase itself.
     */
    private static final DebugLog.DebugLogBase handler = new DebugLog.DebugLogBase() {
    };

    /**
     * Throws a exception with a specified value.
     *
     * @param value The value.
     */
    public static void assertTrue(boolean value) {
        // Throws regardless of the JVM -ea flag, so these checks cannot be turned off.
        if (!value)
            throw new AssertionError();
    }

    /**
     * Throws a exception with a specified value.
     *
     * @param value   The value.
     * @param comment The comment.
     */
    public static void assertTrue(boolean value, String comment) {
        // Same check as the one-argument form; the comment becomes the AssertionError detail
        // message.
        if (!value)
            throw new AssertionError(comment);
    }

    /**
     * Object contains fields for log levels.
     */
    public enum LogLevel {
        /**
         * No log.
         */
        None,
        /**
         * Logs the message.
         */
        Message,
        /**
         * Logs the message and stack trace.
         */
        Full
    }

    /**
     * Logs the message.
     *
     * @param str The message to log.
     */
    public static void logMessage(String str) {
        // Goes through writeLog, so plain messages and Message-level exception text share one
        // output path.
        writeLog(str);
    }

    /**
     * Writes to the log.
     *
     * @param str The message to log.
     */
    public static void writeLog(String str) {
        DebugLog.debug(str);
    }

    /**
     * Logs the exception.
     *
     * @param ex The exception (Exception).
     * @param l  The and log level.
     */
    public static void logThrowable(Throwable ex, LogLevel l) {
        // None, and any other level, is ignored silently.
        switch (l) {
            // A null level throws NullPointerException at the switch. A null ex throws at toString
            // for Full and Message, but not for None.
            case Full:
                // Full passes the throwable on so that its stack trace is logged together with the
                // message.
                DebugLog.debugWithThrowable(ex.toString(), ex);
                break;
            case Message:
                writeLog(ex.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Logs the exception.
     *
     * @param ex The exception (Exception).
     */
    public static void logThrowable(Throwable ex) {
        // Uses the static default level, which starts as Full.
        logThrowable(ex, level);
    }
}
