/*
 * Process-wide static logging switches. Each helper checks loggingLevel and then hands a
 * timestamped line to writeLog, which prints it to standard output, appends it to logFilePath, or
 * both. With the default level None, warnings and started/ended messages are suppressed, but
 * logError writes at every level.
 */
package com.aspose.ocr.gpu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

public class Logging {
    public static LoggingLevel loggingLevel = LoggingLevel.None;
    public static boolean console = false;
    public static boolean fileSystem = true;
    public static String logFilePath = "Aspose.OCR.log.txt";

    /**
     * The message is concatenated into a format string and arg fills its placeholder, so a literal
     * percent sign in message is read as a format directive. Written only at Warning or Debug
     * level.
     */
    static void logWarning(String message, String arg) {
        if (loggingLevel == LoggingLevel.Warning || loggingLevel == LoggingLevel.Debug) {
            writeLog(String.format("Warning: " + message + " " + LocalDateTime.now() + "\n", arg));
        }
    }

    /**
     * Not filtered by loggingLevel, so errors are written even when the level is None.
     */
    static void logError(String message) {
        writeLog("Error: " + message + "  " + LocalDateTime.now() + "\n");
    }

    /**
     * Debug level only; arg fills a format placeholder in message.
     */
    static void logStarted(String message, String arg) {
        if (loggingLevel == LoggingLevel.Debug)
            writeLog(String.format(message + " Started. " + LocalDateTime.now() + "\n", arg));

    }

    static void logEnded(String message, String arg) {
        if (loggingLevel == LoggingLevel.Debug)
            writeLog(String.format(message + " Ended. " + LocalDateTime.now() + "\n", arg));

    }

    static void logStarted(String message) {
        if (loggingLevel == LoggingLevel.Debug)
            writeLog(message + " Started. " + LocalDateTime.now() + "\n");

    }

    static void logEnded(String message) {
        if (loggingLevel == LoggingLevel.Debug)
            writeLog(message + " Ended. " + LocalDateTime.now() + "\n");

    }

    /**
     * Appends when the file exists and creates it otherwise. A relative logFilePath resolves
     * against the working directory, and write failures are printed to standard error, never
     * thrown.
     */
    private static void writeLog(String message) {
        if (console) System.out.println(message);
        if (fileSystem) {
            Path path = Paths.get(logFilePath);
            try {
                if (Files.exists(path))
                    Files.write(path, message.getBytes(), StandardOpenOption.APPEND);
                else Files.write(path, message.getBytes(), StandardOpenOption.CREATE);
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }
}
