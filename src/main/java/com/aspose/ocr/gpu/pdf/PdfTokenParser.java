/*
 * Turns bytes into PDF objects. setStreams supplies the chunks and must come first. Each
 * nextObject call skips whitespace, picks a reader from the token's first byte in detectTokenType,
 * and that reader advances the shared pos and tokenStart. Arrays and dictionaries recurse through
 * nextObject for their elements. Numbers come back as Float, names as PdfName, strings as
 * PdfString and containers as List and HashMap, while a comment yields the Integer 1 marker.
 * Scalar readers stop at their chunk's end; switching chunks happens only in detectTokenType and
 * in the container loops.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Byte-level PDF token parser that reads objects across a sequence of data chunks. */
@ExcludeFromJacocoGeneratedReport
class PdfTokenParser
{
    /**
     * Chunks read in order as one sequence; currentData, pos and streamLength describe the chunk
     * at streamIndex.
     */
    private byte[][] streams;
    private int streamIndex;
    private byte[] currentData;
    private int pos;
    private int streamLength;
    /**
     * Start of the current token. readReal moves it past signs, and readArray compares pos against
     * it.
     */
    private int tokenStart;

    static final int EOF = 1;
    static final int REAL = 2;

    static final int INTEGER = 3;
    static final int STRING = 4;
    static final int HEX_STRING = 5;

    static final int NAME = 6;
    static final int COMMENT = 7;
    static final int DICTIONARY = 8;

    static final int ARRAY = 9;
    static final int BOOLEAN = 10;
    private int tokenType = 0;

    /**
     * Only the chunk index is reset here. pos keeps its value, which is 0 for a new parser. A null
     * first chunk makes nextObject throw.
     */
    void setStreams(byte[][] streams)
    {
        this.streams = streams;
        streamIndex = 0;
        currentData = streams[streamIndex];
        if (currentData != null)
            streamLength = currentData.length;
    }

    /**
     * Each call classifies the next token and reads it, leaving pos just after it. EOF and
     * unclassified tokens fall through to null, and comments give Integer 1.
     */
    Object nextObject() throws IOException
    {
        if (currentData == null)
            throw new IOException("Null stream");

        detectTokenType();
        switch (tokenType)
        {
            case INTEGER:
                return readInteger();
            case REAL:
                return readNumber();
            case NAME:
                return readName();
            case BOOLEAN:
                return readBoolean();
            case ARRAY:
                return readArray();
            case STRING:
                return readLiteralString();
            case HEX_STRING:
                return readHexString();
            case DICTIONARY:
                return readDictionary();
            case COMMENT:
                return skipComment(); 
            default:
                break;
         }
        return null;
    }

    /**
     * Skips bytes at or below space and moves to the next chunk when one runs out, skipping at
     * most one empty chunk per switch. Past the last chunk the token is EOF.
     */
    private void detectTokenType()
    {
        while (pos <= streamLength)
        {
            if (pos == streamLength)
            {
                if (streamIndex < streams.length - 1)
                {
                    streamIndex++;
                    if (streams[streamIndex].length == 0)
                    {
                        if (streamIndex + 1 < streams.length)
                        {
                            streamIndex++;
                        }
                    }
                    currentData = streams[streamIndex];
                    pos = 0;
                    streamLength = currentData.length;
                }
                else
                {
                    tokenType = EOF;
                    break;
                }
            }
            else if (pos < currentData.length && currentData[pos] > ' ')
            {
                break;
            }
            else
            {
                pos++;
            }
        }
        if (pos < streamLength)
        {
            tokenStart = pos;
            final byte character = currentData[pos];
            switch (character)
            {
                case '[':
                    tokenType = ARRAY;
                    break;
                case '/':
                    tokenType = NAME;
                    break;
                // 't' always starts a boolean, but 'f' does so only when followed by 'a'. A lone
                // 'f' takes the INTEGER path.
                case 't':
                case 'f':
                    if (pos + 1 < streamLength && currentData[pos + 1] == 'a')
                    {
                        tokenType = BOOLEAN;
                    }
                    else if (character == 't')
                    {
                        tokenType = BOOLEAN;
                    }
                    else
                    {
                        tokenType = INTEGER;
                    }
                    break;
                case '<':
                    if (currentData[pos + 1] == '<')
                    {
                        tokenType = DICTIONARY;
                    }
                    else
                    {
                        tokenType = HEX_STRING;
                    }
                    break;
                case '(':
                    tokenType = STRING;
                    break;
                case '%':
                    tokenType = COMMENT;
                    break;
                case '-':
                case '+':
                    tokenType = REAL;
                    break;
                // Digits, '.' and the signs go to readNumber, so numbers come back as Float. Any
                // other byte, such as a letter or a closing bracket, goes to readInteger.
                default:
                    if (character <= '9' && character >= '-')
                        tokenType = REAL;
                        else
                    tokenType = INTEGER;
                    break;
            }
        }
        else
        {
            tokenType = EOF;
        }
    }

    /**
     * Consumes bytes from '+' to '9' except '/', which covers digits, signs, '.' and ','. readReal
     * then parses the bytes from tokenStart to pos.
     */
    private Object readNumber()
    {
        tokenStart = pos;
        while (pos < streamLength && currentData[pos] >= '+' && currentData[pos] <= '9' && currentData[pos] != '/')
            pos++;

        return (readReal());
    }

    /**
     * Reads up to whitespace or a delimiter and hands the bytes to NumberParser. An empty token,
     * such as a ']' at pos, gives null without moving pos. A positive second result moves pos back
     * by that many bytes.
     */
    private Object readInteger()
    {
        tokenStart = pos;

        while (pos < streamLength && !isWhitespace(currentData[pos]) && !isDelimiter(currentData[pos]))
        {
            pos++;
        }
    
        if (pos >streamLength || pos<=tokenStart) {
            return null;
        }
        final int[] parts = NumberParser.parseInteger(currentData, tokenStart, pos-tokenStart);
        if (parts == null)
            return null;
        if (parts[1] > 0)
            pos = pos - parts[1];
        return parts[0];
    }
        
    /**
     * Bracket, parenthesis, angle and slash bytes end names, booleans and integer tokens.
     */
    private static boolean isDelimiter(byte data)
    {
        return (data == '(' || data == '<' || data == '[' || data == '/' || data == ']'
                || data == ')' || data == '>');
    }

    /**
     * Reads from after the '/' to the next whitespace or delimiter, so '/Type/Page' gives Type and
     * stops at the second '/'. A name ends at its chunk's end, and the bytes become text with the
     * platform charset before hex decoding.
     */
    private PdfName readName()
    {
        tokenStart = pos++;
        while (pos < streamLength && !isWhitespace(currentData[pos]) && !isDelimiter(currentData[pos]))
        {
            pos++;
        }            
        if (pos <= streamLength)
        {
            tokenStart++;
            return new PdfName(new String(currentData, tokenStart, pos - tokenStart));
        }
        return null;
    }

    /**
     * Boolean.parseBoolean is true only for 'true' in any case, so 'false', or any other word
     * starting with 't', gives false.
     */
    private Boolean readBoolean()
    {
        tokenStart = pos;
        while (pos < streamLength && !isWhitespace(currentData[pos]) && !isDelimiter(currentData[pos]))
        {
            pos++;
        }
            
        if (pos <= streamLength)
        {
            return Boolean.parseBoolean(new String(currentData, tokenStart, pos - tokenStart));
        }
        return null;
    }

    /**
     * Leaves pos on the CR or LF, or at the chunk end. The Integer 1 result is a marker that
     * readArray drops and readDictionary stops on.
     */
    private Integer skipComment()
    {
        while (true)
        {
            pos++;                
            if (pos >= streamLength || currentData[pos] == '\r' || currentData[pos] == '\n')
            {
                break;
            }
        }
        return 1;
    }

    /**
     * Reads elements until ']', recursing through nextObject for nested containers. Integer
     * results, meaning the comment marker and readInteger tokens, are not added, and a null
     * element ends the array early. Numbers are kept because they arrive as Float, so '[1 /A]'
     * gives [1.0, A].
     */
    private List readArray() throws IOException
    {
        tokenStart = pos;
        final List res = new ArrayList();
        pos++;
        // If '[' was the last byte of its chunk, reading continues in the next chunk. An empty
        // next chunk, or no next chunk, gives an empty array.
        if (pos == streamLength)
        {
            advanceStream();
            if (pos == currentData.length)
            {
                return res;
            }
        }
        while (currentData[pos] != ']' && pos < streamLength)
        {
            final Object element = nextObject();
            if (element instanceof Integer)
            {
                if (tokenStart > pos)
                    pos = tokenStart;
            }
            else
            {
                if (element == null)
                    break; 
                res.add(element);
            }
            while (pos < streamLength && isWhitespace(currentData[pos]))
            {
                pos++;
            }

            advanceStream();
        }
        // Steps over the closing ']'.
        pos++;
        return res;
    }
        
    /**
     * Bytes at or below space count as whitespace. Since Java bytes are signed, bytes 0x80 to 0xFF
     * count as well.
     */
    private static boolean isWhitespace(byte data)
    {
        return data <= ' ';
    }

    /**
     * Switches only when pos sits exactly at the chunk end and a later chunk exists. As in
     * detectTokenType, one empty chunk is skipped.
     */
    private void advanceStream()
    {
        if (pos == streamLength && streamIndex < streams.length - 1)
        {
            streamIndex++;
            if (streams[streamIndex].length == 0)
            {
                if (streamIndex + 1 < streams.length)
                {
                    streamIndex++;
                }

            }
            currentData = streams[streamIndex];
            pos = 0;
            streamLength = currentData.length;
        }
    }
        
    /**
     * Collects bytes up to the balancing ')', mapping each through & 0xff to a char. Unescaped '('
     * and ')' inside are kept and tracked by openCount, so '(a(b)c)' gives 'a(b)c'. The string
     * does not continue into the next chunk.
     */
    private PdfString readLiteralString()
    {
        tokenStart = pos;

        int c, next;

        int openCount = 1;
        final StringBuilder stringBuilder = new StringBuilder();
        pos++;
        int b1, b2, b3;
        scan:
        while (pos < streamLength)
        {
            c = currentData[pos] & 0xff;

            switch (c)
            {
                case '\\':
                case ')':
                case '(':
                    // A ')' closes the string only at depth 1; deeper ones are kept as text.
                    if (c == ')' && openCount > 1)
                    {
                        stringBuilder.append((char)c);
                        pos++;
                        openCount--;
                    }
                    else if (c == '(')
                    {
                        stringBuilder.append((char)c);
                        pos++;
                        openCount++;
                    }
                    else if (c != ')')
                    {
                        next = currentData[pos + 1] & 0xff;

                        switch (next)
                        {
                            case ')':
                                stringBuilder.append(')');
                                pos += 2;
                                continue;
                            case '(':
                                stringBuilder.append('(');
                                pos += 2;
                                continue;
                            case 'n':
                                stringBuilder.append('\n');
                                pos += 2;
                                continue;
                            case 'r':
                                stringBuilder.append('\r');
                                pos += 2;
                                continue;
                            case 'b':
                                stringBuilder.append('\b');
                                pos += 2;
                                continue;
                            case 't':
                                stringBuilder.append('\t');
                                pos += 2;
                                continue;
                            case 'f':
                                stringBuilder.append('\f');
                                pos += 2;
                                continue;
                            case '\'':
                                stringBuilder.append('\'');
                                pos += 2;
                                continue;
                            case '"':
                                stringBuilder.append('\"');
                                pos += 2;
                                continue;
                            // A backslash before CR or LF drops both bytes, joining the lines.
                            case 10:
                                pos += 2;
                                continue;
                            case 13:
                                pos += 2;
                                continue;
                            case '\\':
                                stringBuilder.append('\\');
                                pos += 2;
                                continue;
                            default:
                        }

                        // Up to three digit bytes after the backslash are read as an octal code,
                        // so backslash followed by 101 gives 'A' (65). Character.isDigit also
                        // accepts 8 and 9; such codes fail to parse and give char 0.
                        if (Character.isDigit(next))
                        {
                            b1 = 0;
                            b2 = 0;
                            b3 = 0; // default to zero and overwrite if digit found

                            b1 = next;
                            int octalCount = 1;
                            for (int octalchar = 1; octalchar <= 2; octalchar++)
                            {

                            	final int nextNext = currentData[pos + octalchar + 1];       

                                if (Character.isDigit(nextNext))
                                {
                                	if (octalchar == 1)
                                		b2 = nextNext;
                                	else
                                		b3 = nextNext;
                                    octalCount++;

                                }
                            }

                            pos += octalCount + 1;

                            final byte[] digits = new byte[3];
                            if (octalCount == 1)
                                digits[0] = (byte)b1;
                            else
                                if (octalCount == 2) {
                                    digits[0] = (byte)b1;
                                    digits[1] = (byte)b2;
                            }
                                else
                                    if (octalCount == 3) {
                                        digits[0] = (byte)b1;
                                        digits[1] = (byte)b2;
                                        digits[2] = (byte)b3;
                                            
                                    }
                        
                            int val = 0;
                            try {
                                val = Integer.parseInt (new String (digits, 0, octalCount), 8);
                            }
                            catch (NumberFormatException e) {
                            }
                            stringBuilder.append ((char) val);
                                
                            
                        } else {
                            // Any other escaped byte is kept without its backslash.
                            stringBuilder.append ((char) next);
                            pos += 2;
                        }

                        continue;
                    }
                    else
                    {
                        // At depth 1 the closing ')' is consumed and ends the scan without being
                        // added to the text.
                        openCount--;
                        if (openCount <= 0)
                        {
                            pos++;
                            break scan;
                        }

                        stringBuilder.append((char)c);
                        pos++;
                    }
                    continue;
                default:
                    stringBuilder.append((char)c);
                    pos++;
                    break;
            }
        }
        return new PdfString(stringBuilder, true);
    }

    /**
     * Parses the bytes from tokenStart to pos by hand. It takes an optional sign, where a
     * following '-' also makes the value negative, then digits before the dot, then each later
     * digit divided by a growing power of ten. So '-1.25' builds 1, adds 0.2 and 0.05, and returns
     * -1.25.
     */
    private float readReal()
    {
        float value = 0;
        float divisor = 10f;
        boolean hasdot = false;
        final boolean hasSign = currentData[tokenStart] == '-' || currentData[tokenStart] == '+';
        boolean isNegative = currentData[tokenStart] == '-';
        tokenStart = hasSign ? tokenStart + 1 : tokenStart;
        if (hasSign && currentData[tokenStart] == '-')
        {
            isNegative = true;
            tokenStart++;
        }
        int currToken;
        for (int rp = tokenStart; rp < pos; rp++)
        {
            currToken = currentData[rp] - '0';
            final boolean isNumeric = (currentData[rp] >= '0' && currentData[rp] <= '9');
            
            if (!hasdot && isNumeric)
            {
                value = value * 10 + currToken;
            }
            else if (hasdot && isNumeric)
            {
                value += (float)currToken / divisor;
                divisor *= 10f;
            }
            else
            {
                if (currentData[rp] == '.')
                    hasdot = true;
                else
                {
                    // Another sign or ',' in the run ends the value there. pos moves back by the
                    // count of bytes before it, less one when that count is not 1.
                    int np = (rp - tokenStart); 
                    np = np == 1 ? np : np - 1;
                    pos = pos - np;
                    break;
                }
            }
        }
        return isNegative ? -value : value;
    }

    /**
     * Returns the raw text between '<' and '>' without converting the hex digits, so '<0A1B>'
     * gives '0A1B'. The search for '>' stays in the current chunk.
     */
    private PdfString readHexString()
    {
        tokenStart = pos++;
        while (pos < streamLength)
        {
            if (currentData[pos] == '>')
            {
                pos++;
                break;
            }
            pos++;
        }

        if (pos <= streamLength)
        {
            return new PdfString(new String(currentData, tokenStart + 1, pos - tokenStart - 2));
        }
        return null;
    }

    /**
     * Alternates between reading a key and a value with nextObject until the bytes '>>' are at
     * pos, then steps over them. Keys are whatever nextObject returns, normally PdfName. A
     * repeated key keeps its last value, and a null value is stored as null.
     */
    private HashMap readDictionary() throws IOException
    {
        tokenStart = pos;
        final HashMap dictRes = new HashMap();
        pos += 2;            
        advanceStream();
        Object key = null;
        int state = 1;
        while (currentData[pos] != '>' || currentData[pos + 1] != '>')
        {
            if (state == 1)
            {
                key = nextObject();
                // An Integer 1 key, which includes the comment marker, returns the entries read so
                // far without consuming '>>'.
                if (key instanceof Integer && ((Integer)key).intValue() == 1) 
                    return dictRes;

                state++;
            }
            else if (state == 2)
            {
                final Object value = nextObject();
                dictRes.put(key, value);
                state = 1;
            }
            while (pos < streamLength && isWhitespace(currentData[pos]))
            {
                pos++;
            }
                
            advanceStream();
        }
        pos += 2;
        return dictRes;
    }        
}
