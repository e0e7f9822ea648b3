/*
 * Builds text into a caller-supplied StringBuilder: appendRepeat adds a run of one character, and
 * appendFormat reads the format once, copying literal text and replacing each placeholder with its
 * argument. appendFormat unescapes literal text in place inside a copy of the format's chars,
 * parses the index, alignment and format sections, converts the argument by its type, and pads it
 * through appendRepeat. A malformed placeholder throws IllegalArgumentException, possibly after
 * earlier text has already been appended.
 */
package com.aspose.ms.a.text;

import com.aspose.ms.system.Formattable;
import com.aspose.ms.system.FormattableValue;
import com.aspose.ms.system.NumberFormatter;

public final class StringFormatter {
  /**
   * A count of zero returns the builder unchanged; for example ('-', 3) appends "---".
   */
  public static StringBuilder appendRepeat(StringBuilder stringBuilder, char ch, int repeatCount) {

    if (repeatCount == 0)
      return stringBuilder;

    if (repeatCount < 0)
      throw new IllegalArgumentException("repeatCount is negative!");

    char[] repeated = new char[repeatCount];

    for (int i = 0; i < repeatCount; i++)
      repeated[i] = ch;

    return stringBuilder.append(repeated);
  }

  // Expands composite format items of the form {index[,alignment][:formatString]}; "{{" and "}}" are literal braces.
  public static StringBuilder appendFormat(StringBuilder stringBuilder, String format, Object... args) {

    if (format == null || args == null)
      throw new IllegalArgumentException(format == null ? "format" : "args");

    char[] chars = format.toCharArray();
    int i = 0;
    int length = chars.length;
    int counter = 0;

    // Each pass copies literal text up to the next single '{' and then handles one placeholder.
    do {

      int startChar = i;
      // Unescaping shrinks "{{" and "}}" to one char, so the write index never passes the read
      // index, and literal text is compacted in the same array.
      int destinationIndex = i;

      while (i < length) {

        char c = chars[i++];

        if (c == '}') {

          if (i < length && chars[i] == '}')
            i++;
          else
            throw new IllegalArgumentException("Invalid Format String at position: " + i);
        }

        if (c == '{') {

          if (i >= length || chars[i] != '{') {
            // Steps back so i points at the '{' that opens the placeholder.
            i--;
            break;
          } else
            i++;
        }

        chars[destinationIndex++] = c;
      }

      if (destinationIndex > startChar)
        stringBuilder.append(chars, startChar, destinationIndex - startChar);

      if (i == length)
        break;

      char ch;
      // Skips the '{' and requires a digit right after it.
      if (++i == length || (ch = chars[i]) < '0' || ch > '9')
        throw new IllegalArgumentException("Invalid Format String at position: " + i);

      int index = 0;

      // Parses the decimal index; digit reading stops once the value reaches 1000000, and any
      // leftover digit then fails the closing-brace check.
      do {

        index = index * 10 + ch - 48;

        if (++i == length)
          throw new IllegalArgumentException("Invalid Format String at position: " + i);

        ch = chars[i];

      } while (ch >= '0' && ch <= '9' && index < 1000000);

      if (index >= args.length)
        throw new IllegalArgumentException("Invalid Format String at position: " + i);

      while (i < length && (ch = chars[i]) == ' ')
        i++;

      int leftAlign = 0;
      int width = 0;

      // An optional comma gives a minimum width; a leading '-' means left alignment.
      if (ch == ',') {

        i++;

        while (i < length && chars[i] == ' ')
          i++;

        if (i == length)
          throw new IllegalArgumentException("Invalid Format String at position: " + i);

        ch = chars[i];

        if (ch == '-') {

          leftAlign = 1;

          if (++i == length)
            throw new IllegalArgumentException("Invalid Format String at position: " + i);

          ch = chars[i];
        }

        if (ch < '0' || ch > '9')
          throw new IllegalArgumentException("Invalid Format String at position: " + i);

        do {

          width = width * 10 + ch - 48;

          if (++i == length)
            throw new IllegalArgumentException("Invalid Format String at position: " + i);

          ch = chars[i];

        } while (ch >= '0' && ch <= '9' && width < 1000000);
      }

      for (; i < length; ++i) {

        ch = chars[i];

        if (ch != ' ')
          break;
      }

      Object arg = args[index];
      String s;

      String itemFormat;

      // The text after ':' up to an unescaped '}' becomes the item format, with doubled braces
      // unescaped in place; a lone '{' inside it throws.
      if (ch == ':') {

        ++i;
        destinationIndex = i;
        int formatEnd = i;

        while (true) {
          if (i == length)
            throw new IllegalArgumentException("Invalid Format String at position: " + i);

          ch = chars[i++];

          if (ch == '{') {

            if (i < length && chars[i] == '{')
              i++;
            else
              throw new IllegalArgumentException("Invalid Format String at position: " + i);
          } else {

            if (ch == '}') {

              if (i < length && chars[i] == '}')
                i++;
              else {

                // Leaves i on the closing '}' so the check below accepts it.
                --i;

                if (formatEnd > destinationIndex)
                  itemFormat = new String(chars, destinationIndex, formatEnd - destinationIndex);
                else
                  itemFormat = null;

                break;
              }
            }
          }

          chars[formatEnd++] = ch;
        }
      } else
        itemFormat = null;

      if (ch != '}')
        throw new IllegalArgumentException("Invalid Format String at position: " + i);

      ++i;
      s = null;

      // A null argument prints as empty, and strings ignore the item format; otherwise a format
      // goes to NumberFormatter, FormattableValue or Formattable by type.
      if (arg == null)
        s = "";
      else if (arg instanceof String)
        s = arg.toString();
      else if (itemFormat == null)
        s = arg.toString();
      else if (arg instanceof Number)
        s = NumberFormatter.format(arg, itemFormat);
      else if (arg instanceof FormattableValue)
        s = ((FormattableValue) arg).toString(itemFormat);
      else if (arg instanceof Formattable)
        s = ((Formattable) arg).toString(itemFormat);
      else
        s = arg.toString();

      if (s == null)
        s = "";

      // Turns width into the padding count: for "ab" with width 5, three spaces go before it, or
      // after it with '-'. A width at or below the length adds nothing and never truncates.
      width = width - s.length();

      if (leftAlign == 0 && width > 0)
        StringFormatter.appendRepeat(stringBuilder, ' ', width);

      stringBuilder.append(s);

      if (leftAlign != 0 && width > 0)
        StringFormatter.appendRepeat(stringBuilder, ' ', width);

    } while (i != length);

    return stringBuilder;
  }
}
