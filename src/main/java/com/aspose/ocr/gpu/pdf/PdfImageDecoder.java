/*
 * Decodes a PDF image stream's bytes into a raster with an ImageIO reader, then works out the
 * colour transform declared in the JPEG data. That code, the stream's bits per component, its
 * colour space and the raster's band count pick a RasterImages builder. detectJpegColorTransform
 * walks the markers in the first 2048 bytes. detectAdobeTransform searches the whole stream for an
 * Adobe segment, and runs only when the first scan finds nothing. Any exception returns the image
 * built so far, usually null.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@ExcludeFromJacocoGeneratedReport
class PdfImageDecoder extends PdfImageSource
{
  PdfImageDecoder(PdfContext context, GraphicsState graphicsState)
  {
    super(context, graphicsState);
  }

  /**
   * No drawing happens here; the result is whatever decodeImage builds, possibly null.
   */
  @Override
  public BufferedImage render() throws InterruptedException
  {
    return decodeImage();
  }

  private BufferedImage decodeImage()
  {
    BufferedImage image = null;
    ImageReader imageReader = null;
    ImageInputStream imageStream = null;
    InputStream inputStream = this.context.openStream();
    try {
      int bufferSize = 2048;
      BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, bufferSize);
      bufferedStream.mark(bufferSize);
      PdfStream pdfStream = this.context.getImageStream();
      // The image bytes come from the image stream's raw data, read fully into memory.
      byte[] data = this.context.readStreamData(pdfStream.getRawData());
      // Marker scanning looks at no more than the first 2048 bytes.
      int headerLength = data.length;
      if (headerLength > 2048)
        headerLength = 2048;
      imageStream = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
      Iterator readers = ImageIO.getImageReaders(imageStream);
      // take the first reader that can read a raster, otherwise the last one offered
      while (readers.hasNext())
      {
        imageReader = (ImageReader)readers.next();
        if (imageReader.canReadRaster())
        {
          break;
        }
      }
      // No reader means ImageIO does not recognise the data, so null is returned.
      if (imageReader == null)
      {
        imageStream.close();
        return null;
      }
      // Seek-forward-only is false so the stream can be searched again from the start afterwards;
      // ignore-metadata is true.
      imageReader.setInput(imageStream, false, true);

      WritableRaster raster = (WritableRaster)imageReader.readRaster(0, imageReader.getDefaultReadParam());
      // Rescaling happens only when both sides exceed 10000 pixels. If rescale returns null, the
      // next raster access throws and the catch returns null.
      if ((raster.getWidth() > 10000) && (raster.getHeight() > 10000))
        raster = rescale(raster);
      // Each nonzero code selects a builder below: 1 the colour-space builder, 2 CMYK, 3 RGB, 4
      // YCCK, 5 the gray and indexed branch. Code 0 falls through to the band-count branch.
      int transform = detectJpegColorTransform(data, headerLength);
      if (transform == 0)
        transform = detectAdobeTransform(imageStream);
      PdfColorSpace colorSpace = pdfStream.getColorSpace();
      int bitsPerComponent = pdfStream.getBitsPerComponent();
      float[] decodeArray = pdfStream.getDecodeArray();
      int numBands = raster.getNumBands();
      // Every coded branch needs 8 bits per component, and codes 2 to 4 also need more than one
      // band. Other images go to the band-count fallback.
      if ((transform == 1) && (bitsPerComponent == 8))
        image = RasterImages.createImage(raster, colorSpace, decodeArray); else if ((transform == 2) && (bitsPerComponent == 8) && (numBands > 1))

        image = RasterImages.createCmykImage(raster, decodeArray); else if ((transform == 3) && (bitsPerComponent == 8) && (numBands > 1))

        image = RasterImages.createRgbImage(raster, decodeArray); else if ((transform == 4) && (bitsPerComponent == 8) && (numBands > 1))

        image = RasterImages.createYcckImage(raster, decodeArray); else if ((transform == 5) && (bitsPerComponent == 8))
      {
        // Indexed spaces use their palette, single-band gray or separation data becomes a gray
        // image, and multi-band data is treated as RGB. DeviceN with process colours gets the
        // DeviceN builder, and any other space uses the colour-space builder.
        if (((colorSpace instanceof GrayColorSpace)) || ((colorSpace instanceof SeparationColorSpace)) || ((colorSpace instanceof IndexedColorSpace)))
        {
          if ((colorSpace instanceof IndexedColorSpace))
            image = RasterImages.createIndexedImage(raster, colorSpace, bitsPerComponent);
          else if (raster.getNumBands() == 1)
            image = RasterImages.createGrayImage(raster);
          else
            image = RasterImages.createRgbImage(raster, decodeArray);
        }
        else if (((colorSpace instanceof DeviceNColorSpace)) && (
          (((DeviceNColorSpace)colorSpace).usesProcessColors())))
        {
          image = RasterImages.createDeviceNImage(raster, decodeArray);

        }
        else
        {
          image = RasterImages.createImage(raster, colorSpace, decodeArray);
        }
      }
      else {
        // Fallback by band count: 1 band uses the colour space, 2 DeviceN, 3 RGB, 4 CMYK unless
        // the space is Separation, and anything else RGB.
        if ((colorSpace instanceof IndexedColorSpace))
        {
          image = RasterImages.createIndexedImage(raster, colorSpace, bitsPerComponent);
        }
        else if (raster.getNumBands() == 1)
        {
          image = RasterImages.createImage(raster, colorSpace, decodeArray);
        }
        else if (raster.getNumBands() == 2)
        {
          image = RasterImages.createDeviceNImage(raster, decodeArray);

        }
        else if (raster.getNumBands() == 3)
        {
          image = RasterImages.createRgbImage(raster, decodeArray);

        }
        else if ((raster.getNumBands() == 4) && (!(colorSpace instanceof SeparationColorSpace)))
        {
          image = RasterImages.createCmykImage(raster, decodeArray);

        }
        else
        {
          image = RasterImages.createRgbImage(raster, decodeArray);
        }
      }
    }
    catch (Exception e)
    {
      return image;
    }
    finally
    {
      try
      {
        // Cleanup runs on both the success and the exception path; an IOException while closing is
        // ignored and leaves the result unchanged.
        inputStream.close();
        if (imageReader != null)
          imageReader.dispose();
        if (imageStream != null)
          imageStream.close();
      } catch (IOException e) {
      }
    }
    return image;
  }

  // Walks the JPEG markers: APP14 (Adobe transform), SOF0 and SOS (component counts)
  private int detectJpegColorTransform(byte[] data, int length)
  {
    // The walk stops once both APP14 and SOF0 are seen, at the first byte that is not 0xFF, or at
    // length.
    int adobeTransform = 0; int hasAdobe = 0; int frameComponents = 0; int hasFrame = 0; int hasScan = 0; int scanComponents = 0;
    int pos = 0;
    while ((pos < length) && (data[pos] == -1) && (
      (hasAdobe == 0) || (hasFrame == 0))) {
      byte marker = data[(++pos)];
      pos++;
      // The start-of-image marker has no length field, so only its two marker bytes are stepped
      // over.
      if (marker == -40) continue;
      // pos now points at the big-endian segment length, which counts its own two bytes, so adding
      // it lands on the next marker.
      int segmentLength = (data[pos] << 8 & 0xFF00) + (data[(pos + 1)] & 0xFF);
      if (marker == -18) {
        if (segmentLength >= 14) {
          hasAdobe = 1;
          // The transform byte sits 13 bytes after the start of the length field: the length, the
          // tag, the version and two flag words come before it.
          adobeTransform = data[(pos + 13)];
        }
      }
      else if (marker == -64) {
        hasFrame = 1;
        // In SOF0 the component count follows the length, precision, height and width fields.
        frameComponents = data[(pos + 7)] & 0xFF;
      }
      else if (marker == -38)
      {
        hasScan = 1;
        scanComponents = data[(pos + 2)] & 0xFF;
      }
      pos += segmentLength;
    }
    int result = 0;
    // With both APP14 and SOF0, transform 0 maps 1, 3 or 4 components to 5, 1 or 2, and transforms
    // 1 and 2 map to 3 and 4. A frame other than SOF0 leaves hasFrame at 0, so the SOS component
    // count decides instead: 1, 3 or 4 map to 5, 3 or 2. Anything else stays 0.
    if ((hasAdobe != 0) && (hasFrame != 0)) {
      if (adobeTransform == 0) {
        if (frameComponents == 1)
          result = 5;
        if (frameComponents == 3)
          result = 1;
        else if (frameComponents == 4)
          result = 2;
      }
      else if (adobeTransform == 1) {
        result = 3;
      }
      else if (adobeTransform == 2) {
        result = 4;
      }
    } else if (hasScan != 0) {
      if (scanComponents == 1)
        result = 5;
      else if (scanComponents == 3)
        result = 3;
      else if (scanComponents == 4)
        result = 2;
    }
    return result;
  }

  private int detectAdobeTransform(ImageInputStream imageStream) throws IOException
  {
    // Rewinds to the start because the reader has consumed the stream, and this search covers the
    // whole stream, not only the first 2048 bytes.
    imageStream.seek(0L);

    String tag = "Adobe";
    int matched = 0;
    int value;
    while ((value = imageStream.read()) != -1) {
      // Matching restarts on any mismatch. A tag found outside an APP14 segment is rejected below,
      // and the search resumes just after it.
      if (tag.charAt(matched) == value) {
        matched++;
        if (matched != tag.length()) {
          continue;
        }
        matched = 0;
        long position = imageStream.getStreamPosition();
        // step back over the tag, the segment length and the APP14 marker
        imageStream.seek(position - 9L);

        int marker = imageStream.readUnsignedShort();
        // 0xFFEE is the APP14 marker.
        if (marker != 65518)
        {
          imageStream.seek(position);
          continue;
        }

        int segmentLength = imageStream.readUnsignedShort();
        if (segmentLength > 11)
        {
          // The buffer starts after the length field, so index 11 holds the transform byte; the
          // tag (5 bytes), version (2) and flags (4) come before it.
          byte[] segment = new byte[Math.max(segmentLength, 12)];
          if (imageStream.read(segment) > 11)
          {
            // Transform 0 maps to 0, leaving the decision to the band-count fallback. Values 1 and
            // 2 map to 3 and 4, and any other value keeps the search going.
            switch (segment[11])
            {
            case 0:
              return 0;
            case 1:
              return 3;
            case 2:
              return 4;
            }
          }
        }
      }
      else {
        matched = 0;
      }
    }
    return 0;
  }
}
