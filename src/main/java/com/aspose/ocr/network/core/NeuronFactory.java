/*
 * Maps a layer kind to a new neuron: WEIGHTED gives a fresh instance on each call, and any other
 * kind throws NetworkException.
 */
package com.aspose.ocr.network.core;

import com.aspose.ocr.neural.core.Neuron;

/**
 * Creates the neuron of a layer kind.
 */
public final class NeuronFactory {
	private NeuronFactory() {
	}

	public static Neuron create(LayerKind kind) {
		switch (kind) {
			case WEIGHTED:
				return new com.aspose.ocr.neural.neuron.Neuron();
			default:
				throw new NetworkException("Unknown layer kind " + kind);
		}
	}
}
