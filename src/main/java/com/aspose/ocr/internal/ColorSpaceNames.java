/*
 * Registers names for the integer color space signatures so EnumBase.getName can turn
 * IccProfileHeader colorSpace and pcs values into text. The private constructor keeps it from
 * being instantiated; the static block performs the registration when the class is initialized.
 */
package com.aspose.ocr.internal;

final class ColorSpaceNames extends EnumBase
{
	static
	{
		EnumBase.register(new PlainEnumInfo(ColorSpaceNames.class, Integer.class)
		{
			{
				addValue("XyzData", 0x58595A20);
				addValue("LabData", 0x4C616220);
				addValue("LuvData", 0x4C757620);
				addValue("YCbCrData", 0x59436272);
				addValue("YxyData", 0x59787920);
				addValue("RgbData", 0x52474220);
				addValue("GrayData", 0x47524159);
				addValue("HsvData", 0x48535620);
				addValue("HlsData", 0x484C5320);
				addValue("CmykData", 0x434D594B);
				addValue("CmyData", 0x434D5920);
				addValue("n2colorData", 0x32434C52);
				addValue("n3colorData", 0x33434C52);
				addValue("n4colorData", 0x34434C52);
				addValue("n5colorData", 0x35434C52);
				addValue("n6colorData", 0x36434C52);
				addValue("n7colorData", 0x37434C52);
				addValue("n8colorData", 0x38434C52);
				addValue("n9colorData", 0x39434C52);
				addValue("n10colorData", 0x41434C52); //A
				addValue("n11colorData", 0x42434C52);
				addValue("n12colorData", 0x43434C52);
				addValue("n13colorData", 0x44434C52);
				addValue("n14colorData", 0x45434C52);
				addValue("n15colorData", 0x46434C52);
				addValue("NamedData", 0x6E6D636C);
				// This is the same value ColorTransform uses to mark a rendering intent that is
				// not yet chosen.
				addValue("UnknownData", 0x3F3F3F3F);
				
			}
		});
	}
	private ColorSpaceNames()
	{
	}
}
