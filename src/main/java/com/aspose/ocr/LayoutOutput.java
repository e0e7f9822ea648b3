package com.aspose.ocr;

import java.util.ArrayList;

/**
 * Result of DetectDocumentLayout for one page: its regions grouped by type.
 */
public class LayoutOutput {
    public String source = "";
    public int page;
    public ArrayList<ContentArea> paragraphs = new ArrayList<>();
    public ArrayList<ContentArea> tables = new ArrayList<>();
    public ArrayList<ContentArea> images = new ArrayList<>();
    public ArrayList<ContentArea> captions = new ArrayList<>();
    public ArrayList<ContentArea> lists = new ArrayList<>();
    public ArrayList<ContentArea> equations = new ArrayList<>();
    public ArrayList<ContentArea> headers = new ArrayList<>();
}
