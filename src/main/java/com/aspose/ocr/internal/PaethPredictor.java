/*
 * Picks whichever of the left, above and upper-left bytes lies nearest to left plus above minus
 * upper-left, with ties going to left, then above.
 */
package com.aspose.ocr.internal;

class PaethPredictor
{

  public static byte predict(byte a, byte b, byte c)
  {
    int p = (a & 0xff) + (b & 0xff) - (c & 0xff);
    int pa = MathUtil.abs(p - (a & 0xff));
    int pb = MathUtil.abs(p - (b & 0xff));
    int pc = MathUtil.abs(p - (c & 0xff));
    if ((pa <= pb) && (pa <= pc))
      return a;
    return pb <= pc ? b : c;
  }
}
