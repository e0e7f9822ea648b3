package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Binarisation of the older engine: bitmap lock, grayscale, Otsu threshold, connected components. */
class OtsuBinarisationTest {

    /**
     * A page of mid-gray marks on light-gray paper (both above 127, so the threshold byte is read
     * unsigned) goes through the bitmap lock into the Otsu binary image: exactly the marks are ink,
     * and they form two components with their drawn bounds.
     */
    @Test
    void drawnPageBinarisesToItsMarks() {
        BufferedImage page = new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(new Color(230, 230, 230));
        g.fillRect(0, 0, 40, 24);
        g.setColor(new Color(150, 150, 150));
        g.fillRect(3, 4, 6, 5);
        g.fillRect(20, 10, 12, 3);
        g.dispose();

        RgbImage rgb = ImageConverter.fromBufferedImage(page);
        BinaryImage binary = ImageConverter.toBinaryImage(rgb);

        assertEquals(40, binary.getWidth());
        assertEquals(24, binary.getHeight());
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 24; y++) {
                boolean mark = (page.getRGB(x, y) & 0xFF) == 150;
                assertEquals(mark, binary.isSet(x, y), "pixel " + x + "," + y);
            }
        }

        GlyphRegion[] regions = ImageProcessing.groupComponents(binary);
        assertEquals(2, regions.length);
        ObjectArrayList<DrawRect> bounds = ImageProcessing.findComponentBounds(binary, true);
        assertEquals(2, bounds.size());
        assertEquals(new DrawRect(3, 4, 6, 5), bounds.getItem(0));
        assertEquals(new DrawRect(20, 10, 12, 3), bounds.getItem(1));
    }

    /** Squares that touch only at a corner are one component with 8-connectivity and two with 4. */
    @Test
    void diagonalNeighboursJoinOnlyWithFullConnectivity() {
        boolean[][] bits = new boolean[6][6];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                bits[i][j] = true;
                bits[2 + i][2 + j] = true;
            }
        }
        BinaryImage image = MatrixFactory.createBinary(6, 6, bits);

        assertEquals(1, ImageProcessing.findComponentPoints(image, true).length);
        PixelPosition[][] separate = ImageProcessing.findComponentPoints(image, false);
        assertEquals(2, separate.length);
        assertEquals(4, separate[0].length);
        assertEquals(2, ImageProcessing.findComponentBounds(image, false).size());
    }
    /** A gray pixel keeps its level when the page is turned to grayscale: (200, 200, 200) gives 200. */
    @Test
    void grayPixelKeepsItsLevel() {
        assertEquals(200, ImageProcessing.toGray(new PixelColor(200, 200, 200)) & 0xFF);
    }

    /** A pixel matrix crop keeps the pixels under the box and pads the part off the image. */
    @Test
    void pixelMatrixCropsToItsBox() {
        ArgbColor[][] cells = {{ArgbColor.RED, ArgbColor.BLUE}, {ArgbColor.BLACK, ArgbColor.WHITE}};
        ArgbRaster cropped = ImageAnalysis.crop(MatrixFactory.createPixelMatrix(2, 2, cells),
                new BoundingBox(1, 0, 2, 2));
        assertEquals(2, cropped.getWidth());
        assertEquals(ArgbColor.BLACK, cropped.pixelAt(0, 0));
        assertEquals(ArgbColor.WHITE, cropped.pixelAt(0, 1));
        assertEquals(ArgbColor.EMPTY, cropped.pixelAt(1, 1));
    }

    /** Rows left over when the height does not divide into the strips still reach the bitmap. */
    @Test
    void bitmapHandleKeepsRowsPastTheLastFullStrip() {
        BufferedImage page = new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB);
        page.setRGB(1, 2, 0xFF0000);
        int blockSize = MatrixUtil.BLOCK_HIGH;
        MatrixUtil.BLOCK_HIGH = 4; // 6 pixels make 2 strips of 1 row, leaving the third row
        try {
            Bitmap bitmap = ImageConverter.toHandle(ImageConverter.fromBufferedImage(page));
            assertEquals(255, bitmap.getPixel(1, 2).getRed() & 0xFF);
        } finally {
            MatrixUtil.BLOCK_HIGH = blockSize;
        }
    }
}
