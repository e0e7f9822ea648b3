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
		return tmpObject[0];
	}
	
	public void put(String key, Object value)
	{
		store.set(key, value);
	}

	private static final java.util.Map<Object, Integer> CODES = new java.util.WeakHashMap<Object, Integer>();
	private static final java.util.Map<Integer, java.lang.ref.WeakReference<Object>> OBJECTS =
			new java.util.HashMap<Integer, java.lang.ref.WeakReference<Object>>();
	private static int lastCode;

	/**
	 * The code of an object, the same for as long as the object lives; codes start at 1. The
	 * registry does not keep the object alive.
	 */
	public static synchronized int getCode(Object value)
	{
		Integer code = CODES.get(value);
		if (code == null)
		{
			code = Integer.valueOf(++lastCode);
			CODES.put(value, code);
			OBJECTS.put(code, new java.lang.ref.WeakReference<Object>(value));
		}
		return code.intValue();
	}

	/** The object with this code, or null for code 0, an unknown code or an object gone. */
	public static synchronized Object getObject(int code)
	{
		java.lang.ref.WeakReference<Object> ref = OBJECTS.get(Integer.valueOf(code));
		return ref == null ? null : ref.get();
	}
}
