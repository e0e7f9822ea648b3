/*
 * Enum-style table that registers each TIFF tag name with its numeric tag code through EnumBase,
 * once, in a static initializer. Codes are added in ascending order, and the private constructor
 * blocks instances, so the class serves only to hold this registered mapping.
 */
package com.aspose.ocr.internal;

public final class TiffTag extends EnumBase
{
  static
  {
    // Values are boxed as Integer, matching the value class passed to PlainEnumInfo.
    register(new PlainEnumInfo(TiffTag.class, Integer.class)
    {
      {
        // Gaps in the sequence, such as 260 and 261 between Compression and Photometric, have no
        // registered name.
        addValue("SubFileType", 254);
        addValue("OsubfileType", 255);
        addValue("ImageWidth", 256);
        addValue("ImageLength", 257);
        addValue("BitsPerSample", 258);
        addValue("Compression", 259);
        addValue("Photometric", 262);
        addValue("Thresholding", 263);
        addValue("CellWidth", 264);
        addValue("CellLength", 265);
        addValue("FillOrder", 266);
        addValue("DocumentName", 269);
        addValue("ImageDescription", 270);
        addValue("Make", 271);
        addValue("Model", 272);
        addValue("StripOffsets", 273);
        addValue("Orientation", 274);
        addValue("SamplesPerPixel", 277);
        addValue("RowsPerStrip", 278);
        addValue("StripByteCounts", 279);
        addValue("MinSampleValue", 280);
        addValue("MaxSampleValue", 281);
        addValue("Xresolution", 282);
        addValue("Yresolution", 283);
        addValue("PlanarConfig", 284);
        addValue("PageName", 285);
        addValue("Xposition", 286);
        addValue("Yposition", 287);
        addValue("FreeOffsets", 288);
        addValue("FreeByteCounts", 289);
        addValue("GrayResponseUnit", 290);
        addValue("GrayResponseCurve", 291);
        addValue("T4Options", 292);
        addValue("T6Options", 293);
        addValue("ResolutionUnit", 296);
        addValue("PageNumber", 297);
        addValue("ColorResponseUnit", 300);
        addValue("TransferFunction", 301);
        addValue("Software", 305);
        addValue("DateTime", 306);
        addValue("Artist", 315);
        addValue("HostComputer", 316);
        addValue("Predictor", 317);
        addValue("WhitePoint", 318);
        addValue("PrimaryChromaticities", 319);
        addValue("ColorMap", 320);
        addValue("HalftoneHints", 321);
        addValue("TileWidth", 322);
        addValue("TileLength", 323);
        addValue("TileOffsets", 324);
        addValue("TileByteCounts", 325);
        addValue("BadFaxLines", 326);
        addValue("CleanFaxData", 327);
        addValue("ConsecutiveBadFaxLines", 328);
        addValue("SubIfd", 330);
        addValue("InkSet", 332);
        addValue("InkNames", 333);
        addValue("NumberOfInks", 334);
        addValue("DotRange", 336);
        addValue("TargetPrinter", 337);
        addValue("ExtraSamples", 338);
        addValue("SampleFormat", 339);
        addValue("SminSampleValue", 340);
        addValue("SmaxSampleValue", 341);
        addValue("TransferRange", 342);
        addValue("ClipPath", 343);
        addValue("Xclippathunits", 344);
        addValue("Yclippathunits", 345);
        addValue("Indexed", 346);
        addValue("JpegTables", 347);
        addValue("OpiProxy", 351);
        // The JPEG block jumps from 351 to 512 and skips 516, so only the listed codes resolve to
        // names.
        addValue("JpegProc", 512);
        addValue("JpegInerchangeFormat", 513);
        addValue("JpegInterchangeFormatLength", 514);
        addValue("JpegRestartInterval", 515);
        addValue("JpegLosslessPredictors", 517);
        addValue("JpegPointTransform", 518);
        addValue("JpegQTables", 519);
        addValue("JpegDCtables", 520);
        addValue("JpegACtables", 521);
        // YCbCr and reference tags follow at 529 to 532, with nothing registered from 522 to 528.
        addValue("YcbcrCoefficients", 529);
        addValue("YcbcrSubSampling", 530);
        addValue("YcbcrPositioning", 531);
        addValue("ReferenceBlackWhite", 532);
        addValue("XmlPacket", 700);
        // The last four codes lie between 32781 and 34675, far above the rest, and still fit the
        // Integer value type given at registration.
        addValue("OpiImageid", 32781);
        addValue("Refpts", 32953);
        addValue("Copyright", 33432);
        addValue("IccProfile", 34675);
      }
    });
  }

  private TiffTag()
  {
  }
}
