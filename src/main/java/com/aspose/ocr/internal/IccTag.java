package com.aspose.ocr.internal;

/**
 * A tag of an ICC colour profile, as IccProfile.getTag hands it out: an XyzTag, a tone curve or a
 * colour transform table.
 */
abstract class IccTag
{
}
