package com.aspose.ocr.network.core;

/**
 * Thrown when a network, a neuron or a vectorizer is set up or fed inconsistently.
 */
public class NetworkException extends RuntimeException {
	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public NetworkException(String message) {
		super(message);
	}
}
