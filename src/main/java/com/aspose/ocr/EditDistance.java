/*
 * Computes an edit distance that counts insertions, deletions, substitutions and swaps of adjacent
 * characters, and returns -1 once the distance must exceed maxDist; a negative maxDist means no
 * bound. The shared suffix and prefix are trimmed first, then one banded row per source character
 * is filled in two reused int arrays.
 */
package com.aspose.ocr;

/**
 * Measures the editdistance between two strings.
 */
class EditDistance {
    static int levenshteinDistance(String source, String target, int maxDist) {
        // A null source costs the whole target length; two nulls give 0.
        if (source == null) return target == null ? 0 : target.length();
        if (target == null || target.isEmpty()) return maxDist >= 0 && source.length() > maxDist ? -1 : source.length();
        if (maxDist == 0) return source.equals(target) ? 0 : -1;

        int[] pCurRow = new int[source.length()];
        int[] pPrevRow = new int[source.length()];

        // let target be the longer string
        String tmp;
        if (source.length() > target.length()) {
            tmp = source;
            source = target;
            target = tmp;
        }

        int m = source.length();
        int n = target.length();

        // strip common suffix
        while (m > 0 &&
                source.charAt(m - 1) == target.charAt(n - 1)) {
            m--;
            n--;
        }

        // strip common prefix
        int k = 0;
        // Prefix stripping runs only when the first characters match or source is used up: "cat"
        // against "cats" strips k = 3, leaves m = 0 and n = 1, and returns 1.
        if (m == 0 ||
                source.charAt(0) == target.charAt(0)) {
            while (k < m && source.charAt(k) == target.charAt(k)) {
                k++;
            }
            m -= k;
            n -= k;
            // if source (or target) is a substring of target (or source), the difference in length is the edit distance
            if (m == 0) {
                return maxDist >= 0 && n > maxDist ? -1 : n;
            }
            // Only target is cut; source keeps its prefix, which is why rows read source.charAt(k
            // + i).
            target = target.substring(k, k + n);
        }


        int nStart;
        int nLimit;
        int nHaveMax;
        int d;
        int nDist;

        int nDeltaLen = n - m;
        // The distance cannot exceed n, so a missing or larger bound becomes n; otherwise a length
        // gap above maxDist already needs that many insertions and fails at once.
        if (maxDist < 0 || maxDist > n) {
            maxDist = n;
        } else {
            // check if here pre discard algorithm can be applied
            if (nDeltaLen > maxDist) {
                return -1;
            }
        }

        // check if the Distance buffer is large enough
        if (n > pCurRow.length) {
            pCurRow = new int[n];
            pPrevRow = new int[n];
        } else{
            for (int a=0;a<n;a++){
                pPrevRow[a] = 0;
            }
        }


        // fill in starting table values
        for (int a = 0; a < n; a++) {
            if (a < maxDist) {
                pCurRow[a] = a + 1;
            } else {
                pCurRow[a] = maxDist + 1;
            }
        }

        // Band: each row fills only columns nStart to nLimit, with nStart moving right once i
        // passes d and nLimit growing by one per row, so cells farther than maxDist from the
        // diagonal are skipped.
        d = maxDist - (n - m);
        nHaveMax = maxDist < n ? 1 : 0;
        nStart = 0;
        nLimit = maxDist;

        char cTarget0;
        char cSource = source.charAt(0);

        int i, j;

        // fill in remaining table values
        nDist = 0;
        for (i = 0; i < m; i++) {
            char cSourcePrev = cSource;
            cSource = source.charAt(k + i);
            cTarget0 = target.charAt(0);
            int nDistUp = i;
            nDist = nDistUp + 1;
            int nDistUpLeft = 0;

            nStart += i > d ? 1 : 0;
            nLimit += nLimit < n ? 1 : 0;

            for (j = nStart; j < nLimit; j++) {
                // nDistUp is the cell above, read before pCurRow[j] is overwritten; nDist starts
                // as the diagonal, nDistAbove is the cell to the left, and pPrevRow keeps
                // diagonals for the swap case.
                int nDistAbove = nDist;
                int nDistUpLeftTwo = nDistUpLeft;
                nDistUpLeft = pPrevRow[j];
                nDist = nDistUp;
                pPrevRow[j] = nDistUp;
                nDistUp = pCurRow[j];

                char cTargetPrev = cTarget0;
                cTarget0 = target.charAt(j);
                // Example: "ab" against "ba" costs 1 through the swap branch.
                if (charsDiffer(cSource, cTarget0)) {
                    if (nDistUp < nDist) nDist = nDistUp;
                    if (nDistAbove < nDist) {
                        nDist = nDistAbove;
                    }
                    nDist++;
                    // transposition of two adjacent characters
                    if (i != 0 && j != 0 &&
                            charsEqual(cSource, cTargetPrev) && charsEqual(cSourcePrev, cTarget0)
                            && ++nDistUpLeftTwo < nDist) {
                        nDist = nDistUpLeftTwo;
                    }
                }
                pCurRow[j] = nDist;
            }

            // check if pre discard algorithm can be applied
            if (nHaveMax != 0 && pCurRow[i + nDeltaLen] > maxDist) {
                // Cell i + nDeltaLen lies on the diagonal that ends at the final corner, so once
                // it exceeds maxDist the result is already -1.
                return -1;
            }
        }

        if (nDist > maxDist) {
            nDist = -1;
        }

        return nDist;
    }

    static boolean charsEqual(char c1, char c2) {
        return c1 == c2;
    }

    static boolean charsDiffer(char c1, char c2) {
        return !charsEqual(c1, c2);
    }

}
