/*
 * Lazily created singleton that turns resource type names into the ids ResourceCollection.load
 * switches on. The constructor fills name and id maps for resource types, and for the Italic and
 * Regular styles, through MapUtil.fillMap. getResourceTypeId reads neither map; it looks names up
 * in the static resourceTypeNames list.
 */
package com.aspose.ocr.internal;

public class ResourceTypeMap
{
	
	
	private KeyedMap<Object, Object> nameToTypeId = null;
	private KeyedMap<Object, Object> typeIdToName = null;
	private ResourceTypeMap()
	{
		nameToTypeId = new HashMapAdapter<Object, Object>();
		typeIdToName = new HashMapAdapter<Object, Object>();
		MapUtil.fillMap(new Object[]{"ResourceCollection", TypeUtil.toValue(Integer.valueOf(0)), "ZipStream", TypeUtil.toValue(Integer.valueOf(1)), "BinaryStream", TypeUtil.toValue(Integer.valueOf(2))}, nameToTypeId, typeIdToName);
		nameToStyleId = new HashMapAdapter<Object, Object>();
		styleIdToName = new HashMapAdapter<Object, Object>();
		MapUtil.fillMap(new Object[]{"Italic", TypeUtil.toValue(Integer.valueOf(1)), "Regular", TypeUtil.toValue(Integer.valueOf(0))}, nameToStyleId, styleIdToName);
	}
	private KeyedMap<Object, Object> nameToStyleId = null;
	private KeyedMap<Object, Object> styleIdToName = null;
	
	/**
	 * Maps a resource type name to its id, 0 to 2 in list order; any other name throws
	 * NotImplementedException.
	 */
	public int getResourceTypeId(String name)
	{
		switch (resourceTypeNames.indexOf(name))
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
		}
		throw new NotImplementedException("Loading of resource type not implemented.");
	}
	/**
	 * Order matters: each index must match the id the resource classes use, ResourceCollection 0,
	 * ZipStreamResource 1 and BinaryStreamResource 2.
	 */
	private static final StringIndexer resourceTypeNames = new StringIndexer("ResourceCollection", "ZipStream", "BinaryStream");
	
	
	private static ResourceTypeMap instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static ResourceTypeMap getInstance()
	{
		if (instance == null)
		{
			instance = new ResourceTypeMap();
		}
		return instance;
	}
	
	
}
