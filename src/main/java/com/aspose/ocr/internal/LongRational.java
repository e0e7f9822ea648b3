package com.aspose.ocr.internal;

/**
 Rational number, represented by 64bit integer fractions.
*/
public class LongRational {

    /**
     Rational number numerator.
    */
    public long getNumerator() {
        return numerator;
    }

    private long numerator;

    /**
     Rational number denominator.
    */
    public long getDenominator() {
        return denominator;
    }

    private long denominator;

    /**
     Initializes a new instance of the <see cref="LongRational" /> class.
    */
    public LongRational() {
    }

    /**
     Initializes a new instance of the <see cref="LongRational" /> class.

     @param numerator The numerator.
    */
    public LongRational(long numerator) {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     Initializes a new instance of the <see cref="LongRational" /> class.

     @param numerator   The numerator.
     @param denumerator The denumerator.
    */
    public LongRational(long numerator, long denumerator) {
        this.numerator = numerator;
        this.denominator = denumerator;
    }

    /**
     Converts rational number to single precision floating point value

     @return Single precision floating point value
    */
    public float toFloat() {
        // Zero denominator follows float division: Infinity or NaN, no exception.
        return ObjectUtils.toFloat(this.numerator, 10) / ObjectUtils.toFloat(this.denominator, 10);
    }

    /**
     Converts rational number to double precision floating point value

     @return Double precision floating point value
    */
    public double toDouble() {
        return ObjectUtils.toDouble(this.numerator, 10) / ObjectUtils.toDouble(this.denominator, 10);
    }


    /**
     Returns a <see cref="T:System.String" /> that represents this instance.

     @return A <see cref="T:System.String" /> that represents this instance.
    */
    @Override
    public String toString() {
        // Formats as value to two decimals, then the raw fraction, e.g. 1/2 gives "0.50 (1/2)".
        return StringFormatter.concat(new Object[]{com.aspose.ms.system.NumberFormatter.format(Double.valueOf(this.toDouble()), "F2"), " (", NumberFormatter.format(this.numerator, null), "/", NumberFormatter.format(this.denominator, null), ObjectUtils.asObject(')')});
    }

    /**
     Determines whether two rationals are equal.

     @param short1 The first rational.
     @param short2 The second rational.
     @return
     <c>true</c> if the specified rationals are equal or both null; otherwise, <c>false</c>.
    */
    public static boolean isEqual(LongRational short1, LongRational short2) {
        boolean equals;
        // Comparison is on the raw numerator and denominator, so 1/2 and 2/4 are not equal.
        if (!ObjectHelper.referenceEquals(short1, null) && !ObjectHelper.referenceEquals(short2, null)) {
            equals = ObjectUtils.toLong(Long.valueOf(short1.numerator), 10) == ObjectUtils.toLong(Long.valueOf(short2.numerator), 10)
                    && ObjectUtils.toLong(Long.valueOf(short1.denominator), 10) == ObjectUtils.toLong(Long.valueOf(short2.denominator), 10);
        } else {
            // Here at least one side is null; the result is true only when both are null.
            equals = ObjectHelper.referenceEquals(short1, null) && ObjectHelper.referenceEquals(short2, null);
        }
        return equals;
    }

    /**
     Determines whether the specified object is equal to this instance.

     @param obj The object to compare with this instance.
     @return
     <c>true</c> if the specified object is equal to this instance; otherwise, <c>false</c>.
    */
    @Override
    public boolean equals(Object obj) {
        // A non-LongRational argument is cast to null, so equals is false unless the cast yields
        // an instance.
        return isEqual(this, ObjectUtils.castTo(obj, LongRational.class));
    }

    /**
     Returns a hash code for this instance.

     @return
     A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    */
    @Override
    public int hashCode() {
        // The XOR of the two 64-bit values is narrowed to int. Equal fractions give equal hashes
        // because equality uses the raw fields.
        return ObjectUtils.toInt(ObjectUtils.toLong(this.numerator, 10) ^ ObjectUtils.toLong(this.denominator, 10), 10);
    }



}
