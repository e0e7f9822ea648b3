package com.aspose.ms.a.model;

/**
 * One part of a CompositeKey; implementations define equals (and hashCode) by value.
 */
public interface KeyPart
{
}
