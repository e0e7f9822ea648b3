package com.aspose.ocr.internal;

import java.io.IOException;

public class ResourceLoader2 {
	/**
	 * Created eagerly once; the private constructor prevents other instances.
	 */
	private static ResourceLoader2 INSTANCE = new ResourceLoader2();

	private ResourceLoader2() {
		
	}

	public static ResourceLoader2 getInstance() {
		return INSTANCE;
	}

	public SeekableStream loadResource(String resourcePath) {
		try {
			// Returns null when reading fails; a missing resource passes null on to fromStream.
			return ByteArraySource.fromStream(Thread.currentThread()
						.getContextClassLoader()
						.getResourceAsStream(resourcePath));
		} catch (IOException e) {
			DebugLog.debug(e.toString());
		}

		return null;
	}
}
