/*
 * Turns a glyph bitmap into Fourier descriptors: VectorMath.binarize marks edge pixels, each black
 * pixel becomes a point of the complex plane, and a discrete Fourier transform of that point
 * sequence is taken. Dropping coefficient 0 removes the shape's position, and dividing by the
 * joint magnitude of the first and last coefficients removes its scale. setWidth and setHeight
 * must be called first because they scale the coordinates; setParameters is optional and sets how
 * many coefficients are kept (default 18).
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ms.lang.Operators;
import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.network.core.NetworkException;
import com.aspose.ocr.network.core.NetworkModel;

import java.util.ArrayList;
import java.util.List;

public class FastFourierVectorizer implements NetworkModel {
	private int width = 0;
	private int height = 0;
	private float onValue = 0;
	private float offValue = 0;
	/**
	 * Number of coefficients kept, half from the low end and half from the high end; it must be
	 * even, and the output holds twice this many floats.
	 */
	private int outputDimension = 18;
	
	public int getWidth()
	{
		return width;
	}
	
	public void setWidth(int value)
	{
		width = value;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void setHeight(int value)
	{
		height = value;
	}
	
	public void setOnValue(float value)
	{
		onValue = value;
	}

	public void setOffValue(float value)
	{
		offValue = value;
	}

	public void setParameters(Object[] params)
	{
		try
		{
			// params[0] must be an Integer; a wrong type, null or an empty array becomes
			// NetworkException before the evenness check runs.
			outputDimension = (int)params[0];
		}
		catch (Exception e)
		{
			throw new NetworkException ("Invalid parameters in BVTFastFourier.SetParams");
		}

		if (outputDimension % 2 != 0)
			throw new NetworkException ("Invalid parameters in BVTFastFourier.SetParams: _outDim must be even");
	}
	
	public float[] bitmapToVector(Bitmap bitmap)
	{
		Bitmap binarizeBitmap = VectorMath.binarize(bitmap);
		
		ArrayList<Complex> complexList = new ArrayList<Complex>();
		
		// black pixels become points of the complex plane
		for (int i = binarizeBitmap.getWidth() - 1; i >= 0; i--)
			for (int j = binarizeBitmap.getHeight() - 1; j >= 0; j--)
			{
				// The scan goes right to left and, within each column, bottom to top; this order
				// fixes the point sequence and therefore the phase of every coefficient.
				DrColor c = binarizeBitmap.getPixel(i, j);
				if (c.getRed() == 0 && c.getGreen() == 0 && c.getBlue() == 0)
					ListHelper.appendAndGetIndex(complexList, new Complex((float)i / width, (float)j / height));
			}

		Complex[] arr = (Complex[])ListHelper.toArray(complexList, Complex.class);
		Complex[] result = new Complex[arr.length];

		result[0] = Complex.ZERO;

		// Index 0 stays zero, so the DC term is dropped and coefficients 1..N-1 remain; a bitmap
		// with no edge pixels leaves no coefficients and fails on the empty array.
		for (int i = 1; i < result.length; i++)
		{
			result[i] = Complex.ZERO;
			// Forward DFT: result[k] = sum over j of arr[j]·e^(-2πi·k·j/N); the nested loops cost
			// N² complex operations for N points.
			float arg = -2 * Operators.castToFloat(Math.PI) * i / arr.length;
			
			for (int j = 0; j < arr.length; j++)
				result[i] = Complex.add( result[i],  Complex.multiply( arr[j], Complex.exp( new Complex(0, arg * j))));
		}

		// Scaling every point by s scales every coefficient by s, so this divisor cancels glyph
		// size; the loop below skips coefficient 0.
		Complex divisor = new Complex(Operators.castToFloat(Math.sqrt( result[1].getMagnitude() * result[1].getMagnitude() + result[result.length - 1].getMagnitude() * result[result.length - 1].getMagnitude())), 0);
		for (int i = 1; i < result.length; i++)
			result[i] = Complex.divide( result[i], divisor);
		
		float[] resultArray = new float[outputDimension * 2];

		// Each pass writes four floats, so outputDimension/2 passes fill all 2*outputDimension
		// slots. With 18, slots 0–17 hold coefficients 1–9 and slots 18–35 hold coefficients N-9
		// to N-1 in ascending order, each as real then imaginary. At least outputDimension/2 + 1
		// points are needed, or indexing fails.
		for (int i = 0; i < outputDimension / 2; i++)
		{
			resultArray[2 * i] = result[i + 1].getReal();
			resultArray[2 * i + 1] = result[i + 1].getImaginary();
			resultArray[2 * outputDimension - 1 - 2 * i] = result[result.length - 1 - i].getImaginary();
			resultArray[2 * outputDimension - 1 - (2 * i + 1)] = result[result.length - 1 - i].getReal();
		}
		return resultArray;
	}
}
