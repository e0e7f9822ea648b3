/*
 * Checks that ArrayCopy moves byte ranges between wrapped arrays whatever their element types.
 * Also checks that ResultNotifier publishes a stored text only when it is non-empty, and only
 * once.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.aspose.ocr.IRecognizedPartInfo;
import com.aspose.ocr.IRecognizedText;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ArrayCopyNotifierTest {

    @Test
    void copiesByteRangesBetweenArraysOfOtherElementTypes() {
        int[] src = {0x04030201, 0x08070605};

        byte[] bytes = new byte[4];
        // Offset 2 is a byte offset into the ints read little-endian (01 02 03 04 05 06 07 08), so
        // four bytes from there are 03 04 05 06.
        ArrayCopy.copy(ArrayUtils.wrap(src), 2, ArrayUtils.wrap(bytes), 0, 4);
        assertArrayEquals(new byte[] {3, 4, 5, 6}, bytes);

        // same element type, but an offset inside an element: copied byte by byte
        int[] ints = new int[1];
        ArrayCopy.copy(ArrayUtils.wrap(src), 2, ArrayUtils.wrap(ints), 0, 4);
        // Those same four bytes, read as one little-endian int, give 0x06050403.
        assertEquals(0x06050403, ints[0]);
    }

    @Test
    void resultNotifierPublishesNonEmptyTextOnce() {
        ResultNotifier notifier = new ResultNotifier();
        List<IRecognizedText> received = new ArrayList<>();
        notifier.ElapsedDelegate = (sender, text) -> received.add(text);

        IRecognizedText empty = () -> new IRecognizedPartInfo[0];
        // An empty parts array is not published but stays stored.
        notifier.setText(empty);
        notifier.publish();
        assertEquals(0, received.size());
        assertSame(empty, notifier.getText());

        IRecognizedText text = () -> new IRecognizedPartInfo[1];
        notifier.setText(text);
        notifier.publish();
        // The second publish sends nothing, because the first one cleared the stored text, as the
        // null getText shows.
        notifier.publish();
        assertEquals(List.of(text), received);
        assertEquals(null, notifier.getText());
    }
}
