/*
 * A solid-colour paint that owns its own NamedArgbColor, copied in at construction and turned into
 * an AWT colour each time createPaint runs.
 */
package com.aspose.ocr.internal;

import java.awt.Paint;

public final class SolidBrush extends TransformablePaint
{
	boolean modifiable = true;

	@Override
	protected Paint createPaint()
	{
		return brush.toColor();
	}

	public SolidBrush(NamedArgbColor color)
	{
		// brush is already set here, because field initializers run before the constructor body
		// wherever the field is declared.
		color.copyTo(brush);
	}

	private final NamedArgbColor brush = new NamedArgbColor();

	public NamedArgbColor getBrush()
	{
		return brush;
	}

	@Override
	public Object copy()
	{
		if (isFrozen())
		{
			throw new ArgumentException("Parameter is invalid.");
		}
		NamedArgbColor color = brush.copy();
		// Unlike duplicate, copy renames the colour from its ARGB value.
		color.name = StringFormatter.format("{0:x}", color.toArgb());
		return new SolidBrush(color);
	}
	
	public SolidBrush duplicate()
	{
	  if (isFrozen())
        {
            throw new ArgumentException("Parameter is invalid.");
        }
        return new SolidBrush(brush.copy());
	}

	@Override
    protected void onDispose(boolean disposing)
	{
		if (!this.modifiable && disposing)
		{
			throw new ArgumentException("This SolidBrush object can't be modified.");
		}

		freeze();
	}
}
