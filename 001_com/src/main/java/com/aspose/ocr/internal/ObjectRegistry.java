package com.aspose.ocr.internal;

/**
 * Process-wide store of objects by string key; the instance is created lazily without
 * synchronization.
 */
public final class ObjectRegistry
{
	
	
	private static ObjectRegistry instance;
	
	private ObjectRegistry()
	{
	}
	
	public static ObjectRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ObjectRegistry();
		}
		return instance;
	}
	
	private final HashMapAdapter<String, Object> store = new HashMapAdapter<String, Object>();
	
	/**
	 * Returns null when the key is absent.
	 */
	public Object get(String key)
	{
		Object[] tmpObject = new Object[]{null};
		store.getInto(key, tmpObject);
		Object value = tmpObject[0];
		return value;
	}
	
	public void put(String key, Object value)
	{
		store.set(key, value);
	}
}
