/*
 * Splits a page into text regions with an ONNX detection model, then into line images for
 * recognition. detectRegions scales the page to the model's 800 x 1333 input and keeps boxes
 * scoring at least 0.56. It maps those boxes back to page coordinates, removes contained ones,
 * merges overlaps and sorts them into reading order. recognize binarizes each region only to find
 * text blocks, then crops every block from the page into a line tied to its region's block.
 * Regions with no blocks fall back to detection over the whole page.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;


import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class TextRegionDetector extends LayoutAnalyzer {

	@Override
	ArrayList<RecognizeDataModelLine> recognize(BufferedImage image, RecognitionSettings settings,
			int resizeFactor) throws IOException, AsposeOCRException {
		ArrayList<RecognizeDataModelLine> lines = new ArrayList<RecognizeDataModelLine>();
		ArrayList<BufferedImage> listImages = new ArrayList<BufferedImage>();
		ArrayList<Pair<RegionTypes, Rectangle>> regions = detectRegions(image, settings, resizeFactor);
		int i = 0;
		int lineCounter = 0;

		for (Pair<RegionTypes, Rectangle> region : regions) {
			// The region index starts at 0 and rises once per region, while lineCounter keeps
			// rising across regions.
			RecognizeDataModelDsr dsrBlock = new RecognizeDataModelDsr(i);
			BufferedImage fragment = ImageUtils.copyImage(image
					.getSubimage(region.value.x, region.value.y, region.value.width, region.value.height));
			if (settings.getAutomaticColorInversion() && ImageUtils.isInverted(fragment, false))
				ImageUtils.invertInts(fragment);
			// The binarized, possibly line-combined fragment serves only to find blocks; line
			// images are cut from the page image as passed in. Table regions always get
			// combineLines, whatever the setting.
			fragment = ImageUtils.binarizeToBytes(fragment, true,0);
			if (settings.getLinesFiltration() || region.key == RegionTypes.TABLE)
				fragment = ImageUtils.combineLines(fragment, 3);

			ArrayList<Rectangle> result = AreaDetector.detectTextBlocks(fragment, settings.getLanguage());
			dsrBlock.fragmentDsr = BoundsUtils.scaleRegion(region, resizeFactor);
			i++;
			for (Rectangle rect : result) {
				// Block rectangles are relative to the fragment, so adding the region origin gives
				// page coordinates: a block at (10, 5) in a region at (200, 300) lands at (210,
				// 305).
				Rectangle rectCurrent = new Rectangle(rect.x + region.value.x, rect.y + region.value.y,
						rect.width, rect.height);
				BufferedImage imageCur = ImageUtils.copyImage(
						image.getSubimage(rectCurrent.x, rectCurrent.y, rectCurrent.width, rectCurrent.height));
				RecognizeDataModelLine lineCurrent = new RecognizeDataModelLine(lineCounter);
				lineCurrent.dsr = dsrBlock;
				lineCurrent.language = settings.getLanguage();
				lineCurrent.resizeFactor = resizeFactor;
				lineCurrent.rectangleLine = BoundsUtils.scaleRectangle(rectCurrent, resizeFactor);
				// A line inverted here is also binarized to ints; other lines keep the cropped
				// pixels.
				if (settings.getAutomaticColorInversion() && ImageUtils.isInverted(imageCur, false)) {
					ImageUtils.invertInts(imageCur);
					imageCur = ImageUtils.binarizeToInts(imageCur, false, 0);
				}
				lineCurrent.imageLine = imageCur;
				lines.add(lineCurrent);
				lineCounter++;
			}
			// The fallback scans the whole page, not just this region, and all its lines join this
			// region's block without advancing lineCounter.
			if (result.size() == 0) {
				lines.addAll(recognizeFallbackLines(dsrBlock, image, settings, resizeFactor));
			}
		}
		return lines;
	}

	ArrayList<Pair<RegionTypes, Rectangle>> detectRegions(BufferedImage image, RecognitionSettings settings,
			int resizeFactor) throws IOException, AsposeOCRException {
		ArrayList<Pair<RegionTypes, Rectangle>> regions = new ArrayList<Pair<RegionTypes, Rectangle>>();
		Language language = settings.getLanguage();

		// Pages under 100 pixels tall skip the model and become one LINE region covering the whole
		// page.
		if(image.getHeight() < 100) {
			regions.add(new Pair<RegionTypes, Rectangle>(RegionTypes.LINE, 
					new Rectangle(0, 0, image.getWidth(), image.getHeight())));
			return regions;
		}
		
		// scale to the model input of 800 x 1333, padding the bottom with white
		double scale1 = 800.0 / image.getWidth();
		double scale2 = 1.0;
		int newHeight = (int) (scale1 * image.getHeight());
		// A 1600 x 2000 page gives scale1 0.5 and newHeight 1000, padded to 1333 with scale2 1. A
		// 1600 x 4000 page gives newHeight 2000, so scale2 is 1333 / 2000 = 0.6665 and the page is
		// squeezed vertically to 1333.
		if (newHeight > 1333) {
			scale2 = 1333.0 / newHeight;
			newHeight = 1333;
		}

		BufferedImage resizedBitmap2 = ImageUtils.resize(image, 800, newHeight);
		BufferedImage result22 = (newHeight != 1333) ? ImageUtils.fillCanvas(resizedBitmap2, 800, 1333, Color.WHITE) : resizedBitmap2;
	
		try (OrtEnvironment environment = OrtEnvironment.getEnvironment();
				OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions();) {
			sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
			sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
			byte[] model = ModelResources.getDsrModel();
			try {
				OrtSession session = environment.createSession(model, sessionOptions);
				float[] array = TensorConverter.toFloatArray(result22);
				FloatBuffer input = FloatBuffer.wrap(array, 0, array.length);
				String inputName = session.getInputNames().iterator().next();
				// The shape is batch, channels, height, width, so toFloatArray must yield 3 * 1333
				// * 800 = 3,199,200 floats.
				long[] shape = new long[] { 1, 3, 1333, 800 };
				try (OnnxTensor test = OnnxTensor.createTensor(environment, input, shape);
						OrtSession.Result results = session.run(Collections.singletonMap(inputName, test));) {
					float[][] output1 = (float[][]) results.get(0).getValue();
					long[] output2 = (long[]) results.get(1).getValue();
					float[] scores = (float[]) results.get(2).getValue();

					int widthPage = image.getWidth();
					int heightPage = image.getHeight();

					for (int i = 0; i < output1.length; i++) {
						if (scores[i] < 0.56f) // skip low-confidence detections
							continue;

						// The horizontal resize was exactly scale1 and the vertical one scale1 *
						// scale2, so y divides by both: with 0.5 and 0.6665, a model y of 400 maps
						// to about 1200.
						int x = (int) (output1[i][0] / scale1);
						int y = (int) (output1[i][1] / scale1 / scale2);
						int right = (int) (output1[i][2] / scale1);
						int bottom = (int) (output1[i][3] / scale1 / scale2);
						// Every coordinate is clamped to [1, size - 1], so a box past the page
						// edge can end up with zero width or height.
						x = Math.min(x, widthPage - 1);
						y = Math.min(y, heightPage - 1);
						right = Math.min(right, widthPage - 1);
						bottom = Math.min(bottom, heightPage - 1);
						x = Math.max(x, 1);
						y = Math.max(y, 1);
						right = Math.max(right, 1);
						bottom = Math.max(bottom, 1);
						Rectangle rect = new Rectangle(x, y, right - x, bottom - y); // left-top
						// right-bottom
						RegionTypes type = RegionTypes.values()[(int) output2[i]];
						regions.add(new Pair<RegionTypes, Rectangle>(type, rect));
					}
				} catch (Exception e) {
					// A failure while running or reading results is reported to the caller.
					throw new RuntimeException(e.getMessage());
				} finally {
					session.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		regions = removeContained(regions);
		mergeOverlapping(regions);
		if (OcrEngine.isArabicScript(language)) {
			// For Arabic script, regions whose tops are under 5 pixels below the row's first top
			// form a row, ordered right to left.
			BoundsUtils.sortInRows(regions, o -> o.value.y, 5, (o1, o2) -> o2.value.x - o1.value.x);
		} else {
			regions.sort(new Comparator<Pair<RegionTypes, Rectangle>>() {
				public int compare(final Pair<RegionTypes, Rectangle> o1, final Pair<RegionTypes, Rectangle> o2) {
					// Tops must be exactly equal to be ordered by x: a box at y 11, x 20 follows
					// one at y 10, x 500.
					return o1.value.y == o2.value.y ? o1.value.x - o2.value.x : o1.value.y - o2.value.y;
				}
			});
		}

		// An empty result becomes one PARAGRAPH over the whole page, so recognize always gets at
		// least one region.
		if (regions.size() == 0) { // paragraph not found
			regions.add(new Pair<RegionTypes, Rectangle>(RegionTypes.PARAGRAPH,
					new Rectangle(0, 0, image.getWidth(), image.getHeight())));
		}

		return regions;
	}

	/**
	 * Runs line detection over the full page; each line's rectangle is scaled by resizeFactor.
	 */
	private ArrayList<RecognizeDataModelLine> recognizeFallbackLines(RecognizeDataModelDsr dsr,
			BufferedImage originalImage, RecognitionSettings settings, int resizeFactor) {
		ArrayList<RecognizeDataModelLine> result = new ArrayList<RecognizeDataModelLine>();
		// Binarizes the whole page; unlike in recognize, combineLines runs here only when the
		// setting asks for it.
		BufferedImage binary = ImageUtils.binarizeToBytes(originalImage, true, 0);
		if (settings.getLinesFiltration())
			binary = ImageUtils.combineLines(binary, 3);
		ArrayList<Rectangle> areas = AreaDetector.detectTextBlocks(binary, settings.getLanguage());
		int i = 0;

		for (Rectangle rect : areas) {
			RecognizeDataModelLine line = new RecognizeDataModelLine(0);
			line.dsr = dsr;
			line.language = settings.getLanguage();
			line.resizeFactor = resizeFactor;

			BufferedImage lineImage = ImageUtils.copyImage(originalImage.getSubimage(rect.x, rect.y, rect.width, rect.height));
			line.rectangleLine = BoundsUtils.scaleRectangle(rect, resizeFactor);

			// An inverted line is flipped but, unlike in recognize, not binarized again.
			if (settings.getAutomaticColorInversion() && ImageUtils.isInverted(lineImage, false))
				ImageUtils.invertInts(lineImage);

			line.imageLine = lineImage;
			i++;
			result.add(line);
		}

		return result;
	}
}
