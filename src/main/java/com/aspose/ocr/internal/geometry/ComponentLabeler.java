/*
 * Finds 8-connected foreground regions in a one-byte-per-pixel image in two passes. label sizes
 * the shared width, height and labels grid from the GlyphBox. labelImage then scans rows top to
 * bottom, gives each foreground pixel a provisional label and merges labels that touch through
 * DisjointSetNode unions. groupPixelsByLabel resolves every label to its set root and collects the
 * pixels under each root. buildRegions wraps each group in a ConnectedRegion with its share of the
 * image area, and each label call overwrites the shared fields.
 */
package com.aspose.ocr.internal.geometry;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ComponentLabeler {
    private final int maxLabels = 400;
    private final int maxPixels = 22000;
    int width;
    int height;
    /**
     * Indexed [x][y], column first; 0 marks background or a pixel not yet scanned.
     */
    int[][] labels;

    List<ConnectedRegion> label(GlyphBox layer) {
        width = layer.offsetX;
        height = layer.offsetY;
        labels = new int[width][height];

        Map<Integer, List<LabeledPixel>> pixelGroups = labelImage(layer.image);

        return buildRegions(pixelGroups, layer.offsetX * layer.offsetY);
    }

    Map<Integer, List<LabeledPixel>> labelImage(BufferedImage img) {
        // Reads the raster bytes directly, so the image must be backed by DataBufferByte (a
        // ClassCastException otherwise) and hold one byte per pixel in row order, read at y *
        // width + x.
        byte[] bytes = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        int label = 1;
        Map<Integer, DisjointSetNode> nodes = new HashMap<>();
        for (int y = 0; y < height; y++) {
            // rgbIndex always equals x.
            for (int x = 0, rgbIndex = 0; x < width; x++, rgbIndex++) {
                LabeledPixel pixel = new LabeledPixel(new PointD(x, y), bytes[y * width + rgbIndex]);

                // Any nonzero byte counts as foreground, including values above 127, which Java
                // stores as negative.
                if (pixel.label != 0) {
                    int[] neighborLabels = neighborLabels(pixel);
                    int current;
                    // No labelled neighbour, so a new set opens whose root is its own label.
                    if (neighborLabels.length == 0) {
                        current = label;
                        nodes.put(current, new DisjointSetNode(current));
                        label++;
                    } else {
                        // Picks the smallest root label among the neighbours; in a U shape the
                        // left arm gets 1 and the right arm 2, and the bottom pixel touching both
                        // sees roots 1 and 2, so min is 1.
                        int min = Integer.MAX_VALUE;
                        for (int neighborLabel : neighborLabels) {
                            DisjointSetNode node = nodes.get(neighborLabel).findRoot();
                            if (node.getLabel() < min) {
                                min = node.getLabel();
                            }
                        }

                        DisjointSetNode root = nodes.get(min).findRoot();
                        // Joins each neighbour whose root differs from the chosen root with node
                        // min, so labels 1 and 2 above end up in one set, which groupPixelsByLabel
                        // reports under one key.
                        for (int neighborLabel : neighborLabels) {
                            if (root.getLabel() != nodes.get(neighborLabel).findRoot().getLabel()) {
                                nodes.get(neighborLabel).union(nodes.get(min));
                            }
                        }
                        current = min;
                    }
                    labels[x][y] = current;
                    // Counts pixels under the provisional label only; counts are not summed when
                    // sets merge.
                    nodes.get(current).setPixelCount(nodes.get(current).getPixelCount() + 1);
                }
            }
        }
        return groupPixelsByLabel(nodes);
    }

    /**
     * Ratio is region pixels over image pixels, e.g. 500 pixels of a 100 x 50 image give 0.1; an
     * image with no pixels yields no groups, so the division never runs with zero.
     */
    private List<ConnectedRegion> buildRegions(Map<Integer, List<LabeledPixel>> pixelGroups, int totalPixels) {
        List<ConnectedRegion> regions = new ArrayList<>();
        for (Map.Entry<Integer, List<LabeledPixel>> entry : pixelGroups.entrySet()) {
            ConnectedRegion region = new ConnectedRegion(entry.getKey(), entry.getValue());
            int pixels = region.getPixels().size();
            region.setRatio((double) pixels / (double) totalPixels);
            regions.add(region);
        }
        return regions;
    }

    // Scans the already visited neighbours: the row above and the current row.
    private int[] neighborLabels(LabeledPixel target) {
        List<Integer> neighbors = new ArrayList<>();

        int sx = (int) (target.point.getX());
        int sy = (int) (target.point.getY());

        int startX = Math.max(sx - 1, 0);
        int startY = Math.max(sy - 1, 0);
        int endX = Math.min(sx + 1, width - 1);
        int endY = sy;

        // The window also covers (sx, sy) and (sx + 1, sy), which are still 0 at this point, so in
        // effect only the left, upper-left, upper and upper-right cells count, and a label may
        // appear more than once.
        for (int x = startX; x <= endX; x++) {
            for (int y = startY; y <= endY; y++) {
                if (labels[x][y] != 0) {
                    neighbors.add(labels[x][y]);
                }
            }
        }
        return neighbors.stream().mapToInt(i -> i).toArray();
    }

    private Map<Integer, List<LabeledPixel>> groupPixelsByLabel(Map<Integer, DisjointSetNode> nodes) {
        // Every grouped pixel gets the value 1 rather than its original byte.
        byte pixel = 1;
        Map<Integer, List<LabeledPixel>> groups = new HashMap<>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int centerLabel = labels[x][y];
                if (centerLabel != 0) {
                    // Resolves the provisional label to its set root, which becomes the group key;
                    // groups come back in HashMap order, not scan order.
                    int group = nodes.get(centerLabel).findRoot().getLabel();
                    groups.computeIfAbsent(group, k -> new ArrayList<>());
                    groups.get(group).add(new LabeledPixel(new PointD(x, y), pixel));
                }
            }
        }
        return groups;
    }
}
