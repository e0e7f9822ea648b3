/*
 * Holds a value and two flags and turns them into a string through encode. When either flag is
 * set, one of two fixed texts from ScrambleTables is XORed with a key, and the first flag takes
 * priority. Otherwise the value itself is used if it is a String, or an empty string if not.
 * Copying, cloning and equality cover all three fields.
 */
package com.aspose.ocr.internal;

class ValueCodec extends ValueType<Object>
{
	private Object value;
	private boolean useFirst;
	private boolean useSecond;

	public ValueCodec()
	{
	}

	ValueCodec(Object value, boolean useFirst, boolean useSecond)
	{
		this.value = value;
		this.useFirst = useFirst;
		this.useSecond = useSecond;
	}

	public static String encode(ValueCodec self)
	{
		int key = 0x57;
		String text;
		ManagedStringBuilder sb = new ManagedStringBuilder();

		if (self.useFirst || self.useSecond)
		{
			// useFirst wins when both flags are set.
			text = self.useFirst ? ScrambleTables.textOne(ObjectUtils.box(self)) : ScrambleTables.textTwo(ObjectUtils.box(self));
		}
		else
		{
			// Key 0 leaves every character unchanged by the XOR below.
			key = 0;
			text = ObjectUtils.tryCast(self.value, String.class) != null ? ObjectUtils.tryCast(self.value, String.class) : StringFormatter.EMPTY;
		}

		for (int i = 0; i < text.length(); i++)
		{
			// Precedence makes this char ^ (key & 0xFF), so only the low byte of each character
			// can change.
			sb.appendObject(ObjectUtils.toChar((int)(text.charAt(i) ^ key & 0xFF), 9));
		}

		return sb.toString();
	}

	/**
	 * Shallow copy: value is shared by reference.
	 */
	public void copyTo(ValueCodec target)
	{
		target.value = value;
		target.useFirst = useFirst;
		target.useSecond = useSecond;
	}

	public ValueCodec copy()
	{
		ValueCodec target = new ValueCodec();
		copyTo(target);
		return target;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean sameAs(ValueCodec other)
	{
		return ObjectHelper.valueEquals(other.value, this.value) && other.useFirst == this.useFirst && other.useSecond == this.useSecond;
	}

	@Override
	public boolean equals(Object other)
	{
		// With assertions enabled a null argument fails here; without them, the next check returns
		// false.
		assert other != null;
		if (ObjectHelper.referenceEquals(null, other))
		{
			return false;
		}

		if (ObjectHelper.referenceEquals(this, other))
		{
			return true;
		}

		if (!(other instanceof ValueCodec))
		{
			return false;
		}

		return this.sameAs((ValueCodec)other);
	}


	/**
	 * The capitalised Clone and CloneTo override ValueType members and route to copy and copyTo.
	 */
	@Override
	public Object Clone()
	{
		return copy();
	}


	@Override
	public void CloneTo(Object target)
	{
		copyTo((ValueCodec)target);
	}
}
