package com.aspose.ocr.internal;

/**
 * Resources are loaded through the current thread's context class loader, so paths are
 * classpath-relative and take no leading slash.
 */
public class ResourceLoader {
	/**
	 * Created eagerly once; the private constructor prevents other instances.
	 */
	private static ResourceLoader INSTANCE = new ResourceLoader();

	private ResourceLoader() {
		
	}

	public static ResourceLoader getInstance() {
		return INSTANCE;
	}

	public SeekableStream loadResource(String resourcePath) {
		try {
			// Returns null when reading fails (fromInputStream wraps the read error); a missing
			// resource passes null on to fromInputStream.
			return SeekableStream.fromInputStream(Thread.currentThread()
						.getContextClassLoader()
						.getResourceAsStream(resourcePath));
		} catch (RuntimeException e) {
			DebugLog.debug(e.toString());
		}

		return null;
	}
}
