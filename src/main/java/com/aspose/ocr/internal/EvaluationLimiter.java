/*
 * Caps the recognized lines while the license state is evaluation. trimText keeps only the first
 * 50 minus symbolSpace items when the item count plus symbolSpace would exceed 50; otherwise it
 * returns the list unchanged.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.internal.licensing.LicenseException;

public class EvaluationLimiter {

    private static int getMaxLength() {
        return 50;
    }

    public static String getTrimMessage() {
        return "<Rest of the text is trimmed due to evaluation restriction!>";
    }

    public static LineResultList trimText(LineResultList listStr, int symbolSpace) {
        try {
            if (LicenseValidator.getLicenseState() == LicenseState.EVALUATION
                    && (listStr.getItems().length + symbolSpace > getMaxLength())) {

                LineResultList trimList = new LineResultList();
                int index = 0;
                // With 60 items and symbolSpace 5, the loop copies items 0 to 44, so 45 are kept.
                while (index < EvaluationLimiter.getMaxLength() - symbolSpace) {
                    trimList.add(listStr.getItems()[index]);
                    index++;
                }

                return trimList;

            } else {
                return listStr;
            }
        } catch (LicenseException ex) {
            // catch LicenseException from license
            // validation function
            ex.printStackTrace();
            // If the license state cannot be read, the stack trace is printed and the untrimmed
            // list is returned.
            return listStr;
        }
    }
}
