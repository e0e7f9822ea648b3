/*
 * Lends one rectangular region of the owner's BufferedImage as a padded byte buffer: lock
 * allocates it and, when asked, fills it from getRGB, and unlock writes it back through setRGB.
 * Between the two calls the region, mode, format and buffer are kept in fields, so calls must
 * alternate lock, then unlock.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

/**
 * Lends the pixels of one region of a bitmap as a byte buffer in a 24 or 32 bpp pixel format
 * (B, G, R and, at 32 bpp, A per pixel; rows padded to whole 32-bit words), one region at a time.
 * Lock mode bit 1 fills the buffer from the bitmap, bit 2 writes it back on unlock.
 */
public class RegionLockManager {
    private final Bitmap owner;
    /**
     * Non-null exactly while a region is lent; lock refuses a second region until unlock clears
     * it.
     */
    private BitmapInfo locked;
    private IntRect bounds;
    private int mode;
    private int pixelFormat;
    private byte[] data;

    public RegionLockManager(Bitmap owner) {
        this.owner = owner;
    }

    public boolean isLocked() {
        return locked != null;
    }

    public BitmapInfo lock(IntRect bounds, int lockingMode, int pixelFormat, boolean bySingle) {
        if (locked != null) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int bpp = ImageEncoderBase.getBitsPerPixel(pixelFormat);
        if (bpp != 24 && bpp != 32) {
            throw new ArgumentException("Pixel format " + pixelFormat + " cannot be locked");
        }
        int w = bounds.getWidth();
        int h = bounds.getHeight();
        int stride = BitmapInfo.computeStride(w, bpp);
        byte[] bytes = new byte[stride * h];
        if ((lockingMode & 1) != 0) {
            BufferedImage image = owner.getSupportedParams();
            int[] argb = image.getRGB(bounds.getX(), bounds.getY(), w, h, null, 0, w);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = argb[y * w + x];
                    int a = c >>> 24;
                    int r = (c >> 16) & 0xFF;
                    int g = (c >> 8) & 0xFF;
                    int b = c & 0xFF;
                    // Format 925707 stores channels multiplied by alpha and truncated: red 200 at
                    // alpha 128 becomes 200 * 128 / 255 = 100.
                    if (pixelFormat == 925707) {
                        r = r * a / 255;
                        g = g * a / 255;
                        b = b * a / 255;
                    }
                    // Byte offset of the pixel: with 24 bpp and a stride of 12, pixel (2, 1)
                    // starts at 12 + 6 = 18.
                    int o = y * stride + x * (bpp / 8);
                    bytes[o] = (byte) b;
                    bytes[o + 1] = (byte) g;
                    bytes[o + 2] = (byte) r;
                    if (bpp == 32) {
                        // Format 139273 always gets alpha 0xFF in the buffer, whatever the source
                        // alpha.
                        bytes[o + 3] = (byte) (pixelFormat == 139273 ? 0xFF : a);
                    }
                }
            }
        }
        this.bounds = bounds.copy();
        this.mode = lockingMode;
        this.pixelFormat = pixelFormat;
        this.data = bytes;
        this.locked = new BitmapInfo(h, w, stride, bpp, 0, bytes);
        return locked;
    }

    public void unlock(BitmapInfo info) {
        if ((mode & 2) != 0) {
            int bpp = ImageEncoderBase.getBitsPerPixel(pixelFormat);
            int w = bounds.getWidth();
            int h = bounds.getHeight();
            int stride = BitmapInfo.computeStride(w, bpp);
            int[] argb = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int o = y * stride + x * (bpp / 8);
                    int b = data[o] & 0xFF;
                    int g = data[o + 1] & 0xFF;
                    int r = data[o + 2] & 0xFF;
                    // At 24 bpp or for format 139273 the buffer's alpha byte is not read and the
                    // pixel is written back opaque.
                    int a = (bpp == 32 && pixelFormat != 139273) ? data[o + 3] & 0xFF : 0xFF;
                    // The a != 0 test avoids dividing by zero, and Math.min caps channels edited
                    // above alpha. Round trip: 100 at alpha 128 gives 100 * 255 / 128 = 199, not
                    // the original 200.
                    if (pixelFormat == 925707 && a != 0) {
                        r = Math.min(255, r * 255 / a);
                        g = Math.min(255, g * 255 / a);
                        b = Math.min(255, b * 255 / a);
                    }
                    argb[y * w + x] = a << 24 | r << 16 | g << 8 | b;
                }
            }
            owner.getSupportedParams().setRGB(bounds.getX(), bounds.getY(), w, h, argb, 0, w);
        }
        // Cleared even without write-back, so the next lock can proceed.
        locked = null;
        data = null;
    }
}
