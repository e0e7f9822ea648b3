/*
 * Registers flag names for the two header flag bits that IccProfileHeader.toString shows by name.
 */
package com.aspose.ocr.internal;

final class ProfileFlags extends EnumBase
{
	static
	{
		EnumBase.register(new FlagsEnumInfo(ProfileFlags.class, Long.class)
		{
			{
				addValue("EmbeddedProfile", 1L);
				addValue("UseWithEmbeddedDataOnly", 2L);
				
			}
		});
	}
	private ProfileFlags()
	{
	}
}
