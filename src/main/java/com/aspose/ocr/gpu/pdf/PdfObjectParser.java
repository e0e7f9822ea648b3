/*
 * Tokenises PDF syntax from a SeekableSource and builds values from it. readToken splits bytes
 * into numbers, names, keywords and delimiter strings, and parseValue turns those into maps,
 * lists, strings, references and streams. readObject wraps such a value in an indirect object.
 * Every method shares the source's position, leaves it just after what it consumed and rewinds
 * when a look-ahead fails.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads PDF objects from a source: numbers, names, strings, arrays, dictionaries, references,
 * streams and indirect objects. Numbers come back as Integer, Long or Float, keywords as String.
 * In mode 1 (the inside of an object stream) no stream data follows a dictionary.
 */
@ExcludeFromJacocoGeneratedReport
class PdfObjectParser {
    private final SeekableSource source;
    private final int mode;
    /**
     * Offset of the last token read, used by unreadToken and by the error messages.
     */
    private long tokenStart;

    PdfObjectParser(SeekableSource source) {
        this(source, 0);
    }

    PdfObjectParser(SeekableSource source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    static boolean isWhitespace(char c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    private static boolean isDelimiter(int c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
                || c == '/' || c == '%';
    }

    /**
     * The indirect object "number generation obj ... endobj" at the current position, or null
     * when none starts there.
     */
    Object readObject(PdfObjectResolver resolver) throws IOException {
        // Remembered so that a position with no object header is left where it was.
        long start = source.getPosition();
        Object number = readToken(32);
        Object generation = readToken(32);
        Object keyword = readToken(32);
        // "12 0 obj" gives Integer, Integer, "obj"; a dictionary or "12 0 R" fails here and the
        // source is rewound.
        if (!(number instanceof Integer) || !(generation instanceof Integer) || !"obj".equals(keyword)) {
            source.seek(start);
            return null;
        }
        PdfReference reference = new PdfReference((Integer) number, (Integer) generation);
        PdfIndirectObject object = parseIndirect(resolver, reference);
        object.setPosition(start);
        return object;
    }

    /**
     * The value of the indirect object whose "obj" keyword has been read.
     */
    PdfIndirectObject parseIndirect(PdfObjectResolver resolver, PdfReference reference) throws IOException {
        Object value = parseValue(resolver, reference);
        long end = source.getPosition();
        // A missing "endobj" is tolerated: the position is put back so whatever follows is read
        // normally.
        if (!"endobj".equals(readToken(32)))
            source.seek(end);
        return new PdfIndirectObject(reference, value);
    }

    /** The direct value at the current position. */
    Object parseObject(PdfObjectResolver resolver) throws IOException {
        return parseValue(resolver, null);
    }

    /** The next token, a number, the next value. */
    Object nextValue() throws IOException {
        return readToken(32);
    }

    int readInt() throws IOException {
        Object token = readToken(32);
        if (!(token instanceof Number))
            throw new IOException("Number expected at " + tokenStart);
        // A Float is truncated, so "2.9" reads as 2; longValue in readLong does the same.
        return ((Number) token).intValue();
    }

    long readLong() throws IOException {
        Object token = readToken(32);
        if (!(token instanceof Number))
            throw new IOException("Number expected at " + tokenStart);
        return ((Number) token).longValue();
    }

    /** The next character that is no whitespace. */
    char readChar() throws IOException {
        // Comments are skipped too, since skipWhitespace treats them like whitespace.
        skipWhitespace();
        int c = source.read();
        if (c < 0)
            throw new IOException("End of data");
        return (char) c;
    }

    /** Moves back to the start of the token read last. */
    void unreadToken() {
        source.seek(tokenStart);
    }

    /**
     * The next token: a number, a name, a keyword, or one of the delimiters "[", "]", "<<",
     * ">>", "(", "<" as a String. A keyword or number longer than maxLength is cut there.
     */
    Object readToken(int maxLength) throws IOException {
        skipWhitespace();
        tokenStart = source.getPosition();
        int c = source.read();
        if (c < 0)
            throw new IOException("End of data");
        switch (c) {
            case '[':
                return "[";
            case ']':
                return "]";
            case '(':
                return "(";
            case ')':
                return ")";
            case '<':
                if (source.peek() == '<') {
                    source.read();
                    return "<<";
                }
                return "<";
            // Both ">" and ">>" give ">>"; hex strings end inside readHexString, which never comes
            // through here.
            case '>':
                if (source.peek() == '>')
                    source.read();
                return ">>";
            case '/': {
                StringBuilder name = new StringBuilder();
                // The name runs to the next whitespace or delimiter, without its leading slash.
                while (source.peek() >= 0 && !isWhitespace((char) source.peek()) && !isDelimiter(source.peek()))
                    name.append((char) source.read());
                return new PdfName(name);
            }
            default:
                break;
        }
        StringBuilder text = new StringBuilder();
        text.append((char) c);
        // maxLength caps keywords and numbers: with 16, a 20-character word is split and its last
        // 4 characters come back as the next token.
        while (source.peek() >= 0 && !isWhitespace((char) source.peek()) && !isDelimiter(source.peek())
                && text.length() < maxLength)
            text.append((char) source.read());
        String token = text.toString();
        Number number = toNumber(token);
        return number != null ? number : token;
    }

    private static Number toNumber(String token) {
        char first = token.charAt(0);
        // Only tokens that start like a number are tried; "-" alone fails to parse below and stays
        // a keyword.
        if (!(first == '+' || first == '-' || first == '.' || (first >= '0' && first <= '9')))
            return null;
        try {
            if (token.indexOf('.') < 0) {
                // "+5" gives Integer 5, "3000000000" gives a Long, "-.5" a Float, and "1.2.3"
                // throws and stays a keyword.
                long value = Long.parseLong(token.startsWith("+") ? token.substring(1) : token);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
                    return (int) value;
                return value;
            }
            return Float.parseFloat(token);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void skipWhitespace() {
        while (true) {
            int c = source.peek();
            if (c < 0)
                return;
            if (c == '%') {
                // A comment runs to the end of the line; the line break itself is eaten as
                // whitespace on the next pass.
                while (c >= 0 && c != '\n' && c != '\r') {
                    source.read();
                    c = source.peek();
                }
            } else if (isWhitespace((char) c)) {
                source.read();
            } else {
                return;
            }
        }
    }

    private Object parseValue(PdfObjectResolver resolver, PdfReference reference) throws IOException {
        Object token = readToken(256);
        if ("<<".equals(token)) {
            HashMap<Object, Object> dictionary = new HashMap<>();
            while (true) {
                Object key = readToken(256);
                if (">>".equals(key))
                    break;
                // Any key that is not a name, including the end of data inside readToken, stops
                // the dictionary with an IOException.
                if (!(key instanceof PdfName))
                    throw new IOException("Name expected in dictionary at " + tokenStart);
                dictionary.put(key, parseValue(resolver, null));
            }
            // Only in mode 0 can stream data follow; inside an object stream the dictionary is
            // returned as is.
            if (mode == 0) {
                long afterDictionary = source.getPosition();
                skipWhitespace();
                byte[] keyword = source.readBytes(6);
                if (new String(keyword, StandardCharsets.ISO_8859_1).equals("stream")) {
                    return PdfXObject.create(resolver, dictionary, reference, readStreamData(dictionary));
                }
                // The next bytes were not "stream", so the position goes back to just after ">>"
                // for the next token.
                source.seek(afterDictionary);
            }
            return dictionary;
        }
        if ("[".equals(token)) {
            List<Object> array = new ArrayList<>();
            while (true) {
                skipWhitespace();
                // The closing bracket is checked for directly, so parseValue is only called when
                // an element follows.
                if (source.peek() == ']') {
                    source.read();
                    break;
                }
                // End of data without "]" throws rather than looping.
                if (source.peek() < 0)
                    throw new IOException("Unterminated array");
                array.add(parseValue(resolver, null));
            }
            return array;
        }
        if ("(".equals(token))
            return readLiteralString();
        if ("<".equals(token))
            return readHexString();
        if (token instanceof Integer) {
            // "number generation R" is a reference.
            long afterNumber = source.getPosition();
            // "5 0 R" gives PdfReference(5, 0). In "[5 0 6]" the third token is no "R", so the
            // code rewinds and returns 5, and the next call reads 0 on its own.
            try {
                Object generation = readToken(32);
                if (generation instanceof Integer) {
                    Object keyword = readToken(32);
                    if ("R".equals(keyword))
                        return new PdfReference((Integer) token, (Integer) generation);
                }
            } catch (IOException e) {
                // End of data: the number stands alone.
            }
            source.seek(afterNumber);
            return token;
        }
        if ("true".equals(token))
            return Boolean.TRUE;
        if ("false".equals(token))
            return Boolean.FALSE;
        // The keyword becomes Java null, so a dictionary keeps the key with a null value.
        if ("null".equals(token))
            return null;
        // Any other keyword, such as an operator, comes back as its String.
        return token;
    }

    /**
     * The data after the "stream" keyword: /Length bytes when a direct length ends at
     * "endstream", otherwise everything up to "endstream".
     */
    private byte[] readStreamData(HashMap dictionary) {
        // Skips the line break after "stream", whether CRLF, LF or a lone CR.
        if (source.peek() == '\r')
            source.read();
        if (source.peek() == '\n')
            source.read();
        int start = (int) source.getPosition();
        Object length = dictionary.get(new PdfName("Length"));
        // Only a direct Integer /Length is used, and only when "endstream" follows it after
        // whitespace; an indirect length is a PdfReference and goes to the search below.
        if (length instanceof Integer) {
            // With data starting at 100 and /Length 50, the keyword is looked for at 150.
            int end = start + (Integer) length;
            source.seek(end);
            skipWhitespace();
            long keywordAt = source.getPosition();
            if (new String(source.readBytes(9), StandardCharsets.ISO_8859_1).equals("endstream")) {
                source.seek(start);
                byte[] data = source.readBytes((Integer) length);
                // Leaves the position just after the keyword, as the search path does.
                source.seek(keywordAt + 9);
                return data;
            }
        }
        int end = source.indexOf("endstream".getBytes(StandardCharsets.ISO_8859_1), start);
        // Without "endstream" the data runs to the end of the source.
        if (end < 0)
            end = (int) source.length();
        int dataEnd = end;
        byte[] all = source.getData();
        // One trailing LF and then one CR are stripped, so "data\r\nendstream" gives "data".
        if (dataEnd > start && all[dataEnd - 1] == '\n')
            dataEnd--;
        if (dataEnd > start && all[dataEnd - 1] == '\r')
            dataEnd--;
        source.seek(start);
        byte[] data = source.readBytes(dataEnd - start);
        // Capped at the source length, since the keyword may not exist.
        source.seek(Math.min(end + 9, source.length()));
        return data;
    }

    private PdfString readLiteralString() {
        StringBuilder text = new StringBuilder();
        // Counts unescaped parentheses, so "(a(b)c)" gives "a(b)c"; end of data also ends the
        // string.
        int depth = 1;
        while (true) {
            int c = source.read();
            if (c < 0)
                break;
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                if (--depth == 0)
                    break;
            } else if (c == '\\') {
                int e = source.read();
                switch (e) {
                    case 'n': text.append('\n'); continue;
                    case 'r': text.append('\r'); continue;
                    case 't': text.append('\t'); continue;
                    case 'b': text.append('\b'); continue;
                    case 'f': text.append('\f'); continue;
                    // A backslash before a line break continues the line and adds nothing.
                    case '\r':
                        if (source.peek() == '\n')
                            source.read();
                        continue;
                    case '\n':
                        continue;
                    default:
                        // Up to three octal digits: "\101" gives 65, 'A'; "\777" gives 511, masked
                        // to 255.
                        if (e >= '0' && e <= '7') {
                            int value = e - '0';
                            for (int i = 0; i < 2 && source.peek() >= '0' && source.peek() <= '7'; i++)
                                value = value * 8 + (source.read() - '0');
                            text.append((char) (value & 0xFF));
                        } else if (e >= 0) {
                            // Any other escaped character is kept as itself, so "\(" gives "(". A
                            // backslash at end of data adds nothing, and the next read ends the
                            // loop.
                            text.append((char) e);
                        }
                        continue;
                }
            }
            text.append((char) c);
        }
        return new PdfString(text, true);
    }

    private PdfString readHexString() {
        StringBuilder digits = new StringBuilder();
        while (true) {
            // Reads to ">" or the end of data, dropping whitespace; the hex digits are handed to
            // PdfString as text.
            int c = source.read();
            if (c < 0 || c == '>')
                break;
            if (!isWhitespace((char) c))
                digits.append((char) c);
        }
        return new PdfString(digits.toString());
    }
}
