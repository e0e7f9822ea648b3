/*
 * Feeds rectangles of an image to a FrameEncoder and splits any rectangle whose encoding runs out
 * of memory. processRegion hands over just the given area. processWithFullSize instead turns it
 * into full-width single rows in four interlaced passes: rows 0 step 8, rows 4 step 8, rows 2 step
 * 4, then the odd rows. The queue is consumed from the front, so split halves placed at its head
 * are encoded next and in order.
 */
package com.aspose.ocr.internal;

public class PartialProcessor
{
    public static void processWithFullSize(
      PixelRect areaToProcess,
      int fullWidth,
      int fullHeight,
      FrameEncoder partialProcessor)
  {
    // Only processWithFullSize checks the area against the full size; both paths check for a
    // positive size and a non-negative origin.
    if(areaToProcess.getBottom() > fullHeight)
      throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
    if(areaToProcess.getRight() > fullWidth)
      throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");

    processArea(areaToProcess.copy(), partialProcessor, 1, fullWidth, fullHeight);
  }

    public static void processRegion(PixelRect areaToProcess, FrameEncoder partialProcessor)
  {
    processArea(areaToProcess.copy(), partialProcessor, 0, 0, 0);
  }

    private static void processArea(
      PixelRect aAreaToProcess,
      FrameEncoder partialProcessor,
      int optimization,
      int fullWidth,
     int fullHeight)
  {
    if(partialProcessor == null)
      throw new ArgumentNullException("partialProcessor");
    if (aAreaToProcess.getWidth() <= 0)
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area widht must be positive and more than 0.");
    if (aAreaToProcess.getHeight() <= 0)
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
    if(aAreaToProcess.getLeft() < 0)
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
    if(aAreaToProcess.getTop() < 0)
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");

    ObjectList queue = new ObjectList();
    if(optimization == 1)
    {
      int passes = 0;
      int end = aAreaToProcess.getBottom();
      // A short area gets as many passes as the deepest pass any of its rows belongs to, and any
      // odd row needs all four. An area of eight rows or more always contains an odd row, so it
      // gets four.
      if(aAreaToProcess.getHeight() < 8)
      {
        for(int y = aAreaToProcess.getTop(); y < end; y++)
        {
          int yMod8 = y % 8;
          if(y % 2 == 1)
          {
            passes = 4;
            break;
          }

          if(y % 4 == 2)
            passes = 3;
          else if(yMod8 == 4)
            passes = MathUtil.max(passes, 2);
          else if(yMod8 == 0)
            passes = MathUtil.max(passes, 1);
        }
      }
      else
      {
        passes = 4;
      }

      // The deepest needed pass stops at the area's bottom, while each earlier pass runs to the
      // full height.
      if(passes == 4)
      {
          for (int y = 1; y < end; y += 2)
              queue.addItem(new PixelRect(0, y, fullWidth, 1));
          end = fullHeight;
      }
      if(passes >= 3)
      {
        int index = 0;
        for(int y = 2; y < end; y += 4)
          queue.insertAt(index++, new PixelRect(0, y, fullWidth, 1));
        end = fullHeight;
      }
      if(passes >= 2)
      {
        int index = 0;
        for(int y = 4; y < end; y += 8)
          queue.insertAt(index++, new PixelRect(0, y, fullWidth, 1));
        end = fullHeight;
      }
      // Each earlier pass is inserted at the front, so the queue ends up in pass order. For row 4
      // alone with full height 20, passes is 2 and the queue holds rows 0, 8 and 16, then row 4.
      if(passes >= 1)
      {
        int index = 0;
        for(int y = 0; y < end; y += 8)
          queue.insertAt(index++, new PixelRect(0, y, fullWidth, 1));
      }
    }
    else
    {
      queue.addItem(aAreaToProcess.copy());
    }

    while(queue.size() > 0)
    {
      try
      {
        ((PixelRect) queue.getItem(0)).copyTo(aAreaToProcess);
        // The rectangle is dequeued before encoding, so after a failure only its two halves remain
        // to be encoded.
        queue.removeItemAt(0);
        partialProcessor.encode(aAreaToProcess.copy());
      }
      catch(OutOfMemoryError ex)
      {
        int newWidth = aAreaToProcess.getWidth();
        int newHeight = aAreaToProcess.getHeight();

        // Height is halved first, and width only for single rows; a 1x1 rectangle that still fails
        // rethrows the error. A 10x7 rectangle splits into 10x3 on top and 10x4 below, and a 5x1
        // row into 2x1 and 3x1.
        if(newHeight > 1)
          newHeight = newHeight / 2;
        else if(newWidth == 1)
          throw ex;
        else
          newWidth = newWidth / 2;

        PixelRect rect1 = new PixelRect(aAreaToProcess.getLeft(), aAreaToProcess.getTop(), newWidth, newHeight);
        PixelRect rect2 = new PixelRect();
        if(aAreaToProcess.getHeight() != newHeight)
        {
          rect2 =
              new PixelRect(
                  aAreaToProcess.getLeft(),
                  aAreaToProcess.getTop() + newHeight,
                  newWidth,
                  aAreaToProcess.getHeight() - newHeight);
        }
        else
        {
          rect2 =
              new PixelRect(
                  aAreaToProcess.getLeft() + newWidth,
                  aAreaToProcess.getTop(),
                  aAreaToProcess.getWidth() - newWidth,
                  newHeight);
        }
        queue.insertAt(0, rect1.copy());
        queue.insertAt(1, rect2.copy());
      }
    }
  }
}
