package com.aspose.ocr.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * The pen of a metafile: a stroke and a colour. A null stroke draws nothing.
 */
final class ShapeStyle {

    final Stroke stroke;

    final Color color;

    ShapeStyle(Stroke stroke, Color color) {
        this.stroke = stroke;
        this.color = color;
    }

    /**
     * The stroke of a metafile pen style: the low bits give the dash (0 solid, 1 dash, 2 dot,
     * 3 dash-dot, 4 dash-dot-dot, 5 none), bits 0x100 and 0x200 a square or flat end cap
     * (round otherwise), bits 0x1000 and 0x2000 a bevel or miter join (round otherwise).
     * A width under one draws one unit wide. The "none" style gives null.
     */
    static Stroke createStroke(short style, short width) {
        int dash = style & 0x0F;
        if (dash == 5) {
            return null;
        }
        float w = Math.max(1, width);

        int cap = BasicStroke.CAP_ROUND;
        // Only the exact values 0x100 and 0x200 in bits 8 to 11 change the cap; any other value
        // there keeps the round cap.
        if ((style & 0x0F00) == 0x100) {
            cap = BasicStroke.CAP_SQUARE;
        } else if ((style & 0x0F00) == 0x200) {
            cap = BasicStroke.CAP_BUTT;
        }

        int join = BasicStroke.JOIN_ROUND;
        if ((style & 0xF000) == 0x1000) {
            join = BasicStroke.JOIN_BEVEL;
        } else if ((style & 0xF000) == 0x2000) {
            join = BasicStroke.JOIN_MITER;
        }

        float[] pattern;
        switch (dash) {
            case 1:
                // Dash lengths scale with the width: at width 2 a dash is 6 on and 2 off.
                pattern = new float[] {3 * w, w};
                break;
            case 2:
                pattern = new float[] {w, w};
                break;
            case 3:
                pattern = new float[] {3 * w, w, w, w};
                break;
            case 4:
                pattern = new float[] {3 * w, w, w, w, w, w};
                break;
            // Style 0 and the unlisted values 6 to 15 draw a solid line.
            default:
                pattern = null;
                break;
        }
        // Dash phase 0 starts every line at the start of its pattern; 10 is the miter limit used
        // for miter joins.
        return new BasicStroke(w, cap, join, 10f, pattern, 0f);
    }
}
