/*
 * Represents an image file format as a label plus a Guid, with one shared instance per known
 * format created on first request under a common lock. Equality and hashing use only the Guid.
 * isMetafile and isRaster sort the formats into two groups, which ImageEncoder uses to choose how
 * to report color flags; a format in neither group makes that report fail.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class ImageFormat {

    private Guid formatGuid = new Guid();

    private String label;
    /**
     * Guards every lazy getter below, so concurrent first calls create each format only once.
     */
    private static Object lock = new Object();
    private static ImageFormat bmp;
    private static ImageFormat emf;
    private static ImageFormat reservedFormat;
    private static ImageFormat gif;
    private static ImageFormat tiff;
    private static ImageFormat png;
    private static ImageFormat memoryBmp;
    private static ImageFormat icon;
    private static ImageFormat jpeg;
    private static ImageFormat wmf;


    /**
     * Private, so every instance comes from one of the static getters.
     */
    private ImageFormat(String label, String guid) {
        super();
        this.label = label;
        this.formatGuid = new Guid(guid);
    }

    @Override

    public boolean equals(Object o) {
        ImageFormat fmt = o instanceof ImageFormat ? (ImageFormat) o : null;
        // Labels are ignored: two formats with equal Guids are equal.
        return fmt != null && fmt.getFormatGuid().equals(this.formatGuid);
    }

    @Override

    public int hashCode() {
        return this.formatGuid.hashCode();
    }

    @Override

    public String toString() {
        // Every shown getter passes a label, so the Guid text appears only for a null label.
        return label != null ? label : "[ImageFormat: " + this.formatGuid.toString() + "]";
    }


    public Guid getFormatGuid() {
        return this.formatGuid;
    }

    /**
     * Compares against the cached fields; since instances only come from the getters, a format
     * that matches was created by getEmf or getWmf, so that field is already set.
     */
    public boolean isMetafile() {
        return this.equals(emf) || this.equals(wmf);
    }

    /**
     * True for the formats listed; a field not yet created is null, and equals(null) is false, so
     * it cannot match by accident.
     */
    public boolean isRaster() {
        return !this.isMetafile() && (this.equals(bmp) || this.equals(reservedFormat) || this.equals(gif) || this.equals(icon)
                || this.equals(jpeg) || this.equals(memoryBmp) || this.equals(png) || this.equals(tiff));
    }


    /**
     * Checks and creates under the shared lock, so this instance is the one all later calls and
     * equality checks see.
     */
    public static ImageFormat getBmp() {
        synchronized (lock) {
            if (ImageFormat.bmp == null) {
                ImageFormat.bmp = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.bmp;
        }
    }

    public static ImageFormat getEmf() {
        synchronized (lock) {
            if (ImageFormat.emf == null) {
                ImageFormat.emf = new ImageFormat("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.emf;
        }
    }


    public static ImageFormat getGif() {
        synchronized (lock) {
            if (ImageFormat.gif == null) {
                ImageFormat.gif = new ImageFormat("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.gif;
        }
    }

    public static ImageFormat getIcon() {
        synchronized (lock) {
            if (ImageFormat.icon == null) {
                ImageFormat.icon = new ImageFormat("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.icon;
        }
    }

    public static ImageFormat getJpeg() {
        synchronized (lock) {
            if (ImageFormat.jpeg == null) {
                ImageFormat.jpeg = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.jpeg;
        }
    }

    public static ImageFormat getMemoryBmp() {
        synchronized (lock) {
            if (ImageFormat.memoryBmp == null) {
                ImageFormat.memoryBmp = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.memoryBmp;
        }
    }

    public static ImageFormat getPng() {
        synchronized (lock) {
            if (ImageFormat.png == null) {
                ImageFormat.png = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.png;
        }
    }

    public static ImageFormat getTiff() {
        synchronized (lock) {
            if (ImageFormat.tiff == null) {
                ImageFormat.tiff = new ImageFormat("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.tiff;
        }
    }

    public static ImageFormat getWmf() {
        synchronized (lock) {
            if (ImageFormat.wmf == null) {
                ImageFormat.wmf = new ImageFormat("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
            }
            return ImageFormat.wmf;
        }
    }
}
