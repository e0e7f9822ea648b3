/*
 * Element type of FrameState's tags array; it declares no members.
 */
package com.aspose.ocr.internal;

public final class ImageTag {
}
