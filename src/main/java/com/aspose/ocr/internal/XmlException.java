/*
 * An XML error that keeps a message format with its arguments and, optionally, a line number, line
 * position and source name. getMessage adds the location when one is present.
 */
package com.aspose.ocr.internal;

public class XmlException extends SystemException
{
    private int lineNumber;

    private int linePosition;

    private String sourceName;

    private String messageFormat;

    private String[] messageArgs;

    public XmlException()
    {
        messageFormat = "An XML error has occurred";
        // The default uses a fixed format with a one-slot argument array whose slot stays null.
        messageArgs = new String[1];
    }

    public XmlException(String message, BaseException inner)
    {
        super(message, inner);
        messageFormat = "{0}";
        messageArgs = new String[] { message };
    }

    public XmlException(String message)
    {
        super(message);
        messageFormat = "{0}";
        messageArgs = new String[] { message };
    }

    public XmlException(XmlLocation loc, String sourceName, String message)
    {
        this(loc, null, sourceName, message);
    }

    public XmlException(XmlLocation loc, BaseException innerException, String sourceName, String message)
    {
        this(message, innerException);
        // A null location leaves the line number and position at zero, so getMessage falls back to
        // the plain message.
        if (loc != null)
        {
            lineNumber = loc.getLineNumber();
            linePosition = loc.getLinePosition();
        }
        this.sourceName = sourceName;
    }

    public XmlException(String message, BaseException innerException, int lineNumber, int linePosition)
    {
        this(message, innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }


    @Override
    public String getMessage()
    {
        if (lineNumber == 0)
        {
            return super.getMessage();
        }
        return StringFormatter.formatWith(Culture.getCurrent(), "{0} {3} Line {1}, position {2}.",
                new Object[] { super.getMessage(), Integer.valueOf(lineNumber), Integer.valueOf(linePosition), sourceName });
    }
}
