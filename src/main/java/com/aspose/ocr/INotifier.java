package com.aspose.ocr;

/**
 * Notifier of the recognition process: the engine hands it the recognized text, and it calls the
 * handler set in {@link #ElapsedDelegate}.
 */
public abstract class INotifier
{
	/**
	 * Handler called with the recognized text; none when null.
	 */
	public NotifierHandler ElapsedDelegate;

	/**
	 * Gets the recognized text held by this notifier.
	 */
	public abstract IRecognizedText getText();
}
