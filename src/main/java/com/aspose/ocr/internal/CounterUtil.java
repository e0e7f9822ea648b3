package com.aspose.ocr.internal;

/** 
 Holds two halving counters and two encoded texts.
*/
public class CounterUtil
{

    static int sizeA = 15;
    static int sizeB = 2047;

    /** 
     Halves the value of sizeA.
    */
    public static void halveSizeA(Object sender)
    {
        sizeA /= 2;
    }

    /** 
     Halves the value of sizeB.
    */
    public static void halveSizeB(Object sender)
    {
        sizeB /= 2;
    }

    /** 
     Returns the first encoded text.
    */
    static String getPrimaryText(Object sender)
    {
        return "\u0003%>6;w:832yw\u000524809>#>89w>$w98#w'2%18%:23w18%w:8%2w#?69wdw2;2:29#$y";
    }

    /** 
     Returns the second encoded text.
    */
    static String getSecondaryText(Object sender)
    {
        return "\u0003%>6;w:832yw\u000524809>#>89w>$w98#w'2%18%:23w18%w:8%2w#?69wfgw1>%$#w>:602$y";
    }
}
