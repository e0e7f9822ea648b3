package com.aspose.ocr.gpu;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;

/**
 * Hough transform for skew detection on a square image. The first accumulator index is the angle
 * step and the second is the rho bin.
 */
class SkewAnalyzer {
    private int size;
    private int evenSize;

    //Pre-computed rho tables built from the SIN and COS values
    private int[][] xRho;
    private int[][] yRho;

    private static final double SQRT2 = Math.sqrt(2);

    //Coordinate of the maximum in HoughTransform
    private Point peakPoint;

    Point getPeakPoint(){
        return peakPoint;
    }

    //Initialization
    public SkewAnalyzer(int size)
    {
        // Only a positive size is accepted; anything else throws.
        if( size > 0 )
        {
            this.size = size;
            // Size rounded down to even, so 101 becomes 100. Angle steps are PI / evenSize, so
            // indices 0..size-1 span a half turn.
            evenSize = this.size - (this.size % 2);
            Point center = new Point(this.size / 2, this.size / 2);

            //Allocate the rho tables
            xRho = new int[this.size][this.size];
            yRho = new int[this.size][this.size];

            List<Double> cosTable = new ArrayList<>();
            List<Double> sinTable = new ArrayList<>();
            // Fixed-point scale of 2^16 for the rho tables.
            double scale = 0x10000;

            //Pre-compute SIN and COS values
            for( int i = 0; i < this.size; i++ )
            {
                double angle = ( i * Math.PI ) / evenSize;
                cosTable.add(( scale * Math.cos( angle ) ) / SQRT2);
                sinTable.add(( scale * Math.sin( angle ) ) / SQRT2);
            }

            //Calculate rho
            double d = (scale * evenSize) / 4;
            for( int i = 0; i < this.size; i++ )
            {
                int p = i - (int)center.getX();

                for( int j = 0; j < this.size; j++ )
                {
                    xRho[i][j] = (int)(p * cosTable.get(j) + d);
                }
            }

            for( int i = 0; i < this.size; i++ )
            {
                int q = i - (int)center.getY();

                for ( int j = 0; j < this.size; j++ )
                {
                    yRho[i][j] = (int)(q * sinTable.get(j) + d);
                }
            }
        }
        else
        {
            throw new IllegalArgumentException( "Invalid arguments given to this function." );
        }
    }

    BufferedImage transform(BufferedImage srcImage)
    {

        if( srcImage.getWidth() != size || srcImage.getHeight() != size )
            throw new IllegalArgumentException( "Invalid size for HoughTransform." );

        // The raster must be byte-backed with one byte per pixel and no row padding, as in
        // TYPE_BYTE_GRAY. Other types fail the cast or misalign idx.
        byte[] data = ((DataBufferByte) srcImage.getRaster().getDataBuffer()).getData();

        //Matrix that stores the peaks in the Hough Transform
        int[][] v = new int[this.size][this.size];

        Rectangle tile = new Rectangle(0, 0, size, size);

        //Counter for the peak
        int max = 0;

        int idx = -1;
        //Walk the image performing the transform
        for (int y = 0; y < size; y++)
        {
            for (int x = 0; x < size; x++)
            {
                byte srcByte = data[++idx];

                //See if there is any information that we need to Hough Transform
                if (srcByte != 0)
                {
                    Point center = new Point(tile.width / 2, tile.height / 2);

                    int p = x - (int)center.getX();
                    int q = y - (int)center.getY();

                    for (int j = 0; j < size; j++)
                    {
                        double rho = j * Math.PI / evenSize;
                        // Dividing by sqrt 2 shrinks the largest projection, half the diagonal, to
                        // half the side. Adding evenSize / 2 then keeps xr usable as a rho index.
                        int xr = (int)((p * Math.cos(rho) + q * Math.sin(rho)) / SQRT2 + evenSize / 2.0);
                        Point r = new Point(j, xr);

                        // increment the hough array
                        int xR = (int)r.getX();
                        int yR = (int)r.getY();
                        // Votes are weighted by unsigned pixel intensity (0..255), not simply
                        // counted.
                        v[xR][yR] += srcByte & 0xFF;

                        // record if we have a new peak
                        if (v[xR][yR] > max)
                        {
                            max = v[xR][yR];
                            peakPoint = r;
                        }
                    }
                }
            }
        }

        // With no nonzero pixel the result is null, and peakPoint keeps its earlier value.
        if( max == 0 )
            return null;
        else
        {
            //Render the accumulator as a grayscale image scaled to the peak

            BufferedImage dstImage = new BufferedImage( size, size, BufferedImage.TYPE_BYTE_GRAY);
            byte[] dstData = ((DataBufferByte) dstImage.getRaster().getDataBuffer()).getData();

            int dstIdx = -1;
            for (int y = 0; y < size; y++)
            {
                for (int x = 0; x < size; x++)
                    dstData[++dstIdx] = (byte)((v[x][y] * 255) / max);
            }

            return dstImage;
        }
    }

    /// <summary>
    /// Returns the angle of a given point from the center of the image, in degrees
    /// </summary>
    double angleOf(Point p)
    {
        Point center = new Point( size / 2, size / 2 );
        // Uses the angle index of the point. With size 100, index 60 gives 180 * 10 / 100 = 18
        // degrees, so results span about -90 to 90.
        return ( 180.0 * ( p.getX() - center.getX() ) ) / evenSize;
    }
}
