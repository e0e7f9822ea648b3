package com.aspose.ocr.gpu;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;

class HoughTransform
{
	private int size;
	private int even_size;

	private int xcos_theta[][];
	private int ysin_theta[][];
	
	private Point max_point;
	Point getMaxPoint() { return max_point; }

	private static final double sqrt_2 = Math.sqrt(2.0);

	public HoughTransform(int size_) 
	{ 
		if (size_ <= 0)	throw new IllegalArgumentException("Invalid arguments given to this function.");
		this.size = size_;
		// Dividing by an even count makes theta span 0..pi. For example, size 5 gives even_size 4,
		// so t = 0..4 maps to 0, pi/4, ..., pi.
		even_size = size - (size % 2);

		Point cent = new Point(size / 2, size / 2);

		xcos_theta = new int[size][size];
		ysin_theta = new int[size][size];

		ArrayList<Double> cos_theta = new ArrayList<Double>();
		ArrayList<Double> sin_theta = new ArrayList<Double>();
		// The tables are 16.16 fixed point, shifted by a quarter of even_size so the products stay
		// non-negative for the centred coordinates.
		double scale = 65536.0;
		for (int t = 0; t < size; t++)
		{
			double theta = t * Math.PI / even_size;
			cos_theta.add(scale * Math.cos(theta) / sqrt_2);
			sin_theta.add(scale * Math.sin(theta) / sqrt_2);
		}

		// build the x and y offsets for optimization
		double offset = scale * even_size / 4.0;
		for (int c = 0; c < size; c++)
		{
			int x = c - (int)cent.getX();
			for (int t = 0; t < size; t++)
			{
				xcos_theta[c][t] = (int)(x * cos_theta.get(t) + offset);
			}
		}

		for (int r = 0; r < size; r++)
		{
			int y = r - (int)cent.getY();
			for (int t = 0; t < size; t++)
			{
				ysin_theta[r][t] = (int)(y * sin_theta.get(t) + offset);
			}
		}
	}

	/**
	 * Accumulates votes in a theta-by-rho array indexed [t][rho] and returns it as a gray image
	 * scaled so the strongest cell is 255. The input must be a size x size single-byte raster
	 * whose nonzero pixels are the edges.
	 */
	BufferedImage Transform(BufferedImage image)
	{
		if (image.getWidth() != size || image.getHeight() != size)
			throw new IllegalArgumentException("Invalid size for HoughTransform.");

		byte pixels[] = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

		int result_matrix[][] = new int[size][size];

		// the region we're interested in looking at
		Rectangle rect = new Rectangle(0, 0, size, size);

		int max_element = 0;

		for (int r = 0; r < size; r++)
		{
			for (int c = 0; c < size; c++)
			{
				// get the 'onness' of the pixel (0 = black = no edge, 
				//   255 = white = edge, others = partial edge)
				byte val = pixels[r * size + c];

				// if nonzero... it's either edge or partial edge
				if (val != 0)
				{
					// our origin will be at the center of the region
					Point cent = new Point(rect.width / 2, rect.height / 2);

					// convert (x,y) from cartesian to origin-centric coordinates
					int x = c - (int)cent.getX();
					int y = r - (int)cent.getY();

					// loop through all theta steps
					for (int t = 0; t < size; t++)
					{
						// calculate rho (in polar coordinates)
						double theta = t * Math.PI / even_size;
						// Rho is divided by sqrt(2) and offset by even_size / 2 so it fits the
						// 0..size-1 index range. For example, with size 5 (even_size 4, centre 2),
						// x = 2, y = 2 and theta = pi/4 give (1.414 + 1.414) / 1.414 + 2 = 4.
						double radius = (x * Math.cos(theta) + y * Math.sin(theta)) / sqrt_2 + even_size / 2;
						int rr = (int)radius;

						// build a point with t,rr (t = "theta", rr = rho)
						Point pp = new Point(t, rr);

						// increment the accumulator
						int xx = (int)pp.getX();
						int yy = (int)pp.getY();
						// The mask reads the byte as 0..255; without it, values above 127 would
						// subtract from the count.
						result_matrix[xx][yy] += val & 0xFF;

						// see if we have a new max on our hands
						if (result_matrix[xx][yy] > max_element)
						{
							max_point = pp;
							max_element = result_matrix[xx][yy];
						}
					}
				}
			}
		}

		// An image with no nonzero pixel leaves every cell at zero, which would make the
		// normalisation below divide by zero.
		if (max_element == 0)
			throw new IllegalArgumentException("Empty data for hough transform.");
		
		 BufferedImage out_img = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
		 byte out_pixels[] = ((DataBufferByte) out_img.getRaster().getDataBuffer()).getData();

		 for (int x = 0; x < size; x++) {
			for(int y = 0; y < size; y++) {
				int index = y * size + x;
				// Column x is theta and row y is rho. Every cell is at most max_element, so the
				// output stays within 0..255.
				out_pixels[index] = (byte) (result_matrix[x][y] * 255 / max_element);
			}
		}
		 
		 return out_img; 
	}
	
	/**
	 * Converts a theta column to degrees relative to the centre column. For example, with size 5,
	 * x = 4 gives (4 - 2) * 180 / 4 = 90.
	 */
	double GetAngleInDegrees(Point p)
	{
		Point cent = new Point(size / 2, size / 2);
		double theta = p.getX() - cent.getX();
		return 180 * theta / even_size;
	}
}
