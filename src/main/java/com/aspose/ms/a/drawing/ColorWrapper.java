/*
 * Holds a java.awt.Color built from a Color, a packed RGB int or four components, and returns it
 * through getColor.
 */
package com.aspose.ms.a.drawing;

import java.awt.Color;

public class ColorWrapper {
    public static final ColorWrapper WHITE= new ColorWrapper(Color.WHITE);
    private Color color;

    public ColorWrapper(Color color) {
        this.color = color;
    }

    /**
     * The one-int Color constructor drops the top byte, so the color is always opaque (alpha 255).
     */
    public ColorWrapper(int rgb) {
        this.color = new Color(rgb);
    }

    public Color getColor() {
        return color;
    }


    public ColorWrapper(int red, int green, int blue, int alpha) {
        this.color = new Color(red, green, blue, alpha);
    }

}
