package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class ImageFormat {

    private Guid guid = new Guid();
    private String name;
    /**
     * Guards the lazy creation of every format, so each format has one shared instance.
     */
    private static Object lock = new Object();

    private static ImageFormat bmp;
    private static ImageFormat emf;
    private static ImageFormat gif;
    private static ImageFormat tiff;
    private static ImageFormat png;
    private static ImageFormat memoryBmp;
    private static ImageFormat icon;
    private static ImageFormat jpeg;
    private static ImageFormat wmf;

    /**
     * Constructor.
     */
    private ImageFormat(String name, String guid) {
        this.name = name;
        this.guid = new Guid(guid);
    }

    /**
     * Checks for equality against another object.
     */
    @Override
    public boolean equals(Object obj) {
        ImageFormat imageFormat = obj instanceof ImageFormat ? (ImageFormat) obj : null;
        // Equality and hash use only the GUID, so the name does not affect comparisons.
        return imageFormat != null && imageFormat.getGuid().equals(this.guid);
    }

    /**
     * Gets the hash code for this object.
     */
    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    /**
     * Provides a string representation of this object.
     */
    @Override
    public String toString() {
        if (name != null) {
            return name;
        } else {
            // Shown only when no name is set; the named constructors always set one.
            return "[ImageFormat: " + guid.toString() + "]";
        }
    }

    /**
     * Gets the unique identifier.
     */
    public Guid getGuid() {
        return guid;
    }

    /**
     * Gets a value indicating whether the format is a vector format.
     */
    public boolean isVector() {
        // Only EMF and WMF count as vector formats.
        return this.equals(ImageFormat.getEmf()) || this.equals(ImageFormat.getWmf());
    }

    /**
     * Gets the BMP image format.
     */
    public static ImageFormat getBmp() {
        synchronized (lock) {
            if (bmp == null) {
                bmp = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            }
            return bmp;
        }
    }

    /**
     * Gets the EMF image format.
     */
    public static ImageFormat getEmf() {
        synchronized (lock) {
            if (emf == null) {
                emf = new ImageFormat("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
            }
            return emf;
        }
    }

    /**
     * Gets the GIF image format.
     */
    public static ImageFormat getGif() {
        synchronized (lock) {
            if (gif == null) {
                gif = new ImageFormat("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
            }
            return gif;
        }
    }

    /**
     * Gets the icon image format.
     */
    public static ImageFormat getIcon() {
        synchronized (lock) {
            if (icon == null) {
                icon = new ImageFormat("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
            }
            return icon;
        }
    }

    /**
     * Gets the JPEG image format.
     */
    public static ImageFormat getJpeg() {
        synchronized (lock) {
            if (jpeg == null) {
                jpeg = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            }
            return jpeg;
        }
    }

    /**
     * Gets the memory bitmap image format.
     */
    public static ImageFormat getMemoryBmp() {
        synchronized (lock) {
            if (memoryBmp == null) {
                memoryBmp = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            }
            return memoryBmp;
        }
    }

    /**
     * Gets the PNG image format.
     */
    public static ImageFormat getPng() {
        synchronized (lock) {
            if (png == null) {
                png = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            }
            return png;
        }
    }

    /**
     * Gets the TIFF image format.
     */
    public static ImageFormat getTiff() {
        synchronized (lock) {
            if (tiff == null) {
                tiff = new ImageFormat("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
            }
            return tiff;
        }
    }

    /**
     * Gets the WMF image format.
     */
    public static ImageFormat getWmf() {
        synchronized (lock) {
            if (wmf == null) {
                wmf = new ImageFormat("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
            }
            return wmf;
        }
    }

}
