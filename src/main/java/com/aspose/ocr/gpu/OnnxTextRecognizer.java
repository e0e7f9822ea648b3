/*
 * Reads lowercase letters and digits one text line at a time. Lines are detected on a resized
 * image, their boxes are scaled back and sorted into reading order, and each crop from the
 * original is fitted to a 32 by 100 frame. Frames are queued and then drained in the same order
 * through an ONNX session built from the bundled model. Each output is decoded greedily and stored
 * with its box and a derived region.
 */
package com.aspose.ocr.gpu;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

class OnnxTextRecognizer {
	
	static int height =32, width = 100;
	
	char[] alphabet =" abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
	
	private LinkedBlockingQueue<float[]> frameQueue = new LinkedBlockingQueue<float[]>();
	
	RecognitionResult recognize( BufferedImage origImage) throws IOException
	{
		RecognitionResult result= new RecognitionResult();
		
		TextLineExtractor detector= new TextLineExtractor();
		Pair<BufferedImage,Double> res= detector.resizeToMax(origImage);
		double scale=res.value;
		BufferedImage image= res.key;
		
		float[][][] heatMap= detector.inferFeatures(image);
		GpuTextDetector glext= new GpuTextDetector();
		ArrayList<float[][]> regions= glext.postProcess(heatMap, image);
		glext.scaleBoxes(regions,scale,2);
		ArrayList<Rectangle> lineRects= new ArrayList<>();
		for ( int i = 0; i<regions.size(); i++)
		{
			// Corner 3 gives the origin and corner 1 the opposite corner, so (10,20) and (110,50)
			// yield Rectangle(10,20,100,30).
			lineRects.add( new Rectangle((int)regions.get(i)[3][0],(int) regions.get(i)[3][1], (int)(regions.get(i)[1][0]-regions.get(i)[3][0]), (int)(regions.get(i)[1][1]-regions.get(i)[3][1]) ) );
		}
		
		ArrayList<Pair<Rectangle,BufferedImage>> imgRects= new ArrayList<>();
		// Sorts by 10-pixel bands of y, then of x: boxes at y 23 and 28 share band 2 and are
		// ordered by x, while y 31 is in band 3 and comes after both.
		lineRects.sort(( o1, o2) -> (o1.y/10 == o2.y/10) ? (o1.x/10-o2.x/10) : (o1.y/10-o2.y/10) );
		
		for ( Rectangle r : lineRects)
		{
			BufferedImage line= origImage.getSubimage(r.x, r.y, r.width, r.height) ;
			line= resizeForModel(ImageUtils.copyImage(line));
			imgRects.add( new Pair<Rectangle,BufferedImage>(r, line) );
		}
		
		
		// With one slot per frame, imOffset is always 0 and every line enqueues its own frame, so
		// the trailing flush below does not fire.
		int  m_NumLanguages=1;
		
		int sz= height*width;
		// Any slot left unfilled keeps the value 1.
		float[] current= new float[m_NumLanguages*sz]; Arrays.fill(current, 1);
		
		int count=0; 
		for ( int j=0; j<imgRects.size(); j++)
		{
			count++;
			int imOffset = (j % m_NumLanguages) * sz;
			float[] temp = ImageConverter.toCenteredGrayFloats(imgRects.get(j).value);
			// arraycopy needs at least sz floats in temp and throws if there are fewer.
			System.arraycopy(temp, 0, current, imOffset, sz);
			if (count % m_NumLanguages == 0) {
				this.frameQueue.add(current);
				current = new float[m_NumLanguages * sz];
				Arrays.fill(current, 1);
			}

			if (j + 1 == imgRects.size() && imgRects.size() % m_NumLanguages != 0) {
				this.frameQueue.add(current);
			}
		}
		
		StringBuilder last=new StringBuilder();
		int numThreads = Runtime.getRuntime().availableProcessors();
		try ( OrtEnvironment env = OrtEnvironment.getEnvironment();
			  OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {

			options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.BASIC_OPT);
		    byte[] bytes = ModelResources.Bundled.vedastrModel;
		    OrtSession session = null;

		    try  {
		    	session = env.createSession(bytes, options);
				int idx=0;
				int batchSize = 1;	
		    	

		    	long size = frameQueue.size();

		    	// Frames leave the queue in the order they were added, so idx matches each decoded
		    	// frame to its line in imgRects.
		    	while( frameQueue.size() != 0 )
				{
					StringBuilder stringBuilder = new StringBuilder();

					try {
						float[] frameBatch = frameQueue.poll();
				    	
						FloatBuffer data= FloatBuffer.wrap(frameBatch, 0, frameBatch.length);
						String assignedInputName= session.getInputNames().iterator().next();
						// Batch of one, one channel, 32 rows by 100 columns, which matches the sz
						// floats per frame.
						long[] shape = new long[] { batchSize, 1, height, width };
						try ( OnnxTensor tensor = OnnxTensor.createTensor(env, data, shape);
							  OrtSession.Result  Result= session.run(Collections.singletonMap(assignedInputName, tensor))) {
							float[][][] o = (float[][][])Result.get(0).getValue();

							for(int numIdx = 0; numIdx < batchSize; numIdx++)
							{
								ArrayList<Integer> Final_pred = new ArrayList<Integer>();

								for (int i = 0; i < o[numIdx].length; i++) {

									int pos = 0;
									// Takes the argmax over the first alphabet.length classes. On
									// a tie the lower index is kept, and class 0 wins when no
									// other class beats it.
									float temMax = o[numIdx][i][0];

									for (int j = 0; j < alphabet.length; ++j) {
										if (o[numIdx][i][j] > temMax) {
											temMax = o[numIdx][i][j];
											pos = j;
										}
									}
									Final_pred.add(pos);
								}

								for (int i = 0; i < Final_pred.size(); i++) {

									// Drops index 0 as a blank and merges consecutive repeats, so
									// 0,8,8,0,9,9 decodes to "hi" and 8,0,8 decodes to "hh".
									if(Final_pred.get(i) != 0 && (i == 0 || !Final_pred.get(i).equals(Final_pred.get(i - 1))))
									{
										stringBuilder.append(alphabet[Final_pred.get(i)]);
									}
								}

							}

							RecognitionResult.LinesResult temp= result.new LinesResult();
							temp.textInLine=stringBuilder.toString();
							Rectangle line= imgRects.get(idx).key;
							temp.line= new Rectangle(line.x, line.y,line.width,line.height);
							line= GpuTextRecognizer.computeLineBounds(temp.textInLine, temp.line, imgRects.get(idx).value,false);
							temp.region = new Rectangle(line.x,line.y,line.width,line.height);
							idx++;

							result.recognitionLinesResult.add(temp);
						}catch (Exception e) {
							// Any failure aborts the whole call with an unchecked exception that
							// carries only the message.
							throw new RuntimeException(e.getMessage());
						}
					}catch (Exception e) {
						throw new RuntimeException(e.getMessage());
					}
				}
		    } catch (Exception e) 
		    {
		    	throw new RuntimeException(e.getMessage());
		    }
		    finally {
		    	// Closes the session even after a failure. The environment and the options are
		    	// closed by try-with-resources.
		    	if ( session != null)
		    		session.close();
			}
		}
		catch ( OrtException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Width is always set to 100 and height is scaled by the smaller ratio. For example, 200x40
	 * gives a scale of 0.5 and a 100x20 image, which is then padded with white to 100x32. Returns
	 * null when the height truncates to 0, as it does for 2000x10.
	 */
	private static BufferedImage resizeForModel(BufferedImage image) 
	{
		int modelHeight = height;
		int modelWidth  = width;
		
		int origHeight = image.getHeight();
		int origWidth  = image.getWidth();
		
		double widthScale = (double)modelWidth  / origWidth;
		double heightScale = (double)modelHeight / origHeight;
		double scale = (heightScale < widthScale) ? heightScale : widthScale;
			
		BufferedImage finalImage =ImageUtils.copyImage(image);
		int wid = modelWidth; 
		int hei = (int)(origHeight * scale);
		BufferedImage resizeImg = ImageUtils.resizeWithFilter(image, wid, hei , InterpolationFilterType.Triangle);
		
		wid = (wid > modelWidth ) ? modelWidth : wid;
		hei = ( hei > modelHeight) ? modelHeight : hei;
		
		if ( hei == 0 || wid == 0)
			return null;
		
		if ( hei != modelHeight || wid != modelWidth)
		{
			resizeImg= ImageUtils.createFilledImage(resizeImg, modelWidth, modelHeight, Color.WHITE);
		}
		finalImage= ImageUtils.preprocess( resizeImg);
		return finalImage;
	}
}
