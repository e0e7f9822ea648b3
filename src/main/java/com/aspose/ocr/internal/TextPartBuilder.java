/*
 * Groups the characters of a recognized text into parts whose style attributes match, and notifies
 * the handler once per append call. append sends each character to appendChar, which either
 * extends the last held part or adds a one-character part. emitPending then fires the held text
 * and clears it. Only style attributes are compared, not box positions, so matching characters
 * lying on different lines can share one part.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.IRecognizedTextPartInfo;
import com.aspose.ocr.NotifierHandler;

/** 
 The text part builder.
*/
public final class TextPartBuilder extends TextNotifier
{
	/** 
	 The current text builder.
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

	/** 
	 Appends recognized text.
	 
	 @param text Recognized text object.
	*/
	public void append(IRecognizedText text)
	{
		if (text == null || text.getPartsInfo() == null)
		{
			return;
		}

		for (int i = 0; i < text.getPartsInfo().length; i++)
		{
			// Only text parts carry characters, so other parts are skipped.
			if (!ObjectUtils.isInstance(text.getPartsInfo()[i], IRecognizedTextPartInfo.class))
			{
				continue;
			}
			IRecognizedTextPartInfo part = ObjectUtils.as(text.getPartsInfo()[i], IRecognizedTextPartInfo.class);
			for (int j = 0; j < part.getText().length(); j++)
			{
				appendChar(j, part);
			}
		}

		emitPending();
	}

	private void appendChar(int idx, IRecognizedTextPartInfo part)
	{
		// With nothing held yet, the character goes to the new-part path below.
		if (this.text == null || this.text.getPartsInfo().length == 0)
		{
			//спостое добавление
		}
		else
		{
			IRecognizedTextPartInfo last = (IRecognizedTextPartInfo)this.text.getPartsInfo()[this.text.getPartsInfo().length - 1];

			// The merge runs only when every attribute matches. Fonts (a new object on each get)
			// and colors are compared with equals, which would fail on a null color.
			if (!(last.getBackgroundColor().equals(part.getBackgroundColor()) && last.getBold() == part.getBold() && java.util.Objects.equals(last.getFont(), part.getFont()) && last.getFontSize() == part.getFontSize() && last.getItalic() == part.getItalic() && StringFormatter.equalStrings(last.getLanguage(), part.getLanguage()) && last.getTextColor().equals(part.getTextColor()) && last.getUnderline() == part.getUnderline()))
			{
				//simple append
			}
			else
			{
				String newText = last.getText() + part.getText().charAt(idx);
				// Quality grows by one entry, so it stays one value per character of the merged
				// text.
				float[] quality = new float[last.getCharactersQuality().length + 1];
				ArrayWrapper.wrap(last.getCharactersQuality()).copyTo(ArrayWrapper.wrap(quality), 0);
				quality[quality.length - 1] = part.getCharactersQuality()[idx];

				// Character boxes are rebuilt for all earlier characters plus the new one, keeping
				// them aligned with the text.
				BoundingBox[] charactersBox = new BoundingBox[last.getCharactersBox().length + 1];
				for (int i2 = 0; i2 < last.getCharactersBox().length; i2++)
				{
					charactersBox[i2] = BoundingBox.fromRectangle(last.getCharactersBox()[i2]);
				}
				charactersBox[charactersBox.length - 1] = BoundingBox.fromRectangle(part.getCharactersBox()[idx]);
				// The part box grows to enclose the new character. A box x0 y10 w15 h8 with a
				// character at x18 y8 w6 h12 first gets width 24-0=24 and height 20-10=10. Its top
				// then moves to 8 and its height grows to 12.
				BoundingBox box = BoundingBox.fromRectangle(last.getBox()).copy();
				BoundingBox charBox = BoundingBox.fromRectangle(part.getCharactersBox()[idx]).copy();
				if ((box.getX() + box.getWidth()) < (charBox.getX() + charBox.getWidth()))
				{
					box.setWidth(charBox.getX() + charBox.getWidth() - box.getX());
				}
				if ((box.getY() + box.getHeight()) < (charBox.getY() + charBox.getHeight()))
				{
					box.setHeight(charBox.getY() + charBox.getHeight() - box.getY());
				}
				if (box.getY() > charBox.getY())
				{
					box.setHeight(box.getHeight() + (box.getY() - charBox.getY()));
					box.setY(charBox.getY());
				}
				java.awt.Font on = part.getFont();
				// A merged part keeps the text, quality, box, font, size and all other style settings.
				RecognizedTextPart textPart = new RecognizedTextPart(newText, quality, box.copy(), FontInfo.fromDrString(on), part.getFontSize());
				textPart.setBackgroundColor(ArgbColor.fromAwtColor(part.getBackgroundColor()));
				textPart.setBold(part.getBold());
				textPart.setItalic(part.getItalic());
				textPart.setLanguage(part.getLanguage());
				textPart.setTextColor(ArgbColor.fromAwtColor(part.getTextColor()));
				textPart.setUnderline(part.getUnderline());
				textPart.setCharactersBox(charactersBox);
				// The merged part overwrites the last slot of the held parts array instead of
				// adding a new entry.
				this.text.getPartsInfo()[this.text.getPartsInfo().length - 1] = textPart;

				return;
			}
		}

		// New-part path: a single-character part built from that character's quality and box and
		// the source part's style.
		String newText = CharUtils.charToString(part.getText().charAt(idx));
		float[] quality = new float[]{part.getCharactersQuality()[idx]};
		java.awt.Font on = part.getFont();
		RecognizedTextPart textPart = new RecognizedTextPart(newText, quality, BoundingBox.fromRectangle(part.getCharactersBox()[idx]).copy(), FontInfo.fromDrString(on), part.getFontSize());
		textPart.setBackgroundColor(ArgbColor.fromAwtColor(part.getBackgroundColor()));
		textPart.setBold(part.getBold());
		textPart.setCharactersBox(new BoundingBox[]{BoundingBox.fromRectangle(part.getCharactersBox()[idx])});
		textPart.setItalic(part.getItalic());
		textPart.setLanguage(part.getLanguage());
		textPart.setTextColor(ArgbColor.fromAwtColor(part.getTextColor()));
		textPart.setUnderline(part.getUnderline());

		// The held parts are copied into an array one entry longer, the new part fills the last
		// slot, and a new text object replaces the held one.
		IRecognizedTextPartInfo[] partsInfo;
		if (this.text == null)
		{
			partsInfo = new IRecognizedTextPartInfo[1];
		}
		else
		{
			partsInfo = new IRecognizedTextPartInfo[this.text.getPartsInfo().length + 1];
			ArrayWrapper.wrap(this.text.getPartsInfo()).copyTo(ArrayWrapper.wrap(partsInfo), 0);
		}

		partsInfo[partsInfo.length - 1] = textPart;
		this.text = new RecognizedTextImpl(partsInfo);
	}

	public void flush()
	{
		emitPending();
	}

	/**
	 * Only a held text with at least one part fires. The field is then cleared, so the next append
	 * starts empty.
	 */
	private void emitPending()
	{
		if (this.text != null && this.text.getPartsInfo().length != 0)
		{
			fireEvent(this.text);
			this.text = null;
		}
	}

}
