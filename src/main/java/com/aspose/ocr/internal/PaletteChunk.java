package com.aspose.ocr.internal;

public class PaletteChunk extends Chunk
{
	/** 
	 <summary>
	 Gets or sets the palette.
	 </summary>
	 <value>
	 The png palette.
	 </value>
	*/
	private Palette palette;

	/** 
	 <summary>
	 Initializes a new instance of the <b>PaletteChunk</b> class.
	 </summary>
	 <param name="palette">The palette.</param>
	*/
	public PaletteChunk(Palette palette)
	{
		this.palette = palette;
	}

	@Override
	protected byte[] getData()
	{
        // The data is the 4-byte type plus 3 bytes (R, G, B) per entry. Palette alpha is ignored
        // here and goes into tRNS instead.
        byte[] data = new byte[4 + palette.getSize() * 3];
        // chunk type "PLTE"
        ByteUtils.writeInt(1347179589L, data, 0);

        int index = 4;
        for (int j = 0; j < palette.getSize(); j++)
        {
            int color = palette.getColors()[j];
            byte red = TypeConverter.toByte((Integer)(((color >> 16) & 0xff)), 9);
            byte green = TypeConverter.toByte((Integer)(((color >> 8) & 0xff)), 9);
            byte blue = TypeConverter.toByte((Integer)((color & 0xff)), 9);
            data[index++] = red;
            data[index++] = green;
            data[index++] = blue;
        }        

        return data;
	}
}
