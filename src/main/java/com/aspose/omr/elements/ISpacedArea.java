/*
 * Spacing before and after an area; GridSection and OmrCell implement it for region splitting.
 */
package com.aspose.omr.elements;

public abstract interface ISpacedArea
{
  public abstract float getSpaceBefore();

  public abstract void setSpaceBefore(float value);

  public abstract float getSpaceAfter();

  public abstract void setSpaceAfter(float value);

}
