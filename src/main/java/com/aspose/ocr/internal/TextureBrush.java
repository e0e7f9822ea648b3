/*
 * Builds a tiling paint from a rectangular region of a bitmap or metafile image. Construction
 * validates the region and wrap mode, crops or renders the region into a stored image, expands it
 * into a tile by mirroring for modes 1 to 3 (wrapImage), and wraps that tile in a java.awt
 * TexturePaint. At draw time createContext handles mode 4 by rendering the transformed image once
 * onto a canvas and painting from a fresh brush over it; for other modes it rebuilds the tile and
 * defers to the transformable base paint. dispose clears the image and paint and freezes the
 * brush, after which the checked accessors throw.
 */
package com.aspose.ocr.internal;

import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public final class TextureBrush extends TransformablePaint {

    /**
     * Java paint whose single tile is the wrapped image; replaced by rebuildPaint and set to null
     * by dispose.
     */
    TexturePaint paint;
    /**
     * Source rectangle the brush was built from; wrapImage sizes tiles from it.
     */
    private final FloatRect bounds = new FloatRect();
    /**
     * Region of the source image cut out by the constructor; replaced with a copy on each
     * rebuildPaint.
     */
    private ImageEncoderBase image;
    private int wrapMode;

    /**
     * Per-channel scale and offset settings read by applyColorEffects; nothing is applied while it
     * is null.
     */
    private ImageProperties colorEffects;
    private int defaultMode;
    private int offsetX;
    private int offsetY;
    private int scaleX;
    private int scaleY;

    {
        image = null;
        colorEffects = null;
        defaultMode = 3;
        offsetX = 0;
        offsetY = 0;
        scaleX = 0;
        scaleY = 0;
    }

    @Override
    public Paint createPaint() {
        checkNotDisposed();
        return paint;
    }

    FloatRect getBounds() {
        return bounds;
    }

    /**
     * Full extent of an image with its origin at 0,0. Metafiles are measured through their held
     * java.awt Image, and other images through getWidth2 and getHeight2.
     */
    private static FloatRect boundsOf(ImageEncoderBase image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (image instanceof MetafileRecorder) {
            Image image_i = ((MetafileRecorder) image).getImageHolder().getImage();
            return new FloatRect(0f, 0f, image_i.getWidth(null), image_i.getHeight(null));
        }
        return new FloatRect(0f, 0f, image.getWidth2(), image.getHeight2());
    }

    /**
     * Uses the whole image as the tile source.
     */
    public TextureBrush(ImageEncoderBase image, int wrapMode) {
        this(image, wrapMode, boundsOf(image));
    }

    public TextureBrush(ImageEncoderBase image, int wrapMode, IntRect rect) {
        this(image, wrapMode, new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public TextureBrush(ImageEncoderBase image, int wrapMode, FloatRect bounds) {
        this(image, wrapMode, bounds, null);
    }

    /**
     * Every public constructor ends here, passing no color effects.
     */
    private TextureBrush(ImageEncoderBase image, int wrapMode, FloatRect bounds, ImageProperties colorEffects) {
        ImageEncoderBase minimalWrappedImage;
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (bounds == null) {
            throw new ArgumentNullException("image");
        }

        // Empty bounds, or bounds reaching outside the image, are rejected with
        // OutOfMemoryException; for example, a 10x10 rectangle at 5,5 on a 12x12 image fails.
        if (bounds.isEmpty() || !boundsOf(image).contains(bounds)) {
            throw new OutOfMemoryException("Out of memory");
        }

        // wrapMode must be a value registered for WrapMode in EnumBase's cache.
        if (!EnumBase.isDefined(WrapMode.class, wrapMode)) {
            throw new InvalidArgumentException("wrapMode");
        }

        bounds.copyTo(this.bounds);

        // Bitmaps are cropped to the bounds, and metafiles are rasterized and cropped by
        // renderMetafile; any other image type is refused.
        if (image instanceof Bitmap)
        {
            this.image = ((Bitmap)image).crop (IntRect.fromRectF(bounds));
        }
        else if (image instanceof MetafileRecorder)
        {
            this.image = renderMetafile((MetafileRecorder)image, IntRect.fromRectF(bounds));
        }
        else
        {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
        }

        this.wrapMode = wrapMode;
        // Mode 0 uses the cropped image directly as the tile; other modes go through wrapImage.
        if (wrapMode != 0) {
            minimalWrappedImage = wrapImage(this.image, wrapMode, this.bounds);
        } else {
            minimalWrappedImage = this.image;
        }

        this.colorEffects = colorEffects;
        // The anchor rectangle sits at the origin with the tile's size, so one texture repeat
        // equals the wrapped image; 10x8 bounds in mode 3 give a 20x16 repeat.
        this.paint = new TexturePaint
            ( (BufferedImage)minimalWrappedImage.getContext ().getCurrent ().getImage ()
            , new Rectangle2D.Double(0, 0, minimalWrappedImage.getWidth2 (), minimalWrappedImage.getHeight2 ())
            );
        applyColorEffects();
    }

    /**
     * Replaces the stored image with a copy, regenerates the wrapped tile and TexturePaint from
     * it, and reapplies color effects. The cast requires the stored image to be a Bitmap.
     */
    private void rebuildPaint ()
    {
        image = copyImage ((Bitmap)image);

        ImageEncoderBase minimalWrappedImage;

        if (this.wrapMode != 0)
        {
            minimalWrappedImage = wrapImage(this.image, this.wrapMode, this.bounds);
        }
        else
        {
            minimalWrappedImage = image;
        }

        this.paint = new TexturePaint
            ( (BufferedImage)minimalWrappedImage.getContext ().getCurrent ().getImage ()
            , new Rectangle2D.Double(0, 0, minimalWrappedImage.getWidth2 (), minimalWrappedImage.getHeight2 ())
            );
        applyColorEffects();
    }

    /**
     * Runs the bitmap through an identity-transform AffineImageOp and wraps the result in a new
     * Bitmap that keeps the source format.
     */
    private static Bitmap copyImage (Bitmap image)
    {
    	BufferedImage copy_internal = new AffineImageOp ( new AffineTransform(), 2).filter (Bitmap.toBufferedImage (image), null);
    	return new Bitmap (copy_internal, image.getFormat ());
    }

    // Scales each channel, then adds an offset, clamping every step to 255.
    void applyColorEffects ()
    {
        // Returns unchanged unless effects, a paint with an image, property entry 1 and that
        // entry's keyType are all present.
        if (colorEffects == null || paint == null || paint.getImage () == null)
            return;
        ImageProperties.PropertyEntry property = colorEffects.getEntry (1);
        if (property == null)
            return;
        PropertyType subProperty = property.keyType;
        if (subProperty == null)
            return;
        // Pixels are rewritten in place in the paint's image. Math.abs makes negative scales and
        // offsets act like positive ones: red 100 with scale -0.5 becomes 50, then offset -20
        // gives 70. Red 200 with scale 1.5 clamps to 255.
        final BufferedImage image = paint.getImage ();
        for (int w = 0 ; w < image.getWidth () ; ++w)
            for (int h = 0 ; h < image.getHeight () ; ++h)
            {
                int rgb = paint.getImage ().getRGB (w, h);
                int a = (rgb >> 24) & 0xFF;
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = (rgb >> 0) & 0xFF;

                // A threshold of 1 leaves every factor unchanged.
                float threshold = 1f;
                r = (int) (Math.abs (subProperty.getRedScale () * threshold) * r > 255 ? 255 : r * Math.abs (subProperty.getRedScale () * threshold));
                g = (int) (Math.abs (subProperty.getGreenScale () * threshold) * g > 255 ? 255 : g * Math.abs (subProperty.getGreenScale () * threshold));
                b = (int) (Math.abs (subProperty.getBlueScale () * threshold) * b > 255 ? 255 : b * Math.abs (subProperty.getBlueScale () * threshold));
                a = (int) (Math.abs (subProperty.getAlphaScale () * threshold) * a > 255 ? 255 : a * Math.abs (subProperty.getAlphaScale () * threshold));

                r = (int) (Math.abs (subProperty.getRedOffset () * threshold) + r > 255 ? 255 : r + Math.abs (subProperty.getRedOffset () * threshold));
                g = (int) (Math.abs (subProperty.getGreenOffset () * threshold) + g > 255 ? 255 : g + Math.abs (subProperty.getGreenOffset () * threshold));
                b = (int) (Math.abs (subProperty.getBlueOffset () * threshold) + b > 255 ? 255 : b + Math.abs (subProperty.getBlueOffset () * threshold));
                a = (int) (Math.abs (subProperty.getAlphaOffset () * threshold) + a > 255 ? 255 : a + Math.abs (subProperty.getAlphaOffset () * threshold));

                // Each channel is masked to 8 bits and repacked as ARGB.
                paint.getImage ().setRGB (w, h, ((a&0xFF)<<24) | ((r&0xFF)<<16) | ((g&0xFF)<<8) | ((b&0xFF)<<0));
            }
    }

    /**
     * Builds the tile for a wrap mode from the region size: mode 1 mirrors horizontally, 2
     * vertically and 3 both, while 4 and any other value return the image unchanged. A dimension
     * of 1 is not doubled, since mirroring one pixel row or column reproduces it.
     */
    public static ImageEncoderBase wrapImage(ImageEncoderBase image, int wrapMode, FloatRect bounds) {

        // Bounds are truncated to whole pixels, so a width of 10.7 becomes 10.
        int srcWidth = (int) bounds.getWidth();
        int srcHeight = (int) bounds.getHeight();
        switch (wrapMode) {
            case 1: {
                if (srcWidth != 1) {
                    srcWidth *= 2;
                }

                Bitmap wrapped = new Bitmap(srcWidth, srcHeight);
                Graphics wg = Graphics.fromImage(wrapped);
                wg.drawImage(image, new Matrix());

                if (srcWidth != 1) {
                    // The matrix (-1,0,0,1,tx,0) maps x to tx - x, reflecting the region into the
                    // right half of the doubled canvas; here it is drawn at two offsets.
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, 1f, srcWidth, 0f));
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, 1f, srcWidth - 1, 0f));
                }

                return wrapped;
            }
            case 2: {
                if (srcHeight != 1) {
                    srcHeight *= 2;
                }
                Bitmap wrapped = new Bitmap(srcWidth, srcHeight);
                Graphics wg = Graphics.fromImage(wrapped);
                wg.drawImage(image, new Matrix());

                if (srcHeight != 1) {
                    // This is the vertical counterpart of mode 1: y maps to ty - y, so the
                    // reflection fills the lower half.
                    wg.drawImage(image, new Matrix(1f, 0f, 0f, -1f, 0f, srcHeight));
                    wg.drawImage(image, new Matrix(1f, 0f, 0f, -1f, 0f, srcHeight - 1));
                }

                return wrapped;
            }
            case 3: {
                if (srcWidth != 1) {
                    srcWidth *= 2;
                }
                if (srcHeight != 1) {
                    srcHeight *= 2;
                }

                Bitmap wrapped = new Bitmap(srcWidth, srcHeight);
                Graphics wg = Graphics.fromImage(wrapped);
                wg.drawImage(image, new Matrix());

                if (srcWidth != 1) {
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, 1f, srcWidth, 0f));
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, 1f, srcWidth - 1, 0f));
                }

                if (srcHeight != 1) {
                    wg.drawImage(image, new Matrix(1f, 0f, 0f, -1f, 0f, srcHeight));
                    wg.drawImage(image, new Matrix(1f, 0f, 0f, -1f, 0f, srcHeight - 1));
                }

                if (srcWidth != 1 && srcHeight != 1) {
                    // With both scales at -1, this pair fills the bottom-right quadrant with the
                    // region turned by 180 degrees.
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, -1f, srcWidth, srcHeight));
                    wg.drawImage(image, new Matrix(-1f, 0f, 0f, -1f, srcWidth - 1, srcHeight - 1));
                }

                return wrapped;
            }
            // Mode 4 is not tiled here; createContext renders it separately.
            case 4:
                return image;
            default:
                return image;
        }
    }

    @Override
    public PaintContext createContext
    (ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        PaintContext context;

        // this wrap mode draws the transformed image once onto a canvas covering the user bounds
        if (getWrapMode() == 4) {
            // The brush transform is combined into xform through Matrix.multiply before the image
            // is drawn.
            if (getTransform().hasTransform()) {
                Matrix.multiply(xform, getTransform().getNativeTransform(), 1);
            }

            // The canvas spans from the origin to the rounded-up far corner of userBounds; for
            // example, maxX 99.2 and maxY 40 give a 100x40 bitmap.
            Bitmap wrap = new Bitmap(
                (int) Math.ceil(userBounds.getMaxX())
                ,
                (int) Math.ceil(userBounds.getMaxY())
            );
            Graphics.fromImage(wrap).drawImage(
                getImage(), Matrix.fromAffineTransform(xform)
            );

            // The transform is already baked into the canvas, so the temporary brush's context
            // gets an identity AffineTransform.
            context = new TextureBrush(wrap, getWrapMode()).createPaint().createContext(
                cm, deviceBounds, userBounds, new AffineTransform(), hints
            );
        } else {
            // The tile is regenerated before each context, so the base class paints from a fresh
            // TexturePaint.
            this.rebuildPaint ();

            context = super.createContext(cm, deviceBounds, userBounds, xform, hints);
        }
        return context;
    }

    /**
     * Returns the result of image.copy() rather than the stored image.
     */
    public ImageEncoderBase getImage() {
        checkNotDisposed();
        return (ImageEncoderBase) image.copy();
    }

    public Matrix getTransform2() {
        checkNotDisposed();
        return getTransform();
    }

    /**
     * Composes the matrix with the current transform through multiplyTransform rather than
     * replacing it.
     */
    public void setTransform2(Matrix matrix) {
        checkNotDisposed();
        multiplyTransform(matrix);
    }

    public int getWrapMode() {
        checkNotDisposed();
        return wrapMode;
    }

    /**
     * Disposal is tracked through the frozen flag that dispose sets; accessors that call this then
     * throw ArgumentException.
     */
    private void checkNotDisposed() {
        if (isFrozen()) {
            throw new ArgumentException("TextureBrush object already disposed.");
        }
    }

    /**
     * The transform is carried over by copyWithTransform, and the copy's image field is then given
     * its own image.copy().
     */
    @Override
    public Object copy() {
        checkNotDisposed();
        TextureBrush copy = (TextureBrush) this.copyWithTransform();
        if (image != null) {
            copy.image = (ImageEncoderBase) image.copy();
        }
        return copy;
    }

    /**
     * Clears paint and image before freezing, so later calls to checked accessors fail.
     */
    @Override
    public void dispose() {
        paint = null;
        image = null;
        freeze();
    }

    /**
     * Crops the metafile's held BufferedImage to the bounds and wraps it as an in-memory BMP with
     * the default DPI on both axes.
     */
    private Bitmap renderMetafile (MetafileRecorder metafile, IntRect bounds)
    {
        BufferedImage tempImage = (BufferedImage)metafile.getImageHolder ().getImage ();
        tempImage = ImageCropper.crop (tempImage, bounds.getX (), bounds.getY (), bounds.getWidth (), bounds.getHeight ());
        ImageContext imageContext = new ImageContext
            ( tempImage
            , null
            , ImageFormat.getMemoryBmp ()
            , ImageConverter4.getDefaultDpi ()
            , ImageConverter4.getDefaultDpi ()
            , FrameDimension.getPage ()
            );
        return new Bitmap (imageContext);
    }
}
