/*
 * Tests ZlibInflater on streams made by java.util.zip.Deflater, fed through an ImageDataProvider
 * lambda that returns the whole buffer in one ReadResult. Status 0 is a good read; any other
 * status carries the message "no data", which the inflater hands back in its StateRecord instead
 * of throwing.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;
import org.junit.jupiter.api.Test;

class ZlibInflaterTest {

    private static ImageDataProvider provider(byte[] data, int status) {
        return () -> {
            ReadResult result = new ReadResult();
            result.status = status;
            result.message = status == 0 ? null : "no data";
            result.buffer = data;
            result.bytesRead = data.length;
            return result;
        };
    }

    private static byte[] zlib(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // The buffer is the input length plus 64 bytes, leaving room for the zlib header and
        // trailer and for input that does not shrink, so one deflate call can take the whole
        // stream.
        byte[] buf = new byte[plain.length + 64];
        int n = deflater.deflate(buf);
        deflater.end();
        return Arrays.copyOf(buf, n);
    }

    /** A zlib stream comes back whole with its checksum checked; a bad checksum or a failed read is reported. */
    @Test
    void inflatesZlibStreams() {
        byte[] plain = "strip strip strip strip of a tiff image".getBytes(StandardCharsets.US_ASCII);
        byte[] packed = zlib(plain);

        byte[] out = new byte[plain.length];
        StateRecord state = new ZlibInflater(provider(packed, 0), true).decompress(out, 0, out.length);
        assertTrue(state.enabled);
        assertEquals(plain.length, state.count);
        assertArrayEquals(plain, out);

        byte[] broken = packed.clone();
        // Flipping the low bit of the last byte changes the Adler-32 trailer, so the data still
        // inflates but the checksum check fails with InvalidOperationException.
        broken[broken.length - 1] ^= 1;
        assertThrows(InvalidOperationException.class,
                () -> new ZlibInflater(provider(broken, 0), true).decompress(new byte[plain.length], 0, plain.length));

        // Status 1 is a failed read: decompress returns a state with enabled false that carries
        // the provider's message.
        StateRecord failed = new ZlibInflater(provider(packed, 1), true).decompress(out, 0, out.length);
        assertFalse(failed.enabled);
        assertEquals("no data", failed.error);
    }
}
