/*
 * Declares the layout step that turns an image into recognized lines, plus helpers that tidy lists
 * of typed region rectangles by dropping nested ones, merging horizontally overlapping ones and
 * clipping them to the image bounds.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;


import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class LayoutAnalyzer {
	abstract ArrayList<RecognizeDataModelLine> recognize(BufferedImage img, RecognitionSettings settings, int resizeFactor)
		throws IOException, AsposeOCRException;

	/**
	 * Keeps each region not contained by any other entry's rectangle; because Rectangle.contains
	 * is true for an equal rectangle, two identical rectangles remove each other.
	 */
	ArrayList<Pair<RegionTypes, Rectangle>> removeContained(ArrayList<Pair<RegionTypes, Rectangle>> list) {
		ArrayList<Pair<RegionTypes, Rectangle>> kept = new ArrayList<Pair<RegionTypes, Rectangle>>();
		boolean isContained;
		for (int i = 0; i < list.size(); i++) {
			isContained = false;
			for (int j = 0; j < list.size(); j++) {
				if (i != j) {
					if(list.get(j).value.contains(list.get(i).value)) {
						isContained = true;
						break;
					}
				}
			}
			if (!isContained)
				kept.add(list.get(i));
		}
		return kept;
	}

	/**
	 * Works in a single pass: a region that has already merged is skipped, and unions are appended
	 * only after the loop, so they are not merged again in this call.
	 */
	void mergeOverlapping(ArrayList<Pair<RegionTypes, Rectangle>> list) {
		ArrayList<Pair<RegionTypes, Rectangle>> toRemove = new ArrayList<Pair<RegionTypes, Rectangle>>();
		ArrayList<Pair<RegionTypes, Rectangle>> toAdd = new ArrayList<Pair<RegionTypes, Rectangle>>();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				// not scanning same regions and not scanning already filtered regions
				if (i != j && !toRemove.contains(list.get(i)) && !toRemove.contains(list.get(j))) {
					Rectangle other = list.get(j).value;
					Rectangle current = list.get(i).value;
					if (other.intersects(current)) {
						Rectangle overlap = new Rectangle();
						Rectangle.intersect(other, current, overlap);
						// if intersection width is over 50% of the smaller region's width
						if (overlap.width > (Math.min(other.width, current.width) * .5)) {
							Rectangle union = new Rectangle();
							union.x = Math.min(other.x, current.x);
							union.y = Math.min(other.y, current.y);
							union.width = Math.max(other.x + other.width, current.x + current.width) - union.x;
							union.height = Math.max(other.y + other.height, current.y + current.height) - union.y;
							toAdd.add(new Pair<RegionTypes, Rectangle>(list.get(i).key, union));
							toRemove.add(list.get(j));
							toRemove.add(list.get(i));
						}
					}
				}
			}
		}
		for (Pair<RegionTypes, Rectangle> pair : toRemove)
			list.remove(pair);
		for (Pair<RegionTypes, Rectangle> pair : toAdd)
			list.add(pair);
	}

	/**
	 * Rectangles are edited in place and returned in a new list; the height bound comes before the
	 * width bound. A negative x or y is moved to 0 without shrinking the size.
	 */
	ArrayList<Pair<RegionTypes, Rectangle>> clipToBounds(List<Pair<RegionTypes, Rectangle>> list, int sizeY, int sizeX) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).value.x < 0)
				list.get(i).value.x = 0;
			if (list.get(i).value.y < 0)
				list.get(i).value.y = 0;
			int wRest = sizeX - list.get(i).value.x;
			if (wRest < list.get(i).value.width) {
				Rectangle clipRect = list.get(i).value;
				// A leftover of under two pixels becomes zero: with sizeX 100, x 99 and width 10,
				// the width becomes 0.
				if (wRest < 2)
					wRest = 0;
				clipRect.width = wRest;
				list.set(i, new Pair<RegionTypes, Rectangle>(list.get(i).key, clipRect));
			}
			int hRest = sizeY - list.get(i).value.y;
			if (hRest < list.get(i).value.height) {
				Rectangle clipRect = list.get(i).value;
				if (hRest < 2)
					hRest = 0;
				clipRect.height = hRest;
				list.set(i, new Pair<RegionTypes, Rectangle>(list.get(i).key, clipRect));
			}
		}
		return new ArrayList<Pair<RegionTypes, Rectangle>>(list);
	}
}
