/*
 * Holds key and value slot arrays of seven and twelve entries, three name fields, a dirty flag and
 * an owner Resource, with no methods.
 */
package com.aspose.ms.a.model;

public class FontCache {

  private String[] shortKeys = new String[7];
  private String[] longKeys = new String[12];
  private String[] shortValues = new String[7];
  private String[] longValues = new String[12];
  private String primaryName = null;
  private String secondaryName = null;
  private String tertiaryName = null;
  private boolean dirty=false;
  private Resource owner=null;

}
