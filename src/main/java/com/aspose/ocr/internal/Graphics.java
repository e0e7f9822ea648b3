package com.aspose.ocr.internal;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * A drawing surface: draws through the java.awt Graphics2D of an image. ImageGraphics (the pixels
 * of an image) and MetafileGraphics (a recorded metafile) extend it with their own drawing.
 */
public class Graphics implements Disposable {

    /**
     * Null when the protected no-argument constructor was used. Drawing goes through
     * getGraphics2D(), so a subclass can supply its own.
     */
    private Graphics2D graphics2D;

    private int deviceWidth;

    private int deviceHeight;

    /** For subclasses that hold their own Graphics2D. */
    protected Graphics() {
    }

    protected Graphics(Graphics2D graphics2D, int deviceWidth, int deviceHeight) {
        this.graphics2D = graphics2D;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    /** A graphics drawing onto the pixels of the image. */
    public static Graphics fromImage(BufferedImage image) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // This Graphics owns the Graphics2D it creates and releases it in dispose. The device size
        // is fixed here, so clear covers the image as it was at creation.
        return new Graphics(image.createGraphics(), image.getWidth(), image.getHeight());
    }

    /** A graphics drawing onto the pixels of the current frame of the image. */
    public static Graphics fromImage(ImageEncoderBase image) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // Indexed pixel formats are refused before any Graphics2D is created.
        if (ImageEncoderBase.isIndexed(image.getPixelFormat())) {
            throw new RuntimeException("Cannot create graphic object from indexed image format");
        }
        // The current frame must hold a BufferedImage. Any other image type fails on this cast.
        return fromImage((BufferedImage) image.getContext().getCurrent().getImage());
    }

    /** Draws the image with its upper-left corner at the point. */
    public void drawImage(ImageEncoderBase image, int x, int y) {
        // The identity matrix plus a translation draws the image unscaled.
        drawImage(image, new Matrix(1f, 0f, 0f, 1f, x, y));
    }

    /** Draws the image with the matrix mapping its pixels onto the surface. */
    public void drawImage(ImageEncoderBase image, Matrix matrix) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        drawImage(image.getContext().getCurrent().getImage(), matrix);
    }

    /** Draws the source rectangle of the image (in pixels, unit 2) into the destination rectangle. */
    public void drawImage(ImageEncoderBase image, DrawRect destRect, DrawRect srcRect, int srcUnit) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // Both rectangles are passed as corner pairs, so the source region is stretched onto the
        // destination. srcUnit does not change the mapping.
        getGraphics2D().drawImage(image.getContext().getCurrent().getImage(),
                destRect.getLeft(), destRect.getTop(), destRect.getRight(), destRect.getBottom(),
                srcRect.getLeft(), srcRect.getTop(), srcRect.getRight(), srcRect.getBottom(), null);
    }

    /** Draws the source rectangle of the image (in pixels, unit 2) unscaled at the point. */
    public void drawImage(ImageEncoderBase image, int x, int y, DrawRect srcRect, int srcUnit) {
        // The destination keeps the source size, so no scaling happens.
        drawImage(image, new DrawRect(x, y, srcRect.getWidth(), srcRect.getHeight()), srcRect, srcUnit);
    }

    public Graphics2D getGraphics2D() {
        return graphics2D;
    }

    /** Fills the whole surface with the colour, alpha included (nothing is blended). */
    public void clear(NamedArgbColor color) {
        Graphics2D g = getGraphics2D();
        // The composite and transform are saved and restored in finally, so clear leaves the
        // caller's state in place even if the fill throws.
        Composite composite = g.getComposite();
        AffineTransform transform = g.getTransform();
        try {
            // Src replaces the pixels, alpha included, rather than blending over them.
            g.setComposite(AlphaComposite.Src);
            // The identity transform makes the fill cover the whole device whatever transform is
            // in place.
            g.setTransform(new AffineTransform());
            g.setColor(new java.awt.Color(color.toArgb(), true));
            g.fillRect(0, 0, deviceWidth, deviceHeight);
        } finally {
            g.setTransform(transform);
            g.setComposite(composite);
        }
    }

    /** Fills the rectangle with the brush, in the current transform. */
    public void fillRectangle(Paint brush, int x, int y, int width, int height) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        Graphics2D g = getGraphics2D();
        // The caller's paint is restored afterwards, even on failure.
        Paint paint = g.getPaint();
        try {
            g.setPaint(brush);
            g.fill(new Rectangle(x, y, width, height));
        } finally {
            g.setPaint(paint);
        }
    }

    /**
     * Draws the image with the matrix mapping its pixels onto the surface. The matrix maps pixel
     * centres, which lie at whole coordinates: mirrored with offset n, pixel i lands on n - i.
     */
    public void drawImage(Image image, Matrix matrix) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // Together these give T(0.5) x matrix x T(-0.5). For example, with a mirror and n = 9,
        // pixel 0 (area 0..1) ends at 9..10 and pixel 9 at 0..1.
        AffineTransform t = AffineTransform.getTranslateInstance(0.5, 0.5);
        t.concatenate(matrix.getAffineTransform());
        t.translate(-0.5, -0.5);
        getGraphics2D().drawImage(image, t, null);
    }

    @Override
    public void dispose() {
        if (graphics2D != null) {
            graphics2D.dispose();
        }
    }
}
