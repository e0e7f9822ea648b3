/*
 * Builds a font collection from an XML font description by walking the DOM. It finds the first
 * "Fonts" element and turns each element child into a ScalableFont. Each element child of a font
 * is a size section, and each element inside that becomes one GlyphMetrics record. parseDocument
 * works on a DOM the caller has already parsed. loadFonts parses a file itself, with external
 * entities and external DTD loading switched off, then repeats the same walk. Both hand the
 * finished fonts to a FontSet through setFonts.
 */
package com.aspose.ocr.core.layout.fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.aspose.ocr.geometry.FontStyle;
import com.aspose.ocr.util2.ConvertUtils;

/**
 * Used to load font set from XML file.
 */
public class FontXmlLoader {
    /**
     * Loads font metrics collection from document.
     *
     * @param document Document.
     * @return FontCollection.
     */
    public static FontCollection parseDocument(Document document) {
        // retVal is always replaced by the FontSet before return. Nothing in this method catches
        // exceptions, so a missing element, attribute or text node ends it with a
        // NullPointerException instead of a partial result.
        FontCollection retVal = null;
        // parse from DOM
        document.getDocumentElement().normalize();
        document.getDocumentElement().getNodeName();
        FontSet fs = new FontSet();
        // parse fonts

        NodeList nl = document.getElementsByTagName("Fonts");
        // Only the first element named "Fonts" anywhere in the document is read. If there is none,
        // item(0) returns null and the next line throws.
        Node nFonts = nl.item(0);
        NodeList fonts = nFonts.getChildNodes();
        List fontList = new ArrayList();
        // getChildNodes also returns whitespace text and comment nodes, which is why every loop
        // below filters on ELEMENT_NODE.
        for (int n = 0; n < fonts.getLength(); n++) {
            List sizes = new ArrayList();
            Node nFont = fonts.item(n);
            if (nFont.getNodeType() == Node.ELEMENT_NODE) {
                // got font

                NamedNodeMap attributes = nFont.getAttributes();
                // Both the font and style attributes are required, since getNamedItem returns null
                // for an absent attribute. The font name is trimmed here, but the per-size font
                // names read below are not.
                String fontName = attributes.getNamedItem("font").getNodeValue();
                String style = attributes.getNamedItem("style").getNodeValue();
                ScalableFont font;
                font = new ScalableFont(fontName.trim(), FontStyle.parse(style));
                // get size variants

                NodeList szf = nFont.getChildNodes();
                // Each element child of a font is treated as a size section, whatever its tag
                // name; its own element children are the individual size entries.
                for (int srf = 0; srf < szf.getLength(); srf++) {
                    Node nodeSz = szf.item(srf);
                    if (nodeSz.getNodeType() == Node.ELEMENT_NODE) {
                        ConvertUtils.parseIntSafe(nodeSz.getAttributes().getNamedItem("count").getNodeValue());
                        NodeList sizeSection = nodeSz.getChildNodes();
                        List sizeElements = new ArrayList();
                        // get all size info

                        for (int i = 0; i < sizeSection.getLength(); i++) {
                            Node nSize = sizeSection.item(i);
                            if (nSize.getNodeType() == Node.ELEMENT_NODE) {
                                // process size information

                                NamedNodeMap attrs = nSize.getAttributes();
                                Float size = ConvertUtils.parseFloatSafe(attrs.getNamedItem("size").getNodeValue());

                                // The size goes into sizes in the same order as its GlyphMetrics
                                // goes into sizeElements. metricsAt reads sizes[i] together with
                                // metrics[i], so the two must stay paired. Entries keep document
                                // order and are never sorted, yet metricsAt's scan relies on
                                // ascending sizes.
                                sizes.add(size);
                                String fontNamePoint = attrs.getNamedItem("font").getNodeValue();
                                FontStyle fontStylePoint;
                                fontStylePoint = FontStyle.parse(attrs.getNamedItem("style").getNodeValue());
                                // Each size entry carries its own font and style attributes,
                                // stored as given. Any metric whose tag is absent keeps the field
                                // default of zero.
                                GlyphMetrics gm = new GlyphMetrics(fontNamePoint, fontStylePoint, size);

                                NodeList children = nSize.getChildNodes();
                                for (int j = 0; j < children.getLength(); j++) {
                                    Node child = children.item(j);

                                    if (child.getNodeType() == Node.ELEMENT_NODE) {

                                        // Tags are matched case-insensitively and unknown tags are
                                        // skipped. A repeated tag overwrites the earlier value.
                                        // The value is the first child node's text, so an empty
                                        // element yields a null item and a NullPointerException.
                                        // Ascender, descender and x-height are parsed as int; line
                                        // and word spacing as float.
                                        String tag = child.getNodeName();
                                        if ("Ascender".equalsIgnoreCase(tag)) {
                                            gm.setAscender(
                                                    ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                            getNodeValue()));
                                        } else if ("Descender".equalsIgnoreCase(tag)) {
                                            gm.setDescender(
                                                    ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                            getNodeValue()));
                                        } else if ("Linespace".equalsIgnoreCase(tag)) {
                                            gm.setLineSpace(
                                                    ConvertUtils.parseFloatSafe(child.getChildNodes().item(0).
                                                            getNodeValue()));
                                        } else if ("Wordspace".equalsIgnoreCase(tag)) {
                                            gm.setWordSpace(
                                                    ConvertUtils.parseFloatSafe(child.getChildNodes().item(0).
                                                            getNodeValue()));
                                        } else if ("XHeight".equalsIgnoreCase(tag)) {
                                            gm.setXHeight(
                                                    ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                            getNodeValue()));
                                        }
                                    }
                                }
                                sizeElements.add(gm);
                            }
                        }
                        // apply sizes

                        Float[] innerFloatArray = new Float[sizes.size()];
                        ConvertUtils.copyToArray (sizes, innerFloatArray);
                        // Runs once per size section, each time replacing the arrays the font held
                        // before.
                        font.setSizes(ConvertUtils.toFloatArray(innerFloatArray));
                        font.setMetrics(sizeElements);
                    }
                }
                // exiting font

                fontList.add(font);
            }
        }
        // setFonts copies the list into a new array while holding the FontSet's lock.
        fs.setFonts(fontList);
        retVal = fs;

        return retVal;
    }

    /**
     * Loads font metrics collection from file.
     *
     * @param filePath Path to file.
     * @return FontCollection.
     */
    public static FontCollection loadFonts(String filePath) {
        // Stays null only if something throws before the FontSet is created, such as a missing
        // file, a parse error or an unsupported feature. In that case the caller receives null.
        FontSet retVal = null;
        try {
            File fXmlFile = new File(filePath);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // guard against external entities and DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Features set on the factory apply only to builders created afterwards, so all three
            // are set before this call. setFeature throws ParserConfigurationException for a
            // feature the parser does not support, and the catch below turns that into a null
            // return.
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();


            // parse from DOM

            Document document = dBuilder.parse(fXmlFile);
            // normalize merges adjacent text nodes, so item(0) of a metric element holds its whole
            // value rather than a fragment.
            document.getDocumentElement().normalize();
            document.getDocumentElement().getNodeName();
            FontSet fs = new FontSet();
            // returned as is, even if parsing fails below
            retVal = fs;
            // parse fonts

            NodeList nl = document.getElementsByTagName("Fonts");
            // From here the walk matches parseDocument step for step; a change to the XML format
            // has to be made in both methods.
            Node nFonts = nl.item(0);
            NodeList fonts = nFonts.getChildNodes();
            List fontList = new ArrayList();
            for (int n = 0; n < fonts.getLength(); n++) {
                List sizes = new ArrayList();
                Node nFont = fonts.item(n);
                if (nFont.getNodeType() == Node.ELEMENT_NODE) {
                    // got font

                    NamedNodeMap attributes = nFont.getAttributes();
                    String fontName = attributes.getNamedItem("font").getNodeValue();
                    String style = attributes.getNamedItem("style").getNodeValue();
                    ScalableFont font;
                    font = new ScalableFont(fontName.trim(), FontStyle.parse(style));
                    // get size variants

                    NodeList szf = nFont.getChildNodes();
                    for (int srf = 0; srf < szf.getLength(); srf++) {
                        Node nodeSz = szf.item(srf);
                        if (nodeSz.getNodeType() == Node.ELEMENT_NODE) {
                            ConvertUtils.parseIntSafe(nodeSz.getAttributes().getNamedItem("count").getNodeValue());
                            NodeList sizeSection = nodeSz.getChildNodes();
                            List sizeElements = new ArrayList();
                            // get all size info

                            for (int i = 0; i < sizeSection.getLength(); i++) {
                                Node nSize = sizeSection.item(i);
                                if (nSize.getNodeType() == Node.ELEMENT_NODE) {
                                    // process size information

                                    NamedNodeMap attrs = nSize.getAttributes();
                                    Float size = ConvertUtils.parseFloatSafe(attrs.getNamedItem("size").getNodeValue());

                                    sizes.add(size);
                                    String fontNamePoint = attrs.getNamedItem("font").getNodeValue();
                                    FontStyle fontStylePoint;
                                    fontStylePoint = FontStyle.parse(attrs.getNamedItem("style").getNodeValue());
                                    GlyphMetrics gm = new GlyphMetrics(fontNamePoint, fontStylePoint, size);

                                    NodeList children = nSize.getChildNodes();
                                    for (int j = 0; j < children.getLength(); j++) {
                                        Node child = children.item(j);

                                        if (child.getNodeType() == Node.ELEMENT_NODE) {

                                            String tag = child.getNodeName();
                                            if ("Ascender".equalsIgnoreCase(tag)) {
                                                gm.setAscender(
                                                        ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                                getNodeValue()));
                                            } else if ("Descender".equalsIgnoreCase(tag)) {
                                                gm.setDescender(
                                                        ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                                getNodeValue()));
                                            } else if ("Linespace".equalsIgnoreCase(tag)) {
                                                gm.setLineSpace(
                                                        ConvertUtils.parseFloatSafe(child.getChildNodes().item(0).
                                                                getNodeValue()));
                                            } else if ("Wordspace".equalsIgnoreCase(tag)) {
                                                gm.setWordSpace(
                                                        ConvertUtils.parseFloatSafe(child.getChildNodes().item(0).
                                                                getNodeValue()));
                                            } else if ("XHeight".equalsIgnoreCase(tag)) {
                                                gm.setXHeight(
                                                        ConvertUtils.parseIntSafe(child.getChildNodes().item(0).
                                                                getNodeValue()));
                                            }
                                        }
                                    }
                                    sizeElements.add(gm);
                                }
                            }
                            // apply sizes

                            Float[] innerFloatArray = new Float[sizes.size()];
                            ConvertUtils.copyToArray (sizes, innerFloatArray);
                            font.setSizes(ConvertUtils.toFloatArray(innerFloatArray));
                            font.setMetrics(sizeElements);
                        }
                    }
                    // exiting font

                    fontList.add(font);
                }
            }
            fs.setFonts(fontList);


        } catch (Exception e) {
            // Every exception, including a NullPointerException from a missing element, is only
            // printed. If the failure comes after the FontSet was assigned, the caller gets that
            // FontSet with getFonts() still returning null, because setFonts was never reached.
            e.printStackTrace();
        }
        // The result is null, a FontSet whose fonts array is null, or the fully parsed set,
        // depending on where, if anywhere, the walk failed.
        return retVal;
    }
}
