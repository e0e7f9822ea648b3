/*
 * Keeps a decoded image as a flat byte array, row by row, with pixel (x, y) starting at index 3 *
 * (x + width * y), together with a resolution in dots per inch. The static load methods decode a
 * file, URL or stream with ImageIO, read the DPI from standard metadata and redraw the picture
 * into that layout. The instance methods copy the buffer out, cut a region or build a
 * black-and-white matrix from it. Only the setter, not the constructor, marks the resolution as
 * customized.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.BlockCopier;
import com.aspose.ocr.internal.ArrayWrapper;
import com.aspose.ocr.internal.BooleanMatrix;
import com.aspose.ocr.internal.IntRect;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Изображение хранится в формате TYPE_3BYTE_BGR, по 3 байта на пиксель
 */
public class OmrImage {

    public static final int BUFFER_PIXEL_FORMAT = BufferedImage.TYPE_3BYTE_BGR;
    public static final int BYTES_PER_PIXEL = 3; // BGR
    private final int width;
    private final int height;
    private final byte[] buffer;

    private double resolution;
    private boolean resolutionCustomized = false;
    private boolean autoDetectResolution = false;

    /**
     * pixelData is stored as given, not copied, and is expected to hold width * height * 3 bytes;
     * its length is not checked.
     */
    public OmrImage(int width, int height, double dpi, byte[] pixelData) {
        this.width = width;
        this.height = height;
        this.resolution = dpi;
        this.buffer = pixelData;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double value) {
        resolution = value;
        resolutionCustomized = true;
    }

    /**
     * Создаем OMR изображение используя URL
     *
     * @param url - URL ссылка на изображение
     * @return OMR изображение
     * @throws java.io.IOException
     */
    public static OmrImage loadFromUrl(String url) throws IOException {
        if (url == null)
            throw new ArgumentNullException("url");

        // The URL's stream is passed through ensureMarkSupported because load needs mark support
        // to read the stream twice.
        return load(ensureMarkSupported(new URL(url).openStream()));
    }

    private static InputStream ensureMarkSupported(InputStream inputStream)
            throws IOException {
        if (inputStream.markSupported())
            return inputStream;
        // A stream without mark support is read fully into memory in 8000-byte chunks and served
        // from a ByteArrayInputStream, which supports mark and reset.
        byte[] bytes = new byte[8000];
        int n;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while ((n = inputStream.read(bytes)) != -1) {
            os.write(bytes, 0, n);
        }
        byte[] result = os.toByteArray();
        return new ByteArrayInputStream(result);
    }

    /**
     * Создаем OMR изображение используя поток
     *
     * @param stream - поток, который содержит изображение
     * @return OMR изображение
     * @throws java.io.IOException
     */
    public static OmrImage load(InputStream stream) throws IOException {
        try {
            if (stream == null || !stream.markSupported())
                throw new IllegalArgumentException("stream");

            // The mark limit of Integer.MAX_VALUE keeps the mark valid however many bytes the
            // metadata read consumes, so the reset below returns to the start.
            stream.mark(Integer.MAX_VALUE);

            final ImageInputStream iis = ImageIO.createImageInputStream(stream);
            final Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (!readers.hasNext())
                throw new UnsupportedOperationException("No reader for this format");

            final ImageReader reader = readers.next();
            reader.setInput(iis);
            double hdpi;
            // Only the first image's metadata is read, taken from the format-neutral
            // javax_imageio_1.0 tree.
            IIOMetadata metadata = reader.getImageMetadata(0);
            Element imageTree = (Element) metadata.getAsTree("javax_imageio_1.0");
            NodeList pixelSize = imageTree.getElementsByTagName("HorizontalPixelSize");
            if (pixelSize.getLength() > 0) {
                // HorizontalPixelSize is millimetres per pixel, so 25.4 divided by it gives dots
                // per inch: 0.254 mm gives 100 DPI. Only the horizontal value is used, and 96 is
                // assumed when it is absent.
                hdpi = 25.4 / Double.parseDouble(((IIOMetadataNode) pixelSize.item(0)).getAttribute("value"));
            } else
                hdpi = 96;

            // The reader has consumed part of the stream, so it is rewound to the mark before
            // ImageIO.read decodes the pixels from the start.
            stream.reset();

            BufferedImage sourceImage = ImageIO.read(stream);
            // Drawing the source onto a new TYPE_3BYTE_BGR image converts any source format into
            // the fixed byte layout the class expects.
            BufferedImage output = new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(),
                    BUFFER_PIXEL_FORMAT);
            Graphics g = output.getGraphics();
            g.drawImage(sourceImage, 0, 0, null);
            byte[] data = ((DataBufferByte) output.getRaster().getDataBuffer()).getData();

            return new OmrImage(sourceImage.getWidth(), sourceImage.getHeight(), hdpi, data);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }

    }

    /**
     * Создаем OMR изображение используя путь изображения
     *
     * @param fileName - путь изображения
     * @return OMR изображение
     * @throws java.io.IOException
     */
    public static OmrImage load(String fileName) throws IOException {
        try {
            if (fileName == null) {
                throw new ArgumentNullException("fileName");
            }
            // BufferedInputStream supports mark, which load(InputStream) requires, and
            // try-with-resources closes the file after decoding.
            try (InputStream stream = new BufferedInputStream(new FileInputStream(fileName))) {
                return load(stream);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // A missing file is reported as FileNotFoundException rather than wrapped in
            // OmrException.
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }

    }

    /**
     * Преобразует данный OMR в визуальное изображение (возвращает фактическое представление исходного изображения BufferedImage)
     *
     * @return Изображение BufferedImage
     */
    public BufferedImage asBitmap() {
        try {
            BufferedImage out = new BufferedImage(width, height, BUFFER_PIXEL_FORMAT);
            byte[] copyTo = ((DataBufferByte) out.getRaster().getDataBuffer()).getData();
            // copyTo.length is width * height * 3, so buffer must be at least that long; the
            // returned image does not share this object's buffer.
            System.arraycopy(buffer, 0, copyTo, 0, copyTo.length);

            return out;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * Создаем полную копию OmrImage
     */
    public OmrImage copy() {
        byte[] newBuffer = new byte[buffer.length];
        BlockCopier.copy(ArrayWrapper.wrap(buffer), 0, ArrayWrapper.wrap(newBuffer), 0, buffer.length);
        // The copy gets its own buffer but starts with both resolution flags false, whatever they
        // are here.
        return new OmrImage(width, height, resolution, newBuffer);
    }

    /**
     * Вырезаем заданный прямоугольный фрагмент изображения
     *
     * @return OmrImage
     */
    public OmrImage cutRegion(Rectangle rectangle) {
        IntRect rect = IntRect.fromRectangle(rectangle);
        // The output has the rectangle's full size; pixels falling outside the source image are
        // skipped and stay zero, which is black.
        byte[] outBuffer = new byte[rect.getWidth() * BYTES_PER_PIXEL * rect.getHeight()];
        for (int i = 0; i < rect.getWidth(); i++) {
            if (i + rect.getX() < 0 || i + rect.getX() >= getWidth())
                continue;
            for (int j = 0; j < rect.getHeight(); j++) {
                if (j + rect.getY() < 0 || j + rect.getY() >= getHeight())
                    continue;
                // Coordinates are shifted by the rectangle origin. For a rectangle at (10, 5) on a
                // 200-pixel-wide image, output pixel (0, 0) reads source index 3 * (10 + 200 * 5)
                // = 3030.
                int srcIndex = BYTES_PER_PIXEL * ((i + rect.getX()) + getWidth() * (j + rect.getY()));
                // Only the first (blue) byte of each source pixel is read, and it is written to
                // all three output channels, giving a grey pixel.
                byte color = getBuffer()[srcIndex];
                outBuffer[BYTES_PER_PIXEL * (j * rect.getWidth() + i)] = color;
                outBuffer[BYTES_PER_PIXEL * (j * rect.getWidth() + i) + 1] = color;
                outBuffer[BYTES_PER_PIXEL * (j * rect.getWidth() + i) + 2] = color;
            }
        }
        return new OmrImage(rect.getWidth(), rect.getHeight(), resolution, outBuffer);
    }

    /**
     * Создаем двухмерный бинарный массив значений пикселей (true - если черный, false - иначе)
     *
     * @return BooleanMatrix
     */
    public BooleanMatrix asBwBitmap() {
        // The matrix is indexed [x][y], column by column. A pixel counts as black (true) only when
        // its first byte, the blue channel, is exactly 0.
        boolean[][] data = new boolean[getWidth()][];
        for (int x = 0; x < getWidth(); x++) {
            data[x] = new boolean[getHeight()];
            for (int y = 0; y < getHeight(); y++) {
                int srcIndex = BYTES_PER_PIXEL * (x + getWidth() * y);
                if (getBuffer()[srcIndex] == 0)
                    data[x][y] = true;
                else
                    data[x][y] = false;
            }
        }
        return new BooleanMatrix(getWidth(), getHeight(), data);
    }

    public boolean isResolutionCustomized() {
        return resolutionCustomized;
    }

    public boolean isAutoDetectResolution() {
        return autoDetectResolution;
    }

    public void setAutoDetectResolution(boolean value) {
        autoDetectResolution = value;
    }
}
