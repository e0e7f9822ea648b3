/*
 * Holds a color palette and physical-dimension settings for rendering; both stay null until set,
 * and subclasses supply the rest.
 */
package com.aspose.ocr.internal;

public abstract class RenderContext
{
    private ColorPalette palette;
    private PhysicalDimensions settings;

	protected RenderContext()
	{
    }

	public ColorPalette getPalette() {
        return this.palette;
    }

	public void setPalette(ColorPalette colorPalette) {
        this.palette = colorPalette;
    }

	public PhysicalDimensions getSettings() {
        return this.settings;
    }

	public void setSettings(PhysicalDimensions physicalDimensions) {
        this.settings = physicalDimensions;
    }
}
