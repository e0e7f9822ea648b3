/*
 * An empty generic interface; NetworkConfig types its training algorithm as Parameterized of
 * Network.
 */
package com.aspose.ocr.internal;

public interface Parameterized<T>
{
}
