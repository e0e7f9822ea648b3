/*
 * Keeps a stream's dictionary and raw bytes, and decodes them on demand. getStreamBytes runs
 * decode over the raw data, which applies each /Filter entry in order with its matching
 * /DecodeParms, undoing PNG predictors after Flate. Decoding stops at the first filter it does not
 * handle and returns the data as far as it got. Dictionary values go through the resolver when one
 * is set and are read directly when it is null. The colour space, bits per component and /Decode
 * getters give the image readers the sample layout.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.InflaterInputStream;

/**
 * A stream object: its dictionary and its data as stored in the file. getStreamBytes decodes the
 * data through the general filters (Flate, ASCIIHex, ASCII85) and stops at an image filter
 * (DCT, JPX, CCITT, JBIG2), whose data is left for the image reader.
 */
@ExcludeFromJacocoGeneratedReport
class PdfStream extends PdfObjectHolder {
    /**
     * Full and abbreviated names of the filters decode can undo; any other filter makes
     * hasOnlyGeneralFilters false.
     */
    private static final Set<String> generalFilters = Set.of("FlateDecode", "Fl", "ASCIIHexDecode", "AHx",
            "ASCII85Decode", "A85");

    protected PdfObjectResolver resolver;
    PdfReference reference;
    /**
     * Bytes as stored in the file; until setRawData is called, getStreamBytes gives null.
     */
    private byte[] rawData;

    PdfStream(PdfObjectResolver resolver, HashMap dictionary) {
        super(resolver, dictionary);
        this.resolver = resolver;
    }

    void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    byte[] getRawData() {
        return rawData;
    }

    byte[] getStreamBytes() {
        return decode(rawData);
    }

    /**
     * Decodes data through this stream's general filters.
     */
    byte[] decode(byte[] data) {
        if (data == null)
            return null;
        List<PdfName> filters = filters();
        // /DecodeParms is either one dictionary used for every filter or an array matched to the
        // filters by index; a missing array entry or a non-dictionary gives null parms, and
        // unpredict then leaves the data as is.
        Object parmsValue = resolver == null ? dictionary.get(new PdfName("DecodeParms"))
                : resolver.getValue(dictionary, new PdfName("DecodeParms"));
        try {
            for (int i = 0; i < filters.size(); i++) {
                String filter = filters.get(i).getValue();
                HashMap parms = null;
                if (parmsValue instanceof HashMap)
                    parms = (HashMap) parmsValue;
                else if (parmsValue instanceof List && i < ((List) parmsValue).size())
                    parms = PdfDictUtil.getDictionary(resolve(((List) parmsValue).get(i)));
                switch (filter) {
                    case "FlateDecode":
                    case "Fl":
                        // Only Flate output goes through unpredict, since the predictor parameters
                        // are read only here.
                        data = unpredict(readAll(new InflaterInputStream(new ByteArrayInputStream(data))), parms);
                        break;
                    case "ASCIIHexDecode":
                    case "AHx":
                        data = readAll(new HexDecodingStream(new ByteArrayInputStream(data)));
                        break;
                    case "ASCII85Decode":
                    case "A85":
                        data = readAll(new Ascii85InputStream(new ByteArrayInputStream(data)));
                        break;
                    default:
                        // Image filters: the data stays encoded for the image reader.
                        return data;
                }
            }
        } catch (IOException e) {
            // The data held here is the output of the last filter that finished, which is the
            // input of the one that failed.
            return data;
        }
        return data;
    }

    /** Whether the data has no filter but the general ones, so decode gives plain samples. */
    boolean hasOnlyGeneralFilters() {
        for (PdfName filter : filters())
            if (!generalFilters.contains(filter.getValue()))
                return false;
        return true;
    }

    private List<PdfName> filters() {
        return names(resolver == null ? dictionary.get(new PdfName("Filter"))
                : resolver.getValue(dictionary, new PdfName("Filter")));
    }

    PdfColorSpace getColorSpace() {
        // The abbreviated /CS key is tried when /ColorSpace is absent.
        Object value = dictionary.get(new PdfName("ColorSpace"));
        if (value == null)
            value = dictionary.get(new PdfName("CS"));
        return PdfColorSpace.getColorSpace(resolver, value);
    }

    int getBitsPerComponent() {
        Object value = resolve(dictionary.get(new PdfName("BitsPerComponent")));
        // A missing or non-numeric /BitsPerComponent counts as 8.
        return value instanceof Number ? ((Number) value).intValue() : 8;
    }

    /** The /Decode array, or null. */
    float[] getDecodeArray() {
        Object value = resolve(dictionary.get(new PdfName("Decode")));
        if (!(value instanceof List))
            return null;
        List list = (List) value;
        float[] decode = new float[list.size()];
        for (int i = 0; i < decode.length; i++)
            decode[i] = ((Number) resolve(list.get(i))).floatValue();
        return decode;
    }

    private Object resolve(Object value) {
        return resolver == null ? value : resolver.resolveValue(value);
    }

    private static List<PdfName> names(Object value) {
        List<PdfName> names = new ArrayList<>();
        // A single name or an array of names; non-name array items are dropped, and any other
        // value gives an empty list, meaning no filters.
        if (value instanceof PdfName)
            names.add((PdfName) value);
        else if (value instanceof List)
            for (Object item : (List) value)
                if (item instanceof PdfName)
                    names.add((PdfName) item);
        return names;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } catch (java.io.EOFException e) {
            // A truncated deflate stream keeps what was decoded.
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Undoes the PNG predictors (Predictor 10 to 15): each row starts with its filter type byte.
     */
    private byte[] unpredict(byte[] data, HashMap parms) {
        if (parms == null)
            return data;
        Object predictorValue = resolve(parms.get(new PdfName("Predictor")));
        int predictor = predictorValue instanceof Number ? ((Number) predictorValue).intValue() : 1;
        // Predictor 1, the default, and the TIFF predictor 2 leave the data unchanged here; only
        // 10 and above are undone.
        if (predictor < 10)
            return data;
        int colors = intValue(parms, "Colors", 1);
        int bits = intValue(parms, "BitsPerComponent", 8);
        int columns = intValue(parms, "Columns", 1);
        // Bytes per whole pixel, at least 1: three 8-bit colours give 3, one 1-bit colour gives 0
        // and becomes 1. rowLength rounds bits up to bytes, e.g. 100 columns of three 8-bit
        // colours give 300.
        int bpp = Math.max(1, colors * bits / 8);
        int rowLength = (colors * bits * columns + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] previous = new byte[rowLength];
        // Each stored row is a type byte plus rowLength bytes. A row is read while at least
        // rowLength bytes remain from its type byte on, so a last row one byte short is
        // zero-filled and shorter tails are dropped.
        for (int at = 0; at + rowLength < data.length + 1 && at < data.length; at += rowLength + 1) {
            int type = data[at] & 0xFF;
            byte[] row = new byte[rowLength];
            System.arraycopy(data, at + 1, row, 0, Math.min(rowLength, data.length - at - 1));
            for (int i = 0; i < rowLength; i++) {
                // left and upLeft are 0 for the first pixel's bytes, and previous starts as zeros,
                // so the first row's up is 0.
                int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
                int up = previous[i] & 0xFF;
                int upLeft = i >= bpp ? previous[i - bpp] & 0xFF : 0;
                int x = row[i] & 0xFF;
                switch (type) {
                    case 1: x += left; break;
                    case 2: x += up; break;
                    // The integer mean, e.g. left 200 and up 101 give 150.
                    case 3: x += (left + up) / 2; break;
                    case 4: {
                        // Paeth takes whichever of left, up and upLeft is nearest to left + up -
                        // upLeft, ties going to left then up; left 10, up 20, upLeft 15 give p 15
                        // and distances 5, 5, 0, so upLeft.
                        int p = left + up - upLeft;
                        int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
                        x += (pa <= pb && pa <= pc) ? left : (pb <= pc ? up : upLeft);
                        break;
                    }
                    // Type 0 and unknown types keep the bytes as stored.
                    default: break;
                }
                // The cast wraps the sum modulo 256.
                row[i] = (byte) x;
            }
            out.write(row, 0, row.length);
            // The decoded row is the up reference for the next row.
            previous = row;
        }
        return out.toByteArray();
    }

    private int intValue(HashMap parms, String key, int fallback) {
        Object value = resolve(parms.get(new PdfName(key)));
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }
}
