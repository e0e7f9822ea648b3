package com.aspose.ocr.internal.licensing;

/** Identifies the organization which granted the license. **/
public enum LicenseVendor
{
	/**
	 * The declaration order fixes the ordinals.
	 */
	Aspose,
	Conholdate
}
