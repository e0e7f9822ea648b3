/*
 * Builds a feed-forward network from a stream and then runs it. read parses a layer count and a
 * starting side length, then each layer's id and parameters. While reading, it tracks the side
 * length and channel count that each layer hands to the next, so pooling, convolution and affine
 * layers are built with the right input size. apply passes the vector through the layers in stream
 * order, and each output becomes the next input.
 */
package com.aspose.ocr.internal;

/** 
 Neural network built from a sequence of layers read from a stream.
*/
public class NeuralNetwork implements ILayeredNetwork
{
    /** 
     Array of layers
    */
    private ILayer[] layers;

    /** 
     Type of neural network
    */
    private int typeId = 3;

    /** 
     Initialize new neural network
     @param layers Array of layers (info about every layer)
    */
    NeuralNetwork(ILayer[] layers)
    {
        this.layers = layers;
    }

    @Override
    public double[] apply(double[] inputVector)
    {
        // With zero layers, the caller's own array comes back unchanged.
        double[] res = inputVector;

        for (int i = 0; i < layers.length; i++)
        {
            res = layers[i].apply(res);
        }
        
        return res;
    }


    /** 
     Read network from stream
     @param reader Network stream reader
     @return Class that implements INeuralNetwork interface
    */
    public static INeuralNetwork read(DataReader reader)
    {
        // The stream stores the layer count first, then the input side length; the channel count
        // starts at one.
        int layersCount = reader.readInt();
        int lastDim = reader.readInt();
        int lastPoolOut = 1;
        ILayer[] readLayers = new ILayer[layersCount];

        for (int l = 0; l < layersCount; l++)
        {
            int layerId = reader.readInt();
            // Takes the size and channel count produced by the previous layer; when a layer
            // updates lastDim or lastPoolOut below, only the layers after it see the new value.
            int dim = lastDim;
            int poolOut = lastPoolOut;

            switch (layerId)
            {
                case 4: // Relu
                {
                    ReluLayer relu = new ReluLayer();                        

                    readLayers[l] = relu;
                    break;
                }

                case 2: // Pooling
                {
                    // A stored 1 selects max pooling, and any other value selects average pooling.
                    boolean mode = (reader.readInt() == 1);
                    int w = reader.readInt();
                    int s = reader.readInt();

                    PoolingLayer poolingLayer = new PoolingLayer(w, s, dim, poolOut, mode);

                    readLayers[l] = poolingLayer;
                                                                      
                    // Uses integer division: side 24 with window 2 and stride 2 gives 24/2 - 2 + 2
                    // = 12, and the channel count stays as it is.
                    lastDim = dim / s - w + s;                       
                    break;
                }

                case 1: // Convolution
                {
                    int m = reader.readInt();
                    int n = reader.readInt();
                    int s = reader.readInt();
                    double[] b = new double[m];

                    // The biases, one per filter, come before the weights, which are stored by
                    // filter, input channel, row and column to match the flat index below.
                    for (int i = 0; i < m; i++){ b[i] = reader.readDouble(); }

                    double[] w = new double[m * s * s * n];

                    for (int f = 0; f < m; f++)
                    {
                        for (int t = 0; t < n; t++)
                        {
                            for (int i = 0; i < s; i++)
                            {
                                for (int j = 0; j < s; j++)
                                {
                                    w[f * s * s * n + t * s * s + i * s + j] = reader.readDouble();
                                }
                            }
                        }
                    }

                    ConvolutionLayer convLayer = new ConvolutionLayer(m, s, dim, n, w, b, false);

                    // Convolution without padding: side 28 with kernel 5 gives 24, and the filter
                    // count becomes the channel count for later pooling.
                    lastPoolOut = m;
                    lastDim = dim - s + 1;
                    readLayers[l] = convLayer;
                    break;
                }

                case 0: // Affine    
                {
                    
                    // The stream stores scale before shift, but the constructor takes shift before
                    // scale.
                    double scale = reader.readDouble();
                    double shift = reader.readDouble();
                    double power = reader.readDouble();
                    readLayers[l] = new AffineLayer(dim, shift, scale, power);
                    break;
                }

                case 3: // Fully
                {
                    int fin = reader.readInt();
                    int fout = reader.readInt();
                    double[] b = new double[fout];
                    for (int i = 0; i < fout; i++){ b[i] = reader.readDouble(); }
                    double[] w = new double[fout * fin];

                    for (int j = 0; j < fout; j++)
                    {
                        for (int i = 0; i < fin; i++)
                        {
                            w[j * fin + i] = reader.readDouble();
                        }
                    }

                    FullyConnectedLayer fully;

                    fully = new FullyConnectedLayer(fin, fout, w, b);

                    // The output is a flat vector of fout values with one channel, and the Softmax
                    // check compares against that length.
                    lastDim = fout;
                    lastPoolOut = 1;
                    readLayers[l] = fully;
                    break;
                }

                case 5: // Softmax
                {
                    int n = reader.readInt();

                    // The Softmax size must match the preceding layer's output length, or reading
                    // stops with an exception.
                    if (lastDim != n)
                    {
                        throw new ArgumentException("Incorrect Softmax layer dimension!");                            
                    }

                    SoftmaxLayer smax = new SoftmaxLayer();
                    readLayers[l] = smax;
                    break;
                }

                default:
                    throw new ArgumentException(StringFormat.concatStrings(new String[] { "Unsupported layer type with id=" , AST.format(layerId) }));
            }



        }

        return new NeuralNetwork(readLayers);
    }

    @Override
    public ILayer[] getLayers() {
        return this.layers;
    }
}
