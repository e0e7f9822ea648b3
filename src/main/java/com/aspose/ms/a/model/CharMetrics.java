/*
 * Stores a character with its position and size; the values are set only by the constructor and
 * have no accessors.
 */
package com.aspose.ms.a.model;

public class CharMetrics {
  private int x,y,width,height;
  private char symbol;

  public CharMetrics(int x, int y, int width, int height, char symbol) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.symbol = symbol;
  }
}
