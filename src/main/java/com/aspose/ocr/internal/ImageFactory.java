/*
 * Creates a BufferedImage from a width, a height and a numeric pixel format code, rejecting a zero
 * or negative size first. The code is compared with a fixed set of values, and each match goes to
 * a builder that sets up a custom 16-bit model, a bitmask model, a standard type or a palette.
 * isBgra8 works the other way: it recognizes a custom four-byte layout, which AffineImageOp sends
 * to its fallback.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

/**
 * Builds a BufferedImage for a pixel format code. Listed codes get a custom color model, a bitmask
 * layout or a palette; any other code uses the standard type from ImageEncoderBase.toPixelIndex.
 */
public class ImageFactory {
	/**
	 * Red sits at byte 2, green at 1, blue at 0 and alpha at 3, so each pixel lies in memory as
	 * blue, green, red, alpha.
	 */
	public static final int[] bandOffsets = { 2, 1, 0, 3 };

	public static BufferedImage create( int width, int height, int pixelFormat ) {
		if ( width <= 0 || height <= 0 )
			throw new ArgumentException( "Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero" );
		// type and bitsPerPixel are computed before dispatch, but only the two palette builders
		// and the default case use them.
		int type = ImageEncoderBase.toPixelIndex( pixelFormat );
		int bitsPerPixel = ImageEncoderBase.getBitsPerPixel( pixelFormat );

		// pixel format codes that need a dedicated image layout
		if ( pixelFormat == 1060876 ) {
			return createRgb48( width, height );
		}
		if ( pixelFormat == 3424269 ) {
			return createArgb64( width, height );
		}
		if ( pixelFormat == 1851406 ) {
			return createPremultipliedArgb64( width, height );
		}
		if ( pixelFormat == 397319 ) {
			return createArgb1555( width, height );
		}
		if ( pixelFormat == 139273 ) {
			return createRgb( width, height );
		}
		if ( pixelFormat == 2498570 ) {
			return createAbgr( width, height );
		}
		if ( pixelFormat == 925707 ) {
			return createAbgrPremultiplied( width, height );
		}
		if ( pixelFormat == 198659 ) {
			return createIndexed256( width, height, type, bitsPerPixel );
		}
		if ( pixelFormat == 197634 ) {
			return createIndexed16( width, height, type, bitsPerPixel );
		}

		// Unmatched codes use the standard image type. A type value that BufferedImage does not
		// support makes its constructor throw IllegalArgumentException.
		return new BufferedImage( width, height, type );
	}

	public static BufferedImage createIndexed16( int width, int height, int type, int bitsPerPixel ) {
		// With an IndexColorModel the BufferedImage constructor accepts only TYPE_BYTE_BINARY or
		// TYPE_BYTE_INDEXED as type. The palette entries carry their own alpha, index -1 means no
		// entry is transparent, and transfer type 0 is DataBuffer.TYPE_BYTE.
		return new BufferedImage( width, height, type, new IndexColorModel( bitsPerPixel, 16, ColorPalettes.palette16, 0, true, -1, 0 ) );
	}

	public static BufferedImage createIndexed256( int width, int height, int type, int bitsPerPixel ) {
		return new BufferedImage( width, height, type, new IndexColorModel( bitsPerPixel, 256, ColorPalettes.palette256, 0, true, -1, 0 ) );
	}

	public static BufferedImage createArgb1555( int width, int height ) {
		int bitmask[] = { 31744, 992, 31, 32768 }; // A1-R5-G5-B5
		ColorModel colorModel = new DirectColorModel( 16, bitmask[0], bitmask[1], bitmask[2], bitmask[3] );
		// The raster comes from the model itself, so each pixel is one packed 16-bit value laid
		// out to match the masks.
		WritableRaster raster = colorModel.createCompatibleWritableRaster( width, height );
		return new BufferedImage( colorModel, raster, false, null );
	}

	private static BufferedImage createRgb( int width, int height ) {
		return new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
	}

	private static BufferedImage createAbgr( int width, int height ) {
		return new BufferedImage( width, height, BufferedImage.TYPE_4BYTE_ABGR );
	}

	public static boolean isBgra8( BufferedImage image ) {
		// Standard types are rejected first. The remaining checks require a component model with
		// four 8-bit byte components in the blue, green, red, alpha order of bandOffsets, and any
		// mismatch returns false.
		if ( image.getType() != BufferedImage.TYPE_CUSTOM )
			return false;
		if ( !(image.getColorModel() instanceof ComponentColorModel) )
			return false;
		if ( !(image.getSampleModel() instanceof ComponentSampleModel) )
			return false;
		ComponentColorModel colorModel = (ComponentColorModel) image.getColorModel();
		ComponentSampleModel sampleModel = (ComponentSampleModel) image.getSampleModel();
		if ( colorModel.getNumComponents() != 4 )
			return false;
		if ( !Arrays.equals( colorModel.getComponentSize(), new int[] { 8, 8, 8, 8 } ) )
			return false;
		if ( colorModel.getTransferType() != java.awt.image.DataBuffer.TYPE_BYTE )
			return false;
		if ( sampleModel.getTransferType() != java.awt.image.DataBuffer.TYPE_BYTE )
			return false;
		if ( !Arrays.equals( sampleModel.getBandOffsets(), bandOffsets ) )
			return false;
		return true;
	}

	private static BufferedImage createAbgrPremultiplied( int width, int height ) {
		return new BufferedImage( width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE );
	}

	public static BufferedImage createRgb48( int width, int height ) {
		ColorModel colorModel = new Rgb48ColorModel();
		// Each 16-bit builder takes its raster from its own colour model, so the sample layout is
		// the one that model expects.
		WritableRaster raster = colorModel.createCompatibleWritableRaster( width, height );
		return new BufferedImage( colorModel, raster, false, null );
	}

	public static BufferedImage createArgb64( int width, int height ) {
		ColorModel colorModel = new Argb64ColorModel();
		WritableRaster raster = colorModel.createCompatibleWritableRaster( width, height );
		return new BufferedImage( colorModel, raster, false, null );
	}

	public static BufferedImage createPremultipliedArgb64( int width, int height ) {
		ColorModel colorModel = new PremultipliedArgb64ColorModel();
		WritableRaster raster = colorModel.createCompatibleWritableRaster( width, height );
		return new BufferedImage( colorModel, raster, false, null );
	}
}
