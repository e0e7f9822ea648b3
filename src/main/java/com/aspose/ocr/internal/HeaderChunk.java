package com.aspose.ocr.internal;

public class HeaderChunk extends Chunk
{
	/** 
	 <summary>
	 Image width
	 </summary>
	*/
	private long width;
	/** 
	 <summary>
	 Image height
	 </summary>
	*/
	private long height;
	/** 
	 <summary>
	 Image bit depth
	 </summary>
	*/
	private byte bitDepth;
	/** 
	 <summary>
	 Image color type
	 </summary>
	*/
	private int colorType;
	/** 
	 <summary>
	 Image compression method
	 </summary>
	*/
	private byte compressionMethod;
	/** 
	 <summary>
	 Image filter method
	 </summary>
	*/
	private byte filterMethod;
	/** 
	 <summary>
	 Image interlace method
	 </summary>
	*/
	private byte interlaceMethod;

	public HeaderChunk(ImageHeader imageHeader)
	{
		bitDepth = imageHeader.getBitDepth();
		colorType = imageHeader.getColorType();
		// PNG defines only method 0 for both compression and filtering.
		compressionMethod = 0;
		filterMethod = 0;
		height = imageHeader.getHeight();
		width = imageHeader.getWidth();
		interlaceMethod = imageHeader.getInterlaceMethod();
	}

	public HeaderChunk()
	{
	}

	@Override
	protected byte[] getData()
	{
		// The data is the 4-byte type plus the 13-byte IHDR body: width 4, height 4, then bit
		// depth, color type, compression, filter and interlace at 1 byte each.
		byte[] bytes = new byte[17];
		// chunk type "IHDR"
		ByteUtils.writeInt(1229472850L, bytes, 0);
		ByteUtils.writeInt(width, bytes, 4);
		ByteUtils.writeInt(height, bytes, 8);
		bytes[12] = bitDepth;
		bytes[13] = (byte)colorType;
		bytes[14] = compressionMethod;
		bytes[15] = filterMethod;
		bytes[16] = interlaceMethod;
		return bytes;
	}
}
