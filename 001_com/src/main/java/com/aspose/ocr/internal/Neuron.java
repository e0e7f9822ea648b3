package com.aspose.ocr.internal;

/** 
 Basic neuron
*/
public class Neuron implements INeuron
{
    /** 
     Gets or sets activation function
    */
    private DoubleFunction activation = null;

    /** 
     Gets neuron weights
    */
    private double[] weights = null;

    /** 
     Gets neuron bias
    */
    private double bias = 0.0;

    /** 
     Gets or sets output of neuron
    */
    private double output = 0.0;

    /** 
     Last result of computeSum
    */
    private double sum = 0.0;

    /** 
     Gradient for neuron weights
    */
    private double gradient = 0.0;

    /** 
     Gets count of neuron weights (bias not included)
    */
    private int inputCount = 0;

    /** 
     Gets or sets a value indicating whether weights changes.
     By default, is true
    */
    private boolean updateWeights = true;

    /** 
     Gets or sets a value indicating whether bias changes.
     By default, is true
    */
    private boolean updateBias = true;

    /** 
     Initialize new instance of neuron with specified input size and activation function
     @param inputCount Input size
     @param activation Activation function
    */
    public Neuron(int inputCount, DoubleFunction activation)
    {
        this.inputCount = inputCount;
        this.activation = activation;
        // Weights start at zero and bias at 0.0; the weight count fixes the input length.
        this.weights = new double[inputCount];
    }

    @Override
    public double[] getWeights()
    {
        return weights;
    }


    @Override
    public double getBias()
    {
        return bias;
    }

    @Override
    public void setBias(double value)
    {
        this.bias = value;
    }


    /** 
     Compute sum
    */
    @Override
    public double computeSum(double[] inputVector)
    {
        // Input length must equal the weight count, or the call throws.
        if (inputVector.length != weights.length)
        {
            throw new IllegalArgumentException("inputVector.Length != _weights.Length");
        }

        // The sum starts at the bias and is kept for later getSum calls.
        sum = bias;

        for (int i = 0; i < inputVector.length; i++)
        {
            sum += inputVector[i] * weights[i];
        }
        
        return sum;
    }

    @Override
    public double activate(double[] inputVector)
    {
        // Updates both the stored sum and the stored output.
        output = activation.apply(computeSum(inputVector));

        return output;
    }

    @Override
    public void setOutput(double value)
    {
        this.output = value;
    }

    @Override
    public double getSum()
    {
        return sum;
    }

    @Override
    public void setActivation(DoubleFunction value)
    {
        this.activation = value;
    }        

    @Override
    public void setUpdateWeights(boolean value)
    {
        this.updateWeights = value;
    }

    @Override
    public void setUpdateBias(boolean value)
    {
        this.updateBias = value;
    }    
}
