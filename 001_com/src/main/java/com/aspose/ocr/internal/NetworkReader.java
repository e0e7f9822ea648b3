package com.aspose.ocr.internal;

/** 
 Class used to load different network types
*/
public class NetworkReader
{
    /** 
     Read network from stream
     @param imageTarget Stream with saved network
     @return Class that implements INeuralNetwork interface
    */
    public static INeuralNetwork read(SeekableStream imageTarget)
    {
        // Reading always starts from the beginning of the stream, whatever its current position.
        imageTarget.setPosition(0L);

        DataReader kvReader = new DataReader(imageTarget);

        char[] idFile = kvReader.readChars(2);
        // The stream must start with the two characters N and X.
        if (idFile[0] != 'N' || idFile[1] != 'X')
        {
            throw new StreamFormatException("Header identifier of stream is not NX");
        }
        
        // Types 0 and 1 load a classic network, type 3 a layered one; any other type gives null,
        // so callers must handle a null result.
        switch (kvReader.readInt())
        {
            case 0:
            case 1:
            {
                return ClassicNetwork.read(kvReader);
            }
            case 3:
            {
                return NeuralNetwork.read(kvReader);
            }                                       
            default:
            {
                return null;
            }
        }
    }
}
