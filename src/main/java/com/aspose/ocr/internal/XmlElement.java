package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of an XmlDocument: its name, its attributes (null for nodes that cannot have any, such
 * as text and comments) and its child nodes. Whitespace-only text between elements is not a
 * child.
 */
public class XmlElement
{
	private final String name;
	private final Node node;

	/**
	 * The name is the DOM node name, so text and comment nodes are named "#text" and "#comment".
	 */
	XmlElement(Node node)
	{
		this.node = node;
		this.name = node.getNodeName();
	}

	/**
	 * Used only for the declaration, which has no node and so has no attributes and no children.
	 */
	private XmlElement(String name)
	{
		this.node = null;
		this.name = name;
	}

	static XmlElement declaration()
	{
		return new XmlElement("xml");
	}

	public String getName()
	{
		return name;
	}

	/** The attributes of an element, or null for any other kind of node. */
	public Attributes getAttributes()
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return null;
		return new Attributes(node.getAttributes());
	}

	public List<XmlElement> getChildren()
	{
		// Builds a new list of new wrappers on every call; changing the list does not change the
		// document.
		List<XmlElement> result = new ArrayList<XmlElement>();
		if (node == null)
			return result;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			// Only whitespace-only text is skipped; text with content, comments and CDATA sections
			// stay.
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
				continue;
			result.add(new XmlElement(child));
		}
		return result;
	}

	/** The attributes of an element by name. */
	public static final class Attributes
	{
		private final NamedNodeMap map;

		Attributes(NamedNodeMap map)
		{
			this.map = map;
		}

		/** The attribute of that name, or null when the element has none. */
		public Attribute get(String name)
		{
			// Looked up by the attribute's full name, including any prefix.
			Node item = map.getNamedItem(name);
			return item == null ? null : new Attribute(item.getNodeValue());
		}
	}

	/** One attribute value. */
	public static final class Attribute
	{
		private final String value;

		Attribute(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}
}
