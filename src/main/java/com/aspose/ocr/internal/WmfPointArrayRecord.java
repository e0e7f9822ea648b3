/*
 * Base class for records whose body is a point count followed by the points themselves.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

abstract class WmfPointArrayRecord extends WmfRecord
{
    Point[] pointArray;

    WmfPointArrayRecord() { }

    WmfPointArrayRecord(Point[] pointArr)
    {
        pointArray = pointArr;
    }

    @Override
    public int getSize()
    {
        // The size is a 2-byte count plus 4 bytes per point, so three points give 14 bytes.
        return 2 + pointArray.length * 4;
    }

    @Override
    public int write(byte[] buffer, int offset)
    {
        int index = offset;
        // The count is cast to short, so arrays above 32767 points wrap.
        WmfWriter.writeShort(buffer, index, (short) pointArray.length);
        index += 2;
        for (int i = 0; i < pointArray.length; ++i)
        {
            WmfWriter.writePoint(buffer, index, pointArray[i]);
            index += 4;
        }
        return index;
    }
}
