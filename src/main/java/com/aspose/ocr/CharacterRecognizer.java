/*
 * Builds one per-character result for an image fragment. The page recognizer runs on the fragment
 * and returns text lines. Each line's rectangle is then cut from the preprocessed image, binarized
 * and split into detected boxes. The line's non-space characters are dealt out over those boxes in
 * order. preprocessImage is called on the same PageRecognizer before recognize, which is passed no
 * image, and reset is called once the lines have been read.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

class CharacterRecognizer extends ImageRecognizer
{
    @Override
    ArrayList<CharacterRecognitionResult> recognize(Pair imageFragment ,String filename, RecognitionSettings settings ,RecognitionContext context ) throws AsposeOCRException
    {
        // A new PageRecognizer is created on each call, so no recognizer state carries over
        // between fragments.
        PageRecognizer pageRecognizer = new PageRecognizer();
        
        BufferedImage image = (BufferedImage)imageFragment.key;
        
        ArrayList<CharacterRecognitionResult> resultList = new ArrayList<CharacterRecognitionResult>();
        
        RecognitionSettings pageSettings = pageRecognizer.withDefaults(settings);
        
        // Line rectangles are later cropped from this preprocessed image, not from the original
        // fragment; getSubimage throws RasterFormatException if a rectangle falls outside it, and
        // that crop sits outside the per-character try block.
        BufferedImage PreprocessedImage = pageRecognizer.preprocessImage(image , pageSettings , context , false).key;

        RecognitionResult Result = null;
        // An IOException from recognition is logged and rethrown as AsposeOCRException with the
        // original as its cause.
        try{
            Result = pageRecognizer.recognize(pageSettings , context);
        }catch(IOException e)
        {
            Logging.logError(ErrorMessages.RECOGNITION_ERROR);
            throw new AsposeOCRException(ErrorMessages.RECOGNITION_ERROR, e);
        }

        final CharacterRecognitionResult characterRecognitionResult = new CharacterRecognitionResult();
        characterRecognitionResult.Page = context.count;
        characterRecognitionResult.Source = filename;
        final ArrayList<com.aspose.ocr.Character> characters = new ArrayList<com.aspose.ocr.Character>();
        
        //loop over lines
        for(RecognitionResult.LinesResult line : Result.recognitionLinesResult)
        {
            // Spaces are removed so only visible characters are mapped to boxes: "ab cd" gives 4
            // characters.
            final String challengeText = line.textInLine.replace(" ", "");
            final Rectangle box = line.line;
            // The detected boxes are relative to the line crop, which is why the line's x is added
            // to each box's x below.
            ArrayList<Rectangle> symbolBoxes = AreaDetector.detectWordBoxes(ImageUtils.binarizeToBytes(ImageUtils.copyImage(PreprocessedImage.getSubimage(box.x, box.y, box.width, box.height)), true, 0));
            final int textSize = challengeText.length();
            if (textSize != 0) {
                if (symbolBoxes.size() != 0) {
                    int i = 0;
                    int ratio = 1;
                    // When box and character counts match, ratio stays 1 and each character gets
                    // its own box.
                    if (symbolBoxes.size() != 0 && symbolBoxes.size() != textSize) {
                        // Characters per box, by integer division and at least 1. 10 characters over
                        // 4 boxes take 2 per box, and 3 characters over 5 boxes take 1 each.
                        ratio = Math.max(1, textSize / symbolBoxes.size());
                    }
                    for (char value : challengeText.toCharArray()) {
                        final int boxY = box.y;
                        final int boxX = box.x;
                        // Characters left over after the last full box share the last box.
                        try {
                            // With ratio 2, characters 0 and 1 take box 0 and characters 2 and 3
                            // take box 1; with 3 characters over 5 boxes, boxes 3 and 4 receive
                            // nothing.
                            final Rectangle symbolBox = symbolBoxes.get(Math.min(i / ratio, symbolBoxes.size() - 1));
                            final int boxH = box.height;
                            final int charX = boxX + symbolBox.x;
                            int charY = boxY;
                            com.aspose.ocr.Character character = new com.aspose.ocr.Character();
                            character.Value = value;
                            // Only x and width come from the detected box; y and height come from
                            // the line, so every character in a line shares the line's vertical
                            // extent.
                            character.Coordinates = new Rectangle(charX, charY, symbolBox.width, boxH);
                            characters.add(character);
                        } catch (final Exception ex) {
                        }
                        i++;
                    }
                }
            }
        }
        characterRecognitionResult.Characters = characters;
        pageRecognizer.reset();
        // MeteredHelper.count is called only when at least one character was produced.
        if (characterRecognitionResult != null && characterRecognitionResult.Characters.size() != 0) {
            MeteredHelper.count(PreprocessedImage);
        }
        // The returned list always holds exactly one result, even when no characters were found.
        resultList.add(characterRecognitionResult);
        AsposeOCR.debugModeCheckAndExecuteForResult((BufferedImage)imageFragment.key, "DetectedTextLines" + context.pageIndex +".png", Result);
        return resultList;
    }        
}
