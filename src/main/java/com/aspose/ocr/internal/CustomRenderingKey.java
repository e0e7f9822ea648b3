/*
 * Rendering-hint key whose accepted values depend on its integer id: id 1 takes a Map, HintMarker
 * or HintValue, id 3 takes a Boolean, and every other id accepts nothing.
 */
package com.aspose.ocr.internal;

import java.awt.RenderingHints;
import java.util.Map;

final class CustomRenderingKey extends RenderingHints.Key {

    private String name;

    CustomRenderingKey (int keyId, String name) {
        super(keyId);
        this.name = name;
    }

    public boolean isCompatibleValue(Object val) {
        if (intKey() == 1 && (val instanceof Map || val instanceof HintMarker)) {
            return true;
        }
        if (intKey() == 1 && val instanceof HintValue) {
            return true;
        }
        if (intKey() == 3 && val instanceof Boolean) {
            return true;
        }
        return false;
    }
}
