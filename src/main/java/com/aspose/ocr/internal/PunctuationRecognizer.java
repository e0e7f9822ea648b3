/*
 * Recognizes single punctuation marks by matching shapes against a pool built up front. The
 * constructor runs BlobAnalyzer.segment on a reference bitmap, which also gives each blob a
 * typoclass. recognize segments the bitmap it is given and looks up each component in that pool by
 * sameShape, so the components need to appear in the reference image. Each matched blob leaves the
 * pool for the remaining list, so a shape can be matched once. One or two components may yield a
 * period, comma, backtick, apostrophe, double quote, colon or semicolon; other cases return null.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public class PunctuationRecognizer implements Recognizer
{
    private Component[] blobs;
    private ObjectList<Component> remaining;
    private ILanguage language;
    private double threshold;

    public PunctuationRecognizer(ArgbRaster bitmap, double threshold)
    {
        if (bitmap == null)
        {
            throw new ArgumentNullException("Bitmap is empty!");
        }

        blobs = BlobAnalyzer.segment(bitmap);
        remaining = new ObjectList<Component>();
        this.threshold = threshold;
    }

    public OcrResult recognize(ArgbRaster bitmap, ILanguage language)
    {
        if (bitmap == null)
        {
            throw new ArgumentNullException("Bitmap is empty!");
        }

        // Kept for makeResult, which stamps it on the result.
        this.language = language;
        return recognizeBlobs(bitmap);
    }

    OcrResult recognizeBlobs(ArgbRaster bitmap)
    {
        // These components carry no typoclass; the classes read below come from the matched pool
        // blobs.
        Component[] blobs = BinaryImageUtils.getComponentShapes(RasterConverter.toBoolMatrix(bitmap));
        double tol = threshold;
        Component blob;

        if (blobs.length == 1)
        {
            blob = takeBlob(blobs[0]);
            if (blob == null)
            {
                return null;
            }

            // Typoclass 5 is split by isDotLike into a period or comma; typoclass 4 by morph value
            // into a backtick (2) or apostrophe (3 or 4).
            if (blob.classify() == 5)
            {
                if (blob.getTypoclass() == 5)
                {
                    if (isDotLike(blob))
                    {
                        return makeResult('.');
                    }
                    else
                    {
                        return makeResult(',');
                    }
                }
                else if (blob.getTypoclass() == 4)
                {
                    if (blob.computeMorph() == 2)
                    {
                        return makeResult('`');
                    }
                    else if (blob.computeMorph() == 4 || blob.computeMorph() == 3)
                    {
                        return makeResult('\'');
                    }
                }
            }
        }
        else if (blobs.length == 2)
        {
            Component blob1 = takeBlob(blobs[0]);
            Component blob2 = takeBlob(blobs[1]);

            if (blob1 == null || blob2 == null)
            {
                return null;
            }

            // Both parts must classify as 5 or no mark is reported, though both have already left
            // the pool.
            if (blob1.classify() != 5 || blob2.classify() != 5)
            {
                return null;
            }

            Component _left = blob1;
            Component _right = blob2;
            // Orders the pair by starting column so left and right are fixed.
            if (blob1.getMinCol() > blob2.getMinCol())
            {
                _left = blob2;
                _right = blob1;
            }

            // Overlapping column ranges with both parts in typoclass 4 give a double quote;
            // separate ranges with the right part in typoclass 5 give a colon when both are
            // dot-like and a semicolon when only the left one is.
            if (_left.getMaxCol() > _right.getMinCol())
            {
                // 2 parts of double quote symbol
                if (_left.getTypoclass() == 4 && _right.getTypoclass() == 4)
                {
                    return makeResult('"');
                }
            }
            else
            {
                if (_right.getTypoclass() == 5)
                {
                    if (isDotLike(_right) && isDotLike(_left))
                    {
                        return makeResult(':');
                    }
                    else if (isDotLike(_left) && !isDotLike(_right))
                    {
                        return makeResult(';');
                    }
                }
            }
        }
        else
        {
            // Zero components, or three or more: every match is removed from the pool and nothing
            // is recognized.
            for (Component b : blobs)
            {
                takeBlob(b);
            }
        }
        return null;
    }


    private boolean isDotLike(Component blob)
    {
        // The pixel count is taken as a float, so the ratio keeps its fraction. A zero area gives
        // an infinite or undefined ratio.
        float thickness = (float) blob.getParts().length / ObjectUtils.castInt(blob.getHeight() * blob.getWidth(), 9);

        // Morph 2 or 3 with fill at least 0.8 is a dot; morph 3 or 4 below 0.8 is not; every other
        // case counts as a dot. For 9 pixels in a 3 by 4 box, 0.75 fails under morph 3 but passes
        // under morph 2.
        if (blob.computeMorph() == 2 || blob.computeMorph() == 3)
        {
            if (thickness >= 0.8)
            {
                return true;
            }
        }
        if (blob.computeMorph() == 4 || blob.computeMorph() == 3)
        {
            if (thickness < 0.8)
            {
                return false;
            }
        }

        return true;
    }


    private OcrResult makeResult(char leastLikeWrong)
    {
        // A fixed quality of 0.99 for the one candidate.
        CharacterQuality quality = new CharacterQuality(leastLikeWrong, 0.99f);
        OcrResultImpl result = new OcrResultImpl();
        result.setChars(new CharacterQuality[1]);
        result.getChars()[0] = quality;
        result.setLanguage(language);
        return result;
    }


    /**
     * The first pool entry with parts and the same shape wins; it is removed and logged in
     * remaining, and null means no match.
     */
    private Component takeBlob(Component blob)
    {
        for (int i = 0; i < blobs.length; i++)
        {
            if (blobs[i] != null && blobs[i].getParts() != null && blobs[i].sameShape(blob))
            {
                Component result = blobs[i];
                blobs = removeAt(blobs, i);
                remaining.addItem(result);
                return result;
            }
        }

        return null;
    }

    /**
     * Copies around the index: removing index 1 from four entries keeps entries 0, 2 and 3 in a
     * three-slot array.
     */
    private static Component[] removeAt(Component[] blobs, int index)
    {
        Component[] newBlobs = new Component[blobs.length - 1];
        if (index > 0)
        {
            System.arraycopy(blobs, 0, newBlobs, 0, index);
        }
        if (index < blobs.length - 1)
        {
            System.arraycopy(blobs, index + 1, newBlobs, index, blobs.length - index - 1);
        }
        return newBlobs;
    }
}
