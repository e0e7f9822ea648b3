/*
 * Builds AWT strokes through one of two factories chosen once when the class loads: an advanced
 * one if ExtendedStroke can be instantiated, otherwise a basic one. The public static createStroke
 * overloads only forward to that factory. The advanced factory still returns a plain BasicStroke
 * when no extended feature is asked for, and falls back to BasicStroke, logging the error,
 * whenever building an ExtendedStroke throws. BasicStroke takes a single cap, so each BasicStroke
 * path uses the end cap and drops the start cap.
 */
package com.aspose.ocr.internal;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactories
{
	interface StrokeFactory
	{
		Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, int compoundArrayCount, AffineTransform compoundArrayTransform, AffineTransform dashArrayTransform, int metafileType, Graphics metafileContext);
		
		Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, AffineTransform dashArrayTransform, AffineTransform penAlignmentTransform, int penMode);
	}

	static final class AdvancedStrokeFactory implements StrokeFactory
	{
		@Override
		public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, int compoundArrayCount, AffineTransform compoundArrayTransform, AffineTransform dashArrayTransform, int penMode, Graphics metafileContext)
		{
			// Plain case: no compound lines, no dash pattern of two or more entries, pen mode 0,
			// no transform or only identity ones, and neither cap in the special set.
			if (compoundArrayCount == 0 && (dashArray == null || dashArray.length < 2) && penMode == 0 && (dashArrayTransform == null || dashArrayTransform.isIdentity()) && (compoundArrayTransform == null || compoundArrayTransform.isIdentity()) && !StrokeFactories.needsAdvancedStroke(startCap) && !StrokeFactories.needsAdvancedStroke(endCap))
			{
				// The miter limit is rescaled before use, e.g. 10 becomes 10 × 1.8 − 0.799 =
				// 17.201; the catch fallbacks below pass it unscaled.
				return new BasicStroke(width, CapConverter.toAwtCap(endCap), JoinConverter.toAwtJoin(lineJoin), miterlimit * 1.8f - 0.799f, dashArray, dashPhase);
			}
			try
			{
				return new ExtendedStroke(width, startCap, endCap, JoinConverter.toAwtJoin(lineJoin), miterlimit, dashArray, dashPhase, compoundArrayCount, compoundArrayTransform, dashArrayTransform, penMode, metafileContext);
			}
			catch (final Exception ex)
			{
				AssertLog.logThrowable(ex);
				return new BasicStroke(width, CapConverter.toAwtCap(endCap), JoinConverter.toAwtJoin(lineJoin), miterlimit, dashArray, dashPhase);
			}
		}
		
		@Override
		public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, AffineTransform dashArrayTransform, AffineTransform penAlignmentTransform, int penMode)
		{
			try
			{
				return new ExtendedStroke(width, startCap, endCap, JoinConverter.toAwtJoin(lineJoin), miterlimit, dashArray, dashPhase, dashArrayTransform, penAlignmentTransform, penMode);
			}
			catch (final Exception ex)
			{
				AssertLog.logThrowable(ex);
				return new BasicStroke(width, CapConverter.toAwtCap(endCap), JoinConverter.toAwtJoin(lineJoin), miterlimit, dashArray, dashPhase);
			}	
		}
	}

	static final class BasicStrokeFactory implements StrokeFactory
	{
		@Override
		public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, int compoundArrayCount, AffineTransform compoundArrayTransform, AffineTransform dashArrayTransform, int penMode, Graphics metafileContext)
		{
			return new BasicStroke(width, CapConverter.toAwtCap(endCap), JoinConverter.toAwtJoin(lineJoin), miterlimit, dashArray, dashPhase);
			
		}
		
		@Override
		public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, AffineTransform dashArrayTransform, AffineTransform penAlignmentTransform, int penMode)
		{
            // Forwards with compoundArrayCount 0 and a null context; the transforms and pen mode
            // end up unused, since the basic overload reads only width, end cap, join, miter limit
            // and dash settings.
            return createStroke(width, startCap, endCap, lineJoin, miterlimit, dashArray, dashPhase, 0, dashArrayTransform, penAlignmentTransform, penMode, null);		
		}
	}

	/**
	 * Set by the static initializer below and read by both public overloads.
	 */
	static StrokeFactory factory;

	// Falls back to plain BasicStroke when the extended stroke cannot be instantiated
	static
	{
		try
		{
			// Needs an accessible no-argument constructor; any Exception here selects the basic
			// factory for the rest of the run.
			ExtendedStroke.class.newInstance();
			factory = new AdvancedStrokeFactory();
		}
		catch (final Exception e)
		{
			factory = new BasicStrokeFactory();
		}
	}

	private static boolean needsAdvancedStroke(int capType)
	{
		// Caps with these codes send the first advanced overload to ExtendedStroke.
		return capType == 20 || capType == 19 || capType == 18 || capType == 17 || capType == 3 || capType == 1 || capType == 2;
	}

	public static Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, int compoundArrayCount, AffineTransform compoundArrayTransform, AffineTransform dashArrayTransform, int penMode, Graphics metafileContext)
	{
		return factory.createStroke(width, startCap, endCap, lineJoin, miterlimit, dashArray, dashPhase, compoundArrayCount, compoundArrayTransform, dashArrayTransform, penMode, metafileContext);
	}
	
	public static Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterlimit, float[] dashArray, float dashPhase, AffineTransform dashArrayTransform, AffineTransform penAlignmentTransform, int penMode)
	{
		return factory.createStroke(width, startCap, endCap, lineJoin, miterlimit, dashArray, dashPhase, dashArrayTransform, penAlignmentTransform, penMode);
	}
}
