package com.aspose.ocr.internal;

/**
 * Class for reading neural networks.
 */
public class NetworkReader {
    /**
     * The method that read the neural networks of the supported types from
     * the stream.
     * 
     * @param stream The stream from which a neural network will read.
     * @return Predictor, or null for an unsupported network type
     */
    public static Predictor read(SeekableStream stream) {
        Predictor result = null;
        // Reading always starts from the beginning, whatever position the stream had before.
        stream.setPosition(0L);
        BinaryReader reader = new BinaryReader(stream);
        char[] fileHeader;
        // The first two chars must be 'N' and 'X'; anything else is rejected with an exception.
        fileHeader = reader.readChars(2);

        //check whether it is a neural network file
        if (fileHeader[0] != 'N' || fileHeader[1] != 'X') {
            throw new FormatException("Header identifier of stream is not NX");
        }

        // Types 0 and 1 are read the same way; any other type leaves the result null instead of
        // throwing.
        int neuralNetworkType = reader.readInt();
        switch (neuralNetworkType) {
            case 0:
            case 1:
                result = NeuralNetwork.read(reader);
                break;
        }
        return result;
    }
}
