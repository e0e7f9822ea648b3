package com.aspose.ocr.internal;

/**
 * The structure that is used to represent a parameter in a parameter signature whose associated type contains a modifier
 */
public class ParameterModifier
{
}
