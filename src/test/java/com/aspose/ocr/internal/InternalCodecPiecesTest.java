/*
 * Tests for small codec helpers, each building its input directly and checking exact output: byte
 * copying between typed arrays, float parsing and formatting, CRC-32, byte-order-aware TIFF value
 * I/O, an item collection's argument checks and TIFF tag replacement. The tests share no state.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class InternalCodecPiecesTest {

    @Test
    void blockCopyMovesLittleEndianBytesBetweenElementTypes() {
        // Stored little-endian, these ints are the byte run 01 02 03 04 05 06 07 08, so copying
        // all 8 bytes gives 1 to 8.
        int[] source = { 0x04030201, 0x08070605 };
        byte[] bytes = new byte[8];
        BlockCopier.copy(ArrayWrapper.wrap(source), 0, ArrayWrapper.wrap(bytes), 0, 8);
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, bytes);

        // bytes 2..5 of the ints land in the middle of a short array, off element boundaries
        short[] target = new short[4];
        // Offsets and count are in bytes: bytes 03 04 05 06 land in target bytes 1 to 4, so the
        // shorts read (00,03)=0x0300, (04,05)=0x0504, (06,00)=0x0006, and the last stays 0.
        BlockCopier.copy(ArrayWrapper.wrap(source), 2, ArrayWrapper.wrap(target), 1, 4);
        assertArrayEquals(new short[] { 0x0300, 0x0504, 0x0006, 0 }, target);
    }

    @Test
    void templateNumbersFollowTheirNumberStyles() {
        float[] value = new float[1];
        assertTrue(FloatUtils.tryParse("2.5", 32, CultureProvider.getDefault(), value));
        assertEquals(2.5f, value[0]);
        // style 32 allows a decimal point only: no sign, no white space, no exponent
        assertFalse(FloatUtils.tryParse("-2.5", 32, CultureProvider.getDefault(), value));
        // A failed parse still overwrites the output slot with 0 instead of keeping 2.5.
        assertEquals(0f, value[0]);
        assertFalse(FloatUtils.tryParse(" 2.5", 32, CultureProvider.getDefault(), value));

        // Whole values print without a fraction, and large ones switch to exponent form with a
        // signed exponent.
        assertEquals("0.5", FloatUtils.toString(0.5f, CultureProvider.getDefault()));
        assertEquals("3", FloatUtils.toString(3f, CultureProvider.getDefault()));
        assertEquals("1E+20", FloatUtils.toString(1e20f, CultureProvider.getDefault()));
    }

    @Test
    void crc32MatchesTheStandardCheckValue() {
        Crc32 crc = new Crc32();
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        crc.update(data, 0, data.length);
        assertEquals(0xCBF43926, crc.getValue());
    }

    @Test
    void tiffValuesFollowTheByteOrderMark() {
        ByteArraySource motorola = new ByteArraySource();
        ByteOrderReader writer = ByteOrderReaderFactory.create(motorola, 0x4D4D);
        // Under the big-endian mark the most significant byte goes first, giving FF FE, then FF FF
        // FF FE twice.
        writer.writeUShort(0xFFFE);
        writer.writeULong(0xFFFFFFFEL);
        writer.writeInts(new int[] { -2 });
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE }, motorola.toArray());

        // Writing left the position at the end, so it is rewound before a new reader decodes the
        // same ten bytes.
        motorola.setPosition(0);
        ByteOrderReader reader = ByteOrderReaderFactory.create(motorola, 0x4D4D);
        assertEquals(0xFFFE, reader.readUShort());
        assertEquals(0xFFFFFFFEL, reader.readUInt());
        assertEquals(-2, reader.readInts(1)[0]);

        // Under the little-endian mark the low byte comes first: bytes 1,2 read as 0x0201 and
        // bytes 3 to 6 as 0x06050403.
        ByteOrderReader intel = ByteOrderReaderFactory.create(new ByteArraySource(new byte[] { 1, 2, 3, 4, 5, 6 }), 0x4949);
        assertEquals(0x0201, intel.readUShort());
        assertEquals(0x06050403, intel.readInts(1)[0]);
    }

    @Test
    void itemCollectionRefusesNullAndUnknownItems() {
        ItemCollection items = new ItemCollection() {
        };
        items.addItem("a");
        org.junit.jupiter.api.Assertions.assertThrows(ArgumentNullException.class, () -> items.addItem(null));
        org.junit.jupiter.api.Assertions.assertThrows(ArgumentException.class, () -> items.removeItem("zzz"));
        String[] copy = new String[2];
        // Copying starts at index 1, so slot 0 stays null.
        items.copyTo(ArrayWrapper.wrap(copy), 1);
        assertArrayEquals(new String[] { null, "a" }, copy);
    }

    @Test
    void tiffOptionsAddTagReplacesAnEntryWithTheSameCode() {
        TiffShortValue first = new TiffShortValue(284);
        first.setValues(new int[] { 2 });
        TiffOptions options = new TiffOptions(new TiffEntry[] { first });
        TiffShortValue second = new TiffShortValue(284);
        second.setValues(new int[] { 1 });
        // The new entry has the same tag code, so it replaces the old one instead of being
        // appended, and removing by that code leaves none.
        options.addTag(second);
        assertArrayEquals(new TiffEntry[] { second }, options.getTags());
        options.removeTag(284);
        assertEquals(0, options.getTags().length);
    }
}
