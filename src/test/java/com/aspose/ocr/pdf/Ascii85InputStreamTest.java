/*
 * Checks that Ascii85InputStream turns ASCII85 text back into bytes: groups split by a line break,
 * a short final group before the ~> end marker, and the z shortcut for four zero bytes.
 */
package com.aspose.ocr.pdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class Ascii85InputStreamTest {

    private static byte[] decode(String encoded) throws IOException {
        return new Ascii85InputStream(new ByteArrayInputStream(encoded.getBytes(StandardCharsets.US_ASCII))).readAllBytes();
    }

    @Test
    void decodesFullAndPartialGroupsAcrossWhitespaceAndZeroShortcut() throws IOException {
        // This gives 13 bytes: three five-character groups give 12, and the final two-character
        // group gives the last byte.
        assertArrayEquals("Hello, pages!".getBytes(StandardCharsets.US_ASCII), decode("87cURD_*#M\n@:s.m+T~>"));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 'H', 'e', 'l', 'l'}, decode("z87cUR~>"));
    }
}
