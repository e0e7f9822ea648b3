package com.aspose.ocr.internal;

public class BackgroundChunk extends BackgroundChunkBase
{
	private int backingColor;
	/** 
	 <summary>
	 Gets or sets the background color.
	 </summary>
	*/
	public int getColor()
	{
		return backingColor;
	}
	public void setColor(int value)
	{
		backingColor = value; 
	}

	@Override
	protected byte[] getData()
	{
		// The data holds the 4-byte type followed by three 16-bit samples, so 4 + 6 = 10 bytes.
		byte[] bytes = new byte[10];
		// chunk type "bKGD"
		ByteUtils.writeInt(1649100612L, bytes, 0);
		int bColor = this.getColor();

		//Each component takes two bytes; only the low byte is written.
		int r = TypeConverter.toUInt16((Integer)((bColor >> 16) & 0xff), 9);
		int g = TypeConverter.toUInt16((Integer)((bColor >> 8) & 0xff), 9);
		int b = TypeConverter.toUInt16((Integer)((bColor) & 0xff), 9);
		// Only the low bytes are set; the high byte of each 16-bit sample stays 0, which limits
		// samples to the 0–255 range.
		bytes[5] = TypeConverter.toByte((Integer)(r), 8);
		bytes[7] = TypeConverter.toByte((Integer)(g), 8);
		bytes[9] = TypeConverter.toByte((Integer)(b), 8);
		return bytes;
	}
}
