package com.aspose.ocr.internal;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 Converts between AWT shapes, graphics paths and raster paths.
 */
public class ShapeConverter
{
  /**
   @return The given argument cast to a <see cref="GraphicsPath"/> or a graphics path built from it;
   null for a null argument.
   @param shape A platform shape object to convert to
   <see cref="GraphicsPath"/>.
   @exception ArgumentException The type of the given <see cref="java.awt.Shape"/> is not supported.
   */
  public static GraphicsPath toGraphicsPath(Shape shape)
  {
    // A null shape gives null, so toRasterPath then passes null on to PathRasterizer.
    if (shape == null)
    {
      return null;
    }
    if ((shape instanceof GeneralPath))
    {
      return new GraphicsPath((GeneralPath) shape);
    }
    else if (shape.getClass().getPackage().getName().startsWith("java.awt.geom"))
    {
      GraphicsPath path = new GraphicsPath(shape);

      return (GraphicsPath) path.copy();
    }
    else if (shape instanceof GraphicsPath)
    {
      return (GraphicsPath) shape;
    }
    else if (shape instanceof RasterPath)
    {
      return ((RasterPath) shape).getGraphicsPath();
    }
    else
    {
      throw new ArgumentException("Unknown graphics path: " + shape.getClass().getCanonicalName());
    }
  }

  /**
   @return The AWT path of the given graphics path.
   @param path The graphics path.
   */
  public static GeneralPath toAwtPath(GraphicsPath path)
  {
    return path.getPath();
  }

  /**
   @return A <see cref="RasterPath"/> built from the rasterized graphics path of the given shape.
   @param shape A platform shape object to convert to
   <see cref="RasterPath"/>.
   */
  public static RasterPath toRasterPath(Shape shape)
  {
    GraphicsPath path = toGraphicsPath(shape);
    PathRasterizer rasterizer = new PathRasterizer(path);

    return new RasterPath(rasterizer.getRows(), rasterizer.getColumns());
  }

  /**
   Dig out a Shape from graphics path.
   @param shape Shape path
   @return Shape
   */
  public static Shape toShape(Shape shape)
  {
    if (shape instanceof GraphicsPath)
    {
      return toAwtPath((GraphicsPath) shape);
    }
    else if ((shape instanceof GeneralPath) || shape.getClass().getPackage().getName().startsWith("java.awt.geom"))
    {
      return shape;
    }
    else if (shape instanceof RasterPath)
    {
      return toAwtPath(((RasterPath) shape).getGraphicsPath());
    }
    return shape;
  }
}
