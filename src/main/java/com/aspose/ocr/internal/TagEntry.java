/*
 * Describes one tag directory entry by signature, offset and size, with copy, clone and
 * field-by-field equality. toString looks up the signature's name through the TagSignature enum.
 * clone and Clone both return a fresh copy, while CloneTo writes into an existing TagEntry.
 */
package com.aspose.ocr.internal;

class TagEntry extends CloneableObject {
	public int signature;
	public long offset;
	public long size;

	public TagEntry() {
	}

	@Override
	public String toString() {
		ManagedStringBuilder sb = new ManagedStringBuilder();
		sb.appendFormat("[TagSignature={0};", EnumBase.getName(TagSignature.class, signature));
		sb.appendFormat(" Offset={0};", offset);
		sb.appendFormat(" Size={0}]", size);
		return sb.toString();
	}

	public void copyTo(TagEntry target) {
		target.signature = signature;
		target.offset = offset;
		target.size = size;
	}

	public TagEntry copy() {
		TagEntry clone = new TagEntry();
		copyTo(clone);
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean isEqualTo(TagEntry other) {
		return other.signature == signature && other.offset == offset && other.size == size;
	}

	@Override
	public boolean equals(Object obj) {
		// The assert fires only when assertions are enabled; otherwise a null argument reaches the
		// referenceEquals check and returns false.
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof TagEntry)) {
			return false;
		}
		// Equal only when signature, offset and size all match.
		return isEqualTo((TagEntry) obj);
	}

	public Object Clone() {
		return copy();
	}

	public void CloneTo(Object obj) {
		// Casts, so an argument that isn't a TagEntry throws ClassCastException.
		copyTo((TagEntry) obj);
	}
}
