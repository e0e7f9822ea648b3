package com.aspose.ocr.internal;

/**
 Rational number, represented by 32bit integer fractions.

*/
public class IntRational
{
    /**
    Rational number numerator.
    */
    public int getNumerator()
    {
        return numerator;
    }
    private int numerator;

    /**
    Rational number denominator.
    */
    public int getDenominator()
    {
        return denominator;
    }
    private int denominator;

    /**
    Initializes a new instance of the <see cref="IntRational"/> class.
    */
    public IntRational()
    {
    }

    /**
    Initializes a new instance of the <see cref="IntRational"/> class.

    @param numerator The numerator.
    @param denumerator The denumerator.
    */
    public IntRational(int numerator, int denumerator)
    {
        this.numerator = numerator;
        this.denominator = denumerator;
    }

    /**
    Converts rational number to double precision floating point value

    @return Double precision floating point value
    */
    public double toDouble()
    {
        // The numerator is widened to double before dividing, so 1/2 gives 0.5, not integer 0. A
        // zero denominator gives Infinity or NaN.
        return ObjectUtils.toDouble(this.numerator, 9) / this.denominator;
    }


    /**
    Returns a <see cref="T:System.String"/> that represents this instance.

    @return A <see cref="T:System.String"/> that represents this instance.
    */
    @Override
    public String toString()
    {
        return StringFormatter.concat(new Object[]{com.aspose.ms.system.NumberFormatter.format(Double.valueOf(this.toDouble()), "F2"), " (", IntFormatter.format(this.numerator), "/", IntFormatter.format(this.denominator), ObjectUtils.asObject(')')});
    }

    /**
    Determines whether two rationals are equal.

    @param first The first rational.
    @param second The second rational.
    @return <c>true</c> if the specified rationals are equal or both null; otherwise, <c>false</c>.
    */
    public static boolean isEqual(IntRational first, IntRational second)
    {
        boolean equals;
        if (!ObjectHelper.referenceEquals(first, null) && !ObjectHelper.referenceEquals(second, null))
        {
            // Field-wise comparison: 1/2 and 2/4 are different values here.
            equals = first.numerator == second.numerator && first.denominator == second.denominator;
        }
        else
        {
            equals = ObjectHelper.referenceEquals(first, null) && ObjectHelper.referenceEquals(second, null);
        }
        return equals;
    }

    /**
    Determines whether the specified object is equal to this instance.

    @param obj The object to compare with this instance.
    @return <c>true</c> if the specified object is equal to this instance; otherwise, <c>false</c>.
    */
    @Override
    public boolean equals(Object obj)
    {
        return isEqual(this, ObjectUtils.castTo(obj, IntRational.class));
    }

    /**
    Returns a hash code for this instance.

    @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    */
    @Override
    public int hashCode()
    {
        // Swapped pairs hash the same, e.g. 1/2 and 2/1 both give 3.
        return this.numerator ^ this.denominator;
    }



}
