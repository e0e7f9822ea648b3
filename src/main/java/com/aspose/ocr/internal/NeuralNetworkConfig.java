package com.aspose.ocr.internal;

/** 
 Configuration class for neural network
*/
public class NeuralNetworkConfig
{
    /** 
     Activation functions of the hidden layers
    */
    private DoubleFunction[] layerFunctions = null;

    /** 
     Structure of hidden layers.
     Each number in array determines the dimension of the corresponding layer.
    */
    private int[] layerStructure = null;

    /** 
     Type of neural network
    */
    private int networkType = 0;

    /** 
     Dimension of input layer
    */
    private int inputDimension = 0;

    /** 
     Dimension of output layer
    */
    private int outputDimension = 0;

    /** 
     Initializer of the network weights
    */
    private Metric weightInitializer = null;

    /** 
     Algorithm that trains neural network
    */
    private ITrainingAlgorithm<ILayeredNetwork> trainingAlgorithm = null;

    /** 
     Stochastic sampling flag.
     Default value is false
    */
    private boolean stochasticSampling = false;

    /** 
     Threshold of final neural network layer for hard assignment.
     Default value is 0.0
    */
    private double hardAssignmentThreshold = 0.0;    

    /** 
     List of layers to build neural network sequentially
    */
    private ILayeredNetwork[] layers = null;

    /** 
     Whether softmax is replaced from the right
    */
    private boolean replaceSoftmaxFromRight = false;   

    /** 
     Gets or sets the type of neural network
    */
    public int getNetworkType() {
        // Stored network type as set; it is not checked against any known range.
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /** 
     Gets or sets the dimension of input layer
    */
    public int getInputDimension() {
        return inputDimension;
    }

    public void setInputDimension(int inputDimension) {
        this.inputDimension = inputDimension;
    }

    /** 
     Gets or sets the dimension of output layer
    */
    public int getOutputDimension() {
        return outputDimension;
    }

    public void setOutputDimension(int outputDimension) {
        this.outputDimension = outputDimension;
    }

    /** 
     Gets or sets structure of hidden layers.
     Returns an empty array if it is not set
    */
    public int[] getLayerStructure()
    {
        // An unset structure reads as a new empty array; a set one is returned as stored, so
        // changes to it reach this config.
        if (layerStructure == null)
            return new int[0];
        else
            return layerStructure;
    }

    public void setLayerStructure(int[] value)
    {
        this.layerStructure = value;
    }

    /** 
     Gets or sets activation functions of the hidden layers.
     Returns an empty array if they are not set
    */
    public DoubleFunction[] getLayerFunctions()
    {
        // Same rule as getLayerStructure: empty array when unset, the stored array otherwise.
        if (layerFunctions == null)
            return new DoubleFunction[0];
        else
            return layerFunctions;
    }

    public void setLayerFunctions(DoubleFunction[] value)
    {
        this.layerFunctions = value;
    }

    /** 
     Initializer of the network weights
    */
    public Metric getWeightInitializer()
    {
        // No setter is shown, so this stays at its default unless set elsewhere in the class.
        return weightInitializer;
    }


    /** 
     Algorithm that trains neural network
    */
    public ITrainingAlgorithm<ILayeredNetwork> getTrainingAlgorithm()
    {
        return trainingAlgorithm;
    }



    /** 
     Stochastic sampling flag.
     Default value is false
    */
    public boolean isStochasticSampling() {
        return stochasticSampling;
    }

    /** 
     Threshold of final neural network layer for hard assignment.
     Default value is 0.0
    */
    public double getHardAssignmentThreshold() {
        return hardAssignmentThreshold;
    }

    /** 
     List of layers to build neural network sequentially
    */
    public ILayeredNetwork[] getLayers() {
        return layers;
    }

    /** 
     Gets or sets whether softmax is replaced from the right
    */
    public boolean isReplaceSoftmaxFromRight() {
        return replaceSoftmaxFromRight;
    }

    public void setReplaceSoftmaxFromRight(boolean replaceSoftmaxFromRight)
    {
        this.replaceSoftmaxFromRight = replaceSoftmaxFromRight;
    }
    
    @Override
    public String toString()
    {
        // Builds one line per setting, each ending in CR LF.
        String res ="NeuralNetworkConfig: \r\n";
                res= StringFormat.concat(res,
                StringFormat.concatStrings(new String[] {"  NeuralNetworkType = " , AST.format(this.getNetworkType())         ,"\r\n"})  );
        
        res= StringFormat.concat(res,
                StringFormat.concatObjects(new Object[] {"  InputDimension = " , Integer.valueOf(this.getInputDimension())  ,"\r\n"})  );
                        
        res= StringFormat.concat(res,
                StringFormat.concatObjects(new Object[] {"  OutputDimension (for softmax) = " , Integer.valueOf(this.getOutputDimension()),"\r\n"})  );

        res= StringFormat.concat(res,
                StringFormat.concatStrings(
                        new String[] {"  WeightInitializer = " , String.valueOf(this.getWeightInitializer()) ,"\r\n"})  );
        
        res= StringFormat.concat(res,
                StringFormat.concatStrings(
                        new String[] {"  TrainingAlgorithm = " , String.valueOf(this.getTrainingAlgorithm()) ,"\r\n"})  );
        
        
        // Reads through the getters, so unset arrays print as empty lists.
        res= StringFormat.concat(res,"  LayerStructure = [");
        for (int i =0; i < this.getLayerStructure().length; ++i)
        {
            res= StringFormat.concat( res,
                    StringFormat.concatStrings(
                            new String[] {AST.format(this.getLayerStructure()[i]),  (i < this.getLayerStructure().length - 1) ? ", " :"" })  );
            
        }
        res= StringFormat.concat( res,"] \r\n");                
        
        res= StringFormat.concat( res,"  LayerFunctions = [");
        for (int i =0; i < this.getLayerFunctions().length; ++i)
        {
            res= StringFormat.concat( res,
                    StringFormat.concatStrings(
                            new String[] { this.getLayerFunctions()[i].toString(), (i < this.getLayerFunctions().length - 1) ? ", " :"" })  );
            
        }
        res= StringFormat.concat( res,"] \r\n");        
   
        res= StringFormat.concat( res,
                StringFormat.concatObjects(
                        new Object[] { "  StochasticSampling is " , Boolean.valueOf(this.isStochasticSampling()),"\r\n"})  );

        res= StringFormat.concat( res,
                StringFormat.concatObjects(new Object[] {"  HardAssignmentThreshhold = " , Double.valueOf(this.getHardAssignmentThreshold()),"\r\n"})  );

        res= StringFormat.concat( res,
                StringFormat.concatObjects(new Object[] {"  ReplaceSoftmaxFromRight = " , Boolean.valueOf( this.isReplaceSoftmaxFromRight()),"\r\n"})  );
       
        return res;
    }
    
}
