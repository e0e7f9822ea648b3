package com.aspose.ocr.internal;

/** 
 Grouped softmax layer
*/
public class GroupedSoftmaxLayer extends NeuronLayer
{
    /** 
     Initialize new instance of softmax layer with specified input size and neurons
     @param inputSize Input image size
     @param neurons Count of neurons
    */
    public GroupedSoftmaxLayer(int inputSize, int neurons)
    {
        // Each neuron gets a GroupActivation tied to this layer and its own index.
        this.neurons = new INeuron[neurons];

        for (int i = 0; i < neurons; i++)
        {
            GroupActivation groupFunction = new GroupActivation(this, i);

            this.neurons[i] = new Neuron(inputSize, groupFunction);
        }
    }

    @Override
    public double[] apply(double[] inputVector)
    {
        double[] res = new double[this.neurons.length];

        double sum = 0;

        for (int i = 0; i < this.neurons.length; i++)
        {
            // Softmax over the neurons' weighted sums: each output is exp(sum_i) divided by the
            // total of all exps, so the outputs add up to 1.
            res[i] = MathUtil.exp(this.neurons[i].computeSum(inputVector));

            sum += res[i];
        }

        double[] finalResult = new double[this.neurons.length];

        for (int i = 0; i < this.neurons.length; i++)
        {
            finalResult[i] = res[i] / sum;

            // Each neuron's output is set to its share so later reads of the neuron see the
            // normalized value.
            this.neurons[i].setOutput(finalResult[i]);
        }
      
        return finalResult;
    }
}
