/*
 * MemberAccessException for an inaccessible method, with only a fixed message.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class MethodAccessException extends MemberAccessException {
  public MethodAccessException() {
    super("Cannot access method.");
  }
}
