/*
 * Shared constants for the JPEG reader: file extensions, band index lists and a PYCC color space
 * that is probed lazily.
 */
package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;

public class JpegConstants
{
    public static final String[] JPEG_EXTENSIONS = new String[]{"JPEG", "jpeg", "JPG", "jpg"};

    /**
     * Entry n lists bands 0 through n, so BAND_INDICES[2] serves three interleaved bands and
     * BAND_INDICES[3] serves four.
     */
    public static final int[][] BAND_INDICES = {  { 0 }, { 0, 1 }, { 0, 1, 2 },  {0, 1, 2, 3}};

    public static final int[] BGR_ORDER = new int[]{2, 1, 0};

    public static class ColorSpaces
    {
        public static final ColorSpace sRgbSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        private static ColorSpace pyccSpace = null;
        private static boolean pyccChecked = false;

        public static ColorSpace getPyccSpace()
        {
            // The probe runs only once. If the platform lacks the space, getInstance throws, the
            // result stays null, and later calls return null without retrying.
            if (!pyccChecked)
            {
                try
                {
                    pyccSpace = ColorSpace.getInstance(ColorSpace.CS_PYCC);
                } catch (IllegalArgumentException e) {} finally {
                    pyccChecked = true;
                }
            }
            return pyccSpace;
        }
    }
}
