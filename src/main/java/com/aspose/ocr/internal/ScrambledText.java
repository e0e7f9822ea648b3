/*
 * Reads the license state into level, adds it to the two shifts in ScrambleTables and lets
 * ValueCodec encode the value; each sum at or below 0 sets a flag. If reading the state fails,
 * level keeps its previous value, which is 0 on first use.
 */
package com.aspose.ocr.internal;

public class ScrambledText
{
    private static int level;
    public static String scramble(Object value)
    {
        try {
            level = LicenseValidator.getLicenseState().getValue();
        } catch (Exception e) {
                e.printStackTrace();
        }
        int shift1 = ScrambleTables.firstShift + level;
        int shift2 = ScrambleTables.secondShift + level;
        return ValueCodec.encode(new ValueCodec(value, shift1 <= 0, shift2 <= 0));
    }
}
