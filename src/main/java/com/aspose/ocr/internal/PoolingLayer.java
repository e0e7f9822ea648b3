package com.aspose.ocr.internal;

/** 
 Pooling Layer
*/
public class PoolingLayer implements ILayer
{
    /** 
     Kernel size
    */
    private int window;

    /** 
     Stride
    */
    private int stride;

    /** 
     Input image size
    */
    private int inputSize;

    /** 
     Depth of previous layer
    */
    private int depth;

    /** 
     True if max pooling or false for average
    */
    private boolean useMax = true;

    /** 
     Result of Apply method
    */
    private double[] lastOutput;

    /** 
     Initialize Pooling layer with specified parameters
     @param _window Kernel size
     @param _stride Stride
     @param _inputSize Input image size
     @param _depth Depth of previous layer
     @param _useMax True if max pooling or false for average
    */
    public PoolingLayer(int _window, int _stride, int _inputSize, int _depth, boolean _useMax)
    {
        // The layer keeps these values as given; no check is made that the window fits the input
        // or that stride is positive.
        window = _window;
        stride = _stride;
        inputSize = _inputSize;
        depth = _depth;
        useMax = _useMax;
    }

    @Override
    public double[] apply(double[] inputVector) {
        // The result is kept in lastOutput and also returned, so the caller and the layer share
        // the same array.
        lastOutput = pool(inputVector);

        return lastOutput;
    }

    /** 
     Down sampling layer processing
    */
    private double[] pool(double[] inputVector)
    {
        // Side length of each pooled map. Example: inputSize 24, stride 2, window 2 gives 24/2 - 2
        // + 2 = 12.
        int downInputSize = (inputSize / stride) - window + stride;
        int areaInputSize = inputSize * inputSize;
        int areaDownInputSize = window;
                
        double[] normalized = new double[downInputSize * downInputSize * depth];

        for (int matrix = 0; matrix < depth; matrix++)
        {                 
            // Input is laid out one square map after another, so map number matrix starts at
            // inputSize * inputSize * matrix.
            int offset = inputSize * inputSize * matrix;          

            double[] input = new double[areaInputSize];

            // input = inputVector[offset..offset + inputSize * inputSize]
            ArrayUtils.copy(ArrayUtils.fromDoubles(inputVector), offset, ArrayUtils.fromDoubles(input), 0, areaInputSize);

            for (int row = 0; row < downInputSize; row++)
            {
                // posX steps through input rows and posY through input columns, each by stride.
                int posX = row * stride;
                
                for (int col = 0; col < downInputSize; col++)
                {
                    int posY = col * stride;

                    Double[] temp = new Double[areaDownInputSize * areaDownInputSize];
                    
                    for (int i = 0; i < window; i++)
                    {
                        // Copies row i of the window into temp at i * window, so temp holds the
                        // window row by row.
                        ArrayUtils.copy(ArrayUtils.fromDoubles(input),
                                (posX + i) * inputSize + posY,
                                ArrayUtils.fromObject(temp), i * window,
                                areaDownInputSize
                                );
                    }

                    if (useMax)
                    {
                        // Output uses the same layout as the input: map first, then row, then
                        // column.
                        normalized[downInputSize * downInputSize * matrix + row * downInputSize + col] = Statistics.max(temp);
                    }
                    else
                    {
                        normalized[downInputSize * downInputSize * matrix + row * downInputSize + col] = Statistics.mean(temp);
                    }
                }
            }                            
        }
        
        return normalized;
    }

    @Override
    public INeuron[] getNeurons() {
        return null;
    }
}
