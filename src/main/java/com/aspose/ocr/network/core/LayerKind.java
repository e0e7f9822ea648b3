package com.aspose.ocr.network.core;

/**
 * Kind of the neurons a layer is made of.
 */
public enum LayerKind {
	/** Neurons that activate the weighted sum of their inputs plus a bias. */
	WEIGHTED
}
