/*
 * Holds the fields of an ICC profile header and gives them a readable text form, copying and
 * field-wise equality. ColorTransform reads deviceClass, colorSpace, pcs and renderingIntent from
 * it to choose and orient each transform. copyTo writes into an existing header, while copy, clone
 * and Clone create a new one through it.
 */
package com.aspose.ocr.internal;

public class IccProfileHeader extends CloneableObject
{
/// <summary>Size of profile in bytes</summary>
	public long size;
/// <summary>Preferred Color Management Module (CMM) type</summary>
	public long cmmId;
/// <summary>Profile version</summary>
	public long version;
/// <summary>Device class</summary>
	public int deviceClass;
/// <summary>Data color space type</summary>
	public int colorSpace;
/// <summary>Profile connection space (PCS)</summary>
	public int pcs;
/// <summary>Profile creation date</summary>
	public IccDateTime date = new IccDateTime();
/// <summary>Magic number</summary>
	public long magic;
/// <summary>Target platform for profile</summary>
	public long platform;
/// <summary>Various profile flags</summary>
	public long flags;
/// <summary>Device manufacturer signature</summary>
	public long manufacturer;
/// <summary>Device model signature</summary>
	public long model;
/// <summary>Device attributes</summary>
	public long attributes;
/// <summary>Rendering intent</summary>
	public int renderingIntent;
/// <summary>Illuminant for adjustment of colors</summary>
	public XyzColor illuminant = new XyzColor();
/// <summary>Profile creator signature</summary>
	public long creator;
/// <summary>Profile ID</summary>
	public byte[] profileId;
/// <summary>Reserved bytes</summary>
	public byte[] reserved;
	@Override
	public String toString()
	{
		ManagedStringBuilder result = new ManagedStringBuilder();
		result.appendFormat("[Size={0};", size);
		result.appendFormat(" CmmId={0};", cmmId);
		// The version is split into four bytes and printed in hex from index 3 down to index 0.
		byte[] bytes = ByteConverter.uint32ToBytes(version);
		result.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", bytes[3], bytes[2], bytes[1], bytes[0]);
		result.appendFormat(" DeviceClass={0};", IccColorUtils.signatureToString(deviceClass));
		// Color spaces, platform, flags and rendering intent are shown by their registered names
		// through EnumBase.getName.
		result.appendFormat(" ColorSpace={0};", EnumBase.getName(ColorSpaceNames.class, colorSpace));
		result.appendFormat(" Pcs={0};", EnumBase.getName(ColorSpaceNames.class, pcs));
		// date and illuminant are passed as copies and shown through their own text forms.
		result.appendFormat(" Date={0};", date.copy());
		bytes = ByteConverter.uint32ToBytes(magic);
		// Each byte is masked with 0xFF so values above 127 become characters 128 to 255 instead
		// of negative numbers.
		result.appendFormat(" Magic={0}{1}{2}{3};", (char)(bytes[3] & 0xFF), (char)(bytes[2] & 0xFF), (char)(bytes[1] & 0xFF), (char)(bytes[0] & 0xFF));
		result.appendFormat(" Platform={0};", EnumBase.getName(PlatformId.class, platform));
		result.appendFormat(" Flags={0};", EnumBase.getName(ProfileFlags.class, flags));
		result.appendFormat(" Manufacturer={0};", manufacturer);
		result.appendFormat(" Model={0};", model);
		result.appendFormat(" Attributes={0};", attributes);
		result.appendFormat(" RenderingIntent={0};", EnumBase.getName(RenderingIntent.class, renderingIntent));
		result.appendFormat(" Illuminant={0};", illuminant.copy());
		result.appendFormat(" Creator={0};", creator);
		ManagedStringBuilder profile = new ManagedStringBuilder();
		// profileId must be non-null here, and reserved must hold at least one byte since only its
		// first byte is printed.
		for (byte b : profileId)
		{
			profile.appendFormat("{0:x}", b);
		}
		result.appendFormat(" ProfileID={0};", profile);
		result.appendFormat(" Reserved={0}]", reserved[0]);
		return result.toString();
	}
	public void copyTo(IccProfileHeader target)
	{
		target.size = size;
		target.cmmId = cmmId;
		target.version = version;
		target.deviceClass = deviceClass;
		target.colorSpace = colorSpace;
		target.pcs = pcs;
		// date and illuminant are copied into the target's existing objects, so both headers keep
		// separate instances of them.
		date.copyTo(target.date);
		target.magic = magic;
		target.platform = platform;
		target.flags = flags;
		target.manufacturer = manufacturer;
		target.model = model;
		target.attributes = attributes;
		target.renderingIntent = renderingIntent;
		illuminant.copyTo(target.illuminant);
		target.creator = creator;
		// profileId and reserved are assigned by reference, so the two headers share these arrays
		// and changing the bytes of one changes the other.
		target.profileId = profileId;
		target.reserved = reserved;
	}
	public IccProfileHeader copy()
	{
		IccProfileHeader copy = new IccProfileHeader();
		this.copyTo(copy);
		return copy;
	}
	@Override
	public Object clone()
	{
		return this.copy();
	}
	private boolean isEqual(IccProfileHeader o)
	{
		// Every field takes part; date, illuminant and both byte arrays are compared through
		// ObjectHelper.valueEquals rather than by reference.
		return o.size == size && o.cmmId == cmmId && o.version == version && o.deviceClass == deviceClass && o.colorSpace == colorSpace && o.pcs == pcs && ObjectHelper.valueEquals(o.date, date) && o.magic == magic && o.platform == platform && o.flags == flags && o.manufacturer == manufacturer && o.model == model && o.attributes == attributes && o.renderingIntent == renderingIntent && ObjectHelper.valueEquals(o.illuminant, illuminant) && o.creator == creator && ObjectHelper.valueEquals(o.profileId, profileId) && ObjectHelper.valueEquals(o.reserved, reserved);
	}
	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled a null argument fails here; otherwise the reference check below
		// returns false.
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof IccProfileHeader))
		{
			return false;
		}
		return isEqual((IccProfileHeader)(IccProfileHeader)obj);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// target must be an IccProfileHeader or the cast throws ClassCastException.
		this.copyTo((IccProfileHeader)target);
	}
}
