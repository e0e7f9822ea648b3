/*
 * Builds the text-joining transforms for default, word and line levels, plus a text result
 * builder, creating a new object on every call.
 */
package com.aspose.ocr.internal;

public class StrategyFactory {
    public static ElementTransform createDefaultStrategy() {
        return new SpaceJoinTransform();
    }

    public static ElementTransform createWordStrategy() {
        return new ConcatTransform();
    }

    public static ElementTransform createLineStrategy() {
        return new NewlineJoinTransform();
    }

    public static TextResultProducer createDescriptor() {
        return new RecognizedTextBuilder();
    }
}
