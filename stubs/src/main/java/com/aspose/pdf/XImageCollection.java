// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * The images among a page's resources, numbered from 1 in the order they were added.
 */
public class XImageCollection {

    private final Resources resources;

    XImageCollection(Resources resources) {
        this.resources = resources;
    }

    /**
     * Adds an image read from the stream to the page's resources. The image is not drawn yet;
     * the page's contents draw it by its name.
     * @param quality 100 keeps the image lossless; below that it is stored as JPEG of that quality
     */
    public void add(InputStream stream, int quality) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("The stream holds no readable image.");
        }
        PDDocument doc = resources.page().doc.pd;
        PDImageXObject xobject = quality >= 100
                ? LosslessFactory.createFromImage(doc, image)
                : JPEGFactory.createFromImage(doc, image, quality / 100f);
        resources.pdResources().add(xobject);
    }

    public int size() {
        return names().size();
    }

    /** @param index number of the image, from 1 */
    public XImage get_Item(int index) {
        return new XImage(names().get(index - 1).getName());
    }

    private List<COSName> names() {
        PDResources res = resources.pdResources();
        List<COSName> names = new ArrayList<>();
        for (COSName name : res.getXObjectNames()) {
            if (res.isImageXObject(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
