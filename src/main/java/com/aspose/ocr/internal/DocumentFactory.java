/*
 * Holds the DocumentOptions given at construction, or a DefaultDocumentOptions when none is given,
 * and passes itself to each XmlDocument it creates.
 */
package com.aspose.ocr.internal;

public class DocumentFactory 
{
	DocumentOptions options;

	private static final StringIndexer versionRange = new StringIndexer("1.0", "2.0");

	public DocumentFactory()
	{
		this(new DefaultDocumentOptions());
	}

	public DocumentFactory(DocumentOptions options)
	{
		this.options = options;
	}

	/// <summary>Creates a new XmlDocument.</summary>
	public XmlDocument createDocument()
	{
		return new XmlDocument(this);
	}

}
