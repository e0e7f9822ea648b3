package com.aspose.ocr.internal;

/**
 * Implments Grayscale filter.
 */
public class GrayscaleFilter implements ImageFilter {

    /**
     * RGB weights for gray computation.
     */
    private float[] weights = new float[]{0.299F, 0.587F, 0.144F};

    /**
     * Bitdepth selected for quantization.
     */
    private int bitDepth = 0;

    /**
     * Initialize the class with bitdepth.
     *
     * @param bitdepth The depth of the bitdepth.
     */
    public GrayscaleFilter(int bitdepth) {
        this.bitDepth = bitdepth;
    }

    @Override
    public ArgbRaster filter(ArgbRaster image) {
        // Builds the reduced palette from every pixel first, and only then maps each pixel to its
        // nearest palette entry.
        VectorTreeNode root = this.computeTable(image);

        int w = image.getWidth();
        int h = image.getHeight();

        ColorRaster bitmap = new ColorRaster(w, h);

        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                ArgbColor pixel = image.pixelAt(x, y);
                int[] brucoValues = root.findNearest(new int[]{pixel.red(), pixel.green(), pixel.blue()});
                bitmap.setPixel(x, y, new ArgbColor(brucoValues[0], brucoValues[1], brucoValues[2]));
            }
        }

        return bitmap;
    }

    /**
     * Computes the vector tree in the given image.
     *
     * @param image The image to compute.
     * @return The vector tree containing root, leaves and nodes of the vector tree.
     */
    private VectorTreeNode computeTable(ArgbRaster image) {
        VectorTreeNode root = VectorTreeNode.createRoot(8, bitDepth, false, true, weights);
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                ArgbColor pixel = image.pixelAt(i, j);
                // Only the top 3 bits of each channel are used as the tree path, which gives up to
                // 8 levels of branching.
                root.insert(RasterConverter.pixelToBits(pixel, (byte) 3),
                        new int[]{pixel.red(), pixel.green(), pixel.blue()});
            }
        }

        // bitDepth is passed to both the tree construction and the leaf reduction, so it limits
        // the size of the final palette.
        root.reduceLeaves(bitDepth);
        return root;
    }
}
