/*
 * Reads a barcode out of one rectangular region of a form image. The element's stored position and
 * size are turned into a pixel rectangle using the image resolution, clipped to the image and cut
 * out. The crop is re-encoded in memory as a BMP and handed to BarcodeDecoder together with the
 * chosen barcode type. The type is kept as a BarCodeType number and travels through the property
 * dictionary as its registered name.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.ArgumentException;
import com.aspose.ocr.internal.BarcodeDecoder;
import com.aspose.ocr.internal.Bitmap;
import com.aspose.ocr.internal.ByteArraySource;
import com.aspose.ocr.internal.SkipProcessing;
import com.aspose.ocr.internal.EnumBase;
import com.aspose.ocr.internal.EnumNameHelper;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.FormatException;
import com.aspose.ocr.internal.ImageFormat;
import com.aspose.ocr.internal.IntRect;
import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

@SkipProcessing
public class BarcodeElement
        extends BasicElement {
    /**
     * Holds a BarCodeType value; it is 0 (Auto) until set or loaded.
     */
    private long barCodeType;

    BarcodeElement(String elementName, FloatPoint elementPosition, FloatSize elementSize) {
        super(elementName, elementPosition, elementSize);
    }

    public BarcodeElement(String elementName, Point2D.Float elementPosition, Dimension2D elementSize) {
        this(elementName, FloatPoint.fromPoint2D(elementPosition), FloatSize.fromDimension2D(elementSize));
    }

    public long getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(long value) {
        barCodeType = value;
    }

    @Override
    public void loadProperties(StringDictionary props) {
        try {
            super.loadProperties(props);
            // Reset to Auto first, so a dictionary without BarCodeType does not leave behind a
            // value from an earlier load.
            setBarCodeType(BarCodeType.Auto);
            if (props.containsKey("BarCodeType")) {
                String str = props.get("BarCodeType");
                try {
                    setBarCodeType(Long.valueOf(EnumBase.parse(ObjectUtils.typeOf(BarCodeType.class), str, true)));
                } catch (ArgumentException ex) {
                    // An unknown name becomes a FormatException, which the outer handlers then
                    // pass on or wrap like any other failure.
                    throw new FormatException("Unknown BarCode type property.");
                }
            }
        } catch (IllegalArgumentException ex) {
            // Argument errors pass through unchanged; every other exception is wrapped in
            // OmrException.
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }

    @Override
    public StringDictionary saveProperties() {
        try {
            StringDictionary result = super.saveProperties();
            // Written as the registered name, which is the form loadProperties parses back.
            result.put("BarCodeType", EnumNameHelper.getName(BarCodeType.class, getBarCodeType()));
            return result;
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }

    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        try {

            BufferedImage bitmap = image.asBitmap();

            IntRect irect = RegionUtils.toPixels(new FloatRect(getPositionData(), getSizeData()), image.getResolution());
            // Clipping writes the trimmed rectangle back into irect, so the crop below stays
            // inside the bitmap; getSubimage throws if asked for pixels outside it.
            RegionUtils.clipToImage(irect, image).copyTo(irect);

            BufferedImage cropBitmap = bitmap.getSubimage(irect.getX(), irect.getY(), irect.getWidth(), irect.getHeight());

            String result = StringFormatter.Empty;

            Bitmap aspbitmap = Bitmap.fromBufferedImage(cropBitmap);
            try {
                ByteArraySource stream = new ByteArraySource();
                // The crop is encoded as BMP bytes and the source is rewound to offset 0, so the
                // decoder reads from the first byte rather than from where the write ended.
                aspbitmap.save(stream, ImageFormat.getBmp());
                stream.seek(0L, 0);

                result = BarcodeDecoder.decode(stream, barCodeType);
            } finally {
                // Freed in finally, so the bitmap is released even when saving or decoding throws.
                if (aspbitmap != null) {
                    aspbitmap.dispose();
                }
            }

            return result;
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }
}
