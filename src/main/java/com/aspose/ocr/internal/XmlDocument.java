package com.aspose.ocr.internal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An XML document read from a stream. Its children are the top-level nodes in document order,
 * the XML declaration first when the text has one (as the runtime's document lists it).
 * External entities and DTDs are never fetched.
 */
public class XmlDocument
{
	/**
	 * Filled by load and returned as is by getChildren, so a list already handed out changes on
	 * the next load.
	 */
	private final List<XmlElement> children = new ArrayList<XmlElement>();

	public XmlDocument()
	{
	}

	public void load(SeekableStream stream)
	{
		// Cleared before parsing, so a failed load leaves no children from an earlier document.
		children.clear();
		try
		{
			byte[] bytes = SeekableStream.toInputStream(stream).readAllBytes();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setExpandEntityReferences(false);
			factory.setIgnoringComments(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document document = builder.parse(new java.io.ByteArrayInputStream(bytes));
			// ISO-8859-1 maps each byte to one character, so a UTF-8 byte-order mark shows up as
			// three characters; 64 bytes is enough to see where the declaration starts.
			String head = new String(bytes, 0, Math.min(bytes.length, 64), java.nio.charset.StandardCharsets.ISO_8859_1);
			int start = head.startsWith("\uFEFF") ? 1 : head.startsWith("\u00EF\u00BB\u00BF") ? 3 : 0;
			if (head.startsWith("<?xml", start))
				children.add(XmlElement.declaration());
			// Document type nodes are left out; comments and processing instructions are kept as
			// children.
			for (org.w3c.dom.Node node = document.getFirstChild(); node != null; node = node.getNextSibling())
				if (node.getNodeType() != org.w3c.dom.Node.DOCUMENT_TYPE_NODE)
					children.add(new XmlElement(node));
		}
		catch (IOException | SAXException | ParserConfigurationException ex)
		{
			// Only the message text is kept, so these exceptions carry no line, position or source
			// name.
			throw new XmlException(ex.getMessage());
		}
	}

	public List<XmlElement> getChildren()
	{
		return children;
	}
}
