/*
 * Describes pixels of three 16-bit unsigned samples, red, green and blue, stored interleaved in a
 * short buffer so that a BufferedImage can hold them. ImageFactory.createRgb48 pairs this model
 * with the raster from createCompatibleWritableRaster. Reads go through the Object overloads,
 * which pass each sample through SampleConverter.toByteSample. Writes go through getDataElements,
 * which widens 8-bit RGB with SampleConverter.toUShortSample.
 */
package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgb48ColorModel extends ColorModel {
	public static final int[] bandOffsets = { 0, 1, 2 };

	public Rgb48ColorModel() {
		super( 48, new int[] { 16, 16, 16, 0 }, ColorSpace.getInstance( ColorSpace.CS_sRGB ), false, false, ColorModel.OPAQUE, DataBuffer.TYPE_USHORT );
	}

	@Override
	public WritableRaster createCompatibleWritableRaster( int w, int h ) {
		// Each pixel takes three consecutive shorts. For w=4 and h=2 the buffer holds 24 elements,
		// and the red sample of pixel (x, y) sits at y*12 + x*3.
		return Raster.createWritableRaster( new PixelInterleavedSampleModel( DataBuffer.TYPE_USHORT, w, h, 3, 3 * w, bandOffsets ), new DataBufferUShort( w * h * 3 ), null );
	}

	@Override
	public boolean isCompatibleRaster( Raster raster ) {
		return true;
	}

	@Override
	public boolean isCompatibleSampleModel( SampleModel sm ) {
		return (sm instanceof PixelInterleavedSampleModel) && sm.getNumBands() == 3;
	}

	@Override
	public int getRed( int pixel ) {
		return 0;
	}

	@Override
	public int getGreen( int pixel ) {
		return 0;
	}

	@Override
	public int getBlue( int pixel ) {
		return 0;
	}

	@Override
	public int getAlpha( int pixel ) {
		return 0xFF;
	}

	@Override
	public int getAlpha( Object inData ) {
		return 0xFF;
	}

	@Override
	public int getRed( Object inData ) {
		// The mask reads the short as unsigned, so a stored 0xFFFF gives 65535 rather than -1
		// before it is narrowed.
		int value = ((short[]) inData)[0] & 0xFFFF;
		return SampleConverter.toByteSample( value ) & 0xFF;
	}

	@Override
	public int getGreen( Object inData ) {
		int value = ((short[]) inData)[1] & 0xFFFF;
		return SampleConverter.toByteSample( value ) & 0xFF;
	}

	@Override
	public int getBlue( Object inData ) {
		int value = ((short[]) inData)[2] & 0xFFFF;
		return SampleConverter.toByteSample( value ) & 0xFF;
	}

	@Override
	public Object getDataElements( int rgb, Object pixel ) {
		// A caller-supplied array is filled in place, so one buffer can be reused across pixels.
		// The alpha byte of rgb is dropped, and for 0x336699 the bytes 0x33, 0x66 and 0x99 fill
		// elements 0, 1 and 2.
		short[] data = null;
		if ( pixel == null )
			data = new short[3];
		else
			data = (short[]) pixel;

		byte r = (byte) ((rgb >> 16) & 0xFF);
		byte g = (byte) ((rgb >> 8) & 0xFF);
		byte b = (byte) ((rgb) & 0xFF);

		data[0] = expandTo16( r );
		data[1] = expandTo16( g );
		data[2] = expandTo16( b );
		return data;
	}

	private short expandTo16( byte value ) {
		int result = SampleConverter.toUShortSample( value );
		return (short) (result & 0xFFFF);
	}
}
