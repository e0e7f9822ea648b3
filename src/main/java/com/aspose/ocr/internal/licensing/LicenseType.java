package com.aspose.ocr.internal.licensing;

/** Types of licensing models. **/
public enum LicenseType
{
	/**
	 * The code field keeps 0 and 1 even if the constants are reordered.
	 */
	Professional(0),
	Enterprise(1);

	int code;

	LicenseType(int code)
	{
		this.code = code;
	}
}
