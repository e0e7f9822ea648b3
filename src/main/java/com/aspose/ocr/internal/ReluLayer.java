/*
 * Clamps each negative entry to zero in a new array, so [-2, 3] gives [0, 3], and keeps the last
 * result in output.
 */
package com.aspose.ocr.internal;

/** 
 Rectified Linear Unit function
*/
public class ReluLayer implements ILayer
{
    /** 
     Layer result
    */
    private double[] output;

    @Override
    public double[] apply(double[] inputVector)
    {
        double[] res = new double[inputVector.length];

        int i = 0;

        for (double d : inputVector)
        {
            res[i++] = MathUtil.maxDouble(0.0, d);            
        }
            
        output = res;

        return output;
    }

    @Override
    public INeuron[] getNeurons() {
        return null;
    }
}
