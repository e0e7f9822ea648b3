/*
 * Collects the characters of a recognized text into runs that match in style and vertical layout,
 * and notifies the handler once per append call with the collected text. append feeds each
 * character to appendChar, which either extends the last held part or adds a new one-character
 * part. emitPending then fires the held text and clears it. Because the held text is cleared at
 * the end of every append, a run never joins characters from two separate append calls.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedPartInfo;
import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.IRecognizedTextPartInfo;
import com.aspose.ocr.NotifierHandler;

/** 
 The merging text builder.
*/
public class MergingTextBuilder extends TextNotifier
{
	/** 
	 The current text builder.
	*/
	private IRecognizedText text = null;

	/**
	 * The handler is copied to a local so the null check and the call see the same reference.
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
		if (text == null || text.getPartsInfo() == null)
		{
			return;
		}

		for (int i = 0; i < text.getPartsInfo().length; i++)
		{
			// A part that converts to null is skipped, so only text parts contribute characters.
			IRecognizedTextPartInfo part = ObjectUtils.as(text.getPartsInfo()[i], IRecognizedTextPartInfo.class);
			if (part == null)
			{
				continue;
			}

			for (int j = 0; j < part.getText().length(); j++)
			{
				appendChar(j, part);
			}
		}

		emitPending();
	}

	private void appendChar(int idx, IRecognizedTextPartInfo part)
	{
		// With nothing held yet, the character starts a new part through the simple append path
		// below.
		if (this.text == null || this.text.getPartsInfo().length == 0)
		{
			//simple append
		}
		else
		{
			IRecognizedPartInfo val = this.text.getPartsInfo()[this.text.getPartsInfo().length - 1];
			// If the last held part is not a text part, the character cannot be merged and is
			// added as a new part.
			if (!ObjectUtils.isInstance(val, IRecognizedTextPartInfo.class))
			{
				//simple append
			}
			else
			{
				IRecognizedTextPartInfo last = ObjectUtils.as(val, IRecognizedTextPartInfo.class);

				// The merge runs only if every one of these checks matches, including that the
				// last part's bottom is below the new character's top.
				if (!(NamedArgbColor.isSameColor(NamedArgbColor.fromAwtColor(last.getBackgroundColor()), NamedArgbColor.fromAwtColor(part.getBackgroundColor())) && last.getBold() == part.getBold() && java.util.Objects.equals(last.getFont(), part.getFont()) && last.getFontSize() == part.getFontSize() && last.getItalic() == part.getItalic() && StringFormatter.equalStrings(last.getLanguage(), part.getLanguage()) && NamedArgbColor.isSameColor(NamedArgbColor.fromAwtColor(last.getTextColor()), NamedArgbColor.fromAwtColor(part.getTextColor())) && last.getUnderline() == part.getUnderline() && IntRect.fromRectangle(last.getBox()).getBottom() > IntRect.fromRectangle(part.getBox()).getTop()))
				{
					//simple append
				}
				else
				{
					String newText = StringFormatter.format(new Object[]{last.getText(), Character.valueOf(part.getText().charAt(idx))});
					// The quality array grows by one entry: last {0.9, 0.8} plus a new 0.7 gives
					// {0.9, 0.8, 0.7}, keeping one value per character.
					float[] quality = new float[last.getCharactersQuality().length + 1];
					System.arraycopy(last.getCharactersQuality(), 0, quality, 0, last.getCharactersQuality().length);
					quality[quality.length - 1] = part.getCharactersQuality()[idx];
					// Character boxes are rebuilt for every earlier character plus the new one, so
					// this array stays aligned with the text and quality arrays.
					BoundingBox[] charactersBox = new BoundingBox[last.getCharactersBox().length + 1];
					for (int i2 = 0; i2 < last.getCharactersBox().length; i2++)
					{
						charactersBox[i2] = BoundingBox.fromIntRect(IntRect.fromRectangle(last.getCharactersBox()[i2]));
					}
					charactersBox[charactersBox.length - 1] = BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx]));
					// The part box is widened to cover the new character box. Take a part box x10
					// y5 w20 h10 and a character box x32 y3 w8 h14. The width becomes 40-10=30 and
					// the height 17-5=12. The top then moves up to 3 and the height grows by 2 to
					// 14, giving x10 y3 w30 h14.
					BoundingBox box = BoundingBox.fromIntRect(IntRect.fromRectangle(last.getBox()).copy()).copy();
					BoundingBox charBox = BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx])).copy();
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
					// A merged part is rebuilt with the text, quality, box, font, size, color,
					// style, underline, and language settings carried over.
					RecognizedTextPart textPart = new RecognizedTextPart(newText, quality, box.copy(), FontInfo.fromDrString(on), part.getFontSize());
					textPart.setCharactersBox(charactersBox);
					textPart.setBackgroundColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getBackgroundColor()).copy()));
					textPart.setBold(part.getBold());
					textPart.setItalic(part.getItalic());
					textPart.setLanguage(part.getLanguage());
					textPart.setTextColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getTextColor()).copy()));
					textPart.setUnderline(part.getUnderline());
					// The merged part replaces the last entry of the held parts array, so the part
					// count stays the same.
					this.text.getPartsInfo()[this.text.getPartsInfo().length - 1] = textPart;
					return;
				}
			}
		}

		String newText = CharUtils.charToString(part.getText().charAt(idx));
		float[] quality = new float[]{part.getCharactersQuality()[idx]};
		java.awt.Font on = part.getFont();
		RecognizedTextPart textPart = new RecognizedTextPart(newText, quality, BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx])).copy(), FontInfo.fromDrString(on), part.getFontSize());
		textPart.setBackgroundColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getBackgroundColor()).copy()));
		textPart.setBold(part.getBold());
		textPart.setCharactersBox(new BoundingBox[]{BoundingBox.fromIntRect(IntRect.fromRectangle(part.getCharactersBox()[idx]).copy())});
		textPart.setItalic(part.getItalic());
		textPart.setLanguage(part.getLanguage());
		textPart.setTextColor(ArgbColor.fromColor(NamedArgbColor.fromAwtColor(part.getTextColor()).copy()));
		textPart.setUnderline(part.getUnderline());

		// The held parts are copied into a new array one entry longer. The new character part goes
		// in the last slot, and a fresh text object wraps the array.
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
	 * Only a held text with at least one part fires, and the field is cleared afterwards.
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
