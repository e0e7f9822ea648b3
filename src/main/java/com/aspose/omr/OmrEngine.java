/*
 * Runs a template over scanned page images. extractData pairs the images with the template's pages
 * by position. For each non-null image, it first has processPageElements run the processing
 * pipeline over every element's pixel region, then asks the page to read its answers with the
 * engine's configuration. The pipeline field is final, so changeProcessingPipeline refills it
 * rather than replacing it. IllegalArgumentException passes through unchanged, and other
 * exceptions are wrapped in OmrException.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.IntRect;
import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.ResolutionDetector;
import com.aspose.ocr.internal.SkipProcessing;
import com.aspose.omr.elements.BasicElement;
import com.aspose.omr.elements.OmrElement;
import com.aspose.omr.imageprocessing.IProcessingAlgorithm;
import com.aspose.omr.imageprocessing.ProcessingPipeline;

import java.awt.geom.Point2D;

public class OmrEngine {
    private final ProcessingPipeline processingPipeline;
    private OmrTemplate template;
    private OmrConfig configuration;

    public OmrEngine(OmrTemplate template) {
        this(template, ProcessingPipeline.getDefault());
    }

    public OmrEngine(OmrTemplate template, ProcessingPipeline pipeline) {
        try {
            if (template == null)
                throw new ArgumentNullException("template");
            setTemplate(template);
            processingPipeline = pipeline;
            configuration = new OmrConfig();

        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    public OmrTemplate getTemplate() {
        return template;
    }

    public void setTemplate(OmrTemplate value) {
        template = value;
    }

    public ProcessingPipeline getProcessingPipeline() {
        return processingPipeline;
    }

    public OmrConfig getConfiguration() {
        return configuration;
    }

    public void setConfiguration(OmrConfig value) {
        if (value == null)
            throw new IllegalArgumentException("value");
        configuration = value;
    }

    public void changeProcessingPipeline(ProcessingPipeline newPipeline) {
        try {
            // The old algorithms are cleared before the new ones are copied in, so the same
            // pipeline object stays in use.
            processingPipeline.clear();
            for (IProcessingAlgorithm i : (Iterable<IProcessingAlgorithm>) newPipeline) {
                processingPipeline.add(i);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }


    /**
     * Извлекает данные из изображений согласно шаблону и возвращает результат, в котором для каждой страницы
     * есть словарь вида имя_элемента->ответ
     */
    public OmrProcessingResult extractData(OmrImage[] documentImages) {
        try {
            // This check and the template check below end up wrapped in OmrException, not thrown
            // as is.
            if (documentImages == null)
                throw new NullPointerException("documentImages");
            if (getTemplate() == null)
                throw new NullPointerException("No template is set");

            // i is both the image index and the page index, so image n is always read against page
            // n.
            int i = 0;
            // рабочие словари страниц и их данных
            StringDictionary[] data = new StringDictionary[getTemplate().getPages().size()];

            for (OmrImage image : documentImages) {
                // Extra images are rejected as soon as one is reached, before it is processed.
                if (i >= getTemplate().getPages().size())
                    throw new IllegalArgumentException(
                            "Number of images does not match number of pages in the template");
                // A null image leaves that page's slot null in the result.
                StringDictionary result = null;
                if (image != null) {
                    OmrPage page = getTemplate().getPages().getItem(i);
                    // обрабатываем изображение в границах элементов страницы
                    processPageElements(image, page);
                    // извлекаем данные
                    result = page.extractData(image, configuration);
                }

                data[i] = result;
                i++;
            }

            if (i < getTemplate().getPages().size() - 1)
                throw new IllegalArgumentException("Number of images does not match number of pages in the template");
            return new OmrProcessingResult(data);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * Берет элементы страницы шаблона и обрабатывает изображение конвейером в границах этих элементов
     */
    private void processPageElements(OmrImage image, OmrPage page) {
        // предварительная обработка страницы
        new ResolutionDetector(image, page).detect();

        // Resolution detection runs once per page before any element; each element then gets
        // pipeline passes over the pixel rectangle it covers.
        for (BasicElement element : (Iterable<BasicElement>) page.getElements()) {
            // пропускаем элементы, помеченные как не требующие обработки
            if (element.getClass().isAnnotationPresent(SkipProcessing.class)) {
                // Only the element's runtime class is checked for SkipProcessing; such elements
                // skip validation and processing here but are still read by page extraction.
                continue;
            }

            // Negative position or size is rejected before the pixel conversion; zero passes.
            if (element.getPosition().getX() < 0 || element.getPosition().getY() < 0 || element.getSize().getWidth() < 0 ||
                    element.getSize().getHeight() < 0)
                throw new IllegalArgumentException("Template element dimensions have negative values.");

            Point2D.Float loc = (element.getPosition());
            // The conversion uses image.getResolution() as it stands after ResolutionDetector has
            // run.
            IntRect rect = RegionUtils.toPixels(
                    new FloatRect(loc.x, loc.y, (float) (element.getSize().getWidth()), (float) (element.getSize().getHeight())),
                    image.getResolution());
            // Only the bottom and right edges are compared, so a rectangle ending exactly at the
            // image border passes.
            if (rect.getBottom() > image.getHeight() || rect.getRight() > image.getWidth())
                throw new IllegalArgumentException("Template element dimensions are out of image bounds.");

            OmrElement omrElement = ObjectUtils.as(element, OmrElement.class);
            // Elements that are not OmrElement, or have no cells, get a single pass over the whole
            // rectangle.
            if (omrElement != null && omrElement.getCells().size() > 0) {
                // обработка поля по ячейкам
                int itemWidth = rect.getWidth() / omrElement.getCells().size();
                for (int i = 0; i < omrElement.getCells().size(); i++) {
                    IntRect bounds = new IntRect(rect.getX() + i * itemWidth, rect.getY(), itemWidth, rect.getHeight());
                    processingPipeline.process(image, bounds.getRectangle());
                }

            } else {
                // обработка независимо от класса элемента на границах полученного прямоугольника
                processingPipeline.process(image, rect.getRectangle());
            }
        }
    }
}
