/*
 * Collects JPEG encoding settings: quality, restart interval, quantization table streams,
 * sampling, comment, EXIF data and a JFIF header. Setting quality checks the 1 to 100 range and
 * recomputes qualityScale, so the two always agree.
 */
package com.aspose.ocr.internal;

public class JpegOptions extends RenderContext {
   private int qualityScale;
   private int quality;
   private int restartInterval = 0;
   private ImageStreamWrapper lumaTable;
   private ImageStreamWrapper chromaTable;
   private int sampling = 1;
   private String comment;
   private ExifData metadata;
   private JfifHeader colorProfile;

   public JpegOptions() {
      // Goes through setQuality so qualityScale is derived as well; 75 gives 200 - 150 = 50.
      this.setQuality(75);
   }

   public JfifHeader getColorProfile() {
      return this.colorProfile;
   }

   public void setColorProfile(JfifHeader value) {
      this.colorProfile = value;
   }



   public void setComment(String value) {
      this.comment = value;
   }


   public ExifData getMetadata() {
      return this.metadata;
   }

   public void setMetadata(ExifData value) {
      this.metadata = value;
   }

   public int getRestartInterval() {
      return this.restartInterval;
   }



   public int getSampling() {
      return this.sampling;
   }

   public void setSampling(int value) {
      this.sampling = value;
   }

   /**
    * Out-of-range values throw before either field changes, so a failed call leaves the previous
    * quality intact.
    */
   public void setQuality(int value) {
      if (value <= 100 && value >= 1) {
         this.quality = value;
         this.qualityScale = computeQualityScale(this.quality);
      } else {
         throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
      }
   }

   public int getQualityScale() {
      return this.qualityScale;
   }

   public ImageStreamWrapper getLumaTable() {
      return this.lumaTable;
   }

   public void setLumaTable(ImageStreamWrapper value) {
      this.lumaTable = value;
   }

   public ImageStreamWrapper getChromaTable() {
      return this.chromaTable;
   }

   public void setChromaTable(ImageStreamWrapper value) {
      this.chromaTable = value;
   }

   /**
    * Maps quality to a percentage scale. Below 50 it is 5000/q, so q=10 gives 500. From 50 up it
    * is 200-2q, so q=50 gives 100 and q=100 gives 0.
    */
   private static int computeQualityScale(int q) {
      // Clamping keeps q in 1..100 so the division never sees zero, although setQuality already
      // rejects values outside that range.
      if (q <= 0) {
         q = 1;
      }

      if (q > 100) {
         q = 100;
      }

      int scale;
      if (q < 50) {
         scale = 5000 / q;
      } else {
         scale = 200 - q * 2;
      }

      return scale;
   }
}
