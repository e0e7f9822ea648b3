/*
 * Rejects a null element, then delegates to the element's own isDefined check for the given type,
 * passing true.
 */
package com.aspose.ocr.internal;

public abstract class CollectionHelper
{
    public static boolean containsElement(MemberBase element, RuntimeType type)
    {
        if (element == null)
            throw new ArgumentNullException("element");

        return element.isDefined(type, true);
    }
}
