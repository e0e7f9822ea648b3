/*
 * Describes pixels of four 16-bit samples, red, green, blue and alpha, interleaved in a short
 * buffer. Colour samples pass through LookupTables.to16Bit on write and LookupTables.to8Bit on
 * read. Alpha is instead stored as alpha shifted left by 5 and split into two base-255 digits, so
 * encodeAlpha and decodeAlpha must stay paired. PremultipliedArgb64ColorModel reuses all of this
 * through the protected constructor.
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

public class Argb64ColorModel extends ColorModel {
	public static final int[] bandOffsets = { 0, 1, 2, 3 };

	public Argb64ColorModel() {
		this( false );
	}

	protected Argb64ColorModel( boolean alphaPremultiplied ) {
		super( 64, new int[] { 16, 16, 16, 16 }, ColorSpace.getInstance( ColorSpace.CS_sRGB ), true, alphaPremultiplied, ColorModel.OPAQUE, DataBuffer.TYPE_USHORT );
	}

	@Override
	public WritableRaster createCompatibleWritableRaster( int w, int h ) {
		return Raster.createWritableRaster( new PixelInterleavedSampleModel( DataBuffer.TYPE_USHORT, w, h, 4, 4 * w, bandOffsets ), new DataBufferUShort( w * h * 4 ), null );
	}

	@Override
	public boolean isCompatibleRaster( Raster raster ) {
		return true;
	}

	@Override
	public boolean isCompatibleSampleModel( SampleModel sm ) {
		return (sm instanceof PixelInterleavedSampleModel) && sm.getNumBands() == 4;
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
		short code = ((short[]) inData)[3];
		return decodeAlpha( code );
	}

	@Override
	public int getRed( Object inData ) {
		int value = ((short[]) inData)[0] & 0xFFFF;
		return LookupTables.to8Bit( value ) & 0xFF;
	}

	@Override
	public int getGreen( Object inData ) {
		int value = ((short[]) inData)[1] & 0xFFFF;
		return LookupTables.to8Bit( value ) & 0xFF;
	}

	@Override
	public int getBlue( Object inData ) {
		int value = ((short[]) inData)[2] & 0xFFFF;
		return LookupTables.to8Bit( value ) & 0xFF;
	}

	@Override
	public Object getDataElements( int rgb, Object pixel ) {
		// The array order is red, green, blue, alpha, matching bandOffsets. A supplied array is
		// overwritten in place.
		short[] data = null;
		if ( pixel == null )
			data = new short[4];
		else
			data = (short[]) pixel;

		byte a = (byte) ((rgb >> 24) & 0xFF);
		byte r = (byte) ((rgb >> 16) & 0xFF);
		byte g = (byte) ((rgb >> 8) & 0xFF);
		byte b = (byte) ((rgb) & 0xFF);

		data[0] = encodeChannel( r );
		data[1] = encodeChannel( g );
		data[2] = encodeChannel( b );
		data[3] = encodeAlpha( a );
		return data;
	}

	@Override
	public WritableRaster getAlphaRaster( WritableRaster raster ) {
		int x = raster.getMinX();
		int y = raster.getMinY();
		// The child shares the parent's data and origin but exposes only the last band, which is
		// alpha at index 3.
		return raster.createWritableChild( x, y, raster.getWidth(), raster.getHeight(), x, y, new int[] { raster.getNumBands() - 1 } );
	}

	private int decodeChannel( byte high, byte low ) {
		// Rebuilds the value from its base-255 digits. For alpha 200 the stored bytes are 25 and
		// 25, giving 25*255 + 25 = 6400, and 6400 >> 5 returns 200.
		int value = (high & 0xFF) * 0xFF + (low & 0xFF);
		int result = 0;

		// Codes written by encodeAlpha never exceed 255 << 5 = 8160, so they take the shift
		// branch. Only larger values, up to 255*255 + 255 = 65280, go through LookupTables.to8Bit.
		if ( (value >> 5) > 255 )
			result = LookupTables.to8Bit( value ) & 0xFF;
		else
			result = (value >> 5) & 0xFF;

		return result;
	}

	private int decodeAlpha( short code ) {
		return decodeChannel( (byte) ((code >> 8) & 0xFF), (byte) (code & 0xFF) );
	}

	// Stores alpha << 5 split into a base-255 high and low byte
	private short encodeAlpha( byte channel ) {
		int value = (channel & 0xFF) << 5;
		return (short) (((value / 0xFF) & 0xFF) << 8 | (value % 0xFF) & 0xFF);
	}

	private short encodeChannel( byte channel ) {
		int value = LookupTables.to16Bit( channel );
		return (short) (value & 0xFFFF);
	}
}
