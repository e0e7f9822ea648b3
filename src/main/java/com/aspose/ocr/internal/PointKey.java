/*
 * Key made of a value and two ints, which packs into one long. pack puts first in the high 32 bits
 * and second in the low 32. unpack splits them back and rebuilds the key through KeyFactory, using
 * the object ObjectRegistry returns for first. of and ofIndexed take first from ObjectRegistry's
 * code for the value, or 0 for null.
 */
package com.aspose.ocr.internal;

public abstract class PointKey
{
    private Object value;
    private final int firstInt;
    private final int secondInt;

    public static final PointKey NONE = PointKey.of(null);

    protected PointKey(Object value, int first, int second)
    {
        this.value = value;
        firstInt = first;
        secondInt = second;
    }

    public Object getValue()
    {
        return value;
    }

    public int getFirst()
    {
        return this.firstInt;
    }

    public int getSecond()
    {
        return secondInt;
    }

    public long toLong()
    {
        return PointKey.pack(this.getFirst(), this.getSecond());
    }

    @Override
    public boolean equals(java.lang.Object anotherObject)
    {
        if (this == anotherObject) return true;
        if (anotherObject == null || getClass() != anotherObject.getClass()) return false;

        PointKey key = (PointKey)anotherObject;
        // Equality needs the same class, the same second and the very same value object, compared
        // by identity rather than equals; first is not compared.
        return (this.secondInt == key.secondInt && (this.value == null ? key.value == null : this.value == key.value));
    }

    /// <returns> returns hash code of the object.</returns>
    @Override
    public int hashCode()
    {
        // Long.hashCode of the packed key, which works out to first XOR second.
        return ((Long)this.toLong()).hashCode();
    }

    public static long pack(int first, int second)
    {
        // second is masked to 32 bits so a negative second leaves the upper 32 bits intact.
        return ((long)first << 32) | (second & 0xFFFFFFFFL);
    }

    public static PointKey unpack(long aKey)
    {
        // Round trip: pack(1, -1) is 0x00000001FFFFFFFF, which splits back into 1 and -1.
        int first = (int)(aKey >> 32);
        int second = (int)aKey;
        return KeyFactory.create(ObjectRegistry.getObject(first), first, second);
    }

    public static PointKey of(Object value)
    {
        return PointKey.ofIndexed(value, 0);
    }

    public static PointKey ofIndexed(Object value, int index)
    {
        int code = (value == null) ? 0 : ObjectRegistry.getCode(value);
        return KeyFactory.create(value, code, index);
    }
}
