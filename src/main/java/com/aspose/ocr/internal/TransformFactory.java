/*
 * Maps a numeric type to a ProfileTransform subclass. Types 1 and 2 both give a LutTransform
 * wrapping the tag, 0 gives MatrixTrcTransform and 6 gives GrayTransform, ignoring the tag. Any
 * other number throws NotSupportedException.
 */
package com.aspose.ocr.internal;

class TransformFactory {
    public static ProfileTransform create(int transformType, IccTag tag) {
        switch (transformType) {
            case 1: {
                return new LutTransform(tag);
            }
            case 0: {
                return new MatrixTrcTransform();
            }
            case 6: {
                return new GrayTransform();
            }
            case 2: {
                return new LutTransform(tag);
            }
        }
        throw new NotSupportedException(StringFormatter.format("Not supported transformation type: {0}", transformType));
    }
}
