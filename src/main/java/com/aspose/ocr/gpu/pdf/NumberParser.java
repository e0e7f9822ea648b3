package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Turns the keyword tokens of a content stream into operator codes. The parser returns numbers
 * as Float and operators as Integer, so an Integer on the operand stack is always an operator.
 * Code 1 is kept for comments; every other keyword gets a code, unknown ones OTHER.
 */
@ExcludeFromJacocoGeneratedReport
class NumberParser {

    /**
     * Returned for any keyword not in the table.
     */
    static final int OTHER = 200;

    /**
     * Written only in the static initialiser; lookups never change it.
     */
    private static final HashMap<String, Integer> operators = new HashMap<>();

    static {
        // Operators the content parser acts on.
        operators.put("Do", 18);
        operators.put("gs", 29);
        operators.put("G", 50);
        operators.put("g", 51);
        operators.put("RG", 52);
        operators.put("rg", 53);
        operators.put("K", 54);
        operators.put("k", 55);
        operators.put("cs", 56);
        operators.put("CS", 57);
        operators.put("q", 62);
        // Operators with one operand, which is dropped.
        for (String op : new String[]{"w", "J", "j", "M", "i", "ri", "Tc", "Tw", "Tz", "TL", "Tr", "Ts", "sh", "BMC", "MP"})
            operators.put(op, 65);
        // The others, each with a code of its own.
        String[] others = {"Q", "cm", "d", "m", "l", "c", "v", "y", "h", "re", "S", "s", "f", "F", "f*", "B", "B*",
                "b", "b*", "n", "W", "W*", "BT", "ET", "Td", "TD", "Tm", "T*", "Tf", "Tj", "TJ", "'", "\"",
                "d0", "d1", "SC", "SCN", "sc", "scn", "BI", "ID", "EI", "BDC", "DP", "EMC", "BX", "EX"};
        // Codes follow array order from 100, so "Q" is 100 and "cm" 101; inserting a name shifts
        // every later code.
        for (int i = 0; i < others.length; i++)
            operators.put(others[i], 100 + i);
    }

    private NumberParser() {
    }

    /**
     * The operator code of the keyword data[start, start + length), and how many of its bytes
     * must be read again (always 0: a keyword is taken whole).
     */
    static int[] parseInteger(byte[] data, int start, int length) {
        // ISO-8859-1 maps each byte to one char, so any byte sequence forms a key without decoding
        // errors.
        String keyword = new String(data, start, length, StandardCharsets.ISO_8859_1);
        Integer code = operators.get(keyword);
        return new int[]{code == null ? OTHER : code, 0};
    }
}
