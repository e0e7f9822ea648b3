/*
 * Finds text-line regions with an ONNX segmentation model and returns each region as a cropped
 * line image plus its rectangle. recognize drives the flow. preprocess resizes and pads the image
 * and records the resize ratio in scale. runInference yields per-cell text and link scores at half
 * the canvas size. buildBoxes thresholds and labels connected components. extractBoxes turns each
 * kept component into four corners. rescaleBoxes maps those corners back to source pixels, and
 * recognize then crops and orders the lines. Because scale is written by preprocess and read
 * afterwards, these steps depend on running in that order within one call.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;


import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The thresholds and sizes are plain instance fields, and scale is rewritten on every recognize
 * call.
 */
class TableLineDetector extends LayoutAnalyzer
{
	
	/**
	 * Ratio from source pixels to resized pixels, set by preprocess. For a 400x300 image it
	 * becomes 600/400 = 1.5.
	 */
	double scale = 1;
    /**
     * The longer side is first multiplied by this factor, so images grow by half unless that would
     * exceed maxSideLength.
     */
    double sizeMultiplier = 1.5;
	/**
	 * Cap on the longer side after resizing, applied before rounding up to a multiple of 32 and
	 * adding padding.
	 */
	int maxSideLength = 1280;

	/**
	 * Cut-off passed to thresholdMatrix for the text channel.
	 */
	float textThreshold = 0.4f;
	/**
	 * Cut-off passed to thresholdMatrix for the link channel.
	 */
	float linkThreshold = 0.4f;
	/**
	 * A component survives only if its highest text score is at least this value.
	 */
	float minScore = 0.4f;
	
	/**
	 * Added twice to the canvas height in preprocess and subtracted once from doubled y values in
	 * rescaleBoxes. Being static, it is shared by every instance.
	 */
	static int padding = 96;

	/**
	 * Every returned line shares one dsr whose fragment spans the whole bitmap, and each line
	 * carries the settings' language and the given resizeFactor. Indexes run 0, 1, 2 in the order
	 * given by sortInRows.
	 */
	@Override
	ArrayList<RecognizeDataModelLine>recognize(BufferedImage bitmap, RecognitionSettings recognitionSettings, int resizeFactor) throws IOException, AsposeOCRException
	{
		ArrayList<RecognizeDataModelLine>recognizedList = new ArrayList<>();
		RecognizeDataModelDsr dsr = new RecognizeDataModelDsr(0);
		dsr.fragmentDsr = new Pair<>(RegionTypes.PARAGRAPH, new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		recognitionSettings.getLanguage();
		// preprocess has to run before rescaleBoxes because it sets the scale value read on the
		// next line.
		ArrayList<float[][]> boxes = detectBoxes(preprocess(bitmap));

		// Box corners are in half-resolution map cells, hence the factor 2 before padding and
		// scale are undone.
		rescaleBoxes(boxes, scale, 2);
		ArrayList<Pair<RegionTypes, Rectangle>> lineBlocks = new ArrayList<>();
		for (int i = 0 ; i < boxes.size();i++)
		{
			// After extractBoxes rotates its corners, entry 3 holds the smaller x and y and entry
			// 1 the larger. This yields left, top, width and height in source pixels.
			lineBlocks.add(new Pair<RegionTypes, Rectangle>(RegionTypes.LINE, new Rectangle( (int) boxes.get(i)[3][0],(int) boxes.get(i)[3][1], (int) (boxes.get(i)[1][0] - boxes.get(i)[3][0]), (int) (boxes.get(i)[1][1] - boxes.get(i)[3][1]))));//x,y,w,h
		}
		lineBlocks = clipToBounds(new ArrayList(lineBlocks), bitmap.getHeight(), bitmap.getWidth());
		// Keeps only blocks larger than 25 square pixels: 5x5 is dropped, 5x6 is kept.
		lineBlocks = (ArrayList<Pair<RegionTypes, Rectangle>>) lineBlocks.stream().filter(x -> x.value.width * x.value.height > 25).collect(Collectors.toList());
		// Boxes whose tops are less than 10 pixels below the top of the row's first box count as
		// one row and are ordered by x; rows are ordered by y.
		BoundsUtils.sortInRows(lineBlocks, x -> x.value.y, 10, (x, y) -> x.value.x - y.value.x);

		// Every block produces one line, so indexer stays equal to i.
		int indexer =0;
		for (int i=0; i<lineBlocks.size();i++)
        {

            Rectangle rectangle = lineBlocks.get(i).value;

            RecognizeDataModelLine line = new RecognizeDataModelLine(indexer);
	        line.dsr = dsr;
	        line.language = recognitionSettings.getLanguage();
            line.resizeFactor = resizeFactor;

            // getSubimage shares its raster with bitmap, and the crop is passed through copyImage
            // before any in-place inversion below.
            BufferedImage image = ImageUtils.copyImage(bitmap.getSubimage(rectangle.x, rectangle.y, rectangle.width, rectangle.height));
            // The stored rectangle is scaled by resizeFactor, while the cropped image stays in
            // bitmap's own pixels.
            line.rectangleLine = BoundsUtils.scaleRectangle(rectangle,resizeFactor);

            if (recognitionSettings.getAutomaticColorInversion())
            {
	            // Only crops that are detected as inverted are inverted and then binarized; all
	            // other crops are kept as cut.
	            if (ImageUtils.isInverted(image, false))
	            {
		             ImageUtils.invertInts(image);
		             image=ImageUtils.binarizeToInts(image,false,0);
	            }

            }
            line.imageLine = image;
			recognizedList.add(line);
			indexer++;
        }

        return recognizedList;
	}

	/**
	 * Strict comparison: isClose(5, 14, 10) is true, isClose(5, 15, 10) is false.
	 */
	boolean isClose(int a, int b, int closeness)
	{
		return Math.abs(a-b)<closeness;
	}


	/**
	 * Rewrites the corners in place. x becomes x/scale*dim1, and y is multiplied by dim1, reduced
	 * by padding, then divided by scale, both truncated to whole pixels. With scale 1.5 and dim1
	 * 2, map point (100, 80) becomes (133, 42).
	 */
	static void rescaleBoxes(List<float[][]>boxes,double scale, int dim1)
	{
		for (float[][] box : boxes)
		{
			for (int i = 0; i < box.length; i++)
			{
				box[i][0] = (int) ((box[i][0] / scale) * dim1);
				box[i][1] = (int) ((((box[i][1] * dim1) - padding) / scale));
			}
		}
	}

	/**
	 * Runs the model on the already preprocessed canvas and returns corner arrays in
	 * half-resolution map coordinates.
	 */
	private ArrayList<float[][]> detectBoxes(BufferedImage bitmap) throws IOException, AsposeOCRException
	{
		return buildBoxes(runInference(bitmap), bitmap);
	}

	/**
	 * Turns the raw model output into labelled components and then into boxes. The maps are half
	 * the canvas size in each dimension, and bitmap is the canvas passed to the model.
	 */
	ArrayList<float[][]> buildBoxes(float[][][] matrix, BufferedImage bitmap) throws IOException, AsposeOCRException
	{
		ArrayList<float[][]>boxes = null;
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();

		//  split score and link map
		float[][] textMap = new float[bitmapHeight / 2][bitmapWidth / 2];
		float[][] linkMap = new float[bitmapHeight / 2][bitmapWidth / 2];
		// Output cell [i][j] holds the text score in channel 0 and the link score in channel 1.
		// Only height/2 by width/2 cells are read.
		for (int i = 0; i < bitmapHeight / 2; i++)
		{
			for (int j = 0; j < bitmapWidth  / 2; j++)
			{
				textMap[i][j] = matrix[i][j][0];
				linkMap[i][j] = matrix[i][j][1];
			}
		}


		float[][]textMask = ImageUtils.thresholdMatrix(textMap, this.textThreshold, bitmapWidth / 2, bitmapHeight / 2);
		float[][]linkMask = ImageUtils.thresholdMatrix(linkMap, linkThreshold, bitmapWidth / 2, bitmapHeight / 2);
		// The text and link masks are combined and then padded. The +1 on each map dimension below
		// covers that padding, and it is removed again after cropMatrix.
		float[][]segmap = ImageUtils.padMatrix(ImageUtils.addClamped(textMask, linkMask, bitmapHeight / 2, bitmapWidth / 2), bitmapHeight / 2, bitmapWidth / 2);

		int mapHeight = bitmapHeight / 2+1;
		int mapWidth = bitmapWidth / 2 + 1;

		// label connected components, then crop the padding away
		ImageUtils.labelComponents(segmap, mapHeight,mapWidth);

		segmap = ImageUtils.cropMatrix(segmap,mapHeight,mapWidth );
		mapHeight= mapHeight-1;
		mapWidth = mapWidth-1;

		ImageUtils.countLabels(segmap, mapHeight,mapWidth);

		// Any failure while extracting boxes is logged and rethrown as AsposeOCRException carrying
		// only the original message.
		try
		{
			boxes = extractBoxes(segmap, mapHeight,mapWidth, textMap, linkMask, textMask, bitmap);
		}
		catch (Exception e)
		{
			Logging.logError(ErrorMessages.TEXT_DETECTION_FAILED);
			throw new AsposeOCRException(e.getMessage());
		}
		return boxes;

	}

	/**
	 * Builds a session from the table model bytes for each call, feeds the canvas as one tensor
	 * and returns the first batch item of the first output.
	 */
	private float[][][] runInference(BufferedImage bitmap) throws AsposeOCRException {
		float[][][] matrix = null;
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();

		try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
			try (OrtSession.SessionOptions opts = new OrtSession.SessionOptions()) {
				opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
				opts.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);

				byte[] model = ModelResources.getRegionsTableModel();
				try {
					OrtSession session = env.createSession(model, opts);
					float[] imageData = TensorConverter.toFloatArray(bitmap);

					FloatBuffer floatBuffer = FloatBuffer.wrap(imageData, 0, imageData.length);
					String inputName = session.getInputNames().iterator().next();
					// The input layout is batch, channel, height, width; createTensor rejects the
					// buffer unless toFloatArray yields exactly 3*H*W values.
					long[] shape = new long[] {1, 3, bitmapHeight , bitmapWidth};
					try (OnnxTensor tensor = OnnxTensor.createTensor(env, floatBuffer, shape)) {
						try (OrtSession.Result output = session.run(Collections.singletonMap(inputName, tensor))) {
							// The result is indexed [row][column][channel], as buildBoxes expects.
							matrix = ((float[][][][]) output.get(0).getValue())[0];
						}
					} catch (Exception e) {
						throw new RuntimeException(e.getMessage());
					} finally {
						// The session is closed in finally, so it is released whether run succeeds
						// or fails.
						session.close();
					}
				} catch (Exception e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		} catch (Exception e) {
			// Errors from every inner layer reach here as RuntimeException and leave as
			// AsposeOCRException with the message only.
			throw new AsposeOCRException(e.getMessage());
		}

		return matrix;
	}

	/**
	 * Example: 400x300 gives target 600 and scale 1.5, so it resizes to 600x450. The sides round
	 * up to 608 and 480, then 96 is added twice, giving a 608-wide, 672-high canvas. A 2000x1000
	 * image is capped at 1280, giving scale 0.64 and a resize to 1280x640.
	 */
	private BufferedImage preprocess(BufferedImage bitmap)
	{
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		int targetSize = (int) (sizeMultiplier * Math.max(bitmapHeight,bitmapWidth));

		if (targetSize > maxSideLength)
		{
			targetSize = maxSideLength;
		}

		// Both sides are multiplied by the same scale, so the aspect ratio is kept apart from
		// truncation.
		scale =(double)targetSize / Math.max(bitmapHeight, bitmapWidth);
		bitmapHeight = (int)(bitmapHeight * scale);
		bitmapWidth = (int)(bitmapWidth * scale);

		BufferedImage bitmapResized = ImageUtils.resize(bitmap, bitmapWidth ,bitmapHeight);

		//  round both sides up to a multiple of 32
		int targetH = bitmapHeight;
		int targetW = bitmapWidth;

		// Adds only the remainder up to the next multiple of 32; a side that is already a multiple
		// is left unchanged.
		if (bitmapHeight % 32 != 0)
		{
			targetH = bitmapHeight + (32 - bitmapHeight % 32);
		}
		if (bitmapWidth  % 32 != 0)
		{
			targetW = bitmapWidth + (32 - bitmapWidth % 32);
		}
		// Height grows by padding before fillCanvas and by padding again before padToSize, while
		// the width gets no padding.
		targetH+=padding;
		BufferedImage canvas = ImageUtils.fillCanvas(bitmapResized, targetW , targetH,Color.WHITE);
		targetH= targetH+ padding ;
		canvas = ImageUtils.padToSize(canvas, targetW ,targetH,Color.WHITE);
		return canvas;
	}


	/**
	 * segmap holds one label per cell, and textScore, linkMask and textMask share its dimensions.
	 * Each kept component yields one four-corner array in map coordinates.
	 */
	private ArrayList<float[][]> extractBoxes(float[][] segmap, int mapHeight,int mapWidth, float[][] textScore, float[][] linkMask,
                                              float[][] textMask, BufferedImage bitmap) throws Exception
    {
        ArrayList<float[][]> boxes = new ArrayList<>();
        ArrayList<PixelBox> pixelBox = new ArrayList<PixelBox>();

        // The first entry holds the smallest label value, and the loop below starting at 1 never
        // turns it into a box.
        float[] allLabels = ImageUtils.uniqueSortedValues(segmap, mapHeight, mapWidth);

        for (int i = 0; i < allLabels.length; i++)
        {
			// findPixels returns column indexes as key and row indexes as value; labels with no
			// cells are skipped here.
			Pair<ArrayList<Integer>,ArrayList<Integer>> xy = findPixels(segmap,mapHeight,mapWidth,allLabels[i]);
        	if (xy.value.size()==0)
        		continue;
        	ArrayList<Integer> x = xy.key;  // indicesOfX
        	ArrayList<Integer> y = xy.value;  // indicesOfY
			PixelBox p = new PixelBox();

			p.left = Collections.min(x);
			p.top = Collections.min(y);

			p.width = Collections.max(x) - Collections.min(x) + 1;
			p.height = Collections.max(y) - Collections.min(y) + 1;
			p.pixelCount = x.size();

			pixelBox.add(p);

        }
        ArrayList<Rectangle> rects = new ArrayList<>();

        // i is used both as the position in pixelBox and as the label value, so entry i is taken
        // to describe label i.
        for (int i = 1; i < pixelBox.size(); i++)
        {
            float[][] mask = new float[mapHeight][mapWidth];

			int numPixel = pixelBox.get(i).pixelCount;

            // Components of fewer than 10 cells are dropped before any scoring work.
            if (numPixel < 10) continue; // ignore very small components
			float roiVal = maxScore(textScore, segmap, mapHeight, mapWidth, i);


			if (roiVal < this.minScore) continue; // ignore low confidence

            // The mask gets 255 on this label's cells, and every other cell stays 0.
            fillMask(mask, segmap, mapHeight, mapWidth, i);

            // keep only 'text + link' region

            for (int j = 0; j < mapHeight; j++)
            	for (int k = 0; k < mapWidth; k++)
				{
					// Cells that are link but not text are cleared, so only text cells seed the
					// dilation.
					if (linkMask[j][k] == 1.0f && textMask[j][k] == 0.0f)
						mask[j][k] = 0.0f;
				}

			int x0 = pixelBox.get(i).left;
			int y0 = pixelBox.get(i).top;
			int W = pixelBox.get(i).width;
			int H = pixelBox.get(i).height;

            // All operands are int, so the inner division truncates. For W=40, H=10 and 300 cells,
            // 300*10/400 = 7, sqrt(7)*2 = 5.29, and niter becomes 5.
            double niter = (int) (Math.sqrt(numPixel * Math.min(W, H) / (W * H)) * 2.0);
            // The window is widened by niter on each side, with one extra cell past the right and
            // bottom edges. It is then clamped to the map, and the ends are exclusive.
            int sx = x0 - (int)niter;
            int ex = x0 + W + (int)niter + 1;
            int sy = y0 - (int)niter;
            int ey = y0 + H + (int)niter + 1;

            int subStartX = sx < 0 ? 0 : sx;
            int subStartY = sy < 0 ? 0 : sy;
            int subEndX = ex >= mapWidth ? mapWidth : ex;
            int subEndY = ey >= mapHeight ? mapHeight : ey;

            int subRangeW = subEndX - subStartX;
            int subRangeH = subEndY - subStartY;


            rects.add(new Rectangle(subStartX * 2, subStartY * 2, subRangeW * 2, subRangeH * 2));//x,y,w,h

			//Dilation
			Kernel k1 = new Kernel(1 + (int) niter, 1 + (int) niter);
            // Only the clamped window is dilated with a (1+niter)-square kernel and written back,
            // so the cells outside it stay as they were.
            paste(mask, ImageUtils.dilateMatrix(crop(mask, subStartX, subStartY, subEndX, subEndY), k1, subRangeH, subRangeW), subStartX, subStartY, subEndX, subEndY);

			ArrayList<Integer> x = new ArrayList<>();
			ArrayList<Integer> y = new ArrayList<>();
			// Rows are scanned outer and columns inner, so points arrive ordered by y, then x.
			for (int j = 0; j < mapHeight; j++)
			{
				for (int k = 0; k < mapWidth; k++)
				{
					if (mask[j][k] != 0)
					{
						x.add(k);
						y.add(j);
					}
				}
			}

			float[][] np = new float[x.size()][2];

			for (int ii =0; ii < x.size();ii++)
			{
				np[ii] = new float[]{(x.get(ii)), (y.get(ii))};
			}

			sortPoints(np);
			float [][] box = np;
			float [][] borderBox= smallestAreaBox(computeRotatedRects(convexHull(box)));

			float[] borderBoxArr1 = borderBox[0];
			float[] borderBoxArr2 = borderBox[1];
			float[] borderBoxArr3 = borderBox[2];

			Float[] diff1 = subtract(borderBoxArr1,borderBoxArr2);
			Float[] diff2 = subtract(borderBoxArr2,borderBoxArr3);

			float norm1 =norm(diff1);
			float norm2 =norm(diff2);

			double diff = Math.max(norm1, norm2) / (Math.min(norm1, norm2) + 0.00001);

			// axis-aligned box around the component's points
			float startPoint = Collections.min(column(box, 0));
			float endPoint = Collections.max(column(box,0));
			float topDepth = Collections.min(column(box,1));
			float bottomDepth = Collections.max(column(box,1));


			// Corner order is right-top, left-top, left-bottom, right-bottom, taken from the
			// extreme coordinates of the dilated points.
			float[][] box_ = new float[4][];

			box_[0] = new float[]{ endPoint, topDepth };
			box_[1] = new float[]{ startPoint, topDepth};
			box_[2] = new float[]{ startPoint, bottomDepth };
			box_[3] = new float[]{ endPoint, bottomDepth};

			// columnSums with col 2 puts the sum of x into slot 0 and the sum of y into slot 1,
			// leaving slots 2 and 3 at 0. With positive sums argMin returns 2, so the rows are
			// rotated by 2 into left-bottom, right-bottom, right-top, left-top.
			float[] distances = columnSums(box_, 2);
			int argmin = argMin(distances);

			int roll_mat = 4-argmin;

			shiftRows(box_, roll_mat);

            boxes.add(box_);
        }


		BufferedImage dst =  ImageUtils.copyImage(bitmap);

		for (Rectangle rect : rects)
		{
			ImageUtils.drawRectangle(dst, rect, Color.red);

		}

        return boxes;
    }


	/**
	 * Sorts by x truncated to int, which is the order convexHull requires.
	 */
	private void sortPoints(float[][]np ){
		
		try{
			// The sort is stable, so points with equal x keep their ascending y order.
			Arrays.sort(np, new Comparator<float[]>() {
			
			@Override
			public int compare(float[] o1, float[] o2) {

				return Integer.compare((int) o1[0], (int) o2[0]);
			}
		});
		}
		catch (Exception e) {
					}
		
}
	
	/**
	 * x1 and y1 are row and column counts. The scan starts at 1, so row 0 and column 0 are never
	 * reported.
	 */
	private Pair<ArrayList<Integer>, ArrayList<Integer>> findPixels(float[][] m, int x1, int y1 , float z1){
		ArrayList<Integer> tempArray1 = new ArrayList<>();
		ArrayList<Integer> tempArray2 = new ArrayList<>();

		for (int i = 1; i < x1;i++)
		{
			for (int j = 1; j < y1;j++)
			{
				if (m[i][j] == z1)
				{
					tempArray1.add(j);
					tempArray2.add(i);
				}
			}
		}
		return new Pair<>(tempArray1,tempArray2);
	}

	/**
	 * Returns the highest m1 value over cells where m2 equals y, or 0 when no cell matches.
	 */
	private float maxScore(float[][] m1, float[][] m2, int x1, int y1 , float y){
		ArrayList<Float> maxList = new ArrayList<Float>();

		for (int i = 0; i < x1;i++)
		{
			for (int j = 0; j < y1;j++)
			{
				if (m2[i][j] == y)
				{
					maxList.add(m1[i][j]);
				}
			}
		}
		if (maxList.size() != 0)
			return Collections.max(maxList);
		else
			return 0;
	}

	/**
	 * Marks cells equal to key with 255 and leaves every other cell of mask untouched.
	 */
	static void fillMask(float[][] mask, float[][] source, int rows, int source0, float key)
	{
		for (int i = 0; i < rows;i++)
		{
			for (int j = 0; j < source0;j++)
			{
				if (source[i][j] == key)
				{
					mask[i][j] = 255.0f;
				}
			}
		}
	}
	
	/**
	 * Copies rows y1 to y2 and columns x1 to x2, with exclusive ends, into a new array of that
	 * size.
	 */
	static float[][] crop(float[][]s, int x1, int y1 ,int x2, int y2){

        float[][] a = new float[y2-y1][x2-x1];
        for (int i = y1, q = 0; i < y2;i++,q++)
        { 
            for (int j = x1, w = 0; j < x2;j++,w++)
            {
            	
                 a[q][w]= s[i][j];
            }
        } 

        return a;
}
	
	 /**
	  * Writes s into m over the same window crop used. The return value is s, not m.
	  */
	 static float[][] paste(float[][]m, float[][] s, int x1, int y1 ,int x2, int y2){
		 int si = 0;
	        for (int i = y1; i < y2;i++,si++)
	        {
	            int ti = 0;
	            for (int j = x1; j < x2;j++,ti++)
	            { 
	                m[i][j] = s[si][ti];
	            }
	        } 
	        return s;
	 }
	
	 /**
	  * Builds the hull by the monotone-chain method from points sorted by x. It needs at least two
	  * points, because the upper hull is seeded with the last two.
	  */
	 private ArrayList<float[]> convexHull(float[][] points) {
		    ArrayList<float[]> L = new ArrayList<>(), U = new ArrayList<>();
	    
	    // The points are already sorted by x

	    // Build lower hull
	    for (int i = 0; i < points.length; i++) {	        	
	        L.add(points[i]);
	        // Pops the middle point of the last three until they turn left. A zero cross product
	        // also pops, so collinear points drop out.
	        while (L.size() > 2 && !turnsLeft(L.get(L.size()-1), L.get(L.size()-2), L.get(L.size()-3))){
	            L.remove(L.size() - 2);
	        }
	    }

	    // Build upper hull
	    U.add(points[points.length-1]);
	    U.add(points[points.length-2]);
	    for (int i = points.length - 3; i > -1; i--) {
	    	
	        U.add(points[i]);
	        while (U.size() > 2 && !turnsLeft(U.get(U.size()-1), U.get(U.size()-2), U.get(U.size()-3))){
	            U.remove(U.size() - 2);
	        }
	    }

	    
	    // Concatenation of the lower and upper hulls gives the convex hull
	    // Last point of each list is omitted because it is repeated at the beginning of the other list
	    
	    U.remove(0);	   
	    // Dropping the first and last upper points removes the two endpoints that the lower hull
	    // already holds.
	    U.remove(U.size()-1);
        ArrayList<float[]> arrayList = new ArrayList<>();
        arrayList.addAll(L);
        arrayList.addAll(U);
	    return arrayList;
	}

    /**
     * Returns true only when the cross product of prev-current and before-current is strictly
     * positive in the sign used here. Ties count as not turning left.
     */
    private boolean turnsLeft(float[] current , float[] prev, float[] before) {    	
    	if ((before[1] - current[1])*(prev[0] - current[0]) >= (prev[1] - current[1]) * (before[0] - current[0]))
    		return false;
    	else
    		return true;
    }
    
    
    /**
     * Each hull edge between consecutive points gives one direction. The closing edge from last
     * point back to first is not included.
     */
    private ArrayList<Object[]> computeRotatedRects(ArrayList<float[]> points){
    	int pointsLen= points.size();
    	// π/2: angles are folded into one quarter turn, so parallel and perpendicular edges
    	// collapse to one value.
    	double toRadian=1.5707963267948966;
    	
    	float[][] edges=new float[pointsLen-1][2];
    	for(int i=0;i<pointsLen-1;i++){
    		float x1=points.get(i+1)[0];
    		float x2=points.get(i)[0];
    		float y1=points.get(i+1)[1];
    		float y2=points.get(i)[1];
    		float xx=x1 - x2;
    		float yy=y1 - y2;
    		edges[i][0]=xx;
    		edges[i][1]=yy;
    	}
    	Float[] angles=new Float[edges.length];
    	for(int i=0;i<angles.length;i++){
    		angles[i]=(float)Math.atan2(edges[i][1], edges[i][0]);
    	}
    	
    	for(int i=0;i<angles.length;i++){
    		angles[i]=(float)Math.abs(angles[i] % toRadian);
    	}
    	// Duplicate angles are removed via a HashSet, so the order in which rectangles are tried
    	// is unspecified.
    	Set<Float> uniques = new HashSet<Float>();
    	Collections.addAll(uniques, angles);
    	angles = new Float[uniques.size()];
    	angles = uniques.toArray(angles);
    	
    	ArrayList<Object[]> rotated_rects=new ArrayList<>();
    	
    	for(int i=0;i<angles.length;i++){
    		//create rotation matrix
    		float[][] rotationMatrix=new float[][]{{(float) Math.cos(angles[i]), (float) Math.cos(angles[i] - toRadian)},{(float) Math.cos(angles[i] + toRadian), (float) Math.cos(angles[i])}};

    		// toMatrix transposes the points into a 2xN matrix before productTerms combines them
    		// with the rotation matrix.
    		ArrayList<Float>[] rot_points_arr=	productTerms(rotationMatrix, toMatrix(points,points.size(),2));
    		
    		float min_x = Collections.min(rot_points_arr[0]);
    		float max_x = Collections.max(rot_points_arr[0]);
    		float min_y = Collections.min(rot_points_arr[1]);
    		float max_y = Collections.max(rot_points_arr[1]);
    		
    		
    		
    		
    		float width = max_x - min_x;
    		float height = max_y - min_y;
    		float area = width*height;
    		float center_x = (min_x + max_x)/2;
    		float center_y = (min_y + max_y)/2;
    		float[][] center_point_arr=new float[][]{{center_x, center_y}};
    		// A row vector times the matrix applies its transpose, which for a rotation is the
    		// inverse, turning centre and corners back.
    		float[] center_point = multiply(center_point_arr,rotationMatrix)[0];

    		
    		float[][]corner_points =new float[4][];
    		corner_points[0]= multiply(new float[][]{{max_x, min_y}}, rotationMatrix)[0];
    		corner_points[1]= multiply(new float[][]{{min_x, min_y}}, rotationMatrix)[0];
    		corner_points[2]= multiply(new float[][]{{min_x, max_y}}, rotationMatrix)[0];
    		corner_points[3]= multiply(new float[][]{{max_x, max_y}}, rotationMatrix)[0];

    		// Entry layout: angle, area, width, height, min_x, max_x, min_y, max_y, corners at
    		// index 8, centre at index 9.
    		rotated_rects.add((new Object[]{
                    angles[i], area, width, height, min_x, max_x, min_y, max_y, corner_points, center_point
            }));
    	}
    	
    	return rotated_rects;
    }
    
    /**
     * Euclidean length: the square root of the sum of squared components.
     */
    private float norm(Float[] arr){
    	return (float) Math.sqrt((float)Arrays.stream(arr).mapToDouble(Float::floatValue).
    	reduce(0, (n1, n2) -> n1 + Math.pow(n2, 2)));
    }
    
    private ArrayList<Float> column(float[][]arr,int col){
    	ArrayList<Float> arrayList=new ArrayList<>();
    	
    	for(int i=0;i<arr.length;i++){
    		arrayList.add(arr[i][col]);
    	}
    	
    	return arrayList;
    }
 
    /**
     * Turns x points of y coordinates into a y-by-x matrix, one point per column.
     */
    private float[][] toMatrix(ArrayList<float[]>arr,int x,int y){
    	float[][] matrix=new float[y][x];
    	for(int i=0;i<x;i++){
    		for(int j=0;j<y;j++){
    			matrix[j][i]=arr.get(i)[j];
    		}
    	}
    	return matrix;
    }
    
    /**
     * For row i, records each product arr1[i][k]*arr2[k][t] as its own list entry, c entries per
     * column t, rather than summing them.
     */
    private ArrayList<Float>[]  productTerms(float[][] arr1, float[][] arr2){

    	int m1 = arr1.length, n1 = arr1[0].length, m2 = arr2.length, n2 = arr2[0].length;
    	int c=n1;
    	@SuppressWarnings("unchecked")
		ArrayList<Float>[] results = new ArrayList[m1];
    	for(int i=0;i<m1;i++){
    		results[i]=new ArrayList<>();
    		for(int t=0;t<n2;t++){
    			for(int k=0;k<c;k++)
    			results[i].add(arr1[i][k]*arr2[k][t]);
    		}
    	}  	  	
    	return results;
    		
    }
    
    /**
     * Ordinary matrix product. arr1's column count must equal arr2's row count, or indexing fails.
     */
    private float[][] multiply(float[][] arr1, float[][] arr2){

    	int m1 = arr1.length, n1 = arr1[0].length, m2 = arr2.length, n2 = arr2[0].length;
    	int c=n1;
    	float[][] results = new float[m1][];
    	for(int i=0;i<m1;i++){
    		results[i]=new float[n2];
    		for(int t=0;t<n2;t++){
    			for(int k=0;k<c;k++)
    			results[i][t]+=arr1[i][k]*arr2[k][t];    			
    		}
    	}  
    	
    	return results;
    		
    }
    
    /**
     * Returns the corners of the smallest-area entry; on ties the earliest is kept. The list must
     * not be empty.
     */
    private float[][] smallestAreaBox(ArrayList<Object[]> rotated_rects){
    	float minArea = (float)rotated_rects.get(0)[1];
    	int index = 0;
        for(int i=0;i<rotated_rects.size();i++){
        	if ((float)rotated_rects.get(i)[1] < minArea){
        		minArea = (float)rotated_rects.get(i)[1];
                index = i;  
        	}
        }
        return (float[][])rotated_rects.get(index)[8];
    }
    
    /**
     * Element-wise a minus b, throwing when the lengths differ.
     */
    private Float[] subtract(float[]a,float[]b) throws Exception{
		if(a.length !=b.length)
		throw new Exception("array length not equal");
		Float[] result=new Float[b.length];
				for(int i =0 ; i<b.length; i++){
				     result[i] = a[i] - b[i];
				}
		    return result;
    }

    /**
     * Index of the first smallest value: for {3, 5, 0, 0} it returns 2.
     */
    private int argMin(float[] array){
		  float min = array[0];
		  int index = 0;
		    for (int i = 0; i< array.length; i++) {
		        if (array[i] < min) {
		            min = array[i];
		            index = i;
		        }
		    }
		  return index;
		}
    
    /**
     * Adds every row's value in column j into slot j for j below col. The result has one slot per
     * row, and slots at col and above stay 0.
     */
    private float[] columnSums(float[][] arr, int col) {
         float total= 0;
   	   float[] arr1=new float[arr.length];
   	        for (int j=0; j<col; j++){    
   	            for (int i=0; i<arr.length; i++){
   	                   arr1[j] += arr[i][j];
   	                }
   	        }
	   return arr1;
   }

    /**
     * For positive n, each pass moves the last row to the top. Rotating four rows by 4 therefore
     * restores the original order.
     */
    static void shiftRows(float[][] tmp, int n) {

        int row = tmp.length;    
        int col = tmp[0].length;
        if (n < 0) {
            for (int q = 0; q < n; q++) {
               for (int j = 0; j < col; j++) {
            	   float tmpArr = tmp[0][j];
                   for (int i = 1; i < row; i++){
                     tmp[i-1][j] = tmp[i][j];
                   }
                   tmp[row-1][j] = tmpArr;                     
                               }
           }
        } else {
            for (int k = 0; k < n; k++) {
                  for (int i = 0; i < col; i++) {
                	  float t = tmp[row-1][i];
                      for (int j = row-1; j > 0; j--){
                            tmp[j][i] = tmp[j-1][i];
                      }
                          tmp[0][i] = t;
              }
          }
        }
     
    }
}
