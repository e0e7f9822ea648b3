/*
 * Pairs a clock time with its offset from UTC. Before storing the pair, the constructors check
 * several rules. A UTC kind needs a zero offset and a local kind needs the default zone's offset.
 * The offset must be whole minutes within plus or minus 14 hours, and the UTC instant it implies
 * must fall inside DateTime's range. getUtcDateTime subtracts the offset to give that instant,
 * which ordering uses, while equality and hashing use the stored time and offset together. format
 * hands either the UTC instant or the local time with its offset to DateTimeFormatting.
 */
package com.aspose.ocr.internal;

import java.util.TimeZone;

public class DateTimeOffset extends ValueType implements Comparable {
   public static DateTimeOffset MaxValue;
   public static DateTimeOffset MinValue;
   /**
    * Clock time as read at offset; the UTC instant is this value minus offset.
    */
   private DateTime dateTime;
   private TimeSpan offset;

   public DateTimeOffset() {
      this.dateTime = new DateTime();
      this.offset = new TimeSpan();
   }

   public DateTimeOffset(DateTime value) {
      this.dateTime = new DateTime();
      this.offset = new TimeSpan();
      value.copyTo(this.dateTime);
      // kind 1 is UTC; otherwise the offset of the local time zone applies
      if (value.getKind() == 1L) {
         TimeSpan.Zero.copyTo(this.offset);
      } else {
         TimeZoneUtils.getUtcOffset(TimeZone.getDefault(), value.getTicks()).copyTo(this.offset);
      }

      // Checked only after the offset is known, because subtracting it can push a time near
      // MinValue or MaxValue outside the range.
      if (DateTime.lessThan(this.getUtcDateTime(), DateTime.MinValue) || DateTime.greaterThan(this.getUtcDateTime(), DateTime.MaxValue)) {
         throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
      }
   }

   public DateTimeOffset(DateTime dateTime, TimeSpan offset) {
      this.dateTime = new DateTime();
      this.offset = new TimeSpan();
      // The checks run in this order, so a UTC value with a non-zero offset fails on kind before
      // the whole-minute or 14-hour checks. The fields are filled only after every kind and offset
      // check passes.
      if (dateTime.getKind() == 1L && !TimeSpan.areEqual(offset, TimeSpan.Zero)) {
         throw new ArgumentException("dateTime.Kind equals Utc and offset does not equal zero.");
      } else if (dateTime.getKind() == 2L && !TimeSpan.areEqual(offset, TimeZoneUtils.getUtcOffset(TimeZone.getDefault(), dateTime.getTicks()))) {
         throw new ArgumentException("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
      } else if (offset.getTicks() % 600000000L != 0L) {
         throw new ArgumentException("offset is not specified in whole minutes.");
      } else if (TimeSpan.lessThan(offset, new TimeSpan(-14, 0, 0)) || TimeSpan.greaterThan(offset, new TimeSpan(14, 0, 0))) {
         throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");
      } else {
         dateTime.copyTo(this.dateTime);
         offset.copyTo(this.offset);
         // The fields must be set first because getUtcDateTime reads them. For example, a time one
         // hour after DateTime.MinValue with offset +02:00 gives an instant an hour before
         // MinValue and throws.
         if (DateTime.lessThan(this.getUtcDateTime(), DateTime.MinValue) || DateTime.greaterThan(this.getUtcDateTime(), DateTime.MaxValue)) {
            throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
         }
      }
   }

   public DateTimeOffset(long ticks, TimeSpan offset) {
      this(new DateTime(ticks), offset.copy());
   }

   /**
    * Orders by UTC instant only, so 12:00+02:00 and 10:00+00:00 compare as 0, even though equals,
    * which compares stored time and offset, returns false for them.
    */
   public int compareToOffset(DateTimeOffset other) {
      return this.getUtcDateTime().compareTicks(other.getUtcDateTime().getTicks());
   }

   @Override
   public int hashCode() {
      // XORs the same two fields that equals compares, so equal values always get equal hash
      // codes.
      return this.dateTime.hashCode() ^ this.offset.hashCode();
   }

   @Override
   public String toString() {
      return this.format((String)null, (FormatProvider)null);
   }

   public String format(String format, FormatProvider formatProvider) {
      DateTimeFormatInfo formatInfo = DateTimeFormatInfo.getInstance(formatProvider);
      // A null or empty format becomes the short date pattern, a space and the long time pattern,
      // and is then forced to contain zzz. Any zz or z found after the start is widened, and
      // otherwise " zzz" is appended so the offset is always printed.
      if (format == null || StringFormat.areEqual(format, "")) {
         format = StringFormat.concat(new String[]{formatInfo.getShortDatePattern(), " ", formatInfo.getLongTimePattern()});
         if (format.indexOf("zzz") < 0) {
            if (format.indexOf("zz") > 0) {
               format = format.replace("zz", "zzz");
            } else if (format.indexOf("z") > 0) {
               format = format.replace("z", "zzz");
            } else {
               format = format + " zzz";
            }
         }
      }

      boolean useUtc = false;
      boolean secondFlag = false;
      // A one-character format is a standard specifier that is expanded to a full pattern, and the
      // helper may set useUtc. An unknown specifier, signalled by BaseException or a null pattern,
      // becomes a FormatException.
      if (format.length() == 1) {
         char specifier = format.charAt(0);

         try {
            boolean[] useUtcRef = new boolean[]{useUtc};
            boolean[] secondFlagRef = new boolean[]{secondFlag};
            format = DateTimeFormatting.getStandardPattern(specifier, formatInfo, useUtcRef, secondFlagRef, true);
            useUtc = useUtcRef[0];
         } catch (BaseException e) {
            format = null;
         }

         if (format == null) {
            throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
         }
      }

      // With useUtc, the UTC instant is formatted with a zero offset; otherwise the stored clock
      // time is formatted with its own offset.
      return useUtc ? DateTimeFormatting.format(this.getUtcDateTime().getTicks(), TimeSpan.Zero.copy(), format, formatInfo) : DateTimeFormatting.format(this.getLocalDateTime().getTicks(), this.getOffset().copy(), format, formatInfo);
   }

   public DateTime getLocalDateTime() {
      // Returns the stored ticks with kind 0, dropping the offset.
      return DateTime.create(this.dateTime.getTicks(), 0L);
   }

   public TimeSpan getOffset() {
      return this.offset;
   }

   public DateTime getUtcDateTime() {
      // Subtracts the offset from the stored time and marks the result kind 1: 12:00 at +02:00
      // gives 10:00.
      return DateTime.create(DateTime.subtract(this.dateTime, this.offset).getTicks(), 1L);
   }

   /**
    * Writes into the target's existing field objects, so the target must come from a constructor
    * that allocated them.
    */
   public void copyTo(DateTimeOffset target) {
      this.dateTime.copyTo(target.dateTime);
      this.offset.copyTo(target.offset);
   }

   public DateTimeOffset copy() {
      DateTimeOffset result = new DateTimeOffset();
      this.copyTo(result);
      return result;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   private boolean equalsValue(DateTimeOffset other) {
      return PaletteComparer.areEqual(other.dateTime, this.dateTime) && PaletteComparer.areEqual(other.offset, this.offset);
   }

   @Override
   public boolean equals(Object obj) {
      assert obj != null;

      // Null and objects that are not DateTimeOffset are unequal; otherwise both stored fields
      // must match.
      if (PaletteComparer.referenceEquals(null, obj)) {
         return false;
      } else if (PaletteComparer.referenceEquals(this, obj)) {
         return true;
      } else {
         return !(obj instanceof DateTimeOffset) ? false : this.equalsValue((DateTimeOffset)obj);
      }
   }

   @Override
   public Object Clone() {
      return this.copy();
   }

   @Override
   public void CloneTo(Object target) {
      this.copyTo((DateTimeOffset)target);
   }

   @Override
   public int compareTo(Object other) {
      return this.compareToOffset((DateTimeOffset)other);
   }

   static {
      // Both limits go through the validating constructor with a zero offset, so their UTC
      // instants equal DateTime's own limits.
      MaxValue = new DateTimeOffset(DateTime.MaxValue.getTicks(), TimeSpan.Zero.copy());
      MinValue = new DateTimeOffset(DateTime.MinValue.getTicks(), TimeSpan.Zero.copy());
   }
}
