/*
 * Holds a date and time as six integer fields, with a bracketed text form, field-by-field copying
 * and equality. copy, clone and Clone all build a new instance through copyTo, and CloneTo fills
 * an existing one.
 */
package com.aspose.ocr.internal;

class IccDateTime extends CloneableObject
{
	public int year;
	public int month;
	public int day;
	public int hours;
	public int minutes;
	public int seconds;
	public IccDateTime()
	{
	}
	@Override
	public String toString()
	{
		ManagedStringBuilder result = new ManagedStringBuilder();
		// Fields are printed in order from year to seconds inside square brackets.
		result.appendFormat("[Year={0};", year);
		result.appendFormat(" Month={0};", month);
		result.appendFormat(" Day={0};", day);
		result.appendFormat(" Hours={0};", hours);
		result.appendFormat(" Minutes={0}", minutes);
		result.appendFormat(" Seconds={0}]", seconds);
		return result.toString();
	}
	public void copyTo(IccDateTime target)
	{
		target.year = year;
		target.month = month;
		target.day = day;
		target.hours = hours;
		target.minutes = minutes;
		target.seconds = seconds;
	}
	public IccDateTime copy()
	{
		IccDateTime copy = new IccDateTime();
		this.copyTo(copy);
		return copy;
	}
	@Override
	public Object clone()
	{
		return this.copy();
	}
	private boolean isEqual(IccDateTime o)
	{
		return o.year == year && o.month == month && o.day == day && o.hours == hours && o.minutes == minutes && o.seconds == seconds;
	}
	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled a null argument fails here; otherwise the next check returns
		// false.
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof IccDateTime))
		{
			return false;
		}
		return isEqual((IccDateTime)(IccDateTime)obj);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// target must be an IccDateTime, otherwise the cast throws ClassCastException.
		this.copyTo((IccDateTime)target);
	}
}
