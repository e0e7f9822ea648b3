/*
 * Unchecked wrapper for failures in OMR calls that records its own printable lines: a message,
 * plus one line per frame of the cause's stack when the static collectStack switch is on.
 * printStackTrace prints just those lines to System.err.
 */
package com.aspose.omr;

import java.util.ArrayList;
import java.util.List;

public class OmrException extends RuntimeException {
    private List<String> printedStack = new ArrayList<>();
    /**
     * Static, so showStack changes the setting for every OmrException created afterwards.
     */
    private static boolean collectStack = false;

    /**
     * @param collectExceptionStack - сохранять стэк при OmrException (не влияет на exceptions в самой OMR)
     */
    public static void showStack(boolean collectExceptionStack) {
        collectStack = collectExceptionStack;
    }

    public List<String> getPrintedStack() {
        return printedStack;
    }

    public OmrException(Throwable e) {
        this("Sorry, exception occured", e);
    }

    public OmrException(String message, Throwable cause) {
        super(cause);
        // cause must not be null, since its stack is read right away.
        StackTraceElement[] stack = cause.getStackTrace();
        printedStack.add(message);
        if (collectStack) {
            printedStack.add("Full stack: ");
            for (StackTraceElement anStack : stack) {
                printedStack.add("at line " + anStack.getLineNumber() + "-" + anStack.getClassName()
                        + "." + anStack.getMethodName());
            }
        }
    }


    @Override
    public void printStackTrace() {
        for (String st : printedStack) {
            System.err.println(st);
        }
    }

    public OmrException(String message) {
        super(message);
    }
}
