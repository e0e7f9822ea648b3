package com.aspose.ocr.internal;

// Small stand-in for an outside barcode-reading package that cannot be had; it hands the decoding
// on to ZXing.

import com.aspose.omr.elements.BarCodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import javax.imageio.ImageIO;

public class BarcodeDecoder {

    /**
     * Decodes the first barcode of the given type (BarCodeType.Auto: any) in the encoded image;
     * an empty string when none is found.
     */
    public static String decode(SeekableStream stream, long barCodeType) throws IOException {
        BufferedImage image = ImageIO.read(SeekableStream.toInputStream(stream));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (barCodeType != BarCodeType.Auto) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(format(barCodeType)));
        }
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))), hints).getText();
        } catch (NotFoundException ex) {
            return StringFormatter.Empty;
        }
    }

    private static BarcodeFormat format(long barCodeType) {
        if (barCodeType == BarCodeType.Codabar) return BarcodeFormat.CODABAR;
        if (barCodeType == BarCodeType.Code39Standard || barCodeType == BarCodeType.Code39Extended) return BarcodeFormat.CODE_39;
        if (barCodeType == BarCodeType.Code93Standard || barCodeType == BarCodeType.Code93Extended) return BarcodeFormat.CODE_93;
        if (barCodeType == BarCodeType.Code128 || barCodeType == BarCodeType.GS1Code128) return BarcodeFormat.CODE_128;
        if (barCodeType == BarCodeType.EAN8) return BarcodeFormat.EAN_8;
        if (barCodeType == BarCodeType.EAN13 || barCodeType == BarCodeType.ISBN) return BarcodeFormat.EAN_13;
        if (barCodeType == BarCodeType.UPCA) return BarcodeFormat.UPC_A;
        if (barCodeType == BarCodeType.UPCE) return BarcodeFormat.UPC_E;
        if (barCodeType == BarCodeType.Interleaved2of5 || barCodeType == BarCodeType.ITF14) return BarcodeFormat.ITF;
        if (barCodeType == BarCodeType.DataMatrix || barCodeType == BarCodeType.GS1DataMatrix) return BarcodeFormat.DATA_MATRIX;
        if (barCodeType == BarCodeType.QR) return BarcodeFormat.QR_CODE;
        if (barCodeType == BarCodeType.Aztec) return BarcodeFormat.AZTEC;
        if (barCodeType == BarCodeType.Pdf417 || barCodeType == BarCodeType.MacroPdf417) return BarcodeFormat.PDF_417;
        if (barCodeType == BarCodeType.DatabarOmniDirectional) return BarcodeFormat.RSS_14;
        if (barCodeType == BarCodeType.DatabarExpanded) return BarcodeFormat.RSS_EXPANDED;
        throw new ArgumentException("The barcode type is not supported by the barcode reader.");
    }
}
