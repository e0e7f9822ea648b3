/*
 * Loads a zip resource bundle into a tree of named resources. load opens the archive, parses
 * data.xml and requires a single resourcecollection root. For each element child it reads the
 * referenced file into memory and wraps it by type: nested collections recurse into new OcrContext
 * objects, and the other types become ZipStreamResource or NamedDataHolder. The public constructor
 * runs load on its stream and keeps only the resulting resource array; findResource looks
 * resources up by name.
 */
package com.aspose.ocr.internal;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class OcrContext implements NamedData
{
	private final String name;
	@Override
	public String getName()
	{
		return name;
	}
	private final int kind;
	private SeekableStream source;
	@Override
	public SeekableStream getData()
	{
		return source;
	}

	public OcrContext(String name, SeekableStream source)
	{
		this.name = name;
		this.kind = 0;
		this.source = source;
		// The whole stream is parsed here and only the resources are kept; the name read from the
		// XML root is replaced by the name passed in.
		OcrContext context = load(source);
		this.resources = context.getResources();
	}

	private OcrContext(String name, SeekableStream source, NamedData[] resources)
	{
		this.name = name;
		this.kind = 0;
		this.source = source;
		this.resources = resources;
	}
	private NamedData[] resources;
	public NamedData[] getResources()
	{
		return resources;
	}

	/**
	 * Linear search that returns the first match. An unknown name throws IllegalArgumentException
	 * rather than returning null.
	 */
	public NamedData findResource(String name)
	{
		for (int i = 0; i < resources.length; i++)
		{
			if (StringFormatter.areEqual(resources[i].getName(), name))
			{
				return resources[i];
			}
		}

		throw new IllegalArgumentException(StringFormatter.format("Can't find resource \"{0}\"", name));
	}

	/**
	 * Failures raised as ExceptionBase are wrapped in a ResourceLoadException, including the
	 * ResourceLoadException thrown while reading data.xml. The finally block closes the archive
	 * whether loading succeeds or fails.
	 */
	public static OcrContext load(SeekableStream source)
	{
		String zipFileName = StringFormatter.EMPTY;
		try
		{
			ZipArchive archive = null;
			try
			{
				archive = ZipArchive.open(source);
				Document dataFile = null;

				try
				{
					// Any failure while opening or parsing the index, including a missing entry,
					// becomes the ResourceLoadException below.
					InputStream stream = SeekableStream.toInputStream(archive.getEntry("data.xml").openStream());
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					// Keep external entities from being resolved
					builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					dataFile = builder.parse(stream);
					stream.close();
				}
				catch (Exception ex)
				{
					throw new ResourceLoadException("Can't find \"data.xml\" file in resources.", new ExceptionBase(ex));
				}

				// The document must have exactly one top-level node, and that node must be named
				// resourcecollection.
				if (dataFile.getChildNodes().getLength() != 1)
				{
					throw new ExceptionBase("Resource main file not correct.");
				}

				if (!("resourcecollection").equals(dataFile.getChildNodes().item(0).getNodeName()))
				{
					throw new ExceptionBase("Resource main file not correct.");
				}

				Node data = dataFile.getChildNodes().item(0);

				if (data.getAttributes() != null)
				{
					zipFileName = data.getAttributes().getNamedItem("name").getNodeValue();
				}

				ObjectList<NamedData> list = new ObjectList<NamedData>();

				for (int i = 0; i < data.getChildNodes().getLength(); i++)
				{
					Node resourceNode = data.getChildNodes().item(i);

					// Only element nodes carry an attribute map; text nodes between elements
					// return null here and are skipped.
					if (resourceNode.getAttributes() != null)
					{
						String name = resourceNode.getAttributes().getNamedItem("name").getNodeValue();
						String type = resourceNode.getAttributes().getNamedItem("type").getNodeValue();
						String filename = resourceNode.getAttributes().getNamedItem("filename").getNodeValue();

						int intType = 0;
						// Maps the type text to its ResourceType code by comparing it with each
						// registered name. An unmatched name leaves 0, the ResourceCollection
						// code.
						Object[] names = EnumNameMap.getInstance().getNames(ObjectUtils.typeOf(ResourceType.class));
						for (int j = 0; j < names.length; j++)
						{
							if (StringFormatter.areEqual(EnumNameMap.getInstance().getName(names[j], ObjectUtils.typeOf(ResourceType.class)), type))
							{
								intType = (Integer)names[j];
								break;
							}
						}

						SeekableStream stream = archive.getEntry(filename).openStream();
						// The entry is copied into a byte array so its data outlives the archive,
						// which is closed in the finally block; toInt narrows the long length to
						// int.
						int length = ObjectUtils.toInt(stream.length(), 11);
						byte[] buffer = new byte[length];
						stream.read(buffer, 0, length);
						stream.close();

						NamedData namedData = null;

						SeekableStream memoryStream = SeekableStream.fromBytes(buffer);

						// ResourceCollection entries are parsed recursively as nested bundles.
						if (intType == ResourceType.ResourceCollection)
						{
							namedData = new OcrContext(name, memoryStream);
						}
						else if (intType == ResourceType.ZipStream)
						{
							namedData = new ZipStreamResource(name, memoryStream);
						}
						else if (intType == ResourceType.BinaryStream)
						{
							namedData = new NamedDataHolder(name, memoryStream);
						}

						if (namedData == null)
						{
							throw new ExceptionBase();
						}

						list.addItem(namedData);
					}
				}

				NamedData[] arrayData = new NamedData[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					arrayData[i] = list.getItem(i);
				}

				// The root's name attribute becomes the context name, and the caller's source
				// stream is kept as its data.
				return new OcrContext(zipFileName, source, arrayData);
			}
			finally
			{
				if (archive != null)
				{
					archive.close();
				}
			}
		}
		catch (ExceptionBase ex)
		{
			throw new ResourceLoadException("Resource file is not correct.", ex);
		}
	}
}
