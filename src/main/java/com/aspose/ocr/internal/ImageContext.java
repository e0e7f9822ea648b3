package com.aspose.ocr.internal;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * One frame of an image: its pixels, the format it came in, its resolution, the frame dimension it
 * belongs to, the codec's own data for it, and named properties set by codecs and encoders.
 */
public class ImageContext {
    private Image image;
    private final Object nativeData;
    private final ImageFormat format;
    private final float dpiX;
    private final float dpiY;
    private final FrameDimension frameDimension;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public ImageContext(Image image, Object nativeData, ImageFormat format, float dpiX, float dpiY, FrameDimension frameDimension) {
        this.image = image;
        this.nativeData = nativeData;
        this.format = format;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        this.frameDimension = frameDimension;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image value) {
        image = value;
    }

    public Object getNativeData() {
        return nativeData;
    }

    public ImageFormat getFormat() {
        return format;
    }

    public float getDpiX() {
        return dpiX;
    }

    public float getDpiY() {
        return dpiY;
    }

    public FrameDimension getFrameDimension() {
        return frameDimension;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * Copies the frame with its properties; copyPixels also copies the pixels of a BufferedImage,
     * otherwise the copy shares the image with this frame.
     */
    public ImageContext duplicate(boolean copyPixels) {
        Image img = image;
        if (copyPixels && image instanceof BufferedImage) {
            BufferedImage src = (BufferedImage) image;
            img = new BufferedImage(src.getColorModel(), src.copyData(null), src.isAlphaPremultiplied(), null);
        }
        ImageContext copy = new ImageContext(img, nativeData, format, dpiX, dpiY, frameDimension);
        copy.properties.putAll(properties);
        return copy;
    }
}
