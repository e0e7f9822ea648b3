/*
 * Reduces an image's palette in two passes. Each pixel's RGB is first inserted into a color tree,
 * which is then cut down to the requested number of colors. Each pixel is then replaced by its
 * nearest remaining color in a new image of the same size.
 */
package com.aspose.ocr.internal;

public class LumaFilter implements ImageSourceFilter {
    private float[] lumaWeights = new float[]{0.299f, 0.587f, 0.144f};
    private int levels = 0;

    public LumaFilter(int reducedNumberOfColors) {
        this.levels = reducedNumberOfColors;
    }

    @Override
    public ImageSource applyFilter(ImageSource source) {

        VectorTreeNode ca = buildColorTable(source);

        ColorImage result = new ColorImage(source.getWidth(), source.getHeight());

        for (int i = 0; i < source.getWidth(); i++) {
            for (int j = 0; j < source.getHeight(); j++) {
                PixelColor p = source.getPixel(i, j);
                int[] c = new int[]{p.getRed(), p.getGreen(), p.getBlue()};
                // Matching runs only after buildColorTable has inserted every pixel and called
                // reduce.
                c = ca.findNearest(c);
                result.setPixel(i, j, new PixelColor(c[0], c[1], c[2]));
            }
        }

        return result;
    }

    private VectorTreeNode buildColorTable(ImageSource source) {

        // The weights go to the tree root in red, green, blue order, matching the vectors inserted
        // below.
        VectorTreeNode ca = VectorTreeNode.createRoot(8, levels, false, true, this.lumaWeights);


        for (int i = 0; i < source.getWidth(); i++) {
            for (int j = 0; j < source.getHeight(); j++) {
                PixelColor p = source.getPixel(i, j);
                ca.insert(ImageConverter.toBits(p, (byte) 3), new int[]{p.getRed(), p.getGreen(), p.getBlue()});
            }
        }

        ca.reduce(this.levels);

        return ca;
    }
}
