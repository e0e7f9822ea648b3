package com.aspose.ocr.internal;

public class CheckDigitUtil
{

	public static long appendCheckDigit(long value)
	{
		long resultValue = value;

		// The amount added is 4 minus the remainder of value divided by 4, passed through
		// ObjectUtils conversions. It is skipped when that amount comes to 4, that is, when the
		// remainder is zero.
		long calculatedCheck = 4 - ObjectUtils.convertLong(ObjectUtils.convertLong(value, 10)%4, 10);
		if(ObjectUtils.convertObject(Long.valueOf(calculatedCheck), 10) != 4)
			resultValue = ObjectUtils.convertLong(ObjectUtils.convertLong(resultValue, 10) + ObjectUtils.convertLong(calculatedCheck, 10), 10);

		return resultValue;
	}
}
