/*
 * Holds one code as three integers, a bit length, a code value and a third value, and builds
 * entries from two fixed factories or from consecutive triples of an int array. fromTableIndex
 * reads the static 21-value table, which holds seven triples, so its argument is shifted by three
 * before fromArray turns the index into a start offset.
 */
package com.aspose.ocr.internal;

/**
 Represents a code - bit length, and actual code value.
*/
public
class CodeEntry
{
    // triples of (bit length, code value, third value)
    private static final int[] codeTable = new int[21];

    static
    {
        codeTable[0] = 7;
        codeTable[1] = 3;
        codeTable[2] = 0;
        codeTable[3] = 6;
        codeTable[4] = 3;
        codeTable[5] = 0;
        codeTable[6] = 3;
        codeTable[7] = 3;
        codeTable[8] = 0;
        codeTable[9] = 1;
        codeTable[10] = 1;
        codeTable[11] = 0;
        codeTable[12] = 3;
        codeTable[13] = 2;
        codeTable[14] = 0;
        codeTable[15] = 6;
        codeTable[16] = 2;
        codeTable[17] = 0;
        codeTable[18] = 7;
        codeTable[19] = 2;
        codeTable[20] = 0;
    }

    private  int first;
    private  int second;
    private  int third;


    public static CodeEntry createFirstCode() {
        CodeEntry codeEntry = new CodeEntry();
        codeEntry.setFirst(3);
        codeEntry.setSecond(1);
        codeEntry.setThird(0);
        return codeEntry;
    }

    public static CodeEntry createSecondCode() {
        CodeEntry codeEntry = new CodeEntry();
        codeEntry.setFirst(4);
        codeEntry.setSecond(1);
        codeEntry.setThird(0);
        return codeEntry;
    }

    public int getFirst() {
        return this.first;
    }

    public void setFirst(int value) {
        this.first = value;
    }

    public int getSecond() {
        return this.second;
    }

    public void setSecond(int value) {
        this.second = value;
    }

    public int getThird() {
        return this.third;
    }

    public void setThird( int value)
    {
        this.third = value;
    }

    /**
     Creates an entry from the built-in code table.

     @param tableIndex index in the built-in code table, offset by 3.
    */
    public static CodeEntry fromTableIndex(int tableIndex) {
        // Valid arguments run from -3 to 3; for example 1 becomes triple 4, whose values sit at
        // positions 12 to 14.
        return fromArray(codeTable, tableIndex + 3);
    }

    public static CodeEntry fromArray(final int[] from, final int tableIndex) {
        // Each entry spans three ints, so index 2 starts at position 6; from must hold pos + 2, or
        // an ArrayIndexOutOfBoundsException is thrown.
        int pos = tableIndex * 3;
        CodeEntry entry = new CodeEntry();
        entry.setFirst(from[pos]);
        entry.setSecond(from[pos + 1]);
        entry.setThird(from[pos + 2]);
        return entry;
    }
}
