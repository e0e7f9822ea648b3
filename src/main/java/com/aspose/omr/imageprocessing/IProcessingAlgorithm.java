package com.aspose.omr.imageprocessing;

import com.aspose.omr.OmrImage;

import java.awt.Rectangle;

/** Represents an algorithm to process images before they are processed by the recognition. */
public interface IProcessingAlgorithm
{
	/** Applies the algorithm to the subsection of the image. */
	void process(OmrImage image, Rectangle area);
}
