/*
 * Map key made of a precomputed hash and a KeyPart; hashCode returns the stored hash, and equals
 * needs the same class, hash and an equal or null point.
 */
package com.aspose.ms.a.model;

public class CompositeKey {

  int hash;
  KeyPart point;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CompositeKey that = (CompositeKey) o;

    if (hash != that.hash) return false;
    return point != null ? point.equals(that.point) : that.point == null;

  }

  @Override
  public int hashCode() {
    return hash;
  }
}
