/*
 * Holds a raster image as one or more frames in the inherited image context and provides pixel
 * access, cropping, region locking and encoding. An image comes from one of three sources: a blank
 * image of a given pixel format code, a rescaled copy of another image, or a stream decoded by a
 * codec found from the stream's content or from a requested format. Pixel reads and writes check
 * bounds and refuse to run while a region lock is held. They then handle the packed 16-bit and
 * premultiplied formats by hand and leave the rest to BufferedImage. The pixel format recorded at
 * creation, or read from the first decoded frame, also steers getNativePixelFormat.
 */
package com.aspose.ocr.internal;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class Bitmap extends ImageEncoderBase {
  /**
   * This is set by the format constructor or from a decoded frame's "pixelFormat" property.
   * getNativePixelFormat returns it directly for several codes, so it takes precedence over what
   * the color model suggests.
   */
  protected int pixelFormat = 0;
  private ColorModel colorModel = null;
  /**
   * While this manager reports a lock, getPixel and setPixel throw instead of touching the raster.
   */
  private RegionLockManager regionLock = new RegionLockManager(this);

  Bitmap(ImageContext imgContext) {
    super.setContext(imgContext, false);
  }

  /**
   * resizeImage must run before the superclass constructor, so it is static and receives the
   * source directly. The result is tagged as a memory bitmap.
   */
  public Bitmap(ImageEncoderBase original, int width, int height) {
    super(Bitmap.resizeImage(original, width, height), ImageFormat.getMemoryBmp());
  }

  Bitmap(Image image, ImageFormat format) {
    super(image, format);
  }

  public Bitmap(int width, int height) {
    this(width, height, 2498570);
  }

  public Bitmap(int width, int height, int format) {
    super(createImage(width, height, format), ImageFormat.getMemoryBmp());
    pixelFormat = format;
    int[] pixelMasks = PixelMasks.getMasks(format);
    // The masks for the format feed a DirectColorModel. Any mask the format does not supply is
    // passed as 0, so a three-mask format gets a model with no alpha mask.
    colorModel = (new DirectColorModel(getBitsPerPixel(format),
        pixelMasks[0], pixelMasks.length > 1 ? pixelMasks[1] : 0, pixelMasks.length > 2 ? pixelMasks[2] : 0,
        pixelMasks.length > 3 ? pixelMasks[3] : 0));

  }

  public Bitmap(SeekableStream stream) {
    // prepareStream rejects null with ArgumentException and rewinds to position 0, so a stream
    // that was already read from is decoded from its start.
    this(prepareStream(stream), false, null);
  }

  private static SeekableStream prepareStream(SeekableStream stream) {
    if (stream == null) {
      throw new ArgumentException("Value of null is not valid for 'stream'");
    }
    stream.setPosition(0L);
    return stream;
  }

  public static BufferedImage createImage(int width, int height, int format) {
    return ImageFactory.create(width, height, format);
  }

  Bitmap(SeekableStream stream, boolean useICM, ImageFormat imageFormat) {
    InputStream inStream = SeekableStream.toInputStream(stream);
    // Wrapping the stream in a memory-cached image stream lets the codec lookup inspect the
    // content and the decoder read it afterwards. A null imageFormat means the codec is detected
    // from the data.
    MemoryCacheImageInputStream didtream = new MemoryCacheImageInputStream(inStream);
    loadImage(didtream, imageFormat);
  }

  private void loadImage(MemoryCacheImageInputStream input, ImageFormat format) {
    CodecWriter iCodec = null;
    if (format == null) {
      iCodec = CodecWriter.findDecoder(input);
    } else {
      iCodec = CodecWriter.findCodec(format);
    }

    // The two errors are kept apart. Unknown content with no requested format is reported as an
    // unsupported file, while a requested format with no codec gets its own message.
    if (iCodec == null && format == null) {
      throw new ArgumentException("Error loading file: Unsupported file format", "input");
    }
    if (iCodec == null) {
      throw new ArgumentNullException(
          "ImageCodec was not found for format: " + format.toString());
    }

    try {
      iCodec.setStream(input);

      if (iCodec.getFormat().equals(ImageFormat.getIcon()) && format == null) {
        // for icons only the last frame is kept
        ImageContext iHolder = iCodec.readFirstFrame();
        ImageContext lastH = iHolder;
        // Frames are read until readNextFrame returns null. lastH keeps the last non-null frame,
        // and if even the first frame is null, readPixelFormat skips it.
        while (iHolder != null) {
          lastH = iHolder;
          iHolder = iCodec.readNextFrame();
        }
        readPixelFormat(lastH);
        super.setContext(lastH, false);
      } else {
        // The pixel format comes from the first frame only. That frame replaces the context
        // (false), and each later frame is appended to it (true).
        ImageContext iHolder = iCodec.readFirstFrame();
        readPixelFormat(iHolder);
        super.setContext(iHolder, false);
        iHolder = iCodec.readNextFrame();
        while (iHolder != null) {
          super.setContext(iHolder, true);
          iHolder = iCodec.readNextFrame();
        }
      }

      frameIndex |= 0x12000;
    } catch (CodecException e) {
      throw e;
    } finally {
      // The codec is disposed on both success and failure, and a CodecException propagates
      // unchanged.
      if (iCodec != null) {
        iCodec.dispose();
      }
    }
  }

  private void readPixelFormat(ImageContext context) {
    if (context != null && context.getProperty("pixelFormat") != null) {
      pixelFormat = ((Integer) context.getProperty("pixelFormat")).intValue();
    }
  }

  private boolean isInBounds(int x, int y) {
    return inRange(x, y, getWidth2(), getHeight2());
  }

  /**
   * Bounds are half-open. For a 100×50 image, x may run from 0 to 99 and y from 0 to 49.
   */
  private boolean inRange(int checkX, int checkY, int rightBound, int bottomBound) {
    return (checkX >= 0 && checkX < rightBound) && (checkY >= 0 && checkY < bottomBound);
  }

  @Override
  protected void writeImage(ImageOutputStream outStream, CodecWriter codec,
      EncoderParameters params, SeekableStream stream) {
    ImageContext imgContext = getImageInfo();
    imgContext.getImage().flush();
    setEncodeProperties(params, imgContext);

    // GIF, TIFF, JPEG and PNG codecs are given the SeekableStream through setOutput. Every other
    // codec receives the ImageOutputStream.
    if (codec.getFormat().equals(ImageFormat.getGif()) || (codec.getFormat().equals(ImageFormat.getTiff()) || 
        codec.getFormat().equals(ImageFormat.getJpeg()) || 
        codec.getFormat().equals(ImageFormat.getPng()))) {
      codec.setOutput(stream);
    } else {
      codec.setStream(outStream);
}

    // With keepOpen set, TIFF and GIF start a sequence and write only the current frame. Otherwise
    // TIFF writes that single frame, while GIF and all other formats write every frame in the
    // context.
    if (codec.getFormat().equals(ImageFormat.getTiff())) {
      if (keepOpen) {
        codec.prepareSequence();
        codec.writeFrame(imgContext);
      } else {
        codec.writeSingleFrame(imgContext);
      }
    } else if (codec.getFormat().equals(ImageFormat.getGif())) {
      if (keepOpen) {
        codec.prepareSequence();
        codec.writeFrame(imgContext);
      } else {
        codec.writeAll(getContext());
      }
    } else {
      codec.writeAll(getContext());
    }
  }

  private static Image resizeImage(ImageEncoderBase original, int width, int height) {
    if (original == null) {
      throw new ArgumentNullException("original");
    }
    BufferedImage scaledImage = null;
    BufferedImage resizedImage = null;
    Image tmp = null;
    // The scale factors compare target size to source size. For example, 200×100 resized to
    // 100×100 gives wFactor 0.5 and hFactor 1.0.
    double wFactor = (double) width / original.getWidth2();
    double hFactor = (double) height / original.getHeight2();

    boolean needResize = original.getWidth2() != width || original.getHeight2() != height;
    boolean indexedColorImage = isIndexed(original.getPixelFormat());

    // Non-indexed images that need resizing use AWT smooth scaling. All other cases copy the image
    // at its original size, and every path draws into a new image of the default format.
    if (needResize && !indexedColorImage) {
      tmp = original.getImageInfo().getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
      scaledImage = ImageFactory.create(tmp.getWidth(null), tmp.getHeight(null),
          2498570);
    } else {
      tmp = original.getImageInfo().getImage();
      scaledImage = ImageFactory.create(original.getWidth2(), original.getHeight2(),
          2498570);
    }
    Graphics2D g2d = scaledImage.createGraphics();
    g2d.drawImage(tmp, 0, 0, null);
    g2d.dispose();

    // Indexed images are scaled afterwards with an affine transform using interpolation type 2. If
    // either factor is below 1, as in the 0.5 example, the result also passes through
    // ImageConverter4. When no resize is needed, the plain copy is returned.
    if (needResize && indexedColorImage) {
      AffineTransform at = AffineTransform.getScaleInstance(wFactor, hFactor);
      AffineImageOp scaleOp = new AffineImageOp(at, 2);
      resizedImage = scaleOp.filter(scaledImage, null);
      if (wFactor < 1 || hFactor < 1) {
        Bitmap returnedBitmap = new Bitmap(resizedImage, ImageFormat.getMemoryBmp());
        resizedImage = (BufferedImage) ImageConverter4.convert(returnedBitmap).getImageInfo().getImage();
      }
      return resizedImage;
    } else {
      return scaledImage;
    }
  }

  protected NamedArgbColor readColor(int x, int y) {
    // Reads the packed ARGB value of the active frame through BufferedImage.getRGB, which converts
    // from the image's own color model.
    int value = getSupportedParams().getRGB(x, y);
    return NamedArgbColor.fromArgb(value);
  }

  public NamedArgbColor getPixel(int x, int y) {
    if (!isInBounds(x, y)) {
      throw new ArgumentOutOfRangeException(
          "x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth2()
              + "," + getHeight2() + ")");
    }

    // The checks run in a fixed order: bounds first, then the lock, then the format-specific read.
    if (isRegionLocked()) {
      throw new InvalidOperationException("Bitmap region is already locked");
    }

    int pixelFormat = getPixelFormat();
    // For the three short-based formats, the raw raster element is read as a short. It is masked
    // with 0xFFFF so sign extension does not corrupt the 16 bits before unpacking.
    if (pixelFormat == 397319) {
      short value = ((short[]) getSupportedParams().getRaster().getDataElements(x, y, null))[0];
      return NamedArgbColor.fromArgb(ColorMaps.unpackArgb1555((int) value & 0xFFFF));
    }
    if (pixelFormat == 135173) {
      short value = ((short[]) getSupportedParams().getRaster().getDataElements(x, y, null))[0];
      return NamedArgbColor.fromArgb(ColorMaps.unpackRgb555((int) value & 0xFFFF));
    }
    if (pixelFormat == 135174) {
      short value = ((short[]) getSupportedParams().getRaster().getDataElements(x, y, null))[0];
      return NamedArgbColor.fromArgb(ColorMaps.unpackRgb565((int) value & 0xFFFF));
    }
    if (pixelFormat == 925707) {
      // undo the alpha premultiplication
      BitmapInfo data = lockSinglePixel(x, y, getPixelFormat());
      byte[] orgBytes = (byte[]) data.getPixelData().getValue().getValue();
      int alpha = orgBytes[3] & 0xFF;
      float multiplier = 255f / alpha;
      int pixale = alpha << 24 | (int) (multiplier * (orgBytes[2] & 0xFF)) << 16 | (int) (multiplier * (orgBytes[1] & 0xFF)) << 8 | (int) (multiplier * (orgBytes[0] & 0xFF));
      return NamedArgbColor.fromArgb(pixale);
    }
    if (pixelFormat == 139273) {
      // ORing in 0xFF000000 forces alpha to 255. For example, a packed 0x00112233 becomes
      // 0xFF112233.
      return NamedArgbColor.fromArgb((int) (0xffffffffff000000L | this.readColor(x, y).getPackedValue()));
    }
    
    // Of the indexed formats, only 198659 returns here directly. Any other code, indexed or not,
    // reaches the 197634 check or the plain readColor at the end.
    if (isIndexed(pixelFormat)) {
      if (pixelFormat == 198659) {
        return this.readColor(x, y);
      } 
    }
    if (pixelFormat == 197634) {
      return NamedArgbColor.fromArgb((int) (0xffffffffff000000L | this.readColor(x, y).getPackedValue()));
    }

    return readColor(x, y);
  }

  public void setPixel(int x, int y, NamedArgbColor color) {
    // The checks run in a fixed order: indexed formats are rejected before bounds, and the lock is
    // checked last.
    if (isIndexed(getPixelFormat())) {
      throw new InvalidOperationException(
          "SetPixel is not supported for images with indexed pixel formats.");
    }

    if (!isInBounds(x, y)) {
      throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
    }

    if (isRegionLocked()) {
      throw new InvalidOperationException("Bitmap region is already locked");
    }
    int pixelFormat = getPixelFormat();
    BufferedImage image = getSupportedParams();
    int colorVal = color.toArgb();

    // For TYPE_INT_RGB, the packed ARGB int is stored as the raster element with no conversion.
    if (image.getType() == BufferedImage.TYPE_INT_RGB) {
      int[] colorInts = new int[] {colorVal};
      image.getRaster().setDataElements(x, y, colorInts);
    } else if (pixelFormat == 397319) {
      // The 16-bit formats pack the ARGB value into a single short, and that short is written as
      // the raw raster element.
      short[] colorShorts = new short[] {(short) ColorMaps.packArgb1555(colorVal)};
      image.getRaster().setDataElements(x, y, colorShorts);
    } else if (pixelFormat == 135173) {
      short[] colorShorts = new short[] {(short) ColorMaps.packRgb555(colorVal)};
      image.getRaster().setDataElements(x, y, colorShorts);
    } else if (pixelFormat == 135174) {
      short[] colorShorts = new short[] {(short) ColorMaps.packRgb565(colorVal)};
      image.getRaster().setDataElements(x, y, colorShorts);
    } else {
      // All remaining formats go through setRGB, which converts the ARGB value into the image's
      // color model.
      image.setRGB(x, y, colorVal);
    }
  }

  @Override
  public Object copy() {
    // A full-size crop in the current pixel format, so every frame is copied.
    return crop(new IntRect(0, 0, getWidth2(), getHeight2()));
  }

  public Bitmap crop(IntRect bounds) {
    return cropWithFormat(bounds, getPixelFormat());
  }

  public Bitmap cropWithFormat(IntRect bounds, int pixelFormat) {
    return cropAllFrames(new FloatRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), pixelFormat);
  }

  public Bitmap cropAllFrames(FloatRect bounds, int pixelFormat) {
    Bitmap result = null;
    ImageContext newCtx;
    // The first cropped frame creates the result bitmap, and later frames are appended to it. If
    // the context yields no frames, the method returns null.
    for(ImageContext ctx: getContext()) {
        newCtx = cropFrame(bounds, pixelFormat, ctx);
        if(result == null) {
            result = new Bitmap(newCtx);
        } else {
            result.setContext(newCtx, true);
        }
    }
    return result;
   }

  private ImageContext cropFrame(FloatRect bounds, int pixelFormat, ImageContext ctx) {
    BufferedImage origImage = (BufferedImage) ctx.getImage();
    BufferedImage resultImage = null;
    // If the format is unchanged, the pixels are cut out directly. Otherwise a new image of the
    // target format is created and the source is drawn shifted by the crop origin. For example,
    // bounds (10, 20, 50, 30) draw the source at (−10, −20) onto a 50×30 image.
    if (getPixelFormat() == pixelFormat) {
      resultImage = ImageCropper.crop(origImage, (int) bounds.getX(), (int) bounds.getY(),
          (int) bounds.getWidth(), (int) bounds.getHeight());
    } else {
      resultImage = ImageFactory.create((int) bounds.getWidth(), (int) bounds.getHeight(),
          pixelFormat);
      Graphics2D g = resultImage.createGraphics();
      try {
        g.drawImage(origImage, -(int) bounds.getX(), -(int) bounds.getY(), null);
      } finally {
        g.dispose();
      }
    }
  
    // The frame's other data is duplicated and only its image is replaced.
    ImageContext newImageInfo = ctx.duplicate(false);
    newImageInfo.setImage(resultImage);
    
    return newImageInfo;
  }
  
  public synchronized BitmapInfo lockRegion(IntRect bounds, int lockingMode, int pixelFormat) {
    return lockRegion(bounds, lockingMode, pixelFormat, false);
  }

  protected synchronized BitmapInfo lockRegion(IntRect bounds, int lockingMode, int pixelFormat,
      boolean bySingle) {
    return regionLock.lock(bounds, lockingMode, pixelFormat, bySingle);
  }

  /**
   * Locks a single pixel with mode 1 and unlocks it at once, returning the data obtained while it
   * was locked. getPixel can therefore read bytes without leaving a lock held.
   */
  private BitmapInfo lockSinglePixel(int x, int y, int pixelFormat) {
    BitmapInfo data = lockRegion(new IntRect(x, y, 1, 1), 1, pixelFormat);
    unlockRegion(data);
    return data;
  }

  private boolean isRegionLocked() {
    return regionLock.isLocked();
  }

  public synchronized void unlockRegion(BitmapInfo bitmapInfo) {
    regionLock.unlock(bitmapInfo);
  }

  
   public BufferedImage getSupportedParams() {
      // Returns the image of whichever frame is currently active, not always the first one.
      return (BufferedImage) getContext().getActiveFrame().getImage();
    }

  @Override
  protected int getNativePixelFormat() {
    // The starting value is the color model's bits per pixel, which later steps turn into a format
    // code.
    ColorModel model = ((BufferedImage) this.getImageInfo().getImage()).getColorModel();
    int pixelFormat = model.getPixelSize();
    if (model instanceof IndexColorModel) {
      // For indexed models, GIF depths below 8 are raised to 8. PNG uses the bit depth from its
      // IndexedData header (1, 4 or 8), and any other 8-bit indexed image maps to 198659. Cases
      // that match none of these continue below.
      if (this.getFormat().equals(ImageFormat.getGif()) && pixelFormat < 8) {
        pixelFormat = 8;
      }
      else if (this.getFormat().equals(ImageFormat.getPng())) {
        ImageContext context = this.getImageInfo();
        if (context.getNativeData() instanceof IndexedData) {
          int bpp = ((IndexedData)context.getNativeData()).getHeader().getBitDepth();
          if (bpp == 1) {
            return 196865;
          } else {
            if (bpp == 4) {
              return 197634;
            }

            if (bpp == 8) {
              return 198659;
            }
          }
        }
      }
      else if (pixelFormat == 8) {
        return 198659;
      }
    }

    if (model instanceof ExtendedColorModel) {
      return 8207;
    } else {
      // The code derived from image type and bit count is overridden by the stored pixelFormat
      // when that format has more than 32 bits per pixel or is one of two specific codes. If the
      // lookup yields 0, PNG gets the default. sRGB models are then chosen by component count, by
      // whether the first component is 16 bits wide, and by alpha premultiplication.
      int format = ImageEncoderBase.toPixelFormat(this.getSupportedParams().getType(), pixelFormat);
      if (getBitsPerPixel(this.pixelFormat) > 32) {
        return this.pixelFormat;
      } else if (this.pixelFormat == 397319) {
        return this.pixelFormat;
      } else if (this.pixelFormat == 139273) {
        return this.pixelFormat;
      } else if (format == 0) {
        if (this.getFormat().equals(ImageFormat.getPng())) {
          return 2498570;
        } else if (model.getColorSpace().isCS_sRGB()) {
          int[] componentBits = model.getComponentSize();
          if (model.getNumComponents() == 3) {
            return componentBits[0] == 16 ? 1060876 : 137224;
          } else {
            return model.getNumComponents() == 4 ? (componentBits[0] == 16 ? (model.isAlphaPremultiplied() ? 1851406 : 3424269) : (model.isAlphaPremultiplied() ? 925707 : 2498570)) : format;
          }
        } else {
          return format;
        }
      } else {
        return format;
      }
    }
  }

  /**
   * A null argument gives null, and otherwise the active frame's image is returned.
   */
  public static BufferedImage toBufferedImage(Bitmap value) {
    if (value == null)
      return null;
    return ((BufferedImage) value.getSupportedParams());
  }

  public static Bitmap fromBufferedImage(BufferedImage value) {
    if (value == null)
      return null;
    // The wrapped image is tagged as BMP.
    return new Bitmap(value, ImageFormat.getBmp());
  }
  
}
