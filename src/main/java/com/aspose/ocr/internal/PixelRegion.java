/*
 * Sequential cursor over a rectangle of an image's data buffer. offset starts at the region's
 * first data element, and each readSample or writeSample advances it by one element. Example: a
 * 10-pixel-wide image with three elements per pixel and region x=2, y=1, width 4 starts at (2 +
 * 10) * 3 = 36 and skips (10 - 4) * 3 = 18 per row.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class PixelRegion {

    private int x; 
	private int y; 
	private int width; 
	private int height;

    private BufferedImage image;
    private Raster raster;
    private DataBuffer dataBuffer;
    
    private int offset;
    private int rowSkip;

    public PixelRegion(int x, int y, int width, int height, BufferedImage image) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.image = image;
        raster = this.image.getRaster();
        dataBuffer = raster.getDataBuffer();

        offset = computeOffset();
        rowSkip = computeStride();
    }

    private int computeOffset() {
        return (x + y * image.getWidth()) * raster.getNumDataElements();
    }

    private int computeStride() {
        return (image.getWidth() - width) * raster.getNumDataElements();
    }

    public void writeSample(int sample) {
        dataBuffer.setElem(offset++,sample);
    }

    public int readSample() {
        return dataBuffer.getElem(offset++);
    }

    /**
     * Lands on the next region row only if callers made exactly width times getNumDataElements
     * sample calls for the row.
     */
    public void skipRow() {
        offset += rowSkip;
    }
}
