package com.aspose.ocr.internal;

/**
 * Base of the elements of a color profile: tone curves and color transforms.
 */
abstract class ColorBase extends IccTag
{
}
