/*
 * Signals use of an object that has been disposed and records that object's name. getMessage adds
 * a second line naming the object only when the name is non-empty, so a null or empty name leaves
 * just the base message.
 */
package com.aspose.ocr.internal;

/**
 * The exception that is thrown when an operation is performed on a disposed object.
 * 
 */
public class ObjectDisposedException extends InvalidOperationException
{
    private String objectName;

    /**
     * The private no-argument form stores a null name, which keeps getMessage to the default text.
     */
    private ObjectDisposedException() {
        this((String) null);
    }

    public ObjectDisposedException(String objectName) {
        this(objectName, "Cannot access a disposed object.");
    }

    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    @Override
    public String getMessage() {
        if (objectName != null && objectName.length() > 0) {
            // The name is added after a newline, using StringFormatter.format to fill the {0}
            // placeholder.
            return super.getMessage() +
                "\n" +
                StringFormatter.format("Object name: '{0}'.", new Object[]{objectName});
        }
        return super.getMessage();
    }
}
