package com.aspose.ocr.core.notify;

import com.aspose.ocr.core.publicapi.language.Marker;

/**
 * A notifier that can be added to a recognizer.
 */
public interface ControlledNotifier extends Marker {
}
