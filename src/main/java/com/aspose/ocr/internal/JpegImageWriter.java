/*
 * Encodes one image as JPEG to a SeekableStream. write turns the rendered image into a JpegImage,
 * reusing the image held by a JpegMetadata when one is supplied, stores the dpi properties in its
 * JFIF header, reads a quality setting from the image's properties and hands everything to
 * JpegImage.encodeJpeg. setOutput must first be called with a SeekableStream.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * Кодек для сохранения в Jpeg формат.<br>
 * Поддерживает запись метаинформации ({@link com.aspose.ocr.internal.JpegMetadata})
 *
 */
public class JpegImageWriter extends ImageWriter
{
    private final String encoderGuid = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    private SeekableStream output;

    public JpegImageWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    /** {@inheritDoc} */
    public void setOutput(Object object)
    {
        // A null output is accepted and leaves any earlier output in place.
        if (object instanceof SeekableStream)
            output = (SeekableStream)object;
        else if (object != null)
            throw new IllegalArgumentException("Illegal output type!");
    }

    /** {@inheritDoc} */
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        return null;
    }

    /** {@inheritDoc} */
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return new JpegMetadata(null);
    }

    /** {@inheritDoc} */
    public IIOMetadata convertStreamMetadata(IIOMetadata iioMetadata, ImageWriteParam param)
    {
        return null;
    }

    /** {@inheritDoc} */
    public IIOMetadata convertImageMetadata(IIOMetadata iioMetadata, ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage iioImage, ImageWriteParam param) throws IOException
    {
        if (output == null)
            throw new InvalidOperationException("output == null!");
        if (iioImage == null)
            throw new IllegalArgumentException("image == null!");

        JpegImage jpegImage = toJpegImage(iioImage);
        JpegOutput o = new JpegOutput(output);

        try
        {
            // dispose runs in the finally block even when preparing or encoding throws.
            o.prepare();
            JpegOptions options = readEncoderParams(iioImage.getRenderedImage());
            JpegImage.encodeJpeg(jpegImage, o.getStream(), jpegImage.getExifInfo(), jpegImage.getColorProfile(), options);
        }
        finally
        {
            o.dispose();
        }
    }

    private JpegImage toJpegImage(IIOImage iioImage)
    {
        RenderedImage ri = iioImage.getRenderedImage();
        IIOMetadata metadata = iioImage.getMetadata();

        int width = ri.getWidth();
        int height = ri.getHeight();
        // The cast means the rendered image must be a BufferedImage.
        int[] data = PixelConverter.readPixels((BufferedImage) ri);

        JpegImage result = null;

        // Without JpegMetadata, a fresh JpegImage is built. With it, pixels are written over the
        // full rectangle of the image the metadata returns, so that image's JFIF header and color
        // profile feed the encoder.
        if (metadata == null || !(metadata instanceof JpegMetadata))
            result = new JpegImage(width, height, data);
        else
        {
            result = ((JpegMetadata)metadata).getImage();
            result.setPixels(new PixelRect(0, 0, width, height), data);
        }
        result.setExifInfo(buildDpiInfo(result, ri));
        return result;
    }

    private JpegOptions readEncoderParams(RenderedImage ri)
    {
        JpegOptions options = new JpegOptions();
        // Expects encoderParameters to be an array of pairs: the first element's string is
        // compared with encoderGuid and the second is an Integer quality. When several pairs
        // match, the last one wins.
        Object obj = ri.getProperty("encoderParameters");
        if (!obj.equals(java.awt.image.BufferedImage.UndefinedProperty))
        {
            for (Object o: (Object[])(Object[])obj){
                Object[] objects = (Object[])(Object[])o;
                if (objects[0].toString().equals(encoderGuid))
                options.setQuality(((Integer)objects[1]));
            }
        }
        return options;
    }

    private JfifHeader buildDpiInfo(JpegImage jpegImage, RenderedImage ri)
    {
        JfifHeader jfifHeader = jpegImage.getExifInfo();
        if (jfifHeader == null)
            jfifHeader = new JfifHeader();

        Object xDpi = ri.getProperty("dpiX");
        Object yDpi = ri.getProperty("dpiY");

        if (xDpi != java.awt.image.BufferedImage.UndefinedProperty)
            jfifHeader.setXDensity((short)(float)(Float)xDpi);
        if (yDpi != java.awt.image.BufferedImage.UndefinedProperty)
            jfifHeader.setYDensity((short)(float)(Float)yDpi);
        if (xDpi != java.awt.image.BufferedImage.UndefinedProperty || yDpi != java.awt.image.BufferedImage.UndefinedProperty)
            jfifHeader.setUnits((byte)0x01);// dots per inch
        return jfifHeader;
    }
}
