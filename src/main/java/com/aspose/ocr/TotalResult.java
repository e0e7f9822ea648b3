/*
 * Holds a skew value, initially zero, and a list of ResultItem entries that starts empty.
 */
package com.aspose.ocr;

import java.util.ArrayList;

class TotalResult{
    double skew;
    ArrayList<ResultItem> recognitionAreasData;
    TotalResult(){
        skew = 0;
        recognitionAreasData = new ArrayList<>();
    }
}
