/*
 * Crops this element's zone out of the page image and reads a barcode from it, using the stored
 * bar code type as a hint to the decoder. The image is cut to the element's rectangle in pixels
 * and saved as a BMP into an in-memory stream. That stream is rewound and handed to
 * BarcodeDecoder. The bar code type is also written to and read from the "BarCodeType" property by
 * its enum name, so saveProperties and loadProperties round-trip it. In every overridden method an
 * IllegalArgumentException passes through unchanged and any other exception is wrapped in
 * OmrException.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.TypeUtil;
import com.aspose.ocr.internal.ZoneAnalyzer;
import com.aspose.ocr.internal.BarcodeDecoder;
import com.aspose.ocr.internal.ArgumentException;
import com.aspose.ocr.internal.Bitmap;
import com.aspose.ocr.internal.ImageFormat;
import com.aspose.ocr.internal.Vector2;
import com.aspose.ocr.internal.DrawRect;
import com.aspose.ocr.internal.Rectangle4;
import com.aspose.ocr.internal.Size2;
import com.aspose.ocr.internal.EnumHelper;
import com.aspose.ocr.internal.EnumFormatter;
import com.aspose.ocr.internal.InvalidDataException;
import com.aspose.ocr.internal.ByteArrayStream;
import com.aspose.ocr.internal.StringFormat;
import com.aspose.omr.CustomImageProcessing;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Defines optical mark recognition element with barcode type information.
 */
@CustomImageProcessing
public class BarcodeElement extends BasicElement {
    /**
     * Numeric value of a BarCodeType constant; it is 0 until set or loaded.
     */
    private long barCodeType;

    BarcodeElement(String name, Vector2 position, Size2 size) {
        super(name, position, size);
    }

    /**
     * Initializes a new instance of the {@link BarcodeElement} class with basic values.
     *
     * @param name     Name of the element.
     * @param position Position of the element (relative to the form area) in inches.
     * @param size     Size of the element  in inches.
     */
    public BarcodeElement(String name, Point2D.Float position, Dimension2D size) {
        this(name, Vector2.fromPoint(position), Size2.fromDimension(size));
    }

    /**
     * Defines kind of bar code.
     */
    public long getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(long value) {
        barCodeType = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadProperties(StringDictionary properties) {
        try {
            super.loadProperties(properties);

            // Resets the type to 0 first, so a dictionary without the key gives the default rather
            // than keeping a value loaded earlier.
            setBarCodeType(0);
            if (properties.containsKey("BarCodeType")) {
                String s = properties.get("BarCodeType");
                try {
                    // The text is matched against the BarCodeType enum names and the result is
                    // stored as a long; a name that does not parse becomes an
                    // InvalidDataException.
                    setBarCodeType(Long.valueOf(EnumHelper.parse(TypeUtil.typeOf(BarCodeType.class), s, true)));
                } catch (ArgumentException e) {
                    throw new InvalidDataException("Unknown BarCode type property.");
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> saveProperties() {
        try {
            Map<String, String> map = super.saveProperties();
            // Always written, even when the type is 0, using the name of the matching BarCodeType
            // value so loadProperties can parse it back.
            map.put("BarCodeType", EnumFormatter.format(BarCodeType.class, getBarCodeType()));
            return map;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        try {
            BufferedImage bi = image.asBitmap();
            // Turns the element rectangle into a pixel rectangle using the image resolution.
            DrawRect pixels = ZoneAnalyzer.toPixels(new Rectangle4(getInternalPosition(), getInternalSize()), image.getResolution());
            // Clamps the pixel rectangle to the image and copies the result back into it. Without
            // this, getSubimage throws a RasterFormatException for a zone that reaches past the
            // image edge.
            ZoneAnalyzer.clampToImage(pixels, image).copyTo(pixels);

            // The sub-image shares pixel data with the full page image; only the cropped zone is
            // encoded below.
            bi = bi.getSubimage(pixels.getX(), pixels.getY(), pixels.getWidth(), pixels.getHeight());

            String result = StringFormat.EMPTY;
            Bitmap bitmap = Bitmap.fromImage(bi);
            try {
                ByteArrayStream stream = new ByteArrayStream();

                // The crop is re-encoded as BMP in memory because the decoder reads from a stream,
                // not from a BufferedImage.
                bitmap.save(stream, ImageFormat.getBmp());
                // rewind before decoding
                stream.seek(0L, 0);
                result = BarcodeDecoder.decode(stream, this.barCodeType);
            } finally {
                // The finally block releases the bitmap even when saving or decoding throws.
                if (bitmap != null) {
                    bitmap.dispose();
                }
            }

            return result;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }
}
