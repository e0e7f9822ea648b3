/*
 * Gives the program a console built from its own stream and text types. At class load a static
 * block wraps the process's standard input and output in Stream adapters, puts writers and a
 * reader over them, and keeps these in static fields that write then uses. The two nested adapters
 * each move bytes one way only. Seeking, resizing, setting the position and the operations of the
 * other direction throw OcrException.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console {
   static TextWriter out;
   private static TextWriter err;
   private static TextReader console;
   /**
    * Both encodings are declared above the static block, and Java runs static initializers in
    * textual order, so they are set before initialize reads them; below the block they would still
    * be null when initialize runs.
    */
   static Encoding outStyle = Encoding.getDefault();
   static Encoding errStyle = Encoding.getDefault();

   static {
      initialize(outStyle, errStyle);
   }

   public static Stream standardInput() {
      return new Console.ConsoleInputStream(System.in);
   }

   public static Stream standardOutput() {
      return new Console.ConsoleOutputStream(StandardStreams.out);
   }

   /**
    * Only an explicit null array selects the plain overload, which writes format unchanged; a call
    * with no extra arguments passes an empty array and still goes through the formatting overload.
    */
   public static void write(String format, Object... args) {
      if (args == null) {
         out.write(format);
      } else {
         out.write(format, args);
      }

   }

   /**
    * The first encoding decodes input and the second encodes both writers, and the static block
    * passes outStyle then errStyle. Each writer gets its own ConsoleOutputStream over
    * StandardStreams.out, has auto-flush switched on, and is passed through
    * TextWriter.synchronizedWriter before being stored. Validator.check runs on all three once
    * they are built.
    */
   static void initialize(Encoding style, Encoding style2) {
      StreamWriter outWriter = new StreamWriter(standardOutput(), style2);
      outWriter.setAutoFlush(true);
      out = TextWriter.synchronizedWriter(outWriter);
      StreamWriter errWriter = new StreamWriter(standardOutput(), style2);
      errWriter.setAutoFlush(true);
      err = TextWriter.synchronizedWriter(errWriter);
      console = new StreamReader(standardInput(), style);
      Validator.check(out);
      Validator.check(err);
      Validator.check(console);
   }

   /**
    * Read-only adapter over a java.io.InputStream; it reports zero length and position zero,
    * cannot seek, and passes reads straight through.
    */
   static class ConsoleInputStream extends Stream {
      private InputStream input;

      private ConsoleInputStream(InputStream input) {
         this.input = input;
      }

      @Override
      public boolean canRead() {
         return true;
      }

      @Override
      public boolean canSeek() {
         return false;
      }

      @Override
      public boolean canWrite() {
         return false;
      }

      @Override
      public long getLength() {
         return 0L;
      }

      @Override
      public long getPosition() {
         return 0L;
      }

      @Override
      public void setPosition(long value) {
         throw new OcrException();
      }

      @Override
      public void flush() {
         throw new OcrException();
      }

      /**
       * Returns whatever InputStream.read returns, including -1 at the end of input; an
       * IOException is rethrown unchecked because this override declares no checked exceptions.
       */
      @Override
      public int read(byte[] buffer, int offset, int count) {
         try {
            return this.input.read(buffer, offset, count);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }

      @Override
      public long seek(long offset, int origin) {
         throw new OcrException();
      }

      @Override
      public void setLength(long value) {
         throw new OcrException();
      }

      @Override
      public void write(byte[] buffer, int offset, int count) {
         throw new OcrException();
      }
   }

   /**
    * Write-only adapter over a PrintStream; write and flush go straight to it, while read, seek,
    * setLength and setPosition throw.
    */
   static class ConsoleOutputStream extends Stream {
      private PrintStream output;

      private ConsoleOutputStream(PrintStream output) {
         this.output = output;
      }

      @Override
      public boolean canRead() {
         return false;
      }

      @Override
      public boolean canSeek() {
         return true;
      }

      @Override
      public boolean canWrite() {
         return true;
      }

      @Override
      public long getLength() {
         return 0L;
      }

      @Override
      public long getPosition() {
         return 1L;
      }

      @Override
      public void setPosition(long value) {
         throw new OcrException();
      }

      @Override
      public void flush() {
         this.output.flush();
      }

      @Override
      public int read(byte[] buffer, int offset, int count) {
         throw new OcrException();
      }

      @Override
      public long seek(long offset, int origin) {
         throw new OcrException();
      }

      @Override
      public void setLength(long value) {
         throw new OcrException();
      }

      @Override
      public void write(byte[] buffer, int offset, int count) {
         this.output.write(buffer, offset, count);
      }
   }
}
