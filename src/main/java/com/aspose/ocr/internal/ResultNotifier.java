/*
 * Holds one recognition result and hands it to the registered handler on publish; only a non-null
 * result with at least one part is sent, and it is cleared after sending.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.NotifierHandler;

/** 
 Class to notify handlers about recognized text.
*/
public final class ResultNotifier extends TextNotifier
{
    private IRecognizedText result;

    private void notifyListeners(IRecognizedText text)
    {
        // Reads the handler once into a local so the null check and the call use the same handler.
        NotifierHandler notifierHandler = this.ElapsedDelegate;
        if (notifierHandler != null)
        {
            notifierHandler.invoke(this, text);
        }
    }

    @Override
    public IRecognizedText getText()
    {
        return this.result;
    }

    public void setText(IRecognizedText text)
    {
        this.result = text;
    }

    /** 
     Notifies all subscribers about the current recognition result
    */
    public void publish()
    {
        checkAndNotify();
    }

    private void checkAndNotify()
    {
        IRecognizedText result = this.getText();
        if (result == null || result.getPartsInfo().length == 0)
        {
            return;
        }
        notifyListeners(result);

        // After clearing, a later publish sends nothing until setText stores a new result.
        this.setText(null);
    }
}
