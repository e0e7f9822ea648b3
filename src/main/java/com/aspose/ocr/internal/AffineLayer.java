package com.aspose.ocr.internal;

/** 
 Normalizes data before or after run neural network with stretch, shift and power functions
*/
public class AffineLayer implements ILayer
{
    /** 
     Gets or sets scale for stretching data.
     Default value is 1.0
    */
    private double scale = 1.0;

    /** 
     Gets or sets shift for stretching data.
     Default value is 0.0
    */
    private double shift = 0.0;

    /** 
     Gets or sets power for stretching data.
     Default value is 1.0
    */
    private double power = 1.0;

    /** 
     Input image size
    */
    private int inputSize;

    /** 
     Result of Apply method
    */
    private double[] lastOutput;

    /** 
     Initialize new affine layer object for specified image size
     @param inputSize Input image size
    */
    AffineLayer(int inputSize)
    {
        this.inputSize = inputSize;
    }

    /** 
     Initialize new affine layer object for specified image size, shift, scale and power
     @param _inputSize Input image size
     @param _shift Shift
     @param _scale Scale
     @param _power Power
    */
    public AffineLayer(int _inputSize, double _shift, double _scale, double _power)
    {
        this(_inputSize);

        this.scale = _scale;
        this.shift = _shift;
        this.power = _power;
    }

    @Override
    public double[] apply(double[] inputVector)
    {
        // The input must hold exactly inputSize * inputSize values; a multi-channel vector of that
        // size per channel is rejected.
        if (inputSize * inputSize != inputVector.length)
        {
            throw new ArgumentException("Dimensionality mismatch for the input!");
        }
        
        // run all stages of calculating
        double[] normalizedData = new double[inputVector.length];

        // Working on a copy leaves the caller's array unchanged.
        ArrayUtils.fromDoubles(inputVector).copyTo(ArrayUtils.fromDoubles(normalizedData), 0);
        
        // Stages run in a fixed order: scale, then shift, then power. Example: scale 2, shift 1,
        // power 2 turns 3 into (3*2+1)^2 = 49. A stage whose value is the identity is skipped.
        if (scale != 1.0)
        {
            normalizedData = scaleValues(normalizedData);
        }
        if (shift != 0.0)
        {
            normalizedData = shiftValues(normalizedData);
        }
        if (power != 1.0)
        {
            normalizedData = powerValues(normalizedData);
        }

        lastOutput = normalizedData;

        return lastOutput;
    }

    /** 
     Multiply all input values to specified scale
    */
    private double[] scaleValues(double[] inputVector)
    {
        double[] res = new double[inputVector.length];
        
        for (int i = 0; i < inputVector.length; i++)
        {
            res[i] = scale * inputVector[i];
        }
        return res;
    }

    /** 
     Add specified value to all input values
    */
    private double[] shiftValues(double[] inputVector)
    {
        double[] res = new double[inputVector.length];
        
        for (int i = 0; i < inputVector.length; i++)
        {
            res[i] = shift + inputVector[i];
        }
        return res;
    }

    /** 
     Raise input values to specified power
    */
    private double[] powerValues(double[] inputVector)
    {
        double[] res = new double[inputVector.length];

        for (int i = 0; i < inputVector.length; i++)
        {
            res[i] = MathUtil.pow(inputVector[i], power);
        }
        return res;
    }

    @Override
    public INeuron[] getNeurons() {
        return null;
    }
}
