package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MendedFindsTest {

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
}
