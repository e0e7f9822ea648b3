package com.aspose.omr.imageprocessing;

import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.ocr.internal.ThresholdAlgorithm;
import com.aspose.ocr.internal.ArrayWrapper;
import com.aspose.ocr.internal.ItemCollection;
import com.aspose.omr.OmrImage;

import java.awt.Rectangle;
import java.util.Iterator;

/** Represents a chain of processing algorithm. */
public class ProcessingPipeline extends ItemCollection implements IProcessingAlgorithm
{
	public ProcessingPipeline()
	{
	}

	/**
	 * Gets a processing pipeline with the default implementation.
	 *
	 * @return The processing pipeline.
	 */
	public static ProcessingPipeline getDefault()
	{
		// Builds a new pipeline on every call, so changes to it do not affect other callers.
		return createDefault();
	}

	public IProcessingAlgorithm getItem(int index)
	{
		return (IProcessingAlgorithm)getList().get_Item(index);
	}

	public void setItem(int index, IProcessingAlgorithm value)
	{
		getList().set_Item(index, value);
	}

	/** Adds an item to the collection. */
	public int add(IProcessingAlgorithm value)
	{
		return getList().addItem(value);
	}

	/** Determines the index of a specific item in the collection. */
	public int indexOf(IProcessingAlgorithm value)
	{
		return getList().indexOf(value);
	}

	/** Inserts an item to the collection at the specified index. */
	public void insert(int index, IProcessingAlgorithm value)
	{
		getList().insertItem(index, value);
	}

	/** Removes the first occurrence of a specific object from the collection. */
	public void remove(IProcessingAlgorithm value)
	{
		getList().removeItem(value);
	}

	/** Determines whether the collection contains a specific value. */
	public boolean contains(IProcessingAlgorithm value)
	{
		return getList().contains(value);
	}

	/** Copies the elements of the collection to an array, starting at the given index. */
	public void copyTo(IProcessingAlgorithm[] array, int index)
	{
		// Copies into array starting at position index of the array.
		getList().copyTo(ArrayWrapper.wrap((Object)array), index);
	}

	/** Applies the algorithm to the subsection of the image. */
	@Override
	public void process(OmrImage image, Rectangle area)
	{
		// Algorithms run in list order on the same area. Each one sees the output of the ones
		// before it.
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			((IProcessingAlgorithm)iterator.next()).process(image, area);
		}
	}

	@Override
	protected void onValidate(Object value)
	{
		// Rejects any value that is not an IProcessingAlgorithm, including values added through
		// base collection methods that take Object.
		if (!(ObjectUtils.isInstance(value, IProcessingAlgorithm.class)))
		{
			throw new IllegalArgumentException("value must be of type IProcessingAlgorithm.");
		}
	}

	private static ProcessingPipeline createDefault()
	{
		ProcessingPipeline pipeline = new ProcessingPipeline();

		// Grayscale runs first so the next step, which reads one channel, sees the combined value.
		// Swapping the order changes the result.
		pipeline.add(new GrayscaleAlgorithm());
		pipeline.add(new ThresholdAlgorithm());

		return pipeline;
	}
}
