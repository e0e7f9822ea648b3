/*
 * Classifies one character image with a neural network. The constructor reads the network from the
 * resource named net and two normalization vectors from nx_meanTrain and nx_sdTrain; with a null
 * source nothing loads and recognize refuses to run. recognize centers the image, gathers radial,
 * moment and density features into one vector, standardizes it and runs the network. It pairs
 * output i with character i of allChars and returns every candidate after sorting and reversing.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public class NeuralRecognizer implements Recognizer {

    private String upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String lowerCase = "abcdefghijklmnopqrstuvwxyz";
    private String digits = "0123456789";
    private String symbols = "~!@#$%^&*()-=+/{}[]/?<>";
    /**
     * Uppercase, lowercase, digits, then symbols; this order fixes which network output belongs to
     * which character.
     */
    private String allChars;

    private String netName = "net";
    private Predictor network;
    /**
     * Set from the first candidate of the latest recognize call; it is held here, not in the
     * returned result.
     */
    private float confidence;
    private double[] meanTrain;
    private double[] sdTrain;


    public NeuralRecognizer(DataSource resolver) {
        network = null;
        confidence = 0;
        meanTrain = null;
        sdTrain = null;

        allChars = StringFormatter.concat(new String[]{upperCase, lowerCase, digits, symbols});

        if (resolver != null) {
            try {
                SeekableStream stream = resolver.getStream().findResource(netName).getData();
                try {
                    network = NetworkReader.read(stream);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }

            } catch (RuntimeException e) {
                // Any runtime failure while reading the network is rethrown with the resource name
                // and the original exception as cause.
                throw new ExceptionBase(StringFormatter.concat(new String[]{"Error while loading net (", netName, "): ", e.getMessage()}), e);
            }

            double[][] l_meanTrain = {meanTrain};
            loadVector(l_meanTrain, "nx_meanTrain", resolver);
            meanTrain = l_meanTrain[0];

            double[][] l_sdTrain = {sdTrain};
            loadVector(l_sdTrain, "nx_sdTrain", resolver);
            sdTrain = l_sdTrain[0];
        }
    }


    /**
     * Reads the two chars N and X, an int count, then that many doubles; the array goes out
     * through the one-element holder.
     */
    private void loadVector(double[][] vector, String fileName, DataSource resolver) {
        SeekableStream stream = resolver.getStream().findResource(fileName).getData();

        try {
            BinaryReader reader = new BinaryReader(stream);
            char[] s = reader.readChars(2);
            if (s[0] != 'N' || s[1] != 'X') {
                throw new FormatException("Wrong signature of file!");
            }
            int len = reader.readInt();
            vector[0] = new double[len];
            for (int i = 0; i < len; ++i) {
                vector[0][i] = reader.readDouble();
            }
            reader.close();
            stream.close();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }


    public OcrResult recognize(ArgbRaster bm, ILanguage language) {
        if (network == null) {
            throw new IllegalArgumentException("network not loaded");
        }

        if (bm == null) {
            throw new ArgumentNullException("bitmap");
        }

        // The canvas is 1.2 times the input size, rounded: 20 by 30 becomes 24 by 36.
        BooleanMatrix bitmap = RasterConverter.toBoolMatrix(BinaryImageUtils.centerBlob(bm, ObjectUtils.toInt(Double.valueOf(MathUtil.round(bm.getWidth() * 1.2)), 14), ObjectUtils.toInt(Double.valueOf(MathUtil.round(bm.getHeight() * 1.2)), 14)));

        if (bitmap.getCells().length == 0) {
            throw new IllegalArgumentException("bitmap is empty");
        }

        double[] brRadii = RadialSignatureExtractor.extractRadii(bitmap, 32, (byte) 0);
        double[] wbRadii = RadialSignatureExtractor.extractRadii(bitmap, 32, (byte) 1);
        double[] moments = ShapeMomentExtractor.computeMoments(bitmap);
        Double[] density = DensityExtractor.computeRatios(bitmap);

        // Layout: 32 radii for value 0 from index 0, 32 for value 1 from index 32, then moments,
        // then density ratios.
        double[] vector = new double[64 + moments.length + density.length];

        for (int i = 0; i < brRadii.length; ++i)
            vector[0 + i] = brRadii[i];
        for (int i = 0; i < wbRadii.length; ++i)
            vector[32 + i] = wbRadii[i];
        for (int i = 0; i < moments.length; ++i)
            vector[64 + i] = moments[i];
        for (int i = 0; i < density.length; ++i)
            vector[64 + moments.length + i] = density[i];

        // Z-score per feature, so meanTrain and sdTrain must be at least as long as the vector:
        // value 5, mean 3, sd 2 gives 1.0.
        for (int i = 0; i < vector.length; ++i) {
            vector[i] = (vector[i] - meanTrain[i]) / sdTrain[i];
        }

        double[] outputs = network.predict(vector);

        ObjectList<CharacterQuality> chars = new ObjectList<CharacterQuality>();
        // Needs at least allChars.length() network outputs, one per character.
        for (int i = 0; i < allChars.length(); ++i) {
            chars.addItem(new CharacterQuality(allChars.charAt(i), ObjectUtils.toFloat(Double.valueOf(outputs[i]), 14)));
        }
        // Sorted by CharacterQuality's natural order and reversed; the first entry afterward
        // supplies the confidence.
        chars.sort(null);
        chars.reverse();
        OcrResult result = new OcrResultImpl();
        result.setLanguage(language);
        result.setChars(chars.toArray(new CharacterQuality[0]));
        confidence = result.getChars()[0].getQuality();
        return result;
    }

}
