/*
 * Builds a complete PDF as one Java string from OCR results, with one page per result. Each page
 * shows the source image, and the recognized lines are laid over it as invisible text.
 * buildDocument is the only method that ties the others together: it writes the fixed objects
 * (catalog, font, font dictionaries, page tree), then three objects per page, then a character map
 * and an info dictionary, and last the cross-reference table, trailer and startxref. Each object
 * builder returns its text, and buildDocument appends it to the static output field. xrefTable and
 * startXref read that field back to find offsets, so they must run after every object has been
 * appended.
 */
package com.aspose.ocr;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class PdfWriter {
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
	/**
	 * Holds the document being built and is shared by all calls. buildDocument clears it first,
	 * and xrefTable and startXref compute offsets by searching it, so the numbers they write
	 * depend on its content at the moment they are called.
	 */
	static String output = "";

	/**
	 * Builds a document xref and writes everything to string
	 *
	 * @param recognitionResults List of recognition results
	 * @param leadImgName        Lead image name
	 */
	static String buildDocument(ArrayList<RecognitionResult> recognitionResults, String leadImgName) {
		// Fixed object numbers are 1 catalog, 2 Times-Roman font, 3 dictionary naming that font
		// /1, 4 dictionary holding /Font 3, 5 page tree, 6 character map and 7 info. Pages start
		// at 8 so they never clash with these.
		int objID = 1;
		int pagesObjId = 5;

		output = "";
		output += header();
		output += catalogObject(objID, pagesObjId);


		objID += 1;
		output += fontObject(objID);
		output += resourcesObject(objID + 1, objID);


		objID += 1;
		output += fontResourceObject(objID + 1, objID);

		// Prepare page ids
		objID += 1;
		// Each page takes three consecutive numbers: the page, then its content stream at +1 and
		// its image at +2. Two results give pages 8 and 11 and objects up to 13. An empty list
		// gives a zero-length array, so the next assignment throws ArrayIndexOutOfBoundsException.
		int[] kidPageIds = new int[recognitionResults.size()];
		kidPageIds[0] = 8;
		for (int i = 1; i < recognitionResults.size(); i++)
			kidPageIds[i] = kidPageIds[i - 1] + 3;

		output += pagesObject(pagesObjId, objID, kidPageIds);
		objID += 1;

        int imageObjID = 0;
		for (int i = 0; i < recognitionResults.size(); i++) {
			RecognitionResult recognitionResult = recognitionResults.get(i);
			// A wider-than-tall image gets an 830 by 590 page and any other gets 590 by 842, so a
			// square image counts as portrait.
			boolean landscape = recognitionResult.sourceImage.getWidth() > recognitionResult.sourceImage.getHeight();

			int width = landscape ? 830 : 590;
			int height = landscape ? 590 : 842;
			int fontSize = computeFontSize(recognitionResult.recognitionLinesResult, landscape, width, height);

			// The image object number is fixed here, so the XObject entry in the page and the
			// image object written below refer to the same number.
			PageImageInfo imageInfo = new PageImageInfo(recognitionResult.sourceImage.getHeight(), recognitionResult.sourceImage.getWidth(), kidPageIds[i] + 2);
			output += pageObject(kidPageIds[i], kidPageIds[i] + 1, pagesObjId, imageInfo.imageObjectId, width, height, imageInfo.imageName);
			output += contentStreamObject(kidPageIds[i] + 1, recognitionResults.get(i).recognitionLinesResult, height, width, imageInfo, fontSize);


			// If encoding throws IOException, the stack trace is printed and the loop goes on to
			// the next page without writing that image object.
			try {
				output += imageObject(kidPageIds[i] + 2, recognitionResult.sourceImage);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// objID moves from 5 to 6, the number kept for the character map, and then to 7 for the
		// info dictionary that the trailer names.
		objID += 1;
		output += cmapObject(objID);
		objID += 1;
		output += infoObject(objID);
		int infoObjID = objID;

		// The entry count is the last page number plus three, one past its image object, so one
		// page gives 11 entries for objects 0 to 10. Objects 6 and 7 are written after the pages,
		// but the table finds each offset by searching, so output order does not matter.
		output += xrefTable(kidPageIds[kidPageIds.length - 1] + 3);

    	objID+= 1;
		output += trailerObject(infoObjID, 1, kidPageIds[kidPageIds.length - 1] + 3);
		// Must come after the table is appended, because startXref searches output for the xref
		// keyword.
		output += startXref();

		return output;
	}

	static String catalogObject(int objID, int pagesObjId) {
		String catalogObjectPrefixStr = objID + " 0 obj\n";
		String catalogObjectBodyStr = "<</Type /Catalog /Pages " + pagesObjId + " 0 R >>\n";
		String catalogObjectSuffixStr = "endobj\n";

		return catalogObjectPrefixStr + catalogObjectBodyStr + catalogObjectSuffixStr;
	}

	static String imageObject(int objID, BufferedImage image) throws IOException {
		String imageObjectPrefixStr = objID + " 0 obj\n";

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		writeDeflatedRgb(image, baos);

		byte[] bytes = baos.toByteArray();
		// ISO-8859-1 maps each of the 256 byte values to exactly one char, so the compressed bytes
		// survive as a string and its length equals the byte count used for /Length.
		String imageData = new String(bytes, StandardCharsets.ISO_8859_1);

		// The stream holds three bytes per pixel, matching DeviceRGB at 8 bits per component, and
		// is compressed with Deflate, which FlateDecode reverses.
		String imageObjectBodyStr = "<</Type /XObject /Subtype /Image /Width " + image.getWidth() + " /Height " + image.getHeight() + " /Length " + imageData.length() + " /BitsPerComponent 8 /Filter /FlateDecode /ColorSpace /DeviceRGB>>\nstream\n";
		imageObjectBodyStr += imageData; // huge
		imageObjectBodyStr += "\nendstream\n";// endstream object
		String imageObjectSuffixStr = "endobj\n";// endobj object

		return imageObjectPrefixStr + imageObjectBodyStr + imageObjectSuffixStr;
	}

	static String header() {
		// The version line is followed by a comment line of characters above 127, the usual way to
		// mark a PDF as holding binary data.
		return "%PDF-1.4" + "\r\n" + "%\u0402\u0402\u0402\u0402" + "\n";
	}

	static String pagesObject(int objID, int resourcesId, int[] kidPageIds) {
		String pageObjectPrefixStr = objID + " 0 obj\n";
		// Each page appears once in /Kids as an indirect reference, and /Count is the array
		// length. resourcesId is object 4, the dictionary holding /Font 3.
		String pageObjectBodyStr = "<</Type /Pages /Resources " + resourcesId + " 0 R /Kids [ ";
		for (int i = 0; i < kidPageIds.length; i++)
			pageObjectBodyStr += kidPageIds[i] + " 0 R ";
		pageObjectBodyStr += "] /Count " + kidPageIds.length + " >>\n";
		String pageObjectSuffixStr = "endobj\n";
		return pageObjectPrefixStr + pageObjectBodyStr + pageObjectSuffixStr;
	}

	static String pageObject(int objID, int objIDForContentsStream, int parentObjId, int imageObjID, int pageWidth, int pageHeight, String imageName) {
		String pageObjectPrefixStr = objID + " 0 obj\n";
		// The font resource is object 3, the font name dictionary created among the fixed objects
		// above.
		String pageObjectBodyStr = "<</Type /Page /MediaBox" + "[0 0 " + pageWidth + " " + pageHeight + "] " + "/Resources <</Font 3 0 R /ProcSet \r\n" +
				"[ /PDF /Text /ImageB /ImageC /ImageI ] /XObject << /FormXob." + imageName + " " + imageObjID + " 0 R >> >>" + " /Contents " + objIDForContentsStream + " 0 R /Parent " + parentObjId + " 0 R >>\n";
		String pageObjectPrefixSuffixStr = "endobj\n";

		return pageObjectPrefixStr + pageObjectBodyStr + pageObjectPrefixSuffixStr;
	}

	static String contentStreamObject(int objID, ArrayList<RecognitionResult.LinesResult> linesResults, int pageHeight, int pageWidth, PageImageInfo imageInfo, int fontSize) {
		// The scale is the smaller of the two page-to-image ratios, capped at 1 so small images
		// are drawn at pixel size and large ones shrink to fit. For example, a 1180 by 1684 image
		// on a 590 by 842 page gives 0.5 both ways and is drawn 590 by 842.
		double scale = computeScale(imageInfo.imageHeight, imageInfo.imageWidth, pageHeight, pageWidth);
		if (scale > 1) scale = 1;

		String contentStreamObjectStr = objID + " 0 obj\n";
		String contentStreamObjectBodyStr = "<</Length ";
		String contentStreamBodyStr = "";
		contentStreamBodyStr += "stream\n";

		// Now add image
		String identityMatrix = "1 0 0 1 0 0";
		// Sets font /F1 and the leading to fontSize inside an empty text block. q saves the
		// graphics state so the image transform below is undone by Q.
		String setupImageCommand = "1 0 0 1 0 0 cm BT /F1 " + fontSize + " Tf " + fontSize + " TL ET\n" + "q\n";
		int imageScaledHeight = (int) (imageInfo.imageHeight * scale);
		int imageScaledWidth = (int) (imageInfo.imageWidth * scale);

		// The cm matrix stretches the unit image square to the scaled size and puts its lower-left
		// corner at x 0 and y equal to pageHeight minus scaled height plus fontSize. In the
		// example above with fontSize 14, the corner sits at y 14.
		String imagePositionCommand = setupImageCommand + imageScaledWidth + " 0 0 " + imageScaledHeight + " 0" + " " + ((pageHeight - imageScaledHeight) + fontSize) + " cm\n";
		String imageCommand = imagePositionCommand + "/FormXob." + imageInfo.imageName + " Do\r\n" + "Q\n";
		contentStreamBodyStr += imageCommand;

		contentStreamBodyStr += "BT\n";

		String textForLine = "";
		for (int j = 0; j < linesResults.size(); j++) {
			RecognitionResult.LinesResult lineResult = linesResults.get(j);
			String escapedText = escapePdfString(lineResult.textInLine);
			double lineYPosition = lineResult.line.y;
			// Each line resets the text matrix and selects rendering mode 3, which makes the text
			// invisible but still searchable. It then moves to the scaled x and to pageHeight
			// minus scaled y plus 5, because PDF y grows upward while image y grows downward. For
			// example, y 100 at scale 0.5 on an 842 page gives 797. The name /1 resolves through
			// object 3 to the font object.
			textForLine += identityMatrix + " Tm 3 Tr 1 0 0 1 " + ((int) (lineResult.line.x * scale)) + " " + ((int) (pageHeight - lineYPosition * scale + 5)) + " Tm" + " /1 10 Tf\n";
			textForLine += "(" + escapedText + ") Tj T*\n";// Add text
		}
		contentStreamBodyStr += textForLine;
		contentStreamBodyStr += "ET\n";

		contentStreamBodyStr += "endstream\n";
		// The Length here counts only the content between the "stream" and "endstream" keywords.
		contentStreamObjectBodyStr += (contentStreamBodyStr.length() - "stream\n".length() - "endstream\n".length()) + ">>\n";
		contentStreamObjectBodyStr += contentStreamBodyStr;

		String contentStreamObjectSuffixStr = "endobj\n";

		return contentStreamObjectStr + contentStreamObjectBodyStr + contentStreamObjectSuffixStr;
	}

	static String resourcesObject(int objID, int fontId) {
		String resourcesStr = objID + " 0 obj\n";
		// Maps the font name /1 used in the content streams to the font object.
		String resourcesBodyStr = "<</1 " + fontId + " 0 R >>\n";
		String resourcesSuffixStr = "endobj\n";

		return resourcesStr + resourcesBodyStr + resourcesSuffixStr;
	}

	static String fontObject(int objID) {
		String fontObjectStr = objID + " 0 obj\n";
		// Times-Roman is one of the standard Type1 fonts that PDF readers supply, so no font file
		// is embedded.
		String fontObjectBodyStr = "<</Type /Font /Subtype /Type1 /BaseFont /Times-Roman /Encoding /WinAnsiEncoding>>\n";
		String suffixStr = "endobj\n";

		return fontObjectStr + fontObjectBodyStr + suffixStr;
	}

	static String fontResourceObject(int objID, int fontId) {
		String fontObjectStr = objID + " 0 obj\n";
		String fontObjectBodyStr = "<</Font " + fontId + " 0 R >>\n";
		String suffixStr = "endobj\n";

		return fontObjectStr + fontObjectBodyStr + suffixStr;
	}

	static String cmapObject(int objID) {
		String cmapObjectPrefixStr = objID + " 0 obj\n";
		// An identity character map in which each code from 00 to 7F maps to the Unicode value
		// with the same number.
		String cmapObjectbodyStr = "<</Length 2412>>\n" +
				"stream\n" +
				"/ CIDInit / ProcSet findresource begin\n" +
				"12 dict begin\n" +
				"begincmap\n" +
				"/ CIDSystemInfo\n" +
				"<< / Registry(AAAAAA + invisible) / Ordering(AAAAAA + invisible) / Supplement 0>>\n" +
				"def\n" +
				"/ CMapName / AAAAAA + invisible def\n" +
				"/ CMapType 2 def\n" +
				"1 begincodespacerange\n" +
				"< 00 > < 7F >\n" +
				"endcodespacerange\n" +
				"128 beginbfchar\n" +
				"< 00 > < 0000 >\n" +
				"< 01 > < 0001 >\n" +
				"< 02 > < 0002 >\n" +
				"< 03 > < 0003 >\n" +
				"< 04 > < 0004 >\n" +
				"< 05 > < 0005 >\n" +
				"< 06 > < 0006 >\n" +
				"< 07 > < 0007 >\n" +
				"< 08 > < 0008 >\n" +
				"< 09 > < 0009 >\n" +
				"< 0A > < 000A >\n" +
				"< 0B > < 000B >\n" +
				"< 0C > < 000C >\n" +
				"< 0D > < 000D >\n" +
				"< 0E > < 000E >\n" +
				"< 0F > < 000F >\n" +
				"< 10 > < 0010 >\n" +
				"< 11 > < 0011 >\n" +
				"< 12 > < 0012 >\n" +
				"< 13 > < 0013 >\n" +
				"< 14 > < 0014 >\n" +
				"< 15 > < 0015 >\n" +
				"< 16 > < 0016 >\n" +
				"< 17 > < 0017 >\n" +
				"< 18 > < 0018 >\n" +
				"< 19 > < 0019 >\n" +
				"< 1A > < 001A >\n" +
				"< 1B > < 001B >\n" +
				"< 1C > < 001C >\n" +
				"< 1D > < 001D >\n" +
				"< 1E > < 001E >\n" +
				"< 1F > < 001F >\n" +
				"< 20 > < 0020 >\n" +
				"< 21 > < 0021 >\n" +
				"< 22 > < 0022 >\n" +
				"< 23 > < 0023 >\n" +
				"< 24 > < 0024 >\n" +
				"< 25 > < 0025 >\n" +
				"< 26 > < 0026 >\n" +
				"< 27 > < 0027 >\n" +
				"< 28 > < 0028 >\n" +
				"< 29 > < 0029 >\n" +
				"< 2A > < 002A >\n" +
				"< 2B > < 002B >\n" +
				"< 2C > < 002C >\n" +
				"< 2D > < 002D >\n" +
				"< 2E > < 002E >\n" +
				"< 2F > < 002F >\n" +
				"< 30 > < 0030 >\n" +
				"< 31 > < 0031 >\n" +
				"< 32 > < 0032 >\n" +
				"< 33 > < 0033 >\n" +
				"< 34 > < 0034 >\n" +
				"< 35 > < 0035 >\n" +
				"< 36 > < 0036 >\n" +
				"< 37 > < 0037 >\n" +
				"< 38 > < 0038 >\n" +
				"< 39 > < 0039 >\n" +
				"< 3A > < 003A >\n" +
				"< 3B > < 003B >\n" +
				"< 3C > < 003C >\n" +
				"< 3D > < 003D >\n" +
				"< 3E > < 003E >\n" +
				"< 3F > < 003F >\n" +
				"< 40 > < 0040 >\n" +
				"< 41 > < 0041 >\n" +
				"< 42 > < 0042 >\n" +
				"< 43 > < 0043 >\n" +
				"< 44 > < 0044 >\n" +
				"< 45 > < 0045 >\n" +
				"< 46 > < 0046 >\n" +
				"< 47 > < 0047 >\n" +
				"< 48 > < 0048 >\n" +
				"< 49 > < 0049 >\n" +
				"< 4A > < 004A >\n" +
				"< 4B > < 004B >\n" +
				"< 4C > < 004C >\n" +
				"< 4D > < 004D >\n" +
				"< 4E > < 004E >\n" +
				"< 4F > < 004F >\n" +
				"< 50 > < 0050 >\n" +
				"< 51 > < 0051 >\n" +
				"< 52 > < 0052 >\n" +
				"< 53 > < 0053 >\n" +
				"< 54 > < 0054 >\n" +
				"< 55 > < 0055 >\n" +
				"< 56 > < 0056 >\n" +
				"< 57 > < 0057 >\n" +
				"< 58 > < 0058 >\n" +
				"< 59 > < 0059 >\n" +
				"< 5A > < 005A >\n" +
				"< 5B > < 005B >\n" +
				"< 5C > < 005C >\n" +
				"< 5D > < 005D >\n" +
				"< 5E > < 005E >\n" +
				"< 5F > < 005F >\n" +
				"< 60 > < 0060 >\n" +
				"< 61 > < 0061 >\n" +
				"< 62 > < 0062 >\n" +
				"< 63 > < 0063 >\n" +
				"< 64 > < 0064 >\n" +
				"< 65 > < 0065 >\n" +
				"< 66 > < 0066 >\n" +
				"< 67 > < 0067 >\n" +
				"< 68 > < 0068 >\n" +
				"< 69 > < 0069 >\n" +
				"< 6A > < 006A >\n" +
				"< 6B > < 006B >\n" +
				"< 6C > < 006C >\n" +
				"< 6D > < 006D >\n" +
				"< 6E > < 006E >\n" +
				"< 6F > < 006F >\n" +
				"< 70 > < 0070 >\n" +
				"< 71 > < 0071 >\n" +
				"< 72 > < 0072 >\n" +
				"< 73 > < 0073 >\n" +
				"< 74 > < 0074 >\n" +
				"< 75 > < 0075 >\n" +
				"< 76 > < 0076 >\n" +
				"< 77 > < 0077 >\n" +
				"< 78 > < 0078 >\n" +
				"< 79 > < 0079 >\n" +
				"< 7A > < 007A >\n" +
				"< 7B > < 007B >\n" +
				"< 7C > < 007C >\n" +
				"< 7D > < 007D >\n" +
				"< 7E > < 007E >\n" +
				"< 7F > < 007F >\n" +
				"endbfchar\n" +
				"endcmap\n" +
				"CMapName currentdict / CMap defineresource pop\n" +
				"end\n" +
				"endstream\n";
		String cmapObjectPrefixSuffixStr = "endobj\n";

		return cmapObjectPrefixStr + cmapObjectbodyStr + cmapObjectPrefixSuffixStr;
	}

	static String infoObject(int objID) {
		String infoObjectPrefixStr = objID + " 0 obj\n";
		String infoObjectBodyStr = "<</Producer (ExampleSoft)\r\n" +
				"/Author (ExampleSoft)\r\n" +
				"/Title (ExampleSoft)\r\n" +
				"/Subject (ExampleSoft)\r\n" +
				"/CreationDate (" + currentPdfDate() + ")\r\n" +
				">>\n";
		String infoObjectPrefixSuffixStr = "endobj\n";

		return infoObjectPrefixStr + infoObjectBodyStr + infoObjectPrefixSuffixStr;
	}

	static String xrefTable(int objCnt) {
		String xrefTableStr = "";
		xrefTableStr += "xref\n";
		// A single subsection starting at object 0. Entry 0 is the head of the free list with
		// generation 65535, as the PDF format requires.
		xrefTableStr += "0 " + objCnt + "\n";
		xrefTableStr += "0000000000 65535 f\r\n";

		for (int i = 1; i < objCnt; i++) {
			// Offsets are found by searching for "N 0 obj" right after a newline, so "1 0 obj"
			// does not match inside "11 0 obj"; every object starts on a new line.
			long objectIdIndex = output.indexOf("\n" + i + " 0 obj") + 1;
			// The offset is padded to ten digits and each entry ends in CR LF, so every entry is
			// exactly 20 bytes. If an object is not found in output, indexOf gives -1 plus 1, so
			// its entry reads offset 0.
			xrefTableStr += String.format("%010d", objectIdIndex) + " 00000 n\r\n";
		}

		// Only the keyword is written here; the trailer dictionary comes from trailerObject.
		xrefTableStr += "trailer\n";

		return xrefTableStr;
	}

	static String trailerObject(int infoObjID, int catalogObjID, int objCnt) {
		// buildDocument passes the same count it gave xrefTable, so /Size matches the number of
		// table entries.
		String trailerObjectInfoIdStr = "/Info " + infoObjID + " 0 R /Root " + catalogObjID + " 0 R /Size " + objCnt + "\r\n";
		return "<<\r\n" + trailerObjectInfoIdStr + ">>\r\n";
	}

	static String startXref() {
		// The search starts at the font dictionary, which lies before the table, and takes the
		// first "xref" after it. "startxref" itself is not yet in output when this runs.
		int indexOfContents = output.indexOf("<</Type /Font /Subtype /Type1 /BaseFont /Times-Roman /Encoding /WinAnsiEncoding>>");

		int startXrefIndex = output.indexOf("xref", indexOfContents);
		return "startxref" + "\n" + startXrefIndex + "\r\n%%EOF";
	}

	private static String currentPdfDate() {
		ZonedDateTime now = ZonedDateTime.now();

		// Converting to UTC makes the value independent of the local zone. The text after "D:" is
		// the ISO-8601 form from ZonedDateTime.toString.
		now = now.withZoneSameInstant(ZoneId.of("Z"));
		return "D:" + now.toString();
	}

	private static String escapePdfString(String str) {
		// The ampersand is replaced first, so the ampersands added by the later entity
		// replacements are not escaped again. The backslash is replaced before the parentheses, so
		// the backslashes added for ( and ) are not doubled. After this the text can sit inside a
		// PDF literal string without unbalancing its parentheses.
		return str
				.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("\\", "\\\\")
				.replace("(", "\\(")
				.replace(")", "\\)")
				.replace("\r", "\\r")
				.replace("\t", "\\t")
				.replace("\b", "\\b")
				.replace("\f", "");
	}

	private static double computeScale(int imageHeight, int imageWidth, int height, int width) {
		// Both ratios are computed as doubles; for example, a 590-wide page and a 2360-wide image
		// give 0.25.
		double scaleHeight = ((double) height / imageHeight);
		double scaleWidth = ((double) width / imageWidth);

		// The smaller of the two scales is used so the whole image fits on the page.
		if (scaleHeight < scaleWidth) {
			return scaleHeight;
		}

		return scaleWidth;
	}

	/**
	 * The size is 12 times the ratio of the rightmost line end to the page width, clamped to 8
	 * through 14. For example, 1180 on a 590 page gives 24, which becomes 14, and 295 gives 6,
	 * which becomes 8. An empty line list makes maxBottom throw, and the catch returns 12.
	 */
	private static int computeFontSize(ArrayList<RecognitionResult.LinesResult> linesResults, boolean landscape, int width, int height) {
		try {
			double d = (double) maxBottom(linesResults) / height;
			double heightRatio = d < 1 ? 1.0 : d;
			int fSize = (int) (12 * ((double) maxRight(linesResults) / width));
			if (fSize > 14)
				fSize = 14;
			if (fSize < 8)
				fSize = 8;
			return fSize;
		} catch (Exception e) {
			return 12;
		}
	}

	/**
	 * Returns x + width of the rightmost line. An empty list leaves best at -1 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int maxRight(ArrayList<RecognitionResult.LinesResult> list) {
		RecognitionResult.LinesResult[] lineResults = new RecognitionResult.LinesResult[list.size()];
		list.toArray(lineResults);
		double x = -1.0;
		int best = -1;
		for (int i = 0; i < lineResults.length; i++) {
			if (lineResults[i].line.x + lineResults[i].line.width > x) {
				x = lineResults[i].line.x + lineResults[i].line.width;
				best = i;
			}
		}
		return lineResults[best].line.width + lineResults[best].line.x;
	}

	/**
	 * Works like maxRight but on y plus height. The strict comparison keeps the first of equal
	 * bottoms, and an empty list leaves best at -1, which throws ArrayIndexOutOfBoundsException.
	 */
	static int maxBottom(ArrayList<RecognitionResult.LinesResult> list) {
		RecognitionResult.LinesResult[] lineResults = new RecognitionResult.LinesResult[list.size()];
		list.toArray(lineResults);
		double y = -1.0;
		int best = -1;
		for (int i = 0; i < lineResults.length; i++) {
			if (lineResults[i].line.y + lineResults[i].line.height > y) {
				y = lineResults[i].line.y + lineResults[i].line.height;
				best = i;
			}
		}
		return lineResults[best].line.height + lineResults[best].line.y;
	}

	/**
	 * Writes three bytes per pixel from a grayscale copy of the image, row by row, then deflates
	 * the whole buffer into output.
	 */
	static void writeDeflatedRgb(BufferedImage image, OutputStream output) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		int pixelCount = width * height;

		// Assumes toGrayCopy returns an image backed by DataBufferInt with exactly width*height
		// packed pixels in row order; a different raster type throws ClassCastException.
		int[] pixel = ((DataBufferInt)ImageUtils.toGrayCopy(image).getRaster().getDataBuffer()).getData();
		byte[] buffer = new byte[3 * pixelCount];
		int index = 0;

		int pos = 0;
		for (int y = 0; y < height; y++)
		{
			// Each row starts at three bytes times the pixels before it, which is where the
			// previous row ended.
			pos = 3 * y * width;
			for (int x = 0; x < width; x++)
			{
				// Shifts of 16, 8 and 0 take the red, green and blue bytes of the packed pixel,
				// and the top byte is dropped.
				buffer[pos++] = (byte)((pixel[index] >> 16) & 0x00FF);
				buffer[pos++] = (byte)((pixel[index] >> 8) & 0x00FF);
				buffer[pos++] = (byte)((pixel[index]) & 0x00FF);
				index++;
			}
		}

		ByteArrayInputStream input = new ByteArrayInputStream(buffer);

		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
		// Closing the DeflaterOutputStream finishes the compressed data and also closes output.
		// deflater.end then frees the Deflater, which the stream does not end because it was
		// passed in rather than created by the stream.
		try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(output, deflater))
		{
			copyStream(input, deflaterOutputStream);
		}
		output.flush();
		deflater.end();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1 and returns the number of bytes copied.
	 * Neither stream is closed here.
	 */
	static long copyStream(InputStream from, OutputStream to)
			throws IOException {

		byte[] buf = new byte[4096];
		long total = 0;
		while (true) {
			int r = from.read(buf);
			if (r == -1) {
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}
}
