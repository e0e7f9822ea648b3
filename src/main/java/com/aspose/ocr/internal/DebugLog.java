/*
 * Sends debug messages to a log4j Logger found only by reflection, so log4j is needed only at run
 * time. Logging is on only when the system property read below equals "enabled" in any letter case
 * and the static block has obtained the class, both debug methods and a logger. Every exception,
 * during setup or in a later debug call, is swallowed and does not reach the caller.
 */
package com.aspose.ocr.internal;

import java.lang.reflect.Method;

public final class DebugLog {
    public abstract static class DebugLogBase {
    }

    private static Object logger;
    private static Method getLoggerMethod;
    private static Method debugMethod;
    private static Method debugThrowableMethod;
    private static boolean enabled;

    static
    {
        try
        {
            DebugLog.enabled = "enabled".equalsIgnoreCase(System.getProperty("aspose.debug"));
        }
        catch(Exception e)
        {
            // clear exception
        }

        if (DebugLog.enabled)
        {
            try
            {
                Class loggerClass = Class.forName("org.apache.log4j.Logger");

                DebugLog.getLoggerMethod = loggerClass.getMethod("getLogger", String.class);

                DebugLog.debugMethod = loggerClass.getMethod("debug", Object.class);
                DebugLog.debugThrowableMethod = loggerClass.getMethod("debug", Object.class, Throwable.class);

                logger = DebugLog.getLoggerMethod.invoke(null, "Aspose");
            }
            catch(Exception e)
            {
                // clear exception
            }
        }

        // The methods are looked up before the logger is fetched, so a non-null logger also means
        // both debug methods are set. Without a logger, logging stays off.
        DebugLog.enabled &= logger != null;
    }

    public static boolean isEnabled()
    {
        return DebugLog.enabled;
    }

    public static void debug(String message)
    {
        if (DebugLog.isEnabled())
        {
            try
            {
                debugMethod.invoke(logger, message);
            }
            catch(Exception e)
            {
                // clear exception
            }
        }
    }

    public static void debugWithThrowable(String message, Throwable throwable)
    {
        if (DebugLog.isEnabled())
        {
            try
            {
                debugThrowableMethod.invoke(logger, message, throwable);
            }
            catch(Exception e)
            {
                // clear exception
            }
        }
    }
}
