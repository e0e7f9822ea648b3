/*
 * Groups a skew value, zero by default, with an initially empty ResultItem list.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;

class TotalResult {
    double skew;
    ArrayList<ResultItem> recognitionAreasData;


    TotalResult(){
        skew = 0;
        recognitionAreasData = new ArrayList<ResultItem>();
    }
}
