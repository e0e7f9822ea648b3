package com.aspose.ocr.internal;

/**
 * Plain marker type with a shared EMPTY instance.
 */
public class Unit {

        public static final Unit EMPTY = new Unit();
}
