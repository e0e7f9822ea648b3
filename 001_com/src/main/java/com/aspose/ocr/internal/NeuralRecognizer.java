/*
 * Classifies one character image with a neural network that is read once, in the constructor, from
 * the resource entry named by netName. The recognize method crops the image to its content and
 * binarizes it. It then scales and pads the image to a 28-pixel square and feeds its 784 pixel
 * values to the network. It labels each output with a charset character and returns a
 * CharacterResult whose scores are ordered from highest to lowest. The best confidence is kept in
 * lastConfidence and overwritten on every call, so a shared instance carries state between calls.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public class NeuralRecognizer implements Recognizer
{
    private String upperAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String lowerAlphabet = "abcdefghijklmnopqrstuvwxyz";
    private String digits = "0123456789";
    private String symbols = "~!@#$%^&*()-=+/{}[]\\?<>";
    /**
     * The constructor fills this by concatenating the four strings above: 26 + 26 + 10 + 23 = 85
     * characters, indexed from 0.
     */
    private String charset = StringFormat.EMPTY;

    /**
     * outputOrder has 85 entries, one per charset character. Network output i is labelled with
     * charset.charAt(outputOrder[i]), so output 0 gets the charset character at position 63.
     */
    private int[] outputOrder = {
            63, 29, 84, 17, 54, 71, 13, 43, 47, 70,
            41, 37, 40, 52, 0, 73, 32, 36, 3, 6,
            7, 82, 11, 21, 20, 8, 27, 5, 59, 55,
            48, 42, 28, 44, 53, 81, 35, 24, 50, 14,
            56, 72, 58, 22, 45, 64, 25, 69, 38, 78,
            57, 62, 65, 4, 39, 68, 1, 26, 80, 83,
            31, 67, 18, 51, 46, 19, 12, 10, 77, 16,
            76, 75, 49, 79, 2, 34, 23, 74, 66, 15,
            33, 9, 61, 30, 60
    };

    private String netName = "net";
    private NeuralNet network = null;
    private float lastConfidence = 0F;
    /**
     * Side of the square network input. The input vector has inputSize * inputSize = 784 values.
     */
    private int inputSize = 28;    

	public NeuralRecognizer(Resources resources)
    {
        charset = StringFormat.concat(new String[]{
            upperAlphabet,
            lowerAlphabet,
            digits,
            symbols});
        if (resources != null) 
        {
            try {
                // The stream is disposed in the finally block whether or not NetworkReader.read
                // succeeds.
                SeekableStream stream = resources.findEntry(netName).getData();
                try {
                    network = NetworkReader.read(stream);
                } finally {
                    if (stream != null) {
                    	stream.dispose();
                    }
                }
            } catch (RuntimeException ex) {
                // Runtime failures are rethrown with the net name and the original cause. With
                // null resources nothing is loaded, network stays null, and recognize throws.
                throw new BaseException(StringFormat.concat(new String[]{"Error while loading net (", netName, "): ", ex.getMessage()}), ex);
            }
        }
    }

    @Override
    public Block recognize(ImageSource sourceBitmap, ILanguage language)
    {
        if (network == null)
        {
            throw new ArgumentException("network not loaded", "net");
        }

        if (sourceBitmap == null)
        {
            throw new ArgumentNullException("bitmap");
        }
        ImageSource croppedBitmap = ImageProcessing.cropToContent(sourceBitmap);

        // The smaller ratio wins, so the larger side fits the square. A 56×14 crop gives w1 = 0.5
        // and h1 = 2.0, so scale = 0.5 and the result is 28×7 before padding. Small crops are
        // scaled up the same way.
        double w1 = 1.0 * inputSize / croppedBitmap.getWidth();
        double h1 = 1.0 * inputSize / croppedBitmap.getHeight();
        double scale = (double) MathUtil.min(w1, h1);

        // binarize first, then scale and fit into the network input square
        BinaryImage matrix = ImageProcessing.fitToSize(
                ImageProcessing.scale(ImageConverter.toBinaryImage(croppedBitmap), scale),
                inputSize, inputSize);

        if (matrix.getBits().length == 0)
        {
            throw new ArgumentException("bitmap is empty", "bitmap");
        }

        double[] inputArray = new double[inputSize * inputSize];

        for (int y = 0; y < inputSize; y++)
        {
            for (int x = 0; x < inputSize; x++)
            {
                boolean v = matrix.getBit(x, y);
                // Set bits become 0.0 and clear bits become 255.0. They are stored row by row at
                // index y * inputSize + x.
                inputArray[y * inputSize + x] = v ? 0.0D : 255.0D;
            }
        }

        double[] computed =  network.compute(inputArray);
        ObjectArrayList<CharacterScore> scores = new ObjectArrayList<>();

        // The loop runs once per charset character, so computed needs at least 85 outputs.
        for (int i = 0; i < charset.length(); i++)
        {
            scores.addItem(
                new CharacterScore(
                    charset.charAt(outputOrder[i]),
					LongHelper.toFloat(Double.valueOf(computed[i]))
                )
            );
        }
        
        // Reversing the sorted list puts the score that sorts last at index 0. That score is the
        // one lastConfidence reads.
        scores.sort();
        scores.reverse();
        Block result = new CharacterResult();
        result.setLanguage(language);
        result.setScores((CharacterScore[]) scores.toArray(new CharacterScore[0]));

        lastConfidence = result.getScores()[0].getConfidence();

        return result;
    }
}
