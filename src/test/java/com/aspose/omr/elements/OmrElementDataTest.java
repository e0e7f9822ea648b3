/*
 * Round-trips an element's cells and orientation. The cells go out as indexed dictionaries through
 * ElementDictionaries.readDictionaries and come back through applyDictionaries, and the saved
 * properties are then loaded with loadProperties. The dictionary list is reversed between the two
 * steps, so the order has to come from the indexes. The test then checks that a gap in the indexes
 * and an unknown orientation are both rejected.
 */
package com.aspose.omr.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.ocr.internal.ElementDictionaries;
import com.aspose.ocr.internal.ElementRule;
import com.aspose.ocr.internal.FormatException;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The cells and orientation of an element as a template stores them: saved, then read back. */
class OmrElementDataTest {

    private static OmrElement element() {
        // An anonymous subclass whose extractData does nothing, so a plain element can be built
        // without any image work.
        return new OmrElement("q", new Point2D.Float(1, 2), new Dimension(30, 10)) {
            @Override
            public String extractData(OmrImage image, OmrConfig config) {
                return "";
            }
        };
    }

    @Test
    void cellsAndOrientationSurviveASaveAndLoad() {
        OmrElement source = element();
        source.setHorizontal(true);
        source.getCells().add(new OmrCell("A"));
        OmrCell b = new OmrCell("B");
        b.setSpaceBefore(1.5F);
        source.getCells().add(b);

        // The same rule object is used both to read and to apply the dictionaries, so both sides
        // use the same keys.
        ElementRule values = new ElementRule("Values", "Value");
        List<StringDictionary> items = new ArrayList<>(ElementDictionaries.readDictionaries(source, values));
        // Items are put back in order by their index, whatever their order in the file.
        Collections.reverse(items);
        OmrElement target = element();
        ElementDictionaries.applyDictionaries(target, values, items);
        target.loadProperties(source.saveProperties());

        assertTrue(target.isHorizontal());
        assertEquals(2, target.getCells().size());
        assertEquals("A", target.getCells().get(0).getValue());
        assertEquals("B", target.getCells().get(1).getValue());
        // The 1.5 gap set on B comes back unchanged after passing through the string dictionaries.
        assertEquals(1.5F, target.getCells().get(1).getSpaceBefore());

        // A gap in the indexes is refused.
        items.remove(items.size() - 1);
        // After the reversal the list is B then A. Removing the last item drops A, the first
        // index, so only B's index is left and the sequence has a gap.
        assertThrows(FormatException.class, () -> ElementDictionaries.applyDictionaries(element(), values, items));
        // An unknown orientation is refused.
        StringDictionary bad = new StringDictionary();
        bad.put("orientation", "diagonal");
        // Orientation is rejected with OmrException, not with the FormatException raised for bad
        // indexes.
        assertThrows(OmrException.class, () -> element().loadProperties(bad));
    }
}
