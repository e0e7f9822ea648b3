/*
 * Splits each recognized text into one-character parts and notifies the handler once per
 * character. append walks the text parts, and appendChar replaces the held text with a one-part
 * text for a single character. emitPending then fires that text and clears the field straight
 * away, so the held text is null again after every character and the empty flush has nothing to
 * release.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.IRecognizedTextPartInfo;
import com.aspose.ocr.NotifierHandler;

/** 
 The character text builder.
*/
public final class CharTextBuilder extends TextNotifier
{
	/** 
	 The current text values.
	*/
	private IRecognizedText text = null;

	/**
	 * The handler is read into a local once so the null check and the call use the same reference.
	 */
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

	/** 
	 Appends recognized text.
	 
	 @param text Recognized text object.
	*/
	public void append(IRecognizedText text)
	{
		// A null text or a null parts array returns before any event is fired.
		if (text == null || text.getPartsInfo() == null)
		{
			return;
		}

		for (int i = 0; i < text.getPartsInfo().length; i++)
		{
			// Parts that are not text parts carry no characters and are skipped.
			if (!ObjectUtils.isInstance(text.getPartsInfo()[i], IRecognizedTextPartInfo.class))
			{
				continue;
			}

			IRecognizedTextPartInfo part = ObjectUtils.as(text.getPartsInfo()[i], IRecognizedTextPartInfo.class);
			for (int j = 0; j < part.getText().length(); j++)
			{
				appendChar(j, part);
				// Emitting inside the inner loop gives one event per character: a part with text
				// "ab" fires twice, each time with a one-part text.
				emitPending();
			}
		}
	}

	private void appendChar(int idx, IRecognizedTextPartInfo part)
	{
		String newText = CharUtils.charToString(part.getText().charAt(idx));
		// The character keeps only its own quality value and its own box, while the style settings
		// are copied unchanged from the source part.
		float[] quality = new float[]{part.getCharactersQuality()[idx]};
		java.awt.Font on = part.getFont();
		RecognizedTextPart textPart = new RecognizedTextPart(newText, quality, BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx]).copy()).copy(), FontInfo.fromDrString(on), part.getFontSize());
		textPart.setBackgroundColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getBackgroundColor()).copy()));
		textPart.setBold(part.getBold());
		textPart.setCharactersBox(new BoundingBox[]{BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx]).copy())});
		textPart.setItalic(part.getItalic());
		textPart.setLanguage(part.getLanguage());
		textPart.setTextColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getTextColor()).copy()));
		textPart.setUnderline(part.getUnderline());

		IRecognizedTextPartInfo[] partsInfo = new IRecognizedTextPartInfo[1];
		partsInfo[partsInfo.length - 1] = textPart;
		this.text = new RecognizedTextImpl(partsInfo);
	}

	public void flush() {}

	private void emitPending()
	{
		if (this.text != null && this.text.getPartsInfo().length != 0)
		{
			fireEvent(this.text);
			this.text = null;
		}
	}
}
