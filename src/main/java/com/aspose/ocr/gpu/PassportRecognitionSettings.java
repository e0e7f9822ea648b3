/*
 * Passport settings reuse the receipt settings; the copy constructor takes auto-skew, language,
 * thread count and allowed characters from document settings.
 */
package com.aspose.ocr.gpu;

public class PassportRecognitionSettings extends ReceiptRecognitionSettings{

    public PassportRecognitionSettings(){
        this.autoSkew = false;
    }
    public PassportRecognitionSettings(boolean autoSkew){
        this.autoSkew = autoSkew;
    }
    public PassportRecognitionSettings(DocumentRecognitionSettings settings) {
        this.autoSkew = settings.getAutoSkew();
        this.language = settings.getLanguage();
        this.threadsCount = settings.getThreadsCount();
        this.allowedCharacters = settings.getAllowedCharacters();
    }
}
