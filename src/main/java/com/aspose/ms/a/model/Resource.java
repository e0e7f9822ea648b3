/*
 * Abstract base type with no members, used as the type of FontCache's owner field.
 */
package com.aspose.ms.a.model;

public abstract class Resource {

}
