package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aspose.ocr.util.xml.CharClassLoader;
import org.junit.jupiter.api.Test;

class FontStyleAndCharClassLoaderTest {

    /** Each font style is its own bit, so bold and italic together are not underline. */
    @Test
    void fontStylesAreSeparateBits() {
        assertEquals("Bold, Italic", EnumBase.getName(FontStyle.class, 3));
        assertEquals("Underline", EnumBase.getName(FontStyle.class, 4));
        assertEquals("Strikeout", EnumBase.getName(FontStyle.class, 8));
        RuntimeType fontStyle = ObjectUtils.typeOf(FontStyle.class);
        assertEquals("Underline", EnumNameMap.getInstance().getName(Integer.valueOf(4), fontStyle));
        assertEquals("Strikeout", EnumNameMap.getInstance().getName(Integer.valueOf(8), fontStyle));
    }

    /** A class file that cannot be read is reported to the caller, not printed and passed over. */
    @Test
    void missingCharClassFileThrows() {
        assertThrows(IllegalArgumentException.class,
                () -> new CharClassLoader().loadFromFile("no-such-char-classes.xml"));
    }
}
