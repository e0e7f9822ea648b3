/*
 * Runs a TextOcrElement through OmrEngine on a drawn line of text and expects the job to fail
 * inside ModelResources. Reflection first turns downloading off and points the model folder at a
 * temporary folder, and Logging.logFilePath is moved there too. The finally block puts all three
 * settings back, so later tests see the values they had before.
 */
package com.aspose.omr.elements;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.ocr.Logging;
import com.aspose.omr.OmrEngine;
import com.aspose.omr.OmrImage;
import com.aspose.omr.OmrPage;
import com.aspose.omr.OmrTemplate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextOcrElementModelTest {

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    /** Sets a setting of the model loader and gives back the value it had. */
    private static Object setModelResources(String name, Object value) throws Exception {
        // The field is static, which is why get and set take null as their target.
        Field f = Class.forName("com.aspose.ocr.ModelResources").getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    @Test
    void textOfTheCroppedAreaIsRecognizedUpToTheModelLoad() throws Exception {
        // No model is fetched from the network; model folder and log go to a temporary folder.
        Object downloads = setModelResources("downloadAllowed", Boolean.FALSE);
        // The folder is created before its path is handed to the loader.
        Object models = setModelResources("localPath", Files.createDirectories(dir.resolve("aspose_data")).toString());
        String log = Logging.logFilePath;
        Logging.logFilePath = dir.resolve("ocr.log").toString();
        try {
            BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 400, 200);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
            g.drawString("OMR 42", 40, 120);
            g.dispose();
            // At 254 dpi there are 10 pixels per millimetre, so the element at (2, 5) sized 30 by
            // 10 spans pixels 20 to 320 across and 50 to 150 down. That covers the text drawn from
            // x 40 on baseline 120.
            OmrImage image = new OmrImage(400, 200, 254, ((DataBufferByte) img.getRaster().getDataBuffer()).getData());
            OmrPage page = new OmrPage();
            page.getElements().add(new TextOcrElement("name", new Point2D.Float(2, 5), new Dimension(30, 10)));
            OmrTemplate template = new OmrTemplate();
            template.getPages().add(page);

            // The test expects Throwable rather than Exception, so an Error thrown during the
            // model load is caught as well.
            Throwable error = assertThrows(Throwable.class,
                    () -> new OmrEngine(template).extractData(new OmrImage[]{image}));

            // The recognition models are not in this build: their load is where the job ends.
            boolean atModelLoad = false;
            // Walks the whole cause chain, since the engine may wrap the loader's failure. A match
            // in any message or in any stack frame counts.
            for (Throwable t = error; t != null; t = t.getCause()) {
                // String.valueOf turns a null message into "null", so contains never gets a null.
                atModelLoad |= String.valueOf(t.getMessage()).contains("ModelResources");
                for (StackTraceElement e : t.getStackTrace())
                    atModelLoad |= e.getClassName().startsWith("com.aspose.ocr.ModelResources");
            }
            // If nothing points at ModelResources, the failure message names the top-level error.
            assertTrue(atModelLoad, "ended in " + error);
        } finally {
            // Restoring in finally means a failed assertion still leaves the loader and log
            // settings as they were.
            setModelResources("downloadAllowed", downloads);
            setModelResources("localPath", models);
            Logging.logFilePath = log;
        }
    }
}
