/*
 * Pairs a character with a float quality score and orders such pairs by quality alone, lowest
 * first; the text form is the character, " - ", then the score.
 */
package com.aspose.ocr.internal;

public class CharacterQuality
        implements Comparable
{

    char character;

    public CharacterQuality(char character, float quality)
    {
        this.character = character;
        this.quality = quality;
    }

    public char getCharacter()
    {
        return character;
    }

    public void setCharacter(char value)
    {
        character = value;
    }

    float quality;

    public float getQuality()
    {
        return quality;
    }

    public void setQuality(float value)
    {
        quality = value;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Comparing with anything that is not a CharacterQuality throws IllegalArgumentException
        // rather than returning an order.
        if (!ObjectUtils.isInstance(obj, CharacterQuality.class))
            throw new IllegalArgumentException("Type mismatch");
        CharacterQuality temp = (CharacterQuality) obj;
        if (this.quality < temp.getQuality())
            return -1;

        if (this.quality > temp.getQuality())
            return 1;

        // Equal qualities give 0 whatever the characters are, and a NaN quality on either side
        // also falls through to 0.
        return 0;
    }

    @Override
    public String toString()
    {
        return character + " - " + FloatUtils.toGeneralString(quality);
    }
}
