package com.aspose.ocr.internal;

import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Hatch brush: an 8x8 pattern of the hatch style in the fore colour over the back colour. Styles:
 * 0 horizontal, 1 vertical, 2 forward diagonal, 3 backward diagonal, 4 cross, 5 diagonal cross.
 */
public class BrushProxy extends TransformablePaint {

    private static final int TILE = 8;

    private final int hatchStyle;
    private final NamedArgbColor foreColor;
    private final NamedArgbColor backColor;

    public BrushProxy(int hatchStyle, NamedArgbColor foreColor, NamedArgbColor backColor) {
        this.hatchStyle = hatchStyle;
        this.foreColor = foreColor.copy();
        this.backColor = backColor.copy();
    }

    /** The colour a pen drawn with this brush takes: the fore colour. */
    public NamedArgbColor getColor() {
        return foreColor.copy();
    }

    /** The pattern tile as a bitmap. */
    public ImageEncoderBase getImage() {
        return Bitmap.fromBufferedImage(createTile());
    }

    private BufferedImage createTile() {
        // ARGB keeps the alpha of both colours in the tile.
        BufferedImage tile = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        int fore = foreColor.toArgb();
        int back = backColor.toArgb();
        for (int y = 0; y < TILE; y++) {
            for (int x = 0; x < TILE; x++) {
                tile.setRGB(x, y, isSet(x, y) ? fore : back);
            }
        }
        return tile;
    }

    private boolean isSet(int x, int y) {
        switch (hatchStyle) {
            case 0:
                // Only row 0 is set, so tiling draws one line every 8 pixels.
                return y == 0;
            case 1:
                return x == 0;
            case 2:
                return x == y;
            case 3:
                // x = 7 - y runs from top-right to bottom-left.
                return x == TILE - 1 - y;
            case 4:
                return x == 0 || y == 0;
            // Any style other than 0 to 4 lands here, including 5 and values out of range.
            default:
                return x == y || x == TILE - 1 - y;
        }
    }

    @Override
    protected Paint createPaint() {
        // The anchor is one 8 by 8 tile at the origin, so the pattern repeats every 8 units from
        // there.
        return new TexturePaint(createTile(), new Rectangle2D.Float(0, 0, TILE, TILE));
    }

    @Override
    public Object copy() {
        return copyWithTransform();
    }
}
