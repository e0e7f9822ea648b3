/*
 * Recognises ISO-2022-JP escape sequences one byte at a time. matchEscape gets the bytes seen so
 * far and the byte at position index, and returns whether that byte still fits a known sequence.
 * When the byte completes a sequence, it sets emitNewSequence[0] and writes the selected charset
 * into newCharsetType[0].
 */
package com.aspose.ocr.internal;

class Iso2022JpEscapeDetector extends EscapeDecoderBase {
    @Override
    protected boolean matchEscape(byte[] bytes, int index, byte b, boolean[] emitNewSequence,
                                  CharsetKind[] newCharsetType) {
        boolean match = false;
        emitNewSequence[0] = false;
        // Positions past 3 fall through the switch and never match. The flag was cleared above,
        // and newCharsetType is written only when a sequence completes.
        switch (index) {
            case 0:
                if (b == (byte) 0x1b) {
                    match = true;
                }

                break;

            case 1:
                if (bytes[0] == (byte) 0x1b) {
                    if (b == (byte) 0x24 || b == (byte) 0x28 || b == (byte) 0x26) {
                        match = true;
                    }
                }

                break;

            case 2:
                if (bytes[0] == (byte) 0x1b) {
                    if (bytes[1] == (byte) 0x24) {
                        // ESC $ @ and ESC $ B complete at once, while ESC $ ( matches but waits
                        // for a fourth byte.
                        if (b == (byte) 0x40 || b == (byte) 0x42 || b == (byte) 0x28) {
                            match = true;
                            if (b != (byte) 0x28) {
                                emitNewSequence[0] = true;
                                newCharsetType[0] = CharsetKind.JIS_X_0208;
                            }
                        }
                    } else if (bytes[1] == (byte) 0x28) {
                        if (b == (byte) 0x42 || b == (byte) 0x48 || b == (byte) 0x49 || b == (byte) 0x4A) {
                            match = true;
                            emitNewSequence[0] = true;
                            if (b == (byte) 0x49) {
                                newCharsetType[0] = CharsetKind.JIS_X_0201;
                            } else {
                                newCharsetType[0] = CharsetKind.ASCII;
                            }
                        }
                    } else if (bytes[1] == (byte) 0x26 && b == (byte) 0x40) {
                        match = true;
                        emitNewSequence[0] = true;
                        newCharsetType[0] = CharsetKind.ASCII;
                    }
                }

                break;

            case 3:
                // Only ESC $ ( D completes a four-byte sequence.
                if (bytes[0] == (byte) 0x1b && bytes[1] == (byte) 0x24 && bytes[2] == (byte) 0x28) {
                    if (b == (byte) 0x44) {
                        match = true;
                        emitNewSequence[0] = true;
                        newCharsetType[0] = CharsetKind.JIS_X_0208;
                    }
                }

                break;
        }

        return match;
    }
}
