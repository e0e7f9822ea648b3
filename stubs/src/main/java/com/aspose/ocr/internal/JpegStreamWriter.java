package com.aspose.ocr.internal;

import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * Stands in for the Java runtime's own PNG image writer (an internal class that is built from an
 * ImageWriterSpi and cannot be reached from here). PngImageWriter hands it the images with 16 bits
 * per sample (48 and 64 bits per pixel); every call goes to the "png" writer that ImageIO provides.
 */
public class JpegStreamWriter extends ImageWriter
{
    private final ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();

    public JpegStreamWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output)
    {
        super.setOutput(output);
        writer.setOutput(output);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        return writer.getDefaultStreamMetadata(param);
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return writer.getDefaultImageMetadata(imageType, param);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
    {
        return writer.convertStreamMetadata(inData, param);
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
    {
        return writer.convertImageMetadata(inData, imageType, param);
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
    {
        writer.write(streamMetadata, image, param);
    }

    @Override
    public void dispose()
    {
        writer.dispose();
    }
}
