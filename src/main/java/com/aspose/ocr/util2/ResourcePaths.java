package com.aspose.ocr.util2;

/**
 * The resource paths.
 */
public class ResourcePaths
{
  /**
   * The resource path
   */
  public static String resourcePath = "C:\\Projects\\examplecorp\\OCR\\Data\\resources\\";
}
