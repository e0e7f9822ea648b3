package com.aspose.ocr.internal;

import com.aspose.omr.OmrImage;

/** 
 Converts a bitmap object to a matrix representation
*/
public class BitmapConverter {
    /**
     * Returns a fragment of image {@link OmrImage}
     * @param bitmap figure source
     * @param cutArea an area to be cut off
     * @return New image
     */
    public static OmrImage cropImage(OmrImage bitmap, DrawRect cutArea) {
        // Three bytes per pixel; pixels of the area outside the image stay 0.
        byte[] buffer = new byte[cutArea.getWidth() * 3 * cutArea.getHeight()];

        for (int x = 0; x < cutArea.getWidth(); x++)
            if (x + cutArea.getX() >= 0 && x + cutArea.getX() < bitmap.getWidth())
                for (int y = 0; y < cutArea.getHeight(); y++)
                    if (y + cutArea.getY() >= 0 && y + cutArea.getY() < bitmap.getHeight())
                    {
                        int pos = 3 * (x + cutArea.getX() + bitmap.getWidth() * (y + cutArea.getY()));
                        // Only the first byte of each source pixel is read and copied into all
                        // three output bytes.
                        byte color = bitmap.getBuffer()[pos];

                        buffer[3 * (y * cutArea.getWidth() + x)] = color;
                        buffer[3 * (y * cutArea.getWidth() + x) + 1] = color;
                        buffer[3 * (y * cutArea.getWidth() + x) + 2] = color;
                    }
        return new OmrImage(
                cutArea.getWidth(),
                cutArea.getHeight(),
                bitmap.getResolution(),
                buffer);
    }

    /**
     * Converts the {@link OmrImage} to {@link BinaryImage} and returns the result
     * @param bitmap source
     * @return  new {@link BinaryImage}
     */
    public static BinaryImage toBinaryMatrix(OmrImage bitmap) {
        // Values are indexed [x][y], column first.
        boolean[][] values = new boolean[bitmap.getWidth()][];

        for (int x = 0; x < bitmap.getWidth(); x++)
        {
            values[x] = new boolean[bitmap.getHeight()];
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                int pos = 3 * (x + bitmap.getWidth() * y);

                // A pixel counts as set only when its first byte is exactly 0.
                if (bitmap.getBuffer()[pos] == 0)
                    values[x][y] = true;
                else
                    values[x][y] = false;
            }
        }
        return MatrixFactory.createBinary(
                bitmap.getWidth(),
                bitmap.getHeight(),
                values);
    }
}
