/*
 * Represents an ARGB color packed into a long, together with a kind bitmask, a table index and a
 * cached name. Named colors resolve their value and name lazily from ColorTable, while plain
 * colors carry their value directly. equals compares the raw stored fields, whereas isSameColor
 * compares resolved values, kind flags and names.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class NamedArgbColor extends CloneableObject {

  /**
   * For a known color, 0 means "not resolved yet"; getPackedValue fills it from the color table on
   * first use.
   */
  private long packedValue;
  /**
   * Bit flags: createNamed sets 5 (bits 1 and 4), fromArgb sets 2, and createNamedVariant adds 8.
   * isKnown tests bit 1, isNamedColor tests bits 1 or 4, isSystemColor tests bit 8, and 0 means
   * empty.
   */
  short knownKind;
  short knownIndex;
  String name;
  public static NamedArgbColor EMPTY = new NamedArgbColor();

  public Color toColor() {
    return new Color(getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff, getAlpha() & 0xff);
  }

  static NamedArgbColor createNamed(int a, int r, int g, int b, String name, int index) {
    // The name stored here comes from ColorTable.getKnownName(index), and the kind is set to 5,
    // which makes the color both known and named.
    NamedArgbColor result = NamedArgbColor.fromArgb(a, r, g, b).copy();
    result.knownKind = 5;
    result.name = ColorTable.getKnownName(index);
    result.knownIndex = (short) index;
    return result;
  }

  static NamedArgbColor createNamedVariant(int a, int r, int g, int b, String name, int index) {
    NamedArgbColor result = NamedArgbColor.createNamed(a, r, g, b, name, index).copy();
    // Adding bit 8 makes isSystemColor true while keeping the named bits.
    result.knownKind = (short) (result.knownKind | 8);
    return result;
  }

  public String getName() {
    // The name is computed on first call and cached, so later calls return the same string even if
    // the value changes.
    if (this.name == null) {
      if (this.isNamedColor()) {
        this.name = ColorTable.nameOf(knownIndex);
      } else {
        this.name = StringFormatter.format("{0:x}", new Object[]{Integer.valueOf(toArgb())});
      }
    }
    return this.name;
  }

  public boolean isKnown() {
    return (this.knownKind & 1) != 0;
  }

  public boolean isSystemColor() {
    return (this.knownKind & 8) != 0;
  }

  public boolean isNamedColor() {
    return (this.knownKind & 5) != 0;
  }

  long getPackedValue() {
    if (packedValue == 0 && isKnown()) {
      packedValue = (long) ColorTable.getKnownColor((int) knownIndex).toArgb() & 0xFFFFFFFFL;
    }
    return packedValue;
  }

  void setPackedValue(long value) {
    packedValue = value;
  }

  public static NamedArgbColor fromArgb(int alpha, int red, int green, int blue) {
    validateArgb(alpha, red, green, blue);
    NamedArgbColor result = new NamedArgbColor();
    result.knownKind = 2;
    // Validation keeps each component within 0–255, so the shifted parts never overlap and the sum
    // works like a bitwise OR.
    result.setPackedValue(alpha << 24 | (red << 16) + (green << 8) + blue);
    return result;
  }

  public int toArgb() {
    return (int) this.getPackedValue();
  }

  public static NamedArgbColor fromArgb(int argb) {
    // The unsigned shifts and masks give components in 0–255, so the validation in the
    // four-argument overload always passes.
    return NamedArgbColor.fromArgb(argb >>> 24 & 0xFF, argb >>> 16 & 0xFF, argb >>> 8 & 0xFF,
        argb & 0xFF);
  }

  public static boolean isSameColor(NamedArgbColor left, NamedArgbColor right) {
    // Each side's value is resolved first. Names are compared only for named colors, so two
    // unnamed colors match on value and flags alone.
    if (left.getPackedValue() != right.getPackedValue()) {
      return false;
    }
    if (left.isNamedColor() != right.isNamedColor()) {
      return false;
    }
    if (left.isSystemColor() != right.isSystemColor()) {
      return false;
    }
    if (left.isEmpty() != right.isEmpty()) {
      return false;
    }
    if (left.isNamedColor() && !StringFormatter.stringEquals(left.getName(), right.getName())) {
      return false;
    }

    return true;
  }

  public boolean isEmpty() {
    return knownKind == 0;
  }

  public byte getAlpha() {
    // The getters return signed bytes, so 255 reads as −1. Callers such as toColor and toString
    // mask with 0xff to get 0–255 back.
    return (byte) (getPackedValue() >> 24 & 0xFF);
  }

  public byte getRed() {
    return (byte) (getPackedValue() >> 16 & 0xFF);
  }

  public byte getGreen() {
    return (byte) (getPackedValue() >> 8 & 0xFF);
  }

  public byte getBlue() {
    return (byte) (getPackedValue() & 0xFF);
  }

  @Override
  public int hashCode() {
    int ret = (int) (this.getPackedValue() ^ this.getPackedValue() >> 32 ^ this.knownKind
        ^ this.knownIndex >> 16);
    // Named colors also mix in their name's hash, consistent with equals comparing names.
    if (this.isNamedColor()) {
      ret = ret ^ this.getName().hashCode();
    }
    return ret;
  }

  @Override
  public String toString() {
    if (this.isEmpty())
      return "Color [Empty]";
    if (this.isNamedColor())
      return "Color [" + this.getName() + "]";
    return StringFormatter.format("Color [A={0}, R={1}, G={2}, B={3}]",
        new Object[]{Integer.valueOf(this.getAlpha() & 0xff), Integer.valueOf(this.getRed() & 0xff),
        Integer.valueOf(this.getGreen() & 0xff), Integer.valueOf(this.getBlue() & 0xff)});
  }

  private static void validateRgb(int red, int green, int blue) {
    if (red > 255 || red < 0) {
      throw invalidComponent(red, "red");
    }
    if (green > 255 || green < 0) {
      throw invalidComponent(green, "green");
    }
    if (blue > 255 || blue < 0) {
      throw invalidComponent(blue, "blue");
    }
  }

  private static ArgumentException invalidComponent(int invalidValue, String componentName) {
    return new ArgumentException(StringFormatter.format(
        "'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.",
        new Object[]{Integer.valueOf(invalidValue), componentName}));
  }

  private static void validateArgb(int alpha, int red, int green, int blue) {
    if (alpha > 255 || alpha < 0) {
      throw invalidComponent(alpha, "alpha");
    }
    validateRgb(red, green, blue);
  }

  public static NamedArgbColor getPredefinedA() {
    return ColorTable.getKnownColor(35);
  }

  public static NamedArgbColor getPredefinedB() {
    return ColorTable.getKnownColor(141);
  }

  public static NamedArgbColor getPredefinedC() {
    return ColorTable.getKnownColor(164);
  }

  public void copyTo(NamedArgbColor dst) {
    // The raw fields are copied, so an unresolved named color stays unresolved in the copy.
    dst.packedValue = this.packedValue;
    dst.knownKind = this.knownKind;
    dst.knownIndex = this.knownIndex;
    dst.name = this.name;
  }

  public NamedArgbColor copy() {
    NamedArgbColor dst = new NamedArgbColor();
    this.copyTo(dst);
    return dst;
  }

  @Override
  public Object clone() {
    return this.copy();
  }

  private boolean matchesFields(NamedArgbColor other) {
    // Fields are compared as stored, not resolved. A named color and a fromArgb color with the
    // same ARGB differ in kind and are therefore not equal.
    return other.packedValue == this.packedValue && other.knownKind == this.knownKind
        && other.knownIndex == this.knownIndex && ObjectHelper.valueEquals(other.name, this.name);
  }

  @Override
  public boolean equals(Object obj) {
    assert obj != null;
    if (ObjectHelper.referenceEquals(null, obj)) {
      return false;
    }
    if (ObjectHelper.referenceEquals(this, obj)) {
      return true;
    }
    if (!(obj instanceof NamedArgbColor)) {
      return false;
    }
    return this.matchesFields((NamedArgbColor) obj);
  }

  public static Color toAwtColor(NamedArgbColor color) {
    return color == null ? null : color.toColor();
  }

  public static NamedArgbColor fromAwtColor(Color color) {
    // Unlike toAwtColor, a null argument gives a new empty color (kind 0) instead of null.
    return color == null ? new NamedArgbColor() : NamedArgbColor.fromArgb(color.getRGB());
  }

  @Override
  public Object Clone() {
    return copy();
  }

  @Override
  public void CloneTo(Object target) {
    copyTo((NamedArgbColor) target);
  }

}
