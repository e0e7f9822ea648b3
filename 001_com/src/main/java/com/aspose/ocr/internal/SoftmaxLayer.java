/*
 * Turns a vector into proportions that sum to 1: each entry becomes exp(v) divided by the sum of
 * all the exps, so [0, 0] gives [0.5, 0.5].
 */
package com.aspose.ocr.internal;

/** 
 Softmax layer
*/
public class SoftmaxLayer implements ILayer
{
    /** 
     Layer result
    */
    private double[] output;

    @Override
    public double[] apply(double[] inputVector)
    {
        double[] res = new double[inputVector.length];

        double sum = 0;

        int i = 0;

        for (double v : inputVector)
        {
            double normalizedResult = MathUtil.exp(v);

            sum += normalizedResult;

            res[i++] = normalizedResult;            
        }

        for (i = 0; i < res.length; i++)
        {
            res[i] /= sum;
        }

        // Keeps the last result in the field and returns that same array.
        output = res;

        return output;
    }

    @Override
    public INeuron[] getNeurons() {
        return null;
    }
}
