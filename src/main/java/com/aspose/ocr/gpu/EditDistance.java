/*
 * Computes the optimal string alignment distance (insertions, deletions, substitutions and swaps
 * of adjacent characters) between two strings, returning -1 once it is known to exceed the bound.
 * It trims a shared suffix and prefix, then fills one table row at a time over a band of columns
 * near the diagonal. Every character comparison goes through the two small helpers at the end.
 */
package com.aspose.ocr.gpu;

class EditDistance {
    // Optimal string alignment (restricted Damerau-Levenshtein) distance bounded by maxDistance.
    // Returns -1 when the distance exceeds maxDistance.
    static int boundedEditDistance(
            String first,
            String second,
            int maxDistance)
    {
        // A null first returns the other string's length without checking it against
        // maxDistance; an empty second is a prefix of first and is bounded like one.
        if (first == null) {
            return second == null ? 0 : second.length();
        }
        if (second == null || second.isEmpty()) {
            return maxDistance < 0 || first.length() <= maxDistance ? first.length() : -1;
        }

        if (maxDistance == 0) {
            // if no differences allowed, we just test for equality
            return first.equals(second) ? 0 : -1;
        }

        // v0 holds the current row of costs; v2 keeps each column's previous diagonal value so the
        // next row can price a transposition.
        int[] v0 = new int[first.length()];
        int[] v2 = new int[first.length()];

        // keep the shorter string in row and the longer one in second
        String row;
        if (first.length() > second.length())
        {
            row = second;
            second = first;
        }
        else
        {
            row = first;
        }

        int n = row.length();
        int m = second.length();

        // skip a common suffix
        while (n > 0 && row.charAt(n - 1) == second.charAt(m - 1))
        {
            n--;
            m--;
        }

        // skip a common prefix
        int start = 0;
        // When n is 0 the shorter string is wholly a suffix of the longer, so the block is entered
        // to reach the early return of m insertions; "ing" against "testing" gives 4.
        if (n == 0 || row.charAt(0) == second.charAt(0))
        {
            while (start < n && row.charAt(start) == second.charAt(start))
            {
                start++;
            }
            n -= start;
            m -= start;

            if (n == 0)
            {
                return maxDistance < 0 || m <= maxDistance ? m : -1;
            }
            second = second.substring(start, start + m);
        }

        // The length difference k is a lower bound on the distance; a negative bound or one above
        // m becomes m, which the distance cannot exceed.
        int k = m - n;
        if (maxDistance >= 0 && maxDistance <= m) {
            if (k > maxDistance) {
                return -1;
            }
        } else {
            maxDistance = m;
        }

        // v2 is read before it is written, so reused arrays must be zeroed; v0 is fully set below.
        if (m > v0.length) {
            v0 = new int[m];
            v2 = new int[m];
        } else {
            for (int j = 0; j < m; j++) {
                v2[j] = 0;
            }
        }

        for (int j = 0; j < m; j++)
        {
            v0[j] = j < maxDistance ? j + 1 : maxDistance + 1;
        }

        // The visited columns start moving right once i passes maxDistance - (m - n), and the band
        // end grows by one per row up to m.
        int jStartOffset = maxDistance - (m - n);
        int haveMax = maxDistance < m ? 1 : 0;
        int jStart = 0;
        int jEnd = maxDistance;
        char char1 = row.charAt(0);
        int current = 0;
        for (int i = 0; i < n; i++)
        {
            char prevChar1 = char1;
            char1 = row.charAt(start + i);
            char char2 = second.charAt(0);
            int left = i;
            current = left + 1;
            int nextTransCost = 0;
            jStart += i > jStartOffset ? 1 : 0;
            jEnd += jEnd < m ? 1 : 0;
            for (int j = jStart; j < jEnd; j++)
            {
                int above = current;
                int transCost = nextTransCost;
                nextTransCost = v2[j];
                current = left;
                v2[j] = left;
                left = v0[j];
                char prevChar2 = char2;
                char2 = second.charAt(j);
                if (differentChars(char1, char2))
                {
                    // deletion
                    if (left < current)
                    {
                        current = left;
                    }

                    // insertion
                    if (above < current)
                    {
                        current = above;
                    }

                    current++;

                    // transposition
                    if (i != 0 && j != 0
                            && equalChars(char1, prevChar2)
                            && equalChars(prevChar1, char2)
                            && ++transCost < current)
                    {
                        current = transCost;
                    }
                }
                v0[j] = current;
            }

            // Column i + k lies on the diagonal that ends at the final cell; once that cell
            // exceeds the bound the search stops.
            if (haveMax != 0 && v0[i + k] > maxDistance)
            {
                return -1;
            }
        }
        // current is the last cell of the last row; for "ab" against "ba" the transposition branch
        // makes it 1.
        return current <= maxDistance ? current : -1;
    }

    static boolean equalChars(char l, char r) {
        return l == r;
    }

    static boolean differentChars(char l, char r) {
        return !equalChars(l, r);
    }
}
