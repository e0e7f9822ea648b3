package com.aspose.ocr.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * <b>INTERNAL ONLY.</b>
 * 
 * Marks a method parameter that takes a variable number of arguments as an array.
 * 
 */
@Target(ElementType.PARAMETER)
public @interface ParamArrayAttribute {
}
