/*
 * Resource backed by a zip archive whose data.xml lists named entries, each stored in its own
 * archive file. load reads the listing and builds one resource per entry, recursing through the
 * constructor for nested collections. findEntry looks entries up by name. The raw stream is kept
 * as the collection's data.
 */
package com.aspose.ocr.internal;

public final class ResourceCollection implements Resource
{
	
	
	private final String name;
	
	@Override
	public String getName()
	{
		return name;
	}
	
	private final int type;
	
	private SeekableStream data;
	
	@Override
	public SeekableStream getData()
	{
		return data;
	}
	
	/**
	 * Loads the entries from data; the name comes from the argument, not from the archive's
	 * listing.
	 */
	ResourceCollection(String name, SeekableStream data)
	{
		
		
		this.name = name;
		type = 0;
		this.data = data;
		entries = load(data).getEntries();
	}
	
	/**
	 * Used by load, which already has the entries, so nothing is read twice.
	 */
	private ResourceCollection(String name, SeekableStream data, Resource[] entries)
	{
		this.name = name;
		type = 0;
		this.data = data;
		this.entries = entries;
	}
	
	private Resource[] entries;
	
	public Resource[] getEntries()
	{
		return entries;
	}
	
	/**
	 * Returns the first entry whose name matches by StringFormat.isSame; with no match the
	 * ArgumentException message ends in "Parameter name: name".
	 */
	public Resource findEntry(String name)
	{
		for (int i = 0; i < entries.length; i++)
		{
			if (StringFormat.isSame(entries[i].getName(), name))
			{
				return entries[i];
			}
		}
		throw new ArgumentException(StringFormatter.format("Can't find resource \"{0}\"", new Object[]{name}), "name");
	}
	
	/**
	 * Any RuntimeException while loading, including the ResourceException for a missing data.xml,
	 * is rethrown wrapped in a new ResourceException. The archive is closed on both paths.
	 */
	public static ResourceCollection load(SeekableStream stream)
	{
		String collectionName = StringFormat.EMPTY;
		XmlDocument document = new XmlDocument();
		try
		{
			ZipArchive zipRegionCollectionFile = null;
			try
			{
				
				zipRegionCollectionFile = ZipArchive.open(stream);
				try
				{
					SeekableStream entryStream = zipRegionCollectionFile.getEntry("data.xml").openStream();
					document.load(entryStream);
					entryStream.close();
				}
				catch (RuntimeException exc)
				{
					throw new ResourceException("Can't find \"data.xml\" file in resources.", exc);
				}
				// The document must have exactly two top-level children, the second named
				// resourcecollection.
				if ((document.getChildren().size() != 2) || (!"resourcecollection".equals(document.getChildren().get(1).getName())))
				{
					throw new BaseException("Resource main file not correct.");
				}
				XmlElement resourceCollection = document.getChildren().get(1);
				if (resourceCollection.getAttributes() != null)
				{
					collectionName = resourceCollection.getAttributes().get("name").getValue();
				}
				ObjectArrayList<Resource> resources = new ObjectArrayList<Resource>();
				for (int i = 0; i < resourceCollection.getChildren().size(); i++)
				{
					XmlElement resource = resourceCollection.getChildren().get(i);
					// Child elements without attributes are skipped; an entry needs name, type and
					// filename attributes.
					if (resource.getAttributes() != null)
					{
						String name = resource.getAttributes().get("name").getValue();
						String type = resource.getAttributes().get("type").getValue();
						String fileName = resource.getAttributes().get("filename").getValue();
						// An unknown type name makes getResourceTypeId throw, which ends the whole
						// load.
						int resourceTypeId = ResourceTypeMap.getInstance().getResourceTypeId(type);
						SeekableStream entryStream = zipRegionCollectionFile.getEntry(fileName).openStream();
						// Each entry file is read into a byte array, so the built resources don't
						// read from the archive, which is closed before load returns.
						byte[] resourceData = new byte[(int)entryStream.length()];
						entryStream.read(resourceData, 0, resourceData.length);
						entryStream.close();
						ByteArraySource resourceStream = new ByteArraySource(resourceData);
						Resource resourceEntry = null;
						// Type id 0 builds a nested collection, whose constructor loads these
						// bytes as another archive.
						if (resourceTypeId == 0)
						{
							resourceEntry = new ResourceCollection(name, resourceStream);
						}
						else if (resourceTypeId == 1)
						{
							resourceEntry = new ZipStreamResource(name, resourceStream);
						}
						else if (resourceTypeId == 2)
						{
							resourceEntry = new BinaryStreamResource(name, resourceStream);
						}
						if (resourceEntry == null)
						{
							throw new BaseException();
						}
						resources.addItem(resourceEntry);
					}
				}
				Resource[] entries = new Resource[resources.size()];
				for (int i = 0; i < resources.size(); i++)
				{
					entries[i] = resources.getItem(i);
				}
				return new ResourceCollection(collectionName, stream, entries);
			}
			finally
			{
				if (zipRegionCollectionFile != null)
				{
					zipRegionCollectionFile.close();
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw new ResourceException("Resource file is not correct.", exception);
		}
	}
}
