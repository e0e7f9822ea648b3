package com.aspose.ocr.gpu;

import com.aspose.ocr.DelaunayTriangulation;
import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.IntStream;

public class ModelWarper {

    static BufferedImage warpImage(BufferedImage bufferedImage) {
        return warpImage(bufferedImage, null, true);
    }

    /**
     * The warp with the given dewarping model, on CUDA device 0 or on the CPU. A null model is
     * this API's own, read when the model is run.
     */
    public static BufferedImage warpImage(BufferedImage bufferedImage, byte[] onnxModelData, boolean useCuda) {

        int imgOriginalHeight = bufferedImage.getHeight();
        int imgOriginalWidth = bufferedImage.getWidth();

        // margin is static and recomputed on every call, clamped to 32..128; an image that is not
        // smaller than the model input in both dimensions gets 32.
        margin = computeMargin(imgOriginalHeight, imgOriginalWidth);

        // Resize image
        BufferedImage inputImage = prepareInput(bufferedImage);
        
        float[][][][] ww = new float[1][modelHeight][modelWidth][2];
        float[][][] ma = new float[1][modelHeight][modelWidth];

        //Run model
        runModel(inputImage, ww, ma, onnxModelData, useCuda);

        //Prepare data for inference
        float[][] dataFrame = toGrayMatrix(inputImage);

        // inference
        BufferedImage grayImage = null;

        try {
           grayImage = inferAndWarp(ww, ma, dataFrame);

            // A null result means triangulation failed, and the caller gets the unwarped input
            // back unchanged.
            if (grayImage == null) {
                return bufferedImage;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The warped result is grayscale at model size and is scaled back here so the output
        // matches the input's width and height.
        return ImageUtils.resizeTo(grayImage, imgOriginalWidth, imgOriginalHeight);
    }

    private static BufferedImage inferAndWarp(float[][][][] ww, float[][][] ma, float[][] dataFrame) throws IOException {
        
        // INDEX[l] holds the {row, column} of pixel l, where l = row * modelWidth + column.
        int[][] INDEX = new int[modelHeight * modelWidth][2];
        fillIndexArray(INDEX, modelHeight, modelWidth);

        //ww
        int[][] offsets = new int[modelHeight * modelWidth][2];
        //resize ww
        prepareWw(offsets, ww);

        float[][] datar = new float[modelHeight * modelWidth][3];
        prepareData(datar, dataFrame);

        //Ma
        int[] mask = new int[modelHeight * modelWidth];

        prepareMa(mask, ma);

        // Only pixels whose mask value is non-zero survive, so positions and corners are parallel
        // lists that are shorter than the pixel count.
        PixelMapping mapping = accumulateOffsets(mask, offsets, INDEX, datar, false);

        //for Triangle
        int trianglesTarget[][] = mapping.positions;

        // triangulation; the pixel grid gives the points to test
        Mesh triangleInfo = triangulate(trianglesTarget, INDEX);

        // Returning null makes warpImage fall back to the original image.
        if (triangleInfo == null) {
            return null;
        }

        // compute backward sampling table
        //Barycentric transformation ...
        double[][] index_update = applyAffine(mapping.corners, triangleInfo.points, triangleInfo.weights);

        // label buffer filled with -1
        int[][] data = initLabels(dataFrame);

        // flags has one entry per pixel, but the sampling table only holds the pixels with flag <=
        // 1, so j advances separately to keep the two aligned.
        int arrLength = data.length;
        int j = 0;

        for (int i = 0; i < arrLength; i++) {
            // Pixels with a flag above 1 fall outside their triangle and keep the -1 label from
            // initLabels.
            if (triangleInfo.flags[i] <= 1) {
                data[i][0] = (int) index_update[j][0];
                data[i][1] = (int) index_update[j][1];
                data[i][2] = (int) index_update[j][2];
                j++;
            }
        }

        // Only channel 0 is rendered; all three channels carry the same interpolated gray value.
        return renderGray(data);
    }

    private static void runModel(BufferedImage bufferedImage, float[][][][] destinationPoints, float[][][]maskPoints, byte[] onnxModelData, boolean useCuda) {
        
        int imageHeight = bufferedImage.getHeight();
        int imageWidth = bufferedImage.getWidth();

        // A new environment, session and (with useCuda) CUDA device 0 are set up for every call;
        // nothing is cached between images.
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {

            if (useCuda)
                sessionOptions.addCUDA(0);
            sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);

            if (onnxModelData == null)
                onnxModelData = ModelResources.Bundled.dewarpingModel;

            // Any failure while creating the session is rethrown as a RuntimeException that
            // carries only the message.
            try {
                OrtSession session = env.createSession(onnxModelData, sessionOptions);

                //convert image to array
                float[] inputArray = ImageConverter.toLuminancePlanes(bufferedImage);
                FloatBuffer floatBufferInputs = FloatBuffer.wrap(inputArray, 0, inputArray.length);

                String inputName = session.getInputNames().iterator().next(); // Input name, which was specified during export ONNX model to the file.

                long[] inputShape = new long[]{1, 3, modelHeight, modelWidth};
                
                try (OnnxTensor inputOnnxTensor = OnnxTensor.createTensor(env, floatBufferInputs, inputShape)) {

                    try (OrtSession.Result results = session.run(Collections.singletonMap(inputName, inputOnnxTensor))) {

                        // Output 0 holds the two-channel displacement field and output 1 holds the
                        // one-channel mask logits, both channel-first.
                        float[][][][] destinationResult = (float[][][][]) results.get(0).getValue();
                        float[][][][] maskResult = (float[][][][]) results.get(1).getValue();

                        //  ww shape == [1, 2, 1024, 960] is transposed to [1, 1024, 960, 2]
                        for (int b = 0; b < 1; b++) 
                            for (int c = 0; c < 2; c++)
                                for (int y = 0; y < modelHeight; y++) 
                                    for (int x = 0; x < modelWidth; x++) {
                                        // The model's channel-first layout is transposed into the
                                        // channel-last layout used by prepareWw.
                                        destinationPoints[b][y][x][c] = destinationResult[b][c][y][x];
                                    }

                        //  ma shape == [1, 1, 1024, 960];
                        for (int b = 0; b < 1; b++) 
                            for (int y = 0; y < modelHeight; y++)
                                for (int x = 0; x < modelWidth; x++) {
                                    // Each mask logit becomes 0 or 1 here, so prepareMa's int cast
                                    // only ever sees those two values.
                                    maskPoints[b][y][x] = thresholdSigmoid(maskResult[0][b][y][x]);
                                }
                    }                           
                }
                catch (Exception e) {
                    // inference errors are rethrown with their message
                    throw new RuntimeException(e.getMessage());
                }
                finally {
                    // The session is closed even when inference throws.
                    session.close();
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e.getMessage());	
            }
        }
        catch (OrtException e) {
			throw new RuntimeException(e.getMessage());	
        }
    }

    // triangulation
    private static Mesh triangulate(int[][] destinationPoints, int[][] maskPoints) {

        // Vertices are flattened into interleaved x, y pairs, which triangleAffine later reads as
        // dp[2 * index] and dp[2 * index + 1].
        double[] dp = new double[destinationPoints.length * 2];

        int k = 0;
        for (int i = 0; i < destinationPoints.length; i++) {
            for (int j = 0; j < 2; j++, k++) {
                dp[k] = destinationPoints[i][j];
            }
        }

        DelaunayTriangulation delaunayTriangulation = null;

        try {
            delaunayTriangulation = new DelaunayTriangulation(dp);
        }
        catch(Exception ex) {
            System.out.println(ex.getMessage());
        }

        // Triangulation failure is reported only through stdout and a null return.
        if (delaunayTriangulation == null) {
            return null;
        }

        // Iterate over the triangles; 3 consecutive indices = 1 triangle
        int tl = delaunayTriangulation.triangleVertices.size() / 3;
        int[][] tTriangles = new int[tl][3];

        for (int i = 0, f = 0; i < delaunayTriangulation.triangleVertices.size(); i += 3, f++) {
                
            tTriangles[f][0] = delaunayTriangulation.triangleVertices.get(i);
            tTriangles[f][1] = delaunayTriangulation.triangleVertices.get(i + 1);
            tTriangles[f][2] = delaunayTriangulation.triangleVertices.get(i + 2);
        }

        ArrayList<int[][]> triangles = new ArrayList<int[][]>();

        int[][] trianglePoint;

        for (int i = 0; i < tTriangles.length; i++) {
            
            trianglePoint = new int[3][];
            
            for (int j = 0; j < 3; j++) {
                trianglePoint[j] = new int[2];
		        trianglePoint[j][0] = destinationPoints[tTriangles[i][j]][0];
		        trianglePoint[j][1] = destinationPoints[tTriangles[i][j]][1];
            }

            triangles.add(trianglePoint);
        }

        // There is one result per test point (one per pixel of the model grid); -1 means no
        // containing triangle was found.
        int[] founded = locateTriangles(triangles, maskPoints);

        double[][] DTRI = new double[founded.length][3];

                for (int i = 0; i < founded.length; i++) {

                    int f = founded[i];

                    // Points without a triangle borrow the last triangle; their barycentric sum
                    // then usually rounds above 1 and they are filtered out below.
                    if (founded[i] < 0) {
                        f = tTriangles.length - 1;
                    }
                        DTRI[i][0] = tTriangles[f][0];
                        DTRI[i][1] = tTriangles[f][1];
                        DTRI[i][2] = tTriangles[f][2];
        }

                // compute affine for each triangle
                double[][][] DTRI_affine = new double[tTriangles.length][][];
                 for(int i = 0; i < tTriangles.length; i++) {
                    // Triangles are computed for every Delaunay triangle once and then shared by
                    // all points that fall in them.
                    DTRI_affine[i] = triangleAffine(tTriangles[i][0], tTriangles[i][1], tTriangles[i][2], dp);
                 }

                // compute offsets
                // for each point of MA
                // compute the affine transform that transform the providing coords 
                // into a 3x3 triangle with coords (0,0) (1,0) (0,1)
                ArrayList<double[][]> triangleAffine = new ArrayList<double[][]>();


                for(int i = 0; i < founded.length; i++) {

                    int f = founded[i];
                        
                    if (founded[i] == -1) {
                        f = DTRI_affine.length- 1;
                    }
                    
                    triangleAffine.add(DTRI_affine[f]);

                }

                //affine projection of point into triangle
                double[] tDvx = new double[triangleAffine.size()];
                double[] tDvy = new double[triangleAffine.size()];

                for (int i = 0; i < triangleAffine.size(); i++) {
                        // Row 2 of each affine holds the triangle's third vertex, the origin of
                        // its barycentric frame.
                        tDvx[i] = triangleAffine.get(i)[2][0];
                        tDvy[i] = triangleAffine.get(i)[2][1];
                }


                //compute DV
                double[][] Dv = new double[tDvx.length][2];

                for(int i = 0; i < tDvx.length; i++) {
                        // Dv is the test point's offset from the third vertex.
                        Dv[i][0] = maskPoints[i][0] - tDvx[i];
                        Dv[i][1] = maskPoints[i][1] - tDvy[i];
                }

                //  Barycentric projection
                double[][] barycentricProjection = new double[tDvx.length][2];

                for(int i = 0; i < tDvx.length; i++) {
                    // Multiplying by the 2x2 inverse edge matrix gives the weights of vertices 1
                    // and 2; for example, a point at vertex 1 gives (1, 0).
                    barycentricProjection[i][0] = (triangleAffine.get(i)[0][0] * Dv[i][0]) + (triangleAffine.get(i)[0][1] * Dv[i][1]);
                    barycentricProjection[i][1] = (triangleAffine.get(i)[1][0] * Dv[i][0]) + (triangleAffine.get(i)[1][1] * Dv[i][1]);
                }

                // convert the barycentric 2D projection to real 3D barycentric coordinates.
                // baryProjArray : [x, y, z] , where z = 1-(x+y)

                double[][] baryProjArray = new double[tDvx.length][];

                for(int i = 0; i < tDvx.length; i++) {
                baryProjArray[i] = new double[3];
                baryProjArray[i][0] = barycentricProjection[i][0]; 
                baryProjArray[i][1] = barycentricProjection[i][1]; 
                // The three weights always sum to 1, so the third weight is derived from the other
                // two.
                baryProjArray[i][2] = 1.0 - (barycentricProjection[i][0] + barycentricProjection[i][1]); 
                }

                int dtri_index = 0;
                
                ArrayList<double[]> t_DTRI_VALID = new ArrayList<double[]>(); // barycentric coordinates of valid points
                
                ArrayList<double[]> baryProjFinal = new ArrayList<double[]>();  // triangle vertex indices of valid points

                // filter valid triangles
                int[] finalList = new int[baryProjArray.length];

                for (int i = 0; i < baryProjArray.length; i++) {
                // Inside a triangle all weights are non-negative, so the sum of absolute values is
                // exactly 1. For example, (0.2, 0.3, 0.5) rounds to 1 and is kept, while (1.5,
                // -0.2, -0.3) sums to 2 and is dropped. Rounding also keeps points slightly
                // outside, up to a sum below 1.5.
                finalList[i] = (int)(Math.round(Math.abs(baryProjArray[i][0]) + Math.abs(baryProjArray[i][1]) + Math.abs(baryProjArray[i][2])));
                }

                //iterate finalList and put elements into t_DTRI_VALID and baryProjFinal
                for (int i = 0; i < finalList.length; i++) {
                        if (finalList[i] <= 1) {
                    t_DTRI_VALID.add(baryProjArray[i]);
                    baryProjFinal.add(DTRI[i]);
                    dtri_index++;
                        }
                }

                Mesh mesh = new Mesh();

                mesh.points = baryProjFinal.toArray(new double[0][0]);
                mesh.weights = t_DTRI_VALID.toArray(new double[0][0]);
                // flags keeps the unfiltered per-pixel sums so that inferAndWarp can line up
                // pixels with the filtered points and weights.
                mesh.flags = finalList;

        return mesh;
    }

    private static BufferedImage renderGray(int[][] data) {

        int imageHeight = modelHeight;
        int imageWidth = modelWidth;

        int indexRgb = 0;

        BufferedImage imageGray = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_BYTE_GRAY);

        int height = imageGray.getHeight();
        int width = imageGray.getWidth();

        // The gray raster has one byte per pixel in row order, so a flat index equals y * width +
        // x.
        byte[] pixels = ((DataBufferByte) imageGray.getRaster().getDataBuffer()).getData(); // Get byte array of the gray image data.

        int indexGray = 0;

        while (indexGray < modelHeight * modelWidth) {

            // The byte cast stores a -1 label as 0xFF, which is white in TYPE_BYTE_GRAY.
            pixels[indexRgb] = (byte)data[indexGray][0];

            indexRgb++;
            indexGray++;
        }
        
        return imageGray;
    }

    /**
     * Every pixel starts at -1 in all three channels to mark it as not covered by any triangle.
     */
    private static int[][] initLabels(float[][] dataFrame) {

        int[][] new_data = new int[modelHeight * modelWidth][3];

        int f = 0;

        for (int y = 0; y < modelHeight; y++) {
            for (int x = 0; x < modelWidth; x++) {
                for(int j = 0; j < 3; j++) {
                    new_data[f][j] = -1;
                }
                
                f++;
            }
        }

        return new_data;
    }

    /**
     * CORNERS is indexed by Delaunay vertex index. This works because the triangulation points and
     * the corners come from the same filtered pixel list, in the same order.
     */
    private static double[][] applyAffine(int[][] CORNERS, double[][] DTRI, double[][] DTRI_VALID) {
        
        double[][][] triangles = new double[DTRI.length][][];

        for (int e = 0; e < DTRI.length; e++) {

            triangles[e] = new double[3][3];

            int j1 = (int) DTRI[e][0];
            int j2 = (int) DTRI[e][1];
            int j3 = (int) DTRI[e][2];

            // An out-of-range vertex index leaves the rest of that triangle's values at 0 instead
            // of aborting.
            try {
                 for (int j = 0; j < 3; j++) {
                    triangles[e][0][j] = CORNERS[j1][j];
                    triangles[e][1][j] = CORNERS[j2][j];
                    triangles[e][2][j] = CORNERS[j3][j];
                }
            }
            catch (Exception ex) {

            }
        }

        double[][] index_update = new double[DTRI_VALID.length][];

        for (int i = 0; i < DTRI_VALID.length; i++) {

            index_update[i] = new double[3];
            for (int j = 0; j < 3; j++) {
                index_update[i][j] = 0;

                for (int p = 0; p < 3; p++) {
                    // Each output channel is the barycentric blend of the three vertices' gray
                    // values. For example, weights (0.5, 0.5, 0) over values 100 and 200 give 150.
                    index_update[i][j] += triangles[i][p][j] * DTRI_VALID[i][p];
                }
            }
        }

        return index_update;
    }

    private static double[][] triangleAffine(int t1, int t2, int t3, double[] dp) {

        double[] a1 = {dp[t1 * 2], dp[t1 * 2 + 1], 1};
        double[] a2 = {dp[t2 * 2], dp[t2 * 2 + 1], 1};
        double[] a3 = {dp[t3 * 2], dp[t3 * 2 + 1], 1};

        //m
        double[][] m = new double[3][];

        for(int i = 0; i < 3; i++) {
            m[i] = new double[3];

            m[i][0] = a1[i];
            m[i][1] = a2[i];
            m[i][2] = a3[i];
        }

        // These reads must stay before determinant, because determinant overwrites m in place.
        double b = m[1][0];
        double c = m[1][1];
        double Pt = m[1][2];

        double e = m[0][0];
        double f = m[0][1];
        double x = m[0][2];

        // det equals (x1-x3)(y2-y3) - (x2-x3)(y1-y3), twice the signed triangle area, so a
        // degenerate triangle gives 0 and infinite or NaN entries.
        double det = determinant(m);
        
        double[][] minv = new double[3][2];

        // Rows 0 and 1 form the inverse of the edge matrix [[x1-x3, x2-x3], [y1-y3, y2-y3]].
        minv[0][0] = (c - Pt) / det;
        minv[1][0] = -(b - Pt) / det;

        minv[0][1] = (x - f) / det;
        minv[1][1] = (e - x) / det;

        minv[2] = new double[2];

        // Row 2 is the third vertex (x3, y3), which is subtracted from each point before
        // projecting.
        minv[2][0] = x;     //Pt[0]
        minv[2][1] = Pt;     //Pt[1]

        return minv;
    }

    /**
     * Gaussian elimination with partial pivoting that destroys its input. The determinant is the
     * product of the resulting diagonal, negated for each row swap, and 0 when a column has no
     * non-zero pivot.
     */
    static double determinant(double[][] matrix) {
        
        int N = matrix.length;
        
        double det = 1;

	 	int N_1 = N - 1;

        for (int f = 0; f < N_1; f++) {

            int df = f + 1;

            int p = f;
            for (int r = df; r < N; r++) {
                if (Math.abs(matrix[r][f]) > Math.abs(matrix[p][f])) {
                    p = r;
                }
            }

            if (matrix[p][f] == 0) {
                return 0;
            }

            if (p != f) {
                double[] row = matrix[f];
                matrix[f] = matrix[p];
                matrix[p] = row;
                det = -det;
            }

            for (int s = df; s < N; s++ ) {

                double ratio = (matrix[s][f] / matrix[f][f]);
                
                for (int i = df; i < N; i++) {
                    matrix[s][i] = matrix[s][i] - ratio * matrix[f][i];
                }
            }
        }

        for (int i = 0; i < N; i++) {
             det = det * matrix[i][i];
        }

        return det;
    }

    /// <summary>
    /// Locate triangles in triangles set for the values from testPoints array
    /// </summary>
    /// <param name="triangles">Set of triangles</param>
    /// <param name="testPoints">Array of points to test.</param>
    /// <returns>Array of triangle indexes according to testPoints array. For each testPoint we have the corresponding triangle. If no triangle contains the test point we have "-1"</returns>
    
    private static int[] locateTriangles(ArrayList<int[][]> triangles, int[][] testPoints) {
        
        // First, extract buckets (set of triangles that fall in specific y value range)
        TriangleBuckets to = bucketTriangles(triangles);

        int[][][][] trianglesBuckets = to.buckets;
        ArrayList<ArrayList<Integer>> cTriangleIndxs = to.bucketIndices;
        ArrayList<Integer> bucketYStartIndex = to.bucketKeys;

        int[][][][] bucketSet = trianglesBuckets;

        // Each test point is looked up in exactly one bucket, chosen by its y.
        int lenMa = testPoints.length;

        int[] list_foundedIndex = new int[lenMa];

        // Now iterate test points and try to find a triangle that contains the point
        for(int i = 0; i < lenMa ; i++) { // For each test point
             
            // get test point
            int px = testPoints[i][0];
            int py = testPoints[i][1];

            // Get triangles bucket index
            int currBucketIndex = findBucket(bucketYStartIndex, py);

            // A point whose y has no matching bucket is reported as uncovered without any triangle
            // test.
            if (currBucketIndex < 0) {
                list_foundedIndex[i] = -1;
                continue; // go to next point
            }
            
            // Now find the triangle inside the dedicated bucket (set of triangles for a specific y range) that contains this point 
            int triangleIndex = findTriangle(bucketSet[currBucketIndex], cTriangleIndxs.get(currBucketIndex), px, py);

            if (triangleIndex != -1) { // Found a triangle for this point
                list_foundedIndex[i] = triangleIndex;
                continue;
            }
            else { // no triangle contains the point. Return -1
                list_foundedIndex[i] = -1;
                continue;
            }

        }
        
        return list_foundedIndex;
    }

    // Check if triangle tri contains point p.
    static int findTriangle(int[][][] trianglesBucketSet, ArrayList<Integer> cTriangleIndxs, int px, int py) {
        
        int triIndex = -1;

        // Returns the global triangle index, the first match in bucket order; triangles sharing an
        // edge both match points on that edge.
        for (int trIndx = 0; trIndx < trianglesBucketSet.length; trIndx++) {
                
            int[][] tri = trianglesBucketSet[trIndx];

            int trx1 = tri[0][0];
            int trx2 = tri[1][0];
            int trx3 = tri[2][0];

            // Quick rejection: skip any triangle whose vertices lie all to the left or all to the
            // right of px.
            if (!((trx1 > px && trx2 > px && trx3 > px)
            || (trx1 < px && trx2 < px && trx3 < px))) {

                // try1..try3 are rotated so that each (trxN, try(N+1)) pair is one vertex's own x
                // and y.
                int try1 = tri[2][1];
                int try2 = tri[0][1];
                int try3 = tri[1][1];

                if ((trx1 == px && try2 == py)
                        || (trx2 == px && try3 == py)
                        ||(trx3 == px && try1 == py))
                {
                    // px, py is at exactly the same location as the vertex
                    // p, p0, p1, p2 we will consider point is on the triangle edges
                    //return point_index_in_dt_set
                    return cTriangleIndxs.get(trIndx);
                }

                // Each sign is a cross product against one edge. A point is inside or on the
                // boundary when no two signs disagree; zeros count as either sign.
                int sign1 = (px - trx2) * (try2 - try3) - (trx1 - trx2) * (py - try3);
                int sign2 = (px - trx3) * (try3 - try1) - (trx2 - trx3) * (py - try1);
                int sign3 = (px - trx1) * (try1 - try2) - (trx3 - trx1) * (py - try2);
                
                int has_neg = (sign1 < 0 || sign2 < 0 || sign3 < 0) ? 1: 0;
              
                int has_pos = (sign1 > 0 || sign2 > 0 || sign3 > 0) ? 1: 0;


                if ((has_neg != 0) && (has_pos != 0)) { // Mixed signs: the point lies outside the triangle
                    continue;
                }
                else { // Point is inside the triangle! Return triangle index!
                    //return point_index_in_dt_set
                    triIndex = cTriangleIndxs.get(trIndx);
                    return triIndex;
                }

            }
        }

       return triIndex;
    }

    /**
     * Returns the index just before the first bucket start that is > py, so a point on a band's
     * start is looked up in that band. It returns -1 when the first start is already > py, and the
     * last index when no start exceeds py.
     */
    private static int findBucket(ArrayList<Integer> bucketYStartIndex, int py) {

        int indx = 0;
        
        for (Integer bi : bucketYStartIndex) {
            if (bi > py) {
                return indx - 1;
            }

            indx++;
        }

        return bucketYStartIndex.size() - 1;
    }

    private static TriangleBuckets bucketTriangles(ArrayList<int[][]> triangles) {

        ArrayList<int[][][]> buckets = new ArrayList<int[][][]>();
        ArrayList<ArrayList<Integer>> cTriangleIndxs = new ArrayList<ArrayList<Integer>>(); // indices of each TRI belonging to bucket. Face-To-Triangle
        ArrayList<Integer> bucketYStartIndex = new ArrayList<Integer>(); // starting y of each bucket for fast search 


        int[] minY = new int[triangles.size()];
        int[] maxY = new int[triangles.size()];

        int f = 0;

        for(int[][] t : triangles) {
            minY[f] = minOfThree(t[0][1], t[1][1], t[2][1]);
            maxY[f++] = max(t[0][1], t[1][1], t[2][1]);
        }

        // An empty triangle list makes getAsInt throw NoSuchElementException.
        int minimum_y = Arrays.stream(minY).min().getAsInt();
        
        int max_y = max(maxOfVertex0(triangles), maxOfVertex1(triangles), maxOfVertex2(triangles));
  		
                int max_tri_distance = max_y - minimum_y;
		
		int x = 300; // number of buckets across the y range
        
        // The y range is split into about 300 bands of at least 3 pixels. For example, a range of
        // 1000 gives step 3, and a range of 3000 gives step 10.
        int step = max_tri_distance / x;
        step = step < 3 ? 3 : step;
		
        for (int y = minimum_y; y <= max_y; y += step) {
            	
            ArrayList<int[][]> currentBucket = new ArrayList<int[][]>();
            ArrayList<Integer> currTriIndexs = new ArrayList<Integer>();
			
            f = 0;
            for(int[][] t : triangles) {
                // Each triangle lands in every bucket whose band overlaps its vertex y range.
                if (minY[f] < (y + step) && maxY[f] >= y) { // take it
                    currentBucket.add(t);
                    // keep trace of indexes!
                    currTriIndexs.add(f);
                }
                f++;
            }

            // Empty bands are dropped, so bucket keys ascend but are not evenly spaced.
            if (currentBucket.size() > 0) {
                buckets.add(currentBucket.toArray(new int[0][][]));
                cTriangleIndxs.add(currTriIndexs);
                // For fast search, track start y location of each bucket (y is sorted)
                bucketYStartIndex.add(y);
            }

        }
        
        TriangleBuckets to = new TriangleBuckets();

        to.bucketKeys = bucketYStartIndex;
        to.bucketIndices = cTriangleIndxs;
        to.buckets = buckets.toArray(new int[0][][][]);

        return to;
    }

    private static int maxOfVertex0(ArrayList<int[][]> triangles) {
        
        int[] array = IntStream.range(0, triangles.size())
        .map(i -> {
            int[][] triangle = triangles.get(i);
            return triangle[0][1];
        }).toArray();
    
        return IntStream.of(array).max().getAsInt();
    }

    private static int maxOfVertex1(ArrayList<int[][]> triangles) {
        
        int[] array = IntStream.range(0, triangles.size())
        .map(i -> {
            int[][] triangle = triangles.get(i);
            return triangle[1][1];
        }).toArray();

        return IntStream.of(array).max().getAsInt();
    }

    private static int maxOfVertex2(ArrayList<int[][]> triangles) {

        int[] array = IntStream.range(0, triangles.size())
        .map(i -> {
            int[][] triangle = triangles.get(i);
            return triangle[2][1];
        }).toArray();
    
        return IntStream.of(array).max().getAsInt();
    }

    private static int minOfThree(int x, int y, int z) {

        if (x < y) {
            return x < z ? x : z;
        }
        else {
            return y < z ? y : z;
        }
    }

    private static int max(int x, int y, int z) {
        
        if (x > y) {
            return x > z ? x : z;
        } 
        else {
            return y > z ? y : z;
        }
    }

    private static void fillIndexArray(int[][] INDEX, int rowCount, int columnCount) {

        int rows = rowCount;
        int cols = columnCount;

        int l = 0;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                INDEX[l][0] = i;
                l++;
            }
        }

        l = 0;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                INDEX[l][1] = j;
                l++;
            }
        }
    }

    private static void prepareWw(int[][] offsets, float[][][][] ww) {

        // Convert points to sample ...
        //keep only channel 0 and 1:    ww = ww[:, :2, :, :].clone();
        //prepare ww
        int rows = modelHeight;
        int cols = modelWidth;

        //ww shape == [1, 1024, 960, 2] // channels count 2
        int l = 0;

        for(int y = 0; y < rows; y++) {
            for(int x= 0; x < cols; x++) {
                // The int cast truncates fractional displacements toward zero.
                offsets[l][0] = (int) ww[0][y][x][0];
                offsets[l][1] = (int) ww[0][y][x][1];
                l++;
            }
        }
    }

    private static void prepareData(float[][] datar, float[][] dataFrame) {

        // dataFrame is [height][width], so this fills in the same row-major order as INDEX.
        int rows = dataFrame.length;
        int cols = dataFrame[0].length;

        int l = 0;

        for(int i = 0; i < rows; i++) {
            for(int j = 0; j < cols; j++) {
                
                datar[l][0] = dataFrame[i][j];
                datar[l][1] = dataFrame[i][j];
                datar[l][2] = dataFrame[i][j];
    
                l++;
            }
        }
    }

    private static void prepareMa(int[] mask, float[][][] ma) {

        int rows = modelHeight;
        int cols = modelWidth;
        int l = 0;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                mask[l++] = (int) ma[0][y][x];
            }
        }
    }

    /**
     * INDEX is added into offsets in place, turning displacements into absolute positions. With
     * includeBackground set, corners gains entries for unmasked pixels that positions does not.
     */
    private static PixelMapping accumulateOffsets(int[] mask, int[][] offsets, int[][] INDEX, float[][] datar, boolean includeBackground) {
       
        PixelMapping mapping = new PixelMapping();

        ArrayList<int[]> index_update = new ArrayList<int[]>();
        ArrayList<int[]> CORNERS = new ArrayList<int[]>();

        for(int i = 0; i < modelHeight * modelWidth; i++) {
            
            if (mask[i] != 0) {
                 // add offset
                 
                offsets[i][0] += INDEX[i][0];
                offsets[i][1] += INDEX[i][1];

                index_update.add(new int[] {offsets[i][0], offsets[i][1]});
                CORNERS.add(new int[] { (int)datar[i][0], (int)datar[i][1], (int)datar[i][2] });
            }	 	     
            else if (includeBackground) {
                CORNERS.add(new int[] { 0, 0, 0 });
            } 
        }

        mapping.corners = CORNERS.toArray(new int[0][0]);
        mapping.positions = index_update.toArray(new int[0][0]);

        return mapping;
    }

    private static BufferedImage placeInCanvas(BufferedImage bufferedImage, int dx, int dy) {

        // Create new image of required size
        BufferedImage image = new BufferedImage(modelWidth, modelHeight, BufferedImage.TYPE_INT_RGB);

        int height = bufferedImage.getHeight();
        int width = bufferedImage.getWidth();

        image.getHeight();
        int canvasWidth = image.getWidth();

        // Both images must be TYPE_INT backed, or the DataBufferInt casts fail. Canvas pixels
        // outside the copied area stay 0 (black).
        int[] canvasData = ((DataBufferInt) image.getRaster().getDataBuffer()).getData(); // Get int array of the canvas RGB data.

        int[] imageData = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData(); // Get int array of the source RGB data.

        // copy the source column by column, shifted by (dx, dy)
        for (int i = 0, n = dx; i < width; i++, n++) {
            for (int j = 0, m = dy; j < height; j++, m++) {
                // The source must fit at (dx, dy) inside the canvas, or the index runs past
                // canvasData.
                canvasData[m * canvasWidth + n] = imageData[j * width + i];
            }
        }
       
        return image;
    }

    private static float[][] toGrayMatrix(BufferedImage bufferedImage) {
        
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();

        float[][] dataFrame = new float[height][width];

        // Requires an int-packed RGB raster; the alpha bits are masked out.
        int[] imgData = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pos = y * width + x;

                // extracting mean from RGB
                dataFrame[y][x] = ((imgData[pos] & 0x00ff0000) >> 16) * 0.333f + ((imgData[pos] & 0x0000ff00) >> 8) * 0.333f + (imgData[pos] & 0x000000ff) * 0.333f;
            }
        }

        return dataFrame;
    }

    private static int thresholdSigmoid(float value) {
        
        // Rounding the sigmoid yields 1 for value >= 0 (sigmoid(0) = 0.5 rounds up) and 0
        // otherwise.
        int threshold = (int) Math.round(1.0 / (1.0 + Math.exp(-value)));

       return threshold;
    }

    private static int computeMargin(int height, int width) {
    
        if (modelWidth > width && modelHeight > height) {
             
            int maxValue = Math.max(modelWidth - width, modelHeight - height);
            // The gap is rounded down to a multiple of 32 and halved. For example, a 600x800 image
            // gives gaps 360 and 224, so (360 - 8) / 2 = 176, clamped to 128.
            margin = (maxValue - maxValue % 32) / 2;
        }
        else {
            margin = 32;
        }
       
        margin = margin < 32 ? 32 : (margin > 128 ? 128 : margin);

        return margin;
    }

    private static BufferedImage prepareInput(BufferedImage bufferedImage) {
        // With margin 32 the image is resized to 896x960 and pasted at (32, 32).
        BufferedImage resized = ImageUtils.resizeTo(bufferedImage, modelWidth - margin * 2, modelHeight - margin * 2);
        return placeInCanvas(ImageUtils.preprocess(resized), margin, margin);
    }

    /**
     * points and weights list only the kept pixels, while flags has one entry per model pixel.
     */
    static class Mesh {
        double[][] points;
        double[][] weights;
        int[] flags;
    }

    private static class TriangleBuckets {
        int[][][][] buckets;
        ArrayList<ArrayList<Integer>> bucketIndices;
        ArrayList<Integer> bucketKeys;
    }

    /**
     * positions and corners are parallel: entry k of each describes the same masked pixel.
     */
    static class PixelMapping {
        int[][] positions;
        int[][] corners;
    }

    

    //region Variables && Properties    
        static int modelHeight = 1024;
        static int modelWidth = 960;
        static int imageType = BufferedImage.TYPE_BYTE_GRAY;
        
        private static int margin = 32;
            
    //endregion
}
