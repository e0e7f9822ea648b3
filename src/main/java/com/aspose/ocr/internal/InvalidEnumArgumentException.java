/*
 * ArgumentException subtype; without a message, the constructor supplies a fixed default text
 * naming the exception type.
 */
package com.aspose.ocr.internal;

public class InvalidEnumArgumentException extends ArgumentException {
   public InvalidEnumArgumentException() {
      super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
   }

   public InvalidEnumArgumentException(String message) {
      super(message);
   }
}
