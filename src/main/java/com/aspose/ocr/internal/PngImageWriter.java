/*
 * Writes one BufferedImage as PNG to a SeekableStream. write first stores the bits-per-pixel and
 * pixel-format values in fields, taking them from the bitspPixel and pixelFormat properties or
 * from defaults. needsConversion reads those fields, so it only works after write has set them.
 * 48- and 64-bit images go to ImageIO's first PNG writer; other images may be normalized by
 * ImageCropper.normalize and are then encoded by PngEncoder, with options built from the color
 * model and the dpi properties.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class PngImageWriter extends ImageWriter
{
    private SeekableStream output = null;
    private int pixelFormat;
    private int bitsPerPixel;

    public PngImageWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }


    /** {@inheritDoc} */
    public void setOutput(Object object)
    {
        // A null output is ignored and keeps any earlier output.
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
        return null;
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
    public void write(IIOMetadata streamMetadata, IIOImage iioImage, ImageWriteParam param) throws IOException {
        if (output == null)
            throw new InvalidOperationException("output == null!");
        if (iioImage == null)
            throw new IllegalArgumentException("image == null!");

        BufferedImage bufferedImage = (BufferedImage)iioImage.getRenderedImage();

        // getProperty returns UndefinedProperty for absent names, which selects the fallbacks: the
        // color model's pixel size for bits per pixel, and 139273 for pixelFormat.
        bitsPerPixel = (Integer)(bufferedImage.getProperty("bitspPixel").equals(BufferedImage.UndefinedProperty) ? bufferedImage.getColorModel().getPixelSize() : bufferedImage.getProperty("bitspPixel"));
        pixelFormat = (Integer)(bufferedImage.getProperty("pixelFormat").equals(BufferedImage.UndefinedProperty) ? 139273 : bufferedImage.getProperty("pixelFormat"));

        // 48- and 64-bit images bypass the PNG encoder and are written by the runtime's own PNG writer.
        if (bitsPerPixel == 48 || bitsPerPixel == 64)
            writeViaStream(streamMetadata, iioImage, param);
        else
        {
            writeImage(convertIfNeeded(bufferedImage), iioImage.getMetadata());
        }
    }

    private void writeImage(BufferedImage image, IIOMetadata metadata)
    {
        PngEncoder pngEncoder = new PngEncoder(image.getWidth(), image.getHeight());
        // Pixels are read from the image as passed in, which may already be normalized, so they
        // match the color model that buildHeader inspects.
        pngEncoder.setPixels(pngEncoder.getBounds(), PixelConverter.readPixels(image));
        PngOptions options = buildHeader(image, metadata);

        if (image.getColorModel() instanceof IndexColorModel && image.getColorModel().hasAlpha())
        {
            IndexColorModel colorModel = (IndexColorModel)image.getColorModel();
            byte[] colorAlpha = new byte[colorModel.getMapSize()];
            colorModel.getAlphas(colorAlpha);
            pngEncoder.setBufferType(colorAlpha[0]);
            pngEncoder.disposeCore(true);
        }

        PngEncoder.writeImage(output, pngEncoder, options);
    }

    private PngOptions buildHeader(BufferedImage image, IIOMetadata metadata)
    {
        PngOptions options = new PngOptions();

        // Indexed models give color type 3, with the pixel size as bit depth and the full color
        // map as palette. Otherwise the first component's size sets the depth, with type 2 when
        // there is no alpha and type 6 when there is.
        if (image.getColorModel() instanceof IndexColorModel)
        {
            options.setColorType(3);//IndexedColor
            options.setBitDepth((byte) image.getColorModel().getPixelSize());

            IndexColorModel colorModel = (IndexColorModel) image.getColorModel();
            int[] palette = new int[colorModel.getMapSize()];
            colorModel.getRGBs(palette);
            options.setPalette(new IndexedPalette(palette));
        } else if (!image.getColorModel().hasAlpha()) {
            options.setColorType(2);//TrueColor
            options.setBitDepth((byte) image.getColorModel().getComponentSize(0));
        } else {
            options.setColorType(6);//TrueColorWithAlpha
            options.setBitDepth((byte) image.getColorModel().getComponentSize(0));
        }

        PhysicalDimensions physicalDimensions = new PhysicalDimensions();

        Object xDpi = image.getProperty("dpiX");
        Object yDpi = image.getProperty("dpiY");

        if (xDpi != BufferedImage.UndefinedProperty)
            physicalDimensions.setResolutionX(((Number)xDpi).doubleValue());
        if (yDpi != BufferedImage.UndefinedProperty)
            physicalDimensions.setResolutionY(((Number)yDpi).doubleValue());

        // Dimensions are attached only when at least one axis has a nonzero dpi, so images without
        // dpi properties carry none.
        if (physicalDimensions.getResolutionX() != 0 || physicalDimensions.getResolutionY() != 0)
            options.setSettings(physicalDimensions);

        return options;
    }

    private BufferedImage convertIfNeeded(BufferedImage image)
    {
        if (needsConversion(image))
            return ImageCropper.normalize(image);
        return image;
    }

    private boolean needsConversion(BufferedImage image)
    {
        // Converts 16-bit images, 32-bit images with three color components and the default
        // pixelFormat 139273, and any image tagged 8207, which JpegImageReader sets for its
        // converted color cases. A 32-bit RGB image with no pixelFormat property is therefore
        // normalized.
        if ((bitsPerPixel == 16 || (bitsPerPixel == 32 && image.getColorModel().getNumColorComponents() == 3 && pixelFormat == 139273) || pixelFormat == 8207))
            return true;
        return false;
    }

    private void writeViaStream(IIOMetadata metadata, IIOImage iioImage, ImageWriteParam param) throws IOException
    {
            // The first PNG writer that ImageIO returns writes into a memory-cached stream over
            // output, and flush pushes the buffered bytes through.
            ImageOutputStream imageOutputStream = new MemoryCacheImageOutputStream(SeekableStream.toOutputStream(output));
            ImageWriter imageWriter = ImageIO.getImageWritersByFormatName("png").next();
            imageWriter.setOutput(imageOutputStream);
            imageWriter.write(metadata, iioImage, param);
            imageOutputStream.flush();
    }
}
