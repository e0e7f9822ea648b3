/*
 * Base for form elements whose answer choices are a list of cells laid out horizontally or
 * vertically. The constructor registers a "Values" data collection. applyDataCollection turns that
 * collection's items into cells ordered by index, and saveDataCollection writes the cells back
 * with their list positions as indices. Orientation round-trips through the "orientation"
 * property. Both property methods pass IllegalArgumentException through unchanged and wrap any
 * other failure in OmrException.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.ObjectList;
import com.aspose.ocr.internal.DebugNames;
import com.aspose.ocr.internal.ElementRule;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.FormatException;
import com.aspose.ocr.internal.CultureProvider;
import com.aspose.ocr.internal.IntFormatter;
import com.aspose.ocr.internal.FloatUtils;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.ocr.internal.TreeMapImpl;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;

public abstract class OmrElement extends BasicElement
{
	/**
	 * Cells in display order; applyDataCollection appends to this list without clearing it, so
	 * cells already present stay ahead of the loaded ones.
	 */
	private final List<OmrCell> cells = new ObjectList<OmrCell>();

	private OmrConfig configuration;

	private boolean horizontal;

	OmrElement(String name, FloatPoint location, FloatSize size)
	{
		super(name, location.copy(), size.copy());

		// Registers the collection that applyDataCollection and saveDataCollection handle, matched
		// by the name "Values".
		addDataCollection("Values", "Value");
	}

	/**
	 * Constructs a new instance of {@link OmrElement}.
	 *
	 * @param name The name.
	 * @param location The location.
	 * @param size The size.
	 */
	protected OmrElement(String name, Point2D.Float location, Dimension2D size)
	{
		this(name, FloatPoint.fromPoint2D(location), FloatSize.fromDimension2D(size));
	}

	/** Gets the value specifying the configuration component. */
	public OmrConfig getConfiguration()
	{
		return this.configuration;
	}

	/** Sets the value specifying the configuration component. */
	public void setConfiguration(OmrConfig value)
	{
		this.configuration = value;
	}

	/** Gets the value specifying whether the element is horizontal (left to right), or vertical (top to bottom) */
	public boolean isHorizontal()
	{
		return this.horizontal;
	}

	/** Sets the value specifying whether the element is horizontal (left to right), or vertical (top to bottom) */
	public void setHorizontal(boolean value)
	{
		this.horizontal = value;
	}

	/** Gets a collection of the cells of this element. */
	public List<OmrCell> getCells()
	{
		return this.cells;
	}

	/** Saves element properties into the dictionary. */
	@Override
	public StringDictionary saveProperties()
	{
		try
		{
			StringDictionary properties = super.saveProperties();
			properties.put("orientation", isHorizontal() ? "horizontal" : "vertical");

			return properties;
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new OmrException(e);
		}
	}

	/** Loads element properties from the dictionary. */
	@Override
	public void loadProperties(StringDictionary properties)
	{
		try
		{
			// Reset first so a missing or empty orientation leaves the element vertical instead of
			// keeping an earlier value.
			this.setHorizontal(false);

			if (properties.containsKey("orientation"))
			{
				String value = properties.get("orientation");

				if (StringFormatter.isNullOrEmpty(value))
				{
					return;
				}

				// Position 0 of orientations is "horizontal" and 1 is "vertical"; any other string
				// falls to the default branch and fails with FormatException.
				switch (orientations.indexOf(value))
				{
					case 0:
							{
								this.setHorizontal(true);
							}
						break;

					case 1:
							{
								this.setHorizontal(false);
							}
						break;

					default:
						throw new FormatException("Invalid element orientation");
				}
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new OmrException(e);
		}
	}

	/**
	 * The order matters: loadProperties maps position 0 to horizontal and 1 to vertical.
	 */
	private static final DebugNames orientations = new DebugNames("horizontal", "vertical");

	@Override
	public void applyDataCollection(ElementRule rule, List<StringDictionary> items)
	{
		// The base class handles its own collections first; only "Values" is processed here.
		super.applyDataCollection(rule, items);

		if (java.util.Objects.equals("Values", rule.getName()))
		{
			// Keyed by parsed index, so cells come out in index order whatever order the items
			// arrive in.
			TreeMapImpl<Integer, OmrCell> ordered = new TreeMapImpl<Integer, OmrCell>(items.size());
			for (StringDictionary item : items)
			{
				String indexStr = item.get("index");
				String spaceBeforeStr = item.get("space_before");
				String spaceAfterStr = item.get("space_after");
				String value = item.get("value");

				Integer index = 0;
				float spaceBefore = 0;
				float spaceAfter = 0;

				int[] tmpIndex = {0};
				// An index that fails to parse rejects the collection with FormatException.
				if (!IntFormatter.tryParse(indexStr, 7, CultureProvider.getDefault(), tmpIndex))
				{
					throw new FormatException("Invalid index");
				}

				index = tmpIndex[0];

				float[] tmpSpaceBefore = {0};
				// Spacing is optional: a null or empty string keeps 0, while a non-empty value
				// that fails to parse is an error.
				if (!StringFormatter.isNullOrEmpty(spaceBeforeStr) && !FloatUtils.tryParse(spaceBeforeStr, 32, CultureProvider.getDefault(), tmpSpaceBefore))
				{
					throw new FormatException(StringFormatter.concat(new String[]{"Invalid value of ", "space_before"}));
				}


				spaceBefore = tmpSpaceBefore[0];

				float[] tmpSpaceAfter = {0};
				if (!StringFormatter.isNullOrEmpty(spaceAfterStr) && !FloatUtils.tryParse(spaceAfterStr, 32, CultureProvider.getDefault(), tmpSpaceAfter))
				{
					throw new FormatException(StringFormatter.concat(new String[]{"Invalid value of ", "space_after"}));
				}


				spaceAfter = tmpSpaceAfter[0];

				OmrCell cell = new OmrCell();
				cell.setValue(value);
				cell.setSpaceBefore(spaceBefore);
				cell.setSpaceAfter(spaceAfter);

				ordered.add(index, cell);
			}

			// Indices must run from 0 to n-1 with no gaps. With indices 0 and 2, size is 2, so
			// cell 0 is appended and the lookup of 1 then fails with "Missing value at index 1".
			for (int i = 0; i < ordered.size(); i++)
			{
				OmrCell[] tmpCell = {null};
				if (!ordered.tryGetValue(i, tmpCell))
				{
					throw new FormatException(StringFormatter.concat(new String[]{"Missing value at index ", IntFormatter.format(i)}));
				}


				OmrCell cell = tmpCell[0];
				this.getCells().add(cell);
			}
		}
	}

	@Override
	public List<StringDictionary> saveDataCollection(ElementRule rule)
	{
		// The written index is the cell's list position, so loading the saved items rebuilds the
		// same order.
		if (java.util.Objects.equals("Values", rule.getName()))
		{
			List<StringDictionary> items = new ObjectList<>();

			for (int i = 0; i < this.getCells().size(); i++)
			{
				StringDictionary item = new StringDictionary();

				OmrCell cell = this.getCells().get(i);
				String value = cell.getValue();
				float spaceBefore = cell.getSpaceBefore();
				float spaceAfter = cell.getSpaceAfter();

				item.put("value", value);
				item.put("index", IntFormatter.formatWithProvider(i, CultureProvider.getDefault()));

				// Only positive spacing is written; zero or negative values are omitted and load
				// back as 0.
				if (spaceBefore > 0)
				{
					item.put("space_before", FloatUtils.toString(spaceBefore, CultureProvider.getDefault()));
				}

				if (spaceAfter > 0)
				{
					item.put("space_after", FloatUtils.toString(spaceAfter, CultureProvider.getDefault()));
				}

				items.add(item);
			}

			return items;
		}
		else
		{
			return super.saveDataCollection(rule);
		}
	}
}
