/*
 * Writes log lines to standard output and/or a file, depending on static switches that any caller
 * can change. Warnings and start/end traces are filtered by loggingLevel, while errors are written
 * at every level. Every entry point builds one timestamped line and hands it to writeLine.
 */
package com.aspose.ocr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

public class Logging {
    /**
     * With None as the default, only logError produces output. Warning enables warnings, and Debug
     * enables both warnings and start/end traces.
     */
    public static LoggingLevel loggingLevel = LoggingLevel.None;
    public static boolean console = false;
    public static boolean fileSystem = true;
    /**
     * A relative path, resolved against the process working directory.
     */
    public static String logFilePath = "Aspose.OCR.log.txt";

    /**
     * The message is concatenated into the format string, so any placeholders in it are filled
     * from params. The Error level suppresses warnings.
     */
    static void logWarning(String message, String params) {
        if (loggingLevel == LoggingLevel.Warning || loggingLevel == LoggingLevel.Debug) {
            writeLine(String.format("Warning: " + message + " " + LocalDateTime.now() + "\n", params));
        }
    }

    static void logError(String message) {
        writeLine("Error: " + message + "  " + LocalDateTime.now() + "\n");
    }

    static void logStart(String message, String params) {
        if (loggingLevel == LoggingLevel.Debug) {
            writeLine(String.format(message + " Started. " + LocalDateTime.now() + "\n", params));
        }
    }

    static void logEnd(String message, String params) {
        if (loggingLevel == LoggingLevel.Debug) {
            writeLine(String.format(message + " Ended. " + LocalDateTime.now() + "\n", params));
        }
    }

    /**
     * Overloads without params skip String.format, so a '%' in the message is written literally.
     */
    static void logStart(String message) {
        if (loggingLevel == LoggingLevel.Debug) {
            writeLine(message + " Started. " + LocalDateTime.now() + "\n");
        }
    }

    static void logEnd(String message) {
        if (loggingLevel == LoggingLevel.Debug) {
            writeLine(message + " Ended. " + LocalDateTime.now() + "\n");
        }
    }

    /**
     * Console and file output are independent, so both, either or neither may happen.
     */
    private static void writeLine(String message) {
        if (console) {
            System.out.println(message);
        }
        if (fileSystem) {
            Path path = Paths.get(logFilePath);
            try {
                // Appends when the file exists and creates it otherwise. Bytes use the platform
                // default charset.
                if (Files.exists(path))
                    Files.write(path, message.getBytes(), StandardOpenOption.APPEND);
                else
                    Files.write(path, message.getBytes(), StandardOpenOption.CREATE);

            } catch (IOException e) {
                // I/O failures are printed to standard error and swallowed, so logging never
                // throws IOException to its callers.
                System.err.println(e);
            }
        }
    }
}
