/*
 * Merges the characters of every part in a recognized text into one text part and passes it to the
 * registered handler. appendText feeds each character to appendCharacter, which either starts the
 * merged part or extends it, and then emitResult notifies and clears the accumulated result. For
 * example, parts "ab" and "c" give one notification with a single part "abc" whose box covers
 * both. complete emits anything still accumulated.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.IRecognizedTextPartInfo;
import com.aspose.ocr.NotifierHandler;

/*
 * Separates output stream (recognized chars and their locations) to parts. Its 
 * notifier will be informed with IRecognizedText object containing set of words
 * recognized with same path. 
 */
public final class TextPartsCollector
        extends TextNotifier
{
    /**
     * Merged part being built; null between emissions.
     */
    private IRecognizedText result;

    /**
     * Notifies only when a handler is set in ElapsedDelegate; otherwise the result is simply
     * dropped when emitResult clears it.
     */
    private void fireNotify(IRecognizedText notify)
    {
        NotifierHandler handler = super.ElapsedDelegate;
        if (handler != null)
            handler.invoke(this, notify);
    }

    /*
     * Returns current accumulated part information
     */
    @Override
    public IRecognizedText getText()
    {
        return result;
    }

    public void appendText(IRecognizedText text)
    {
        // Null text or no parts returns without emitting, leaving any pending result as it was.
        if (text == null || text.getPartsInfo() == null || text.getPartsInfo().length == 0)
            return;
        for (int i = 0; i < text.getPartsInfo().length; i++)
        {
            // Entries that are not IRecognizedTextPartInfo are skipped; each character of the
            // others is merged in order.
            if (ObjectUtils.isInstance(text.getPartsInfo()[i], IRecognizedTextPartInfo.class))
            {
                IRecognizedTextPartInfo src = ObjectUtils.<IRecognizedTextPartInfo>cast(text.getPartsInfo()[i], IRecognizedTextPartInfo.class);
                for (int j = 0; j < src.getText().length(); j++)
                    this.appendCharacter(j, src);
            }
        }

        emitResult();
    }

    private void appendCharacter(int j, IRecognizedTextPartInfo src)
    {
        // Nothing accumulated yet: the first character starts a new part with the source part's
        // box, font, colors and style flags, plus its own quality and character box taken at index
        // j.
        if (result == null || result.getPartsInfo().length == 0)
        {
            char charValue = src.getText().charAt(j);
            String name = "" + charValue;

            float weight[] = new float[]{src.getCharactersQuality()[j]};
            java.awt.Font fontDr = src.getFont();
            RecognizedTextPart item = new RecognizedTextPart(name, weight, BoundingBox.fromRectangle(src.getBox()), FontInfo.fromDrString(fontDr), src.getFontSize());
            item.setBackgroundColor(ArgbColor.fromAwtColor(src.getBackgroundColor()));
            item.setBold(src.getBold());
            item.setCharactersBox(new BoundingBox[]{BoundingBox.fromRectangle(src.getCharactersBox()[j])});
            item.setItalic(src.getItalic());
            item.setLanguage(src.getLanguage());
            item.setTextColor(ArgbColor.fromAwtColor(src.getTextColor()));
            item.setUnderline(src.getUnderline());
            IRecognizedTextPartInfo[] newResultArray = null;
            if (result == null) newResultArray = new IRecognizedTextPartInfo[1];
            else
            {
                newResultArray = new IRecognizedTextPartInfo[result.getPartsInfo().length + 1];
                System.arraycopy(result.getPartsInfo(), 0, newResultArray, 0, 0);
            }
            newResultArray[newResultArray.length - 1] = item;
            result = new RecognizedTextImpl(newResultArray);
        }
        else
        {
            // Otherwise the character extends the last part: its text, qualities and character
            // boxes each grow by one entry.
            IRecognizedTextPartInfo item = (IRecognizedTextPartInfo) result.getPartsInfo()[result.getPartsInfo().length - 1];
            char charValue = src.getText().charAt(j);
            String name = item.getText() + charValue;
            float weight[] = new float[item.getCharactersQuality().length + 1];

            // joining quality of parts
            ArrayWrapper.wrap(item.getCharactersQuality()).copyTo(ArrayWrapper.wrap(weight), 0);
            weight[weight.length - 1] = src.getCharactersQuality()[j];
            // joining boxes
            BoundingBox charsBox[] = new BoundingBox[item.getCharactersBox().length + 1];

            for (int i = 0; i < item.getCharactersBox().length; i++)
            {
                charsBox[i] = BoundingBox.fromRectangle(item.getCharactersBox()[i]);
            }
            charsBox[charsBox.length - 1] = BoundingBox.fromRectangle(src.getCharactersBox()[j]);
            // The merged box is the union of the accumulated box and the source box.
            BoundingBox r1 = BoundingBox.fromRectangle(item.getBox());
            BoundingBox r2 = BoundingBox.fromRectangle(src.getBox());
            // Union of both boxes, e.g. (10,5)-(30,20) with (28,4)-(40,18) gives left 10, top 4,
            // right 40, bottom 20, so the box (10,4,30,16).
            int x = r1.getLeft() > r2.getLeft() ? r2.getLeft() : r1.getLeft();
            int right = r1.getRight() < r2.getRight() ? r2.getRight() : r1.getRight();
            int y = r1.getTop() > r2.getTop() ? r2.getTop() : r1.getTop();
            int bottom = r1.getBottom() < r2.getBottom() ? r2.getBottom() : r1.getBottom();

            java.awt.Font font = src.getFont();
            // Only text, qualities, boxes, font and font size are set on the replacement part,
            // which takes the last slot of the parts array read from result.
            RecognizedTextPart item2 = new RecognizedTextPart(name, weight, new BoundingBox(x, y, right - x, bottom - y), FontInfo.fromDrString(font), src.getFontSize());
            item2.setCharactersBox(charsBox);
            result.getPartsInfo()[result.getPartsInfo().length - 1] = item2;
        }
    }

    public void complete()
    {
        emitResult();
    }

    /**
     * Nothing is sent for an empty result; after sending, result is reset so the next character
     * starts a fresh part.
     */
    private void emitResult()
    {
        if (result == null || result.getPartsInfo().length == 0) return;
        fireNotify(result);
        result = null;
    }

}
