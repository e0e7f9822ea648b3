package com.aspose.ocr.internal.licensing;

/**
 * Each status carries a fixed numeric code that is independent of declaration order.
 */
public enum LicenseStatus
{
    /** The code running under the Evaluation mode. **/
    Evaluation(0),
    /** The code running under the Licensed mode. **/
    Licensed(1),
    /** The license state is unknown. **/
    Unknown(2);
	
	private int code;
	private LicenseStatus(int code)
	{
		this.code = code;
	}
	
    /**
     * Returns 0, 1 or 2, as set in the constructor.
     */
    public int getCode()
    {
        return this.code;
    }
}
