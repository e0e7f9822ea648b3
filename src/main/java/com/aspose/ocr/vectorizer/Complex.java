/*
 * Float complex number whose static add, multiply, divide and exp each return a new instance; the
 * Fourier vectorizer chains them to accumulate transform sums.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ms.lang.Operators;

public class Complex {
	private float imaginary = 0.0f;
	private float real = 0.0f;
	
	/**
	 * Shared instances: the package-private setters would change them for every user, which is why
	 * the arithmetic below never mutates its arguments.
	 */
	static Complex ZERO = new Complex (0, 0);
	
	public static Complex ONE = new Complex (1, 0);
	public static Complex I = new Complex (0, 1);
	
	public Complex(float real, float imaginary)
	{
		this.real = real;
		this.imaginary = imaginary;
	}
	
	float getReal()
	{
		return this.real;
	}
	
	void setReal(float value)
	{
		this.real = value;
	}
	
	float getImaginary()
	{
		return this.imaginary;
	}
	
	void setImaginary(float value)
	{
		this.imaginary = value;
	}
	
	/**
	 * Magnitude is sqrt(re² + im²), so 3+4i gives 5.
	 */
	float getMagnitude()
	{
		return Operators.castToFloat( Math.sqrt(this.real * this.real + this.imaginary * this.imaginary));
	}
	
	/**
	 * Compares each part within a fixed tolerance rather than exactly; a non-Complex argument
	 * fails the cast and null fails the getter call, and both cases return false.
	 */
	@Override
	public boolean equals(Object c)
	{
		try
		{
			Complex a = (Complex)c;
			return (Math.abs(this.getReal() - a.getReal()) < 0.0000000000000008881784197001252) && (Math.abs(this.getImaginary() - a.getImaginary()) < 0.0000000000000008881784197001252);
		}
		catch (Exception e)
		{
			return false;
		}
		
	}
	
	public static Complex add(Complex a, Complex b)
	{
		return new Complex(a.getReal() + b.getReal(), a.getImaginary() + b.getImaginary());
	}
	
	public static Complex multiply(Complex a, Complex b)
	{
		return new Complex(
			a.getReal() * b.getReal() - a.getImaginary() * b.getImaginary(),
			a.getReal() * b.getImaginary() + a.getImaginary() * b.getReal());
	}
	
	/**
	 * Multiplies by the conjugate of b over |b|²: (1+2i)/(1+i) has divisor 2 and gives (3+1i)/2 =
	 * 1.5+0.5i. A zero b yields float infinities or NaN, with no exception.
	 */
	public static Complex divide(Complex a, Complex b)
	{
		float divisor = b.getReal() * b.getReal() + b.getImaginary() * b.getImaginary();
		return new Complex(
			(a.getReal() * b.getReal() + a.getImaginary() * b.getImaginary()) / divisor,
			(a.getImaginary() * b.getReal() - a.getReal() * b.getImaginary()) / divisor);
	}
	
	/**
	 * Uses Euler's formula e^(x+iy) = e^x(cos y + i sin y), so exp(0 + i·pi) comes out near -1.
	 */
	public static Complex exp(Complex a)
	{
		Complex b = new Complex(0, 0);
		
		float ab = Operators.castToFloat( Math.exp(a.getReal()));
		
		b.setReal(ab * Operators.castToFloat(Math.cos(a.getImaginary())));
		b.setImaginary(ab * Operators.castToFloat(Math.sin(a.getImaginary())));
		return b;
	}
}
