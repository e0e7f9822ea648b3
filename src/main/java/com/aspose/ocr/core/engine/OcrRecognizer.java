/*
 * Runs text recognition over a bitmap and turns the recognized glyphs into text parts. A caller
 * builds it with a language, a character recognizer and a dictionary source, then sets a config, a
 * font source and optional zones before calling recognize. The config must be set first, because
 * its dictionary settings are read before any image work. The bitmap is binarized and a dictionary
 * adapter may be prepared. Fonts are loaded once and cached. Each enabled zone, or the whole image
 * when there are none, goes through column and row segmentation and page recognition. The glyphs
 * pass through EvaluationLimiter, are split into parts, and are merged across zones in zone order.
 */
package com.aspose.ocr.core.engine;

import com.aspose.ms.system.StringUtils;
import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ms.lang.util.StringSwitchMap;
import com.aspose.ocr.core.engine2.OcrEngineAdapter;
import com.aspose.ocr.core.engine2.Recognizer;
import com.aspose.ocr.core.recognition.NetworkSource;
import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.pipeline.EngineFactory;
import com.aspose.ocr.core.pipeline.PageRecognizer;
import com.aspose.ocr.core.pipeline.ResultList;
import com.aspose.ocr.core.pipeline.TextLineFactory;
import com.aspose.ocr.core.layout.factory.LayoutChar;
import com.aspose.ocr.core.segmentation.ColumnSegmenter;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.segmentation.RowSegmenter;
import com.aspose.ocr.core.blacklist.EvaluationLimiter;
import com.aspose.ocr.core.layout.fonts.FontCollection;
import com.aspose.ocr.core.layout.fonts.FontXmlLoader;
import com.aspose.ocr.core.notify.ControlledNotifier;
import com.aspose.ocr.core.publicapi.language.Marker;
import com.aspose.ocr.core.results.RecognizedText;
import com.aspose.ocr.core.results.parts.PartInfo;
import com.aspose.ocr.core.zones.Zone;
import com.aspose.ocr.data.zip.ImageSource;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageConverter;
import com.aspose.ocr.imaging.ImageProcessor;
import com.aspose.ocr.internal.ApplicationException;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.IRecognizedText;
import com.aspose.ocr.core.publicapi.IRecognizedTextPartInfo;
import com.aspose.ocr.core.publicapi.OCRConfig;
import com.aspose.ocr.core.publicapi.OcrException;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;

import java.util.ArrayList;

public final class OcrRecognizer
{
  /**
   * Set only by recognize; prepareAndRecognize refuses to run while it is null.
   */
  private Bitmap bitmap;
  /**
   * Created lazily in prepareAndRecognize and kept for later calls, so an explicit dictionary
   * reader is fed to it at most once per instance.
   */
  private Recognizer dictionary = null;
  private CharacterRecognizer charRecognizer;
  private ILanguage language;
  private EngineFactory engineFactory;
  private OCRConfig config;
  /**
   * Null until the first addNotifier call, then grown by one slot per call.
   */
  private ControlledNotifier[] notifiers;
  private NetworkSource dictionaryReader;
  /**
   * Loaded on the first recognizeBitmap call and reused afterwards, so changing the zip or
   * resource settings after that has no effect on this instance.
   */
  private FontCollection fonts;
  /**
   * Font source: a non-null zipPath with a non-empty zipEntry selects a document inside a zip;
   * otherwise fonts are loaded by resourceName.
   */
  private String resourceName;
  private String zipPath;
  private String zipEntry;
  /**
   * When null or empty, the whole image is one region; otherwise only enabled zones are
   * recognized.
   */
  private Zone[] zones;
  
  public void setResourceName(String value)
  {
    this.resourceName = value;
  }
  
  public void setZipPath(String value)
  {
    this.zipPath = value;
  }
  
  public void setZipEntry(String value)
  {
    this.zipEntry = value;
  }
  
  /**
   * The engine factory is fixed to a LayoutFactory here, and its line factory later builds every
   * part in buildPartsInfo.
   */
  public OcrRecognizer(ILanguage language, CharacterRecognizer charRecognizer, NetworkSource dictionaryReader)
  {
    this.language = language;
    this.dictionaryReader = dictionaryReader;
    
    this.engineFactory = new com.aspose.ocr.core.layout.factory.LayoutFactory();
    this.charRecognizer = charRecognizer;
  }
  
  public void setConfig(OCRConfig value)
  {
    this.config = value;
  }
  
  public IRecognizedText recognize(Bitmap img)
    throws ApplicationException
  {
    // Everything downstream sees the binarized copy, not the caller's image.
    this.bitmap = ImageConverter.toBinary(img);
    return prepareAndRecognize();
  }
  
  public IRecognizedText prepareAndRecognize()
    throws ApplicationException
  {
    if (this.bitmap == null) {
      throw new OcrException("Need set bitmap before or use Process(IBitmap) method.");
    }
    // An explicit dictionary reader in the config takes precedence over default dictionaries; the
    // adapter is built and given the reader only while no adapter exists yet.
    if (this.config.getDictionaryReader() != null)
    {
      if (this.dictionary == null)
      {
        this.dictionary = new OcrEngineAdapter();
        this.dictionary.recognize(this.language, this.dictionaryReader, this.config.getDictionaryReader());
      }
    }
    else if (this.config.getUseDefaultDictionaries())
    {
      String defDictBaseName = "";
      // The language name is lower-cased with the ROOT locale, so matching does not depend on the
      // default locale: "English" gives case 0 and "Russian" case 1, and any other name matches
      // neither case and leaves the base name empty.
      switch (OcrRecognizer.languageIndex.indexOf(this.language.getName().toLowerCase(java.util.Locale.ROOT)))
      {
      case 0: 
        defDictBaseName = "DefEngDict"; break;
      case 1: 
        defDictBaseName = "DefRusDict"; break;
      }
      if (defDictBaseName.length() > 0) {
        if (this.dictionary == null) {
          this.dictionary = new OcrEngineAdapter();
        }
      }
    }
    // Recognition proceeds even when no dictionary was prepared.
    return recognizeBitmap(this.bitmap);
  }
  
  /**
   * Can be called directly with a bitmap that is not binarized; this method does no conversion
   * itself.
   */
  public IRecognizedText recognizeBitmap(Bitmap img)
    throws ApplicationException
  {
    if (img == null) {
      throw new OcrException("Need set bitmap before or use Process(IBitmap) method.");
    }
    Bitmap bitmap = img;
    if (this.fonts == null) {
      if ((this.zipPath != null) && (!this.zipEntry.isEmpty())) {
        this.fonts = FontXmlLoader.parseDocument(new ImageSource(this.zipPath).readDocument(this.zipEntry));
      } else {
        this.fonts = FontXmlLoader.loadFonts(this.resourceName);
      }
    }
    // A font loader returning null is reported as bad data.
    if ((this.fonts == null) || (this.fonts.getFonts().length < 0)) {
      throw new OcrException(StringUtils.format("Bad data in zip stream."));
    }
    if ((this.zones == null) || (this.zones.length == 0))
    {
      // The region spans the full bitmap from the origin with the bitmap's width and height, for
      // example Rect(0, 0, 640, 480) for a 640x480 image.
      Region region = new Region(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
      
      return recognizeCore(bitmap, this.fonts, region);
    }
    // Stays null if every zone is disabled, and then null is returned.
    IRecognizedText merged = null;
    for (int i = 0; i < this.zones.length; i++) {
      if (this.zones[i].isEnabled()) {
        // Each zone's parts are appended after those of the previous zones, so the merged result
        // keeps zone order.
        merged = mergeResults(merged, recognizeZone(bitmap, this.fonts, this.zones[i]));
      }
    }
    return merged;
  }
  
  /**
   * Positions here are the case labels in prepareAndRecognize: index 0 is english and 1 is
   * russian.
   */
  private static final StringSwitchMap languageIndex = new StringSwitchMap("english", "russian");
  
  /**
   * Concatenates part arrays; a may be null (the first zone) but b may not. For example, 3 parts
   * in a and 2 in b give 5, with b's parts at indexes 3 and 4.
   */
  private static IRecognizedText mergeResults(IRecognizedText a, IRecognizedText b)
  {
    int aLength = 0;
    if (a != null) {
      aLength = a.getPartsInfo().length;
    }
    IRecognizedTextPartInfo[] res = new PartInfo[aLength + b.getPartsInfo().length];
    if (a != null) {
      System.arraycopy(a.getPartsInfo(), 0, res, 0, a.getPartsInfo().length);
    }
    for (int i = 0; i < b.getPartsInfo().length; i++) {
      res[(i + aLength)] = b.getPartsInfo()[i];
    }
    return new RecognizedText(res);
  }
  
  /**
   * Recognizes the bitmap of the region the zone maps to and stores the result on the zone, so
   * per-zone results stay readable besides the merged one.
   */
  private IRecognizedText recognizeZone(Bitmap originalBitmap, FontCollection fonts, Zone zone)
  {
    Region region = zone.toRegion(originalBitmap);
    IRecognizedText ocrResult = recognizeCore(region.getBitmap(), fonts, region);
    zone.setResult(ocrResult);
    return ocrResult;
  }
  
  private IRecognizedText recognizeCore(Bitmap img, FontCollection fonts, Region region)
  {
    // One PageRecognizer is shared by all columns, and glyphs from every column collect in one
    // list in column order.
    Region[] columnTable = new ColumnSegmenter().segment(region);
    
    PageRecognizer recognizer = new PageRecognizer(this.engineFactory, fonts, this.charRecognizer, this.language);
    ResultList glyphs = new ResultList();
    for (int columnNumber = 0; columnNumber < columnTable.length; columnNumber++)
    {
      String pageName = "";
      Region[] rowTable = new RowSegmenter().segment(columnTable[columnNumber]);
      // Neither this value nor the confidence below is updated inside the loops, so every call
      // receives row 0 and confidence -1.
      int rowOfPreviousSegment = 0;
      float confidenceOfPreviousWord = -1.0F;
      // Each row is recognized against the column bitmap; the image cropped to the column's inner
      // box is what the font size is searched on.
      for (int rowIndex = 0; rowIndex < rowTable.length; rowIndex++)
      {
        glyphs.addAll(recognizer.recognize(pageName, rowTable, rowOfPreviousSegment, rowIndex, columnTable[columnNumber].getBitmap(), 
        
          ImageProcessor.cropImage(img, columnTable[columnNumber].getInnerBox()), confidenceOfPreviousWord));
      }
      // After the row-by-row pass, recognizeAll runs once per column with the full column and row
      // tables, and its glyphs follow that column's row glyphs.
      glyphs.addAll(recognizer.recognizeAll(pageName, columnTable, rowTable, rowOfPreviousSegment, columnNumber, confidenceOfPreviousWord));
    }
    ResultList limitedList = EvaluationLimiter.limit(glyphs);
    IRecognizedTextPartInfo[] parts = buildPartsInfo(limitedList);
    return new RecognizedText(parts);
  }
  
  /**
   * Splits glyphs into parts using only each glyph's first character and confidence. A part runs
   * from k up to a blank-to-nonblank boundary, so trailing blanks stay with the part before: "ab
   * cd" gives "ab " and "cd". Every glyph must be a LayoutChar, or the cast throws
   * ClassCastException.
   */
  private IRecognizedTextPartInfo[] buildPartsInfo(ResultList glyphs)
  {
    ArrayList partList = new ArrayList();
    TextLineFactory lineFactory = this.engineFactory.getLineFactory();
    // Start index of the part currently being gathered.
    int k = 0;
    
    for (int i = 0; i < glyphs.getItems().length; i++)
    {
      char currentCharacter = glyphs.getItems()[i].getChars()[0].getChar();
      // A new part starts at the first non-blank character after a blank
      if ((currentCharacter != ' ') && (currentCharacter != '\n') && (i > 0))
      {
        char lastCharacter = glyphs.getItems()[(i - 1)].getChars()[0].getChar();
        if ((lastCharacter == ' ') || (lastCharacter == '\n'))
        {
          String partText = "";
          ArrayList<Float> partConfidence = new ArrayList();
          Region[] partRegions = new Region[i - k];
          for (int j = k; j < i; j++)
          {
            partText = StringUtils.concat(partText, glyphs.getItems()[j].getChars()[0].getChar());
            ListHelper.appendAndGetIndex(partConfidence, Float.valueOf(glyphs.getItems()[j].getChars()[0].getConfidence()));
            LayoutChar glyph = null;
            if (!(glyphs.getItems()[j] instanceof LayoutChar)) {}
            glyph = (LayoutChar)glyphs.getItems()[j];
            partRegions[(j - k)] = glyph.getElement();
          }
          // Offsets are relative to the part: start 0, end equal to the part length. Font family,
          // regular style and size 32 are fixed for every part.
          ListHelper.appendAndGetIndex(partList, lineFactory.create(partText, partConfidence, partRegions, k - k, i - k, new DrFontFamily("Arial"), com.aspose.ocr.geometry.FontStyle.REGULAR, 32.0F));
          
          k = i;
        }
      }
    }
    // The final part from k to the end is always emitted, so an empty glyph list still yields one
    // part with empty text.
    String partText = "";
    ArrayList<Float> partConfidence = new ArrayList();
    Region[] partRegions = new Region[glyphs.getItems().length - k];
    for (int i = k; i < glyphs.getItems().length; i++)
    {
      partText = StringUtils.concat(partText, glyphs.getItems()[i].getChars()[0].getChar());
      ListHelper.appendAndGetIndex(partConfidence, Float.valueOf(glyphs.getItems()[i].getChars()[0].getConfidence()));
      LayoutChar glyph;
      if (!(glyphs.getItems()[i] instanceof LayoutChar)) {}
      glyph = (LayoutChar)glyphs.getItems()[i];
      partRegions[(i - k)] = glyph.getElement();
    }
    ListHelper.appendAndGetIndex(partList, lineFactory.create(partText, partConfidence, partRegions, k - k, glyphs.getItems().length - k, new DrFontFamily("Arial"), com.aspose.ocr.geometry.FontStyle.REGULAR, 32.0F));
    
    // Each created line is cast to PartInfo, so the line factory has to return PartInfo instances.
    PartInfo[] parts = new PartInfo[partList.size()];
    for (int iParts = 0; iParts < parts.length; iParts++) {
      parts[iParts] = ((PartInfo)partList.get(iParts));
    }
    return parts;
  }
  
  /**
   * Accepts only ControlledNotifier instances and appends by copying into an array one slot
   * longer, which keeps insertion order; duplicates are not checked.
   */
  public void addNotifier(Marker notifier)
  {
    if (!(notifier instanceof ControlledNotifier)) {
      throw new OcrException("notifier must be instance of IControlledNotifier.");
    }
    if (this.notifiers == null) {
      this.notifiers = new ControlledNotifier[0];
    }
    ControlledNotifier[] extended = new ControlledNotifier[this.notifiers.length + 1];
    System.arraycopy(this.notifiers, 0, extended, 0, this.notifiers.length);
    
    extended[(extended.length - 1)] = ((ControlledNotifier)notifier);
    this.notifiers = extended;
  }
  
  /**
   * The array reference is stored as given, so later changes to its elements affect the next
   * recognition.
   */
  public void setZones(Zone[] zones)
  {
    this.zones = zones;
  }
}
