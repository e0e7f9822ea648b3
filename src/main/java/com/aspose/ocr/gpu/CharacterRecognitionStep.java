package com.aspose.ocr.gpu;

import com.aspose.ocr.Character;
import com.aspose.ocr.CharacterRecognitionResult;
import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pipeline step which perform images' recognition.
 *
 */
class CharacterRecognitionStep extends RecognitionStep {

	/**
	 * Builds one result per image that pairs each recognized character with a box whose height is
	 * the whole line and whose x and width come from a detected column. A result is added even
	 * when no characters are found.
	 */
	@Override
	ArrayList<CharacterRecognitionResult> recognize(Pair pair, String item, RecognitionSettings settings,
                                                    RecognitionContext context) {
		ImageRecognizer recognizer = new ImageRecognizer();
		BufferedImage image = (BufferedImage)pair.key;
		ArrayList<CharacterRecognitionResult> ret = new ArrayList<>();

		recognizer.configure(settings);

		BufferedImage preprocessedImage = recognizer.preprocessImage(image, settings);
		RecognitionResult result = null;
		try {
				result = recognizer.recognize(settings);
		} catch (IOException e) {
			e.printStackTrace();
		}
		CharacterRecognitionResult charRecognitionResult = new CharacterRecognitionResult();
		charRecognitionResult.ImageIndex = context.imageIndex;
		charRecognitionResult.Page = context.pageCount;
		charRecognitionResult.Source = item;
		ArrayList<Character> recognizedCharacters = new ArrayList<>();

		if (result != null)
		for (RecognitionResult.LinesResult lineResult : result.recognitionLinesResult) {
			// Spaces are removed so that each remaining character can be matched to one column of
			// ink.
			String text = lineResult.textInLine.replace(" ", "");
			Rectangle line = lineResult.line;
			// getSubimage shares the parent raster, so the line is copied before binarization to
			// leave preprocessedImage unchanged.
			BufferedImage recognitionImage = ImageUtils.copyImage(preprocessedImage.getSubimage(line.x, line.y, line.width, line.height));
			//we don't need to pass here original preprocessedImage - we are working with word (line of words) only
			recognitionImage = ImageUtils.binarizeInt(recognitionImage, true, 0);
			ArrayList<Rectangle> columns = recognizer.findColumns(recognitionImage);
			int textLength = text.length();
			if(textLength == 0 || columns.size() == 0){
				continue;
			}
			int textImageCharStep = 1;
			int characterIndex = 0;
			if(columns.size() != 0 && columns.size() != textLength) {
				// Characters per column when the counts differ, at least 1. For example, 10
				// characters on 4 columns take 2 per column, and 3 characters on 5 columns take 1 each.
				textImageCharStep = Math.max(1, textLength / columns.size());
			}

			for (char c : text.toCharArray()) {
				int textY = line.y;
				int textX = line.x;
				int textHeight = line.height;
				try {
					// Characters left over after the last full column share the last column.
					Rectangle column = columns.get(Math.min(characterIndex / textImageCharStep, columns.size() - 1));
					int x = textX + column.x;
					int y = textY;
					int width = column.width;
					int height = textHeight;
					Character recognizedCharacter = new Character();
					recognizedCharacter.Value = c;
					recognizedCharacter.Coordinates = new Rectangle(x, y, width, height);
					recognizedCharacters.add(recognizedCharacter);
				}catch (Exception exc){
					//do nothing
				}
				characterIndex++;
			}

		}



		charRecognitionResult.Characters = recognizedCharacters;

		recognizer.reset();
		// The image is counted for metering only when at least one character was located.
		if (charRecognitionResult != null && charRecognitionResult.Characters.size() != 0 ) {
			MeteredHelper.count(preprocessedImage);
		}
		ret.add(charRecognitionResult);

		return ret;
	}
}
