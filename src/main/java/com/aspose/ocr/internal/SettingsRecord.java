/*
 * Value record with an enabled flag and a label. copy and clone make a new record with the same
 * values, and equality compares both fields.
 */
package com.aspose.ocr.internal;

public class SettingsRecord extends CloneableObject
{
	public boolean enabled;
	public String label;

	public void copyFieldsTo(SettingsRecord target)
	{
		target.enabled = this.enabled;
		target.label = this.label;
	}

	public SettingsRecord copy()
	{
		SettingsRecord clone = new SettingsRecord();
		this.copyFieldsTo(clone);
		return clone;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean fieldsEqual(SettingsRecord other)
	{
		return other.enabled == enabled && ObjectHelper.valueEquals(other.label, label);
	}

	@Override
	public boolean equals(Object obj)
	{
		assert (obj != null);
		// Any non-SettingsRecord object compares unequal; a record is always equal to itself.
		if (ObjectHelper.referenceEquals(null, obj))
			return false;
		if (ObjectHelper.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof SettingsRecord))
			return false;
		return fieldsEqual((SettingsRecord) obj);
	}

	@Override
	public int hashCode()
	{
		int result = (enabled ? 1 : 0);
		// A null label adds 0 to the hash, so an enabled record with no label hashes to 31.
		result = 31 * result + (label != null ? label.hashCode() : 0);
		return result;
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// The target must be a SettingsRecord; its two fields are overwritten with this record's
		// values.
		copyFieldsTo((SettingsRecord) target);
	}
}
