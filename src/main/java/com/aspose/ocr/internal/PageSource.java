/*
 * Clusters glyph bitmaps by shape similarity. matchGlyph compares a bitmap with stored patterns
 * whose width and height are each within 5 pixels of its own. It scores each candidate by pixel
 * overlap and a difference measure, also trying small shifts found by aligning profiles. The best
 * acceptable candidate is returned; if none is acceptable, the bitmap becomes a new
 * representative. Each representative owns a TileAccumulator in layoutCache that gathers every
 * bitmap matched to it at the chosen offset. buildClusters then matches those accumulated layouts
 * in a fresh PageSource and groups the first-level representatives by their second-level layout.
 * Because state lives in the two maps, the order of matchGlyph calls decides which bitmaps become
 * representatives.
 */
package com.aspose.ocr.internal;

public class PageSource {
	
	  /**
	   * Maps a size key to the patterns registered with exactly that size. It only grows when
	   * matchGlyphInternal finds no match and temp is false.
	   */
	  private HashMapAdapter<Size, ObjectArrayList<BitPattern>> cellIndex = new HashMapAdapter();
	    /**
	     * Maps each representative bitmap to the accumulator of everything matched to it. Its keys
	     * are exactly the bitmaps registered in cellIndex.
	     */
	    private HashMapAdapter<Bitmap, TileAccumulator> layoutCache = new HashMapAdapter();
	    
	    public Bitmap matchGlyph(Bitmap bitmap)
	    {
	        int[] distance;
			distance = new int[1];
	        int[] quality;
			quality = new int[1];
	        // Runs in non-temp mode, so the call can register a new representative or add to an
	        // existing layout. The distance and quality outputs are read but not returned.
	        Bitmap result = matchGlyphInternal(bitmap, distance, quality, false);
	        int bestdist = distance[0];
	        int quality0 = quality[0];

	        return result;
	    }

	    /**
	     * bestdist[0] receives the smallest accepted score, or 10000 if nothing matched.
	     * quality[0] receives the larger of the best dist2 and dist1 trackers. With temp set to
	     * true, the maps are only read, never changed.
	     */
	    public Bitmap matchGlyphInternal(Bitmap bitmap, int[] bestdist, int[] quality, boolean temp)
	    {
	        Bitmap result = null;
	        int hOut1 = 0;
	        int hOut2 = 0;
	        int vOut1 = 0;
	        int vOut2 = 0;
	        int distance = 0;
	        BitPattern pattern = new BitPattern(bitmap);
	        int possum = 0;
	        // With bestheight 97, the score limit hb is 3% of the smaller pixel count. With warn
	        // 50, the count-gap limit hbw is 50%. For pixel counts of 200 and 180, hb = min(5, 6)
	        // = 5 and hbw = min(90, 100) = 90.
	        int bestheight = 97;
	        int warn = 50;
	        int counting = 0;
	        int bestcount = -1;
	        // 10000 acts as "no best yet", so the first candidate within hb always improves these
	        // trackers.
	        int bestdist1 = 10000;
	        int bestdist2 = 10000;
	        int bestdist3 = 10000;
	        int iw = -1;
	        int imaxl = 0;
	        int dbest0 = 0;
	        int imaxt = 0;
	        int imaxl1 = 0;
	        
	       // box = 5 gives 11 × 11 = 121 size keys probed, with width and height offsets from -5
	       // to +5.
	       int box = 5;
	            for (int i = -box; i <= box; i++) 
	            {
	                for (int j = -box; j <= box; j++)
	                {
	                    Size size = new Size(pattern.getSize().getWidth() + i, pattern.getSize().getHeight() + j);
	                    ObjectArrayList<BitPattern> DistanceList = null;
	                    if (cellIndex.containsKey(size.toKey()))
	                    {
	                        DistanceList = cellIndex.get(size.toKey());
	                    }
	                    if (DistanceList != null)
	                    {
	                        for (int k = 0; k < DistanceList.size(); k++)
	                        {
						    	int[] distanceOut = new int[1];
						    	distanceOut[0] = distance;
	                        	// countDifferences returns a count and writes a second value
	                        	// through distanceOut. That value is seeded with the previous
	                        	// candidate's distance and then kept. For example, dcount 15
	                        	// against distance 100 passes the test below, while dcount 20
	                        	// passes only if distance is at most 10.
	                        	int dcount = pattern.countDifferences(DistanceList.getItem(k), distanceOut);
	                        	distance = distanceOut[0];

	                            // only candidates with a small share of differing pixels are compared further
	                            if (dcount * 100 / distance <= 17 || distance <= 10)
	                            {
	                                int dsum1;
	                                int dsum2;
	                                if (counting == 1)
	                                {
	                                    dsum1 = pattern.countPixelsScaled(DistanceList.getItem(k).getBitmap().getSize().toKey());
	                                    dsum2 = DistanceList.getItem(k).countPixelsScaled(pattern.getBitmap().getSize().toKey());
	                                }
	                                else
	                                {
	                                    dsum1 = pattern.countPixels();
	                                    dsum2 = DistanceList.getItem(k).countPixels();
	                                }
	                                int shiftY = 0;
	                                int shiftX = 0;
	                                // n is the number of overlapping set pixels. dist1 counts the
	                                // pattern's pixels outside the overlap and dist2 the
	                                // candidate's. diff is the absolute gap between the two pixel
	                                // counts.
	                                int n = DistanceList.getItem(k).countOverlap(pattern);
	                                int dist1 = dsum1 - n;
	                                int dist2 = dsum2 - n;
	                                int diff = dsum2 - dsum1;
	                                if (diff < 0)
	                                {
	                                    diff = -diff;
	                                }
	                                int hbH = dsum2 * (100 - bestheight) / 100;
	                                int hbL = dsum1 * (100 - bestheight) / 100;
	                                int hb = hbH < hbL ? hbH : hbL;
	                                int hbwH = dsum2 * (100 - warn) / 100;
	                                int hbwL = dsum1 * (100 - warn) / 100;
	                                int hbw = hbwH < hbwL ? hbwH : hbwL;
	                                // tt starts as the unshifted score. A shift below replaces it
	                                // only if the shifted score is within hb.
	                                int tt = scoreCandidate(DistanceList.getItem(k), pattern, 0, 0);
	                                // Shifts are tried only when both glyphs have unmatched pixels
	                                // and their counts differ by less than hbw. An exact overlap
	                                // (dist1 = 0) keeps the unshifted result. A gap of 20 against
	                                // hbw 90 goes ahead.
	                                if (dist1 != 0 && dist2 != 0 && diff < hbw)
	                                {
	                                    int dloc = 0;
	                                    int dmin1 = 0;
	                                    int maxloc = n;
	                                    // dmin3 is the mismatch between the vertical centres in
	                                    // half-heights. It breaks ties between placements that
	                                    // have equal overlap.
	                                    int dmin3 = DistanceList.getItem(k).getSize().getHeight() / 2 - pattern.getSize().getHeight() / 2;
	                                    if (dmin3 < 0)
	                                    {
	                                        dmin3 = -dmin3;
	                                    }
	                                    int dm = dmin3;
	                                    int deep = 4;

	                                    // try a shift found by aligning the horizontal and vertical profiles
	                                    int[] hMinCost = new int[1]; 
	                                    int[] hMaxDifference = new int[1];
	                                    // The minimum-cost and difference outputs are seeded from
	                                    // the previous call's values and written back to
	                                    // hOut1/hOut2 (and vOut1/vOut2 below). They carry over
	                                    // from one candidate to the next.
	                                    hMinCost[0] = hOut1; 
	                     	    	    hMaxDifference[0] = hOut2;
	                                    int shiftX = pattern.getHorizontalProfile().findBestShift(DistanceList.getItem(k).getHorizontalProfile(), deep, hMinCost, hMaxDifference);
	                                    hOut1 = hMinCost[0];
	                                    hOut2 = hMaxDifference[0];
	                                    
	                                    int[] vMinCost = new int[1];
	                         	    	int[] vMaxDifference = new int[1]; 
	                         	    	vMinCost[0] = vOut1;
	                                    vMaxDifference[0] = vOut2;
	                                    int shiftY = pattern.getVerticalProfile().findBestShift(DistanceList.getItem(k).getVerticalProfile(), deep, vMinCost, vMaxDifference);
	                                    vOut1 = vMinCost[0];
	                                    vOut2 = vMaxDifference[0];
	                                    // The horizontal shift is negated before use. dmin1 keeps
	                                    // this negated value for countOverlapAt and
	                                    // scoreCandidate.
	                                    shiftX = -shiftX;
	                                    if (shiftX != 0 || shiftY != 0)
	                                    {
	                                        int maxloc1 = DistanceList.getItem(k).countOverlapAt(pattern, shiftX, shiftY);
	                                        int dmin2 = DistanceList.getItem(k).getSize().getHeight() / 2 - (pattern.getSize().getHeight() / 2 - shiftY);
	                                        if (dmin2 < 0)
	                                        {
	                                            dmin2 = -dmin2;
	                                        }
	                                        // A shift is kept if it increases overlap, or keeps
	                                        // the same overlap with better-centred heights.
	                                        if (maxloc1 > maxloc || maxloc1 == maxloc && dmin2 < dm)
	                                        {
	                                            maxloc = maxloc1;
	                                            dmin1 = shiftX;
	                                            dloc = shiftY;
	                                            dm = dmin2;
	                                        }
	                                    }
	                                    if (maxloc > n || maxloc == n && dm < dmin3)
	                                    {
	                                        int t1 = scoreCandidate(DistanceList.getItem(k), pattern, dmin1, dloc);
	                                        // The shifted placement is adopted only if its score
	                                        // is also within hb. In that case overlap, both
	                                        // leftovers, the score and the shift are all updated
	                                        // together.
	                                        if (t1 <= hb)
	                                        {
	                                        	n = maxloc;
	                                            dist1 = dsum1 - n;
	                                            dist2 = dsum2 - n;
	                                            tt = t1;
	                                            shiftX = dmin1;
	                                            shiftY = dloc;
	                                        }
	                                        else if (DistanceList.getItem(k).getBitmap().getHeight() <= 9 && pattern.getBitmap().getHeight() <= 9)
	                                        {
	                                            if (pattern.getBitmap().getTop() != DistanceList.getItem(k).getBitmap().getTop())
	                                            {
	                                            	int dtop = pattern.getBitmap().getTop() - DistanceList.getItem(k).getBitmap().getTop();
	                                                int dhalf = dtop / 2;
	                                                if (dhalf == 0)
	                                                {
	                                                   dhalf = dtop;
	                                                }
	                                                int t2 = scoreCandidate(DistanceList.getItem(k), pattern, dmin1, dhalf);
	                                                if (t2 <= hb)
	                                                {
	                                                    n = DistanceList.getItem(k).countOverlapAt(pattern, dmin1, dhalf);
	                                                    dist1 = dsum1 - n;
	                                                    dist2 = dsum2 - n;
	                                                    tt = t2;
	                                                    shiftX = dmin1;
	                                                    shiftY = dhalf;
	                                                }
	                                            }
	                                        }
	                                    }
	                                }
	                                // Candidates are ranked by lower tt, then lower dist2, then
	                                // higher n, then lower dist1. Each best tracker moves only
	                                // toward a better value, independently of the others.
	                                if (tt < bestdist1 || tt == bestdist1 && dist2 < bestdist3 || n > bestcount && dist2 == bestdist3 && tt == bestdist1 || n == bestcount && dist2 == bestdist3 && tt == bestdist1 && dist1 < bestdist2)
	                                {
	                                    // A candidate can win only if its score is within hb. Ties
	                                    // on every key keep the earlier candidate, because all
	                                    // comparisons are strict.
	                                    if (tt <= hb)
	                                    {
	                                        if (n > bestcount)
	                                        {
	                                            bestcount = n;
	                                        }
	                                        if (dist2 < bestdist3)
	                                        {
	                                            bestdist3 = dist2;
	                                        }
	                                        if (dist1 < bestdist2)
	                                        {
	                                            bestdist2 = dist1;
	                                        }
	                                        if (tt < bestdist1)
	                                        {
	                                            bestdist1 = tt;
	                                        }
	                                        result = DistanceList.getItem(k).getBitmap();
	                                        iw = k;
	                                        imaxl1 = shiftX;
	                                        imaxt = shiftY;
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            
	            if (result == null)
	            {
	                result = bitmap;
	                if (!temp)
	                {
	                    // The new representative is filed under its own exact size key. Its
	                    // accumulator is seeded with the bitmap at offset 0, 0.
	                    if (!cellIndex.containsKey(bitmap.getSize().toKey()))
	                    {
	                        cellIndex.set(bitmap.getSize().toKey(), new ObjectArrayList<BitPattern>());
	                    }
	                    cellIndex.get(bitmap.getSize().toKey()).addItem(pattern);
	                    TileAccumulator tile = new TileAccumulator();
	                    tile.accumulate(pattern.getBitmap(), 0, 0);
	                    layoutCache.add(pattern.getBitmap(), tile);
	                }
	            }
	            else if (!temp)
	            {
	                // The matched bitmap is added to the representative's tile at the winning
	                // shift. This relies on result being a layoutCache key, which holds because
	                // only non-temp registrations enter cellIndex.
	                layoutCache.get(result).accumulate(pattern.getBitmap(), imaxl1, imaxt);
	            }

	        bestdist[0] = bestdist1;
	        quality[0] = MathUtil.max(bestdist3, bestdist2);
	        return result;
	    }

	    private int scoreCandidate(BitPattern candidate, BitPattern pattern, int offsetX, int offsetY)
	    {
	        int candidateAlpha = 0;
	        // Delegates to computeDifference with the given offsets and fixed trailing arguments 2
	        // and 2. Lower results mean closer shapes.
	        return candidate.computeDifference(pattern, offsetX, offsetY, 2, 2);
	    }

	    public Bitmap getLayout(Bitmap bitmap)
	    {
	        // The bitmap must be a layoutCache key, that is a representative returned by a
	        // non-temp matchGlyph.
	        return layoutCache.get(bitmap).getBinaryImage();
	    }

	    /**
	     * Walks the set in iteration order and returns null past the end. Each call is linear, so
	     * the index loops in buildClusters are quadratic.
	     */
	    private static <T> T elementAt(KeyedSet<T> set, int targetIndex) {
	        int currentIndex = 0;
	        for (T item : set) {
	            if (currentIndex == targetIndex) {
	                return item;
	            }
	            currentIndex++;
	        }
	        return null;
	    }
	    
	    /**
	     * outPageSource and outClusters must each have at least one slot. outPageSource[0]
	     * receives the second-level source. outClusters[0] maps each second-level layout to the
	     * first-level representatives grouped under it. The returned map takes each first-level
	     * representative to its second-level layout.
	     */
	    public HashMapAdapter<Bitmap, Bitmap> buildClusters(PageSource[] outPageSource, HashMapAdapter<Bitmap, ObjectArrayList<Bitmap>>[] outClusters)
	    {
	        HashMapAdapter<Bitmap, Bitmap> map = new HashMapAdapter();
	        outClusters[0] = new HashMapAdapter<>();
	        PageSource pageSource = new PageSource();
	        // First pass: each representative's accumulated layout is matched in the fresh
	        // pageSource. This records its second-level representative and grows that source's own
	        // layouts.
	        for (int i = 0; i < layoutCache.keys().size(); i++)
	        {
	            Bitmap bitmap = elementAt(layoutCache.keys(), i);
	            map.add(bitmap, pageSource.matchGlyph(getLayout(bitmap)));
	        }
	        // Second pass: each value is replaced by the final layout of its second-level
	        // representative. This runs only after all first-pass accumulation, so every layout is
	        // complete. Only values change, so the key indices stay stable.
	        for (int i = 0; i < map.keys().size(); i++)
	        {
	        	Bitmap layout = elementAt(map.keys(), i);
	        	Bitmap bitmap3 = pageSource.getLayout((Bitmap) map.get(layout));
	            map.set(layout, bitmap3);
	            if (!outClusters[0].containsKey(bitmap3))
	            {
	                outClusters[0].set(bitmap3, new ObjectArrayList<>());
	            }
	            outClusters[0].get(bitmap3).addItem(layout);
	        }
	        outPageSource[0] = pageSource;
	        return map;
	    }
}
