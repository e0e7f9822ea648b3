/*
 * Static helpers for licensing code: reading element text and yyyyMMdd dates from a DOM tree,
 * writing elements back as minimal XML, trimming leading zero bytes, Base64 decoding, and finding
 * where a class was loaded from. The synchronized methods share one class-wide lock.
 */
package com.aspose.ocr.internal.licensing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils
{
    /// Get the text value for an element by name. Note: returns at the first match.
    public static synchronized String getElementText(Element element, String tag)
    {
        // findElement searches all descendants and takes the first match; a missing tag gives the
        // empty string, while a found element must have a child node since getFirstChild is
        // dereferenced.
        Element ele = findElement(element, tag);
        return ele != null ? ele.getFirstChild().getNodeValue() : "";
    }

    public static synchronized LocalDate getElementDate(Element element, String tag) throws ParseException
    {
        String value = getElementText(element, tag);
        
        // Empty text stands for an absent tag, so null is returned instead of parsing.
        if(!"".equals(value))         
            return parseDate(value, "yyyyMMdd");
        else
         	return null;
    }
    
    public static LocalDate parseDate(String text, String format) throws ParseException {
		return LocalDate.parse(text, DateTimeFormatter.ofPattern(format, Locale.ENGLISH));
	}

    public static String formatDate(LocalDate value, String format)
    {
    	return value.format(DateTimeFormatter.ofPattern(format, Locale.ENGLISH));
    }
    
    public static synchronized Element findElement(Element element, String tag)
    {
        NodeList children;
        children = element.getElementsByTagName(tag);
        return children.getLength() > 0 ? (Element)children.item(0) : null;
    }

    /// Serialize the node into an XML string
    public static synchronized String nodeToString(Node node)
    {
        String result = "";

        // Only element nodes produce output and attributes are not written, so other node types
        // contribute the empty string.
        if(node.getNodeType() == Node.ELEMENT_NODE)
        {
            result += "<" + node.getNodeName() + ">"; // opening tag

            NodeList children = node.getChildNodes();
            // Escaping & first keeps the &lt; and &gt; added next from being escaped twice.
            if(children.getLength() == 1 && children.item(0).getNodeType() == Node.TEXT_NODE)
            { // one text node
                String text = children.item(0).getNodeValue();
                text = text.replace("&", "&amp;");
                text = text.replace("<", "&lt;");
                text = text.replace(">", "&gt;");
                result += text;
            } else
            { // recursion
                for(int index = 0; index < children.getLength(); index++)
                {
                    result += nodeToString(children.item(index));
                }
            }

            result += "</" + node.getNodeName() + ">"; // closing tag
        }
        return result;
    }

    /// Remove leading zeros from a byte array.
    public static byte[] stripLeadingZeros(byte[] data)
	{
		// skip ends at the last leading zero's index, or -1, and the increment makes it a count:
		// {0,0,5} gives 1 then 2, leaving {5}; all zeros give an empty array.
		int skip = -1;
		for(int i = 0; i < data.length; i++)
		{
			if(data[i] != 0)
			{
				break;
			}
			skip = i;
		}
		skip++;
		byte[] result;
		if(skip > 0)
		{
			result = new byte[data.length - skip];
			System.arraycopy(data, skip, result, 0, result.length);
		}
		else
		{
			// With no leading zeros the input array itself is returned, not a copy.
			result = data;
		}
		return result;
	}

    public static InputStream openBuffered(File fp) throws FileNotFoundException
    {
        return new BufferedInputStream(new FileInputStream(fp));
    }

    public static byte[] base64Decode(String value)
    {
        byte[] result;

        result = Base64Decoder.decode(value);
        // decode returns null when the alphabet characters don't divide into groups of four, which
        // becomes a RuntimeException.
        if(result == null)
        {
            throw new RuntimeException("The string contains invalid characters");
        }
        return result;
    }

    static String getClassLocation(Class cls)
    {
        String ref = "/" + cls.getName().replace('.', '/') + ".class";
        URL url = cls.getResource(ref);
        if(url == null)
        {
            return null;
        }

        String s = url.toString();
        return s.substring(0, s.length() - ref.length());
    }

    public static String getPackagePath(Class cls)
    {
        String path = getClassLocation(cls);

        if(path == null)
        {
            return null;
        }
        // Keeps the text between the first and last slash of the root: file:/opt/app/classes
        // becomes opt/app.
        int start = path.indexOf('/');
        int end = path.lastIndexOf('/');
        return path.substring(start + 1, end);
    }
}
