package com.aspose.ocr.internal;

/** 
 A value with flags that select how it is turned into text
*/
class FlaggedValue extends CloneableBase {
    private Object value;

    /** 
     Selects the first encoded text
    */
    private boolean isFirstEncoding;

    /** 
     Selects the second encoded text
    */
    private boolean isSecondEncoding;

    /** 
     Creates an instance of a structure
    */
    public FlaggedValue() {
    }

    /** 
     Create an instance of a structure
     @param value Data to be stored in the structure
     @param isFirstEncoding True to use the first encoded text
     @param isSecondEncoding True to use the second encoded text
    */
    FlaggedValue(Object value, boolean isFirstEncoding, boolean isSecondEncoding) {
        this.value = value;
        this.isFirstEncoding = isFirstEncoding;
        this.isSecondEncoding = isSecondEncoding;
    }

    /** 
     Returns the structure data as a text
     @param flaggedValue The structure containing the data
     @return Readable text
    */
    public static String toText(FlaggedValue flaggedValue) {
        int key = 87;
        String builder = "";

        // With neither flag the stored value is used as text, or an empty string when it is not a
        // String.
        if (!flaggedValue.isFirstEncoding && !flaggedValue.isSecondEncoding) {
            // A plain value is kept as it is
            key = 0;

            builder = TypeUtil.asType(flaggedValue.value, String.class) != null
                    ? TypeUtil.asType(flaggedValue.value, String.class)
                    : StringFormat.EMPTY;
        } else if (flaggedValue.isFirstEncoding)
            builder = CounterUtil.getPrimaryText(
                    TypeUtil.box(flaggedValue));
        else
            builder = CounterUtil.getSecondaryText(
                    TypeUtil.box(flaggedValue));

        // Every character is XOR-ed with the key
        StringBuilder readableBuilder = new StringBuilder();

        for (int i = 0; i < builder.length(); i++)
            readableBuilder.append(TypeUtil.toChar(Integer.valueOf(builder.charAt(i) ^ key & 0xff), 9));

        return readableBuilder.toString();
    }

    /** 
     Copies all data stored in an instance of structure to an external instance of a structure
     @param flaggedValue Result of data copying
    */
    public void copyInto(FlaggedValue flaggedValue) {
        flaggedValue.value = value;
        flaggedValue.isFirstEncoding = isFirstEncoding;
        flaggedValue.isSecondEncoding = isSecondEncoding;
    }

    /** 
     Copies all data stored in an instance of a structure
     @return Structure copy
    */
    public FlaggedValue duplicate() {
        FlaggedValue result = new FlaggedValue();
        copyInto(result);

        return result;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /** 
     Determines whether the current instance of the structure is identical to the specified instance.
     @param that Another instance
     @return True if instances contain the same data
    */
    private boolean sameAs(FlaggedValue that) {
        return PaletteComparer.areEqual(that.value, value)
                && that.isFirstEncoding == isFirstEncoding
                && that.isSecondEncoding == isSecondEncoding;
    }

    /** 
     Determines whether the current instance of the structure is identical to the specified instance.
    */
    @Override
    public boolean equals(Object obj) {
        // With assertions off, a null argument falls through to the check that follows and gives
        // false.
        assert obj != null;
        if (PaletteComparer.areSame(null, obj))
            return false;

        if (PaletteComparer.areSame(this, obj))
            return true;

        if (!(obj instanceof FlaggedValue))
            return false;

        return sameAs((FlaggedValue) obj);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyInto((FlaggedValue) target);
    }
}
