package com.aspose.ocr;

/**
 * Handler that a notifier calls with the text recognized so far.
 */
public interface NotifierHandler
{
	/**
	 * @param sender the notifier that raises the notification.
	 * @param text the recognized text.
	 */
	void invoke(Object sender, IRecognizedText text);
}
