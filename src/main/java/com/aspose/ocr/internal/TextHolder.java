/*
 * Holds one recognized text that is set from outside. On flush it notifies the handler with that
 * text once and clears it, and a null text or one with no parts fires nothing.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.NotifierHandler;

/** 
 The "Holds the text" implementation.
*/
public final class TextHolder extends TextNotifier
{
	/** 
	 Recognized text.
	*/
	private IRecognizedText text = null;

	private void fireEvent(IRecognizedText text)
	{
		NotifierHandler handler = ElapsedDelegate;
		if (handler != null)
		{
			handler.invoke(this, text);
		}
	}

	@Override
	public IRecognizedText getText()
	{
		return this.text;
	}

	public void setText(IRecognizedText value)
	{
		this.text = value;
	}

	/** 
	 Flushes the pending text events.
	*/
	public void flush()
	{
		emitPending();
	}

	private void emitPending()
	{
		if (this.text != null && this.text.getPartsInfo().length != 0)
		{
			fireEvent(this.text);
			this.text = null;
		}
	}
}
