/*
 * Holds an enabled flag and a label, with memberwise copy, clone and value equality over both
 * fields.
 */
package com.aspose.ocr.internal;

/**
 Base options that can be copied and compared.
 */
public class ConfigOptions extends ValueType
{
	/**
	 True, if enabled.
	 */
	public boolean enabled;
	
	/**
	 Textual identification.
	 */
	public String label;

	public void copyTo(ConfigOptions target)
	{
		target.enabled = enabled;
		target.label = label;
	}

	public ConfigOptions copy()
	{
		// Always creates a plain ConfigOptions, so a subclass copied this way keeps only these two
		// fields.
		ConfigOptions memberwiseClone = new ConfigOptions();
		this.copyTo(memberwiseClone);
		return memberwiseClone;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean isEqualTo(ConfigOptions other)
	{
		return other.enabled == enabled && PaletteComparer.areEqual(other.label, label);
	}

	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled, a null argument raises AssertionError here; otherwise the null
		// check below returns false.
		assert obj != null;

		if (PaletteComparer.referenceEquals(null, obj))
		{
			return false;
		}

		if (PaletteComparer.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof ConfigOptions))
		{
			return false;
		}

		return this.isEqualTo((ConfigOptions) obj);
	}

	@Override
	public int hashCode()
	{
		// For example, enabled true with a null label hashes to 31.
		int hashCode = 31 * (this.enabled ? 1 : 0);
		return hashCode + (this.label != null ? this.label.hashCode() : 0);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}
	
	@Override
	public void CloneTo(Object target)
	{
		// A target that is not a ConfigOptions throws ClassCastException.
		copyTo((ConfigOptions) target);
	}
}
