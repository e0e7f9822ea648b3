/*
 * ImageException for a member that cannot be accessed; MethodAccessException narrows it to
 * methods.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class MemberAccessException extends ImageException {
    public MemberAccessException() {
        super("Cannot access member.");
    }
    public MemberAccessException(String message) {
        super(message);
    }
}
