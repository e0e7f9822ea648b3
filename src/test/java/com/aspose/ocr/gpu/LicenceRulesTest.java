/*
 * Checks that licence loading refuses bad input and that the trial limit cuts an unlicensed
 * result. refusal runs a load, expects an IllegalArgumentException and confirms License.isValid()
 * is still false before returning the message. Each kind of refusal is therefore told apart by its
 * message alone. The last test fills a result by hand and traces applyTrialLimit through the text,
 * the per-character entries, the areas and the lines.
 */
package com.aspose.ocr.gpu;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * The licence rules: no licence file short of a genuinely signed one turns the licence on, and an
 * unlicensed result is cut to the trial limit.
 */
class LicenceRulesTest {

    private static String refusal(Runnable load) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, load::run);
        // License.isValid is read after every refusal, so no failed load may leave the licence on.
        assertFalse(License.isValid());
        return e.getMessage();
    }

    @Test
    void unreadableUnsignedOrMissingLicenceIsRefused() {
        byte[] notXml = "this is not a licence".getBytes(StandardCharsets.UTF_8);
        // Bytes that are not XML and a path that does not exist give the same message; an empty
        // path gets its own message.
        assertEquals("Failed to check license.", refusal(() -> License.setLicense(new ByteArrayInputStream(notXml))));
        assertEquals("Failed to check license.", refusal(() -> License.setLicense("/nonexistent/dir/missing.lic")));
        assertEquals("Path to license is empty.", refusal(() -> License.setLicense("")));
    }

    @Test
    void forgedSignatureNeverValidatesAndLaterChecksStillRun() {
        // 256 bytes that are not a signature of the data under any key.
        byte[] forged = new byte[256];
        Arrays.fill(forged, (byte) 7);
        // The %s is filled with the edition type below, and the product listed is not this one.
        String licence = "<License><Data><Products><Product>Some Other Product</Product></Products>"
                + "<EditionType>%s</EditionType><SerialNumber>1</SerialNumber>"
                + "<SubscriptionExpiry>29991231</SubscriptionExpiry><LicenseExpiry>29991231</LicenseExpiry></Data>"
                + "<Signature>" + Base64.getEncoder().encodeToString(forged) + "</Signature></License>";
        // Evaluation is refused as an edition type. Enterprise gets past that check and is refused
        // for the product, so the later checks still run and report with a forged signature.
        assertEquals("Invalid edition type.", refusal(() -> License.setLicense(new ByteArrayInputStream(
                String.format(licence, "Evaluation").getBytes(StandardCharsets.UTF_8)))));
        assertEquals("The license is not valid for this product.", refusal(() -> License.setLicense(new ByteArrayInputStream(
                String.format(licence, "Enterprise").getBytes(StandardCharsets.UTF_8)))));
    }

    @Test
    void unlicensedResultIsCutToTheTrialLimit() {
        RecognitionResult r = new RecognitionResult();
        String[] parts = {"abcdefgh", "ijklmnop", "qrst"};   // 20 characters: the cut falls at 12
        r.recognitionText = String.join("", parts);
        for (String p : parts) {
            r.recognitionAreasText.add(p);
            r.recognitionAreasRectangles.add(new Rectangle(1, 1, 5, 5));
            RecognitionResult.LinesResult line = r.new LinesResult();
            line.textInLine = p;
            r.recognitionLinesResult.add(line);
        }
        // There is one entry per character, so index 11 is the last kept and index 12 the first
        // cut.
        for (char c : r.recognitionText.toCharArray())
            r.recognitionCharactersList.add(new char[]{c});

        TrialLicenseTruncator.applyTrialLimit(r);

        // Twelve characters are kept, followed by the trial banner line.
        assertEquals("abcdefghijkl\n ************* Trial Licenses ************* \n", r.recognitionText);
        assertNotNull(r.recognitionCharactersList.get(11));
        assertNull(r.recognitionCharactersList.get(12));
        // The areas are cut at the same 12 characters: the first stays whole, the second keeps
        // four letters, and the third is emptied and its rectangle reset to an empty Rectangle.
        assertEquals(Arrays.asList("abcdefgh", "ijkl", ""), r.recognitionAreasText);
        assertEquals(new Rectangle(), r.recognitionAreasRectangles.get(2));
        assertEquals("ijkl", r.recognitionLinesResult.get(1).textInLine);
        // The second line keeps four letters, while the third, wholly past the cut, is left with
        // null text.
        assertNull(r.recognitionLinesResult.get(2).textInLine);
        // Short texts are kept whole; long ones keep 300 characters.
        assertEquals(9, TrialLicenseTruncator.computeTruncationIndex("123456789"));
        assertEquals(300, TrialLicenseTruncator.computeTruncationIndex("x".repeat(1000)));
    }
}
