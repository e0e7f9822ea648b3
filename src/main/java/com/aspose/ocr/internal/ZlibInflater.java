/*
 * Decodes a zlib or raw deflate stream. decompress fetches the compressed bytes from the
 * ImageDataProvider, wraps them in a SubStream and a HuffmanDecoder, and decodes into the caller's
 * array between the given indices. In zlib mode the two header bytes are checked, and once the
 * decoder reports finished, the trailing Adler-32 sum of the decoded bytes is verified; raw mode
 * only decodes. Results come back in a StateRecord holding the decoded count and an enabled flag,
 * or in a disabled record with the provider's message if the read failed.
 */
package com.aspose.ocr.internal;

public class ZlibInflater {

	private SubStream window;
	
	public void close()
	{
		
	}
	
	public StateRecord decompress(byte[] in, int inStartIndex, int inEndIndex)
	{
		// On a nonzero status nothing is decoded or thrown, and the provider's message is returned
		// in a disabled record.
		ReadResult result = source.getBitmap();
		if( result.status != 0 )
		{
			StateRecord retSR =  new StateRecord();
			retSR.enabled = false;
			retSR.error = result.message;
			return retSR;
		}
			
		// A fresh window and decoder are built on every call, so no decoder state carries over
		// between calls.
		window = new SubStream (new ByteArraySource(result.buffer, 0, result.bytesRead ));  
		this.huffman = new HuffmanDecoder(window);
		this.huffman.init();

		if (expectAdler) {
			return decompressZlib(in, inStartIndex, inEndIndex);
		}
		else {
			return decompressRaw(in, inStartIndex, inEndIndex);
		}
	}
	
	private StateRecord decompressZlib (byte[] in, int inStartIndex, int inEndIndex)
	{
		adler = 1;
        if (window.read(header, 0, 2) != 2)
        {
            throw new DataFormatException("Can't read the header bytes.");
        }

		// header:
		// bit 0-3 CMF compression method
		// bit 4-7 CMF compression info (window size)
		// bit 5 FLG preset dictionary present or not
		int cmf = ObjectUtils.toInt(header[0], 6);
		byte compression = ObjectUtils.toByte((cmf & 0xF), 9);
        byte windowInfo = ObjectUtils.toByte(((cmf & 0xF0) >> 4), 9);
		int flg = ObjectUtils.toInt(header[1], 6);
        byte dict = ObjectUtils.toByte(((flg & 0x10) >> 4), 9);
        // CMF*256+FLG must be a multiple of 31: bytes 0x78 and 0x01 give 30721 = 31*991, with
        // method 8 and window info 7.
        if ((((cmf << 8) | flg) % 31) != 0)
        {
            throw new InvalidOperationException(
                    "DeflateCompressorException: Check bits for CMF and FLG error");
        }

		presetDict = ObjectUtils.toInt(dict, 6) > 0;
		if (presetDict) {
			if (!allowPresetDict) {
				throw new NotSupportedException("Preset dictionary not supported.");
			}
		}

		StateRecord ds = new StateRecord();

        switch (ObjectUtils.toInt(compression, 6))
        {
            case 8:
                // Window info 0 to 7 indexes WINDOW_SIZES, which is 256 shifted left by the info,
                // so 7 means 32768.
                if (ObjectUtils.toInt(windowInfo, 6) > 7)
                {
                    throw new InvalidOperationException(
                            "DeflateCompressorException: Window size value must be less than or equal to 7.");
                }

                int windowSize = WINDOW_SIZES[ObjectUtils.toInt(windowInfo, 6)];

                int count = this.huffman.decode(in, inStartIndex, inEndIndex - inStartIndex);
                // Only a finished stream has its checksum read and checked; otherwise the record
                // is disabled and its count is not set.
                if (this.huffman.isFinished())
                {
					adler = Adler32.update(adler, in, inStartIndex, count);
                    ds.count = count;

					if (window.read(header, 0, 4) != 4)
                    {
                        throw new DataFormatException("Can't read the Adler-32 checksum bytes.");
                    }
                    // The trailer is big-endian: header[0] must equal the sum's top byte and
                    // header[3] its low byte.
                    if (!(((ObjectUtils.toLong((ObjectUtils.toLong(adler, 10) & 0xFF), 10) == ObjectUtils.toInt(header[3], 6)) &&
                         (ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(adler, 10) >> 8, 10) & 0xFF, 10) == ObjectUtils.toInt(header[2], 6)) &&
                         (ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(adler, 10) >> 16, 10) & 0xFF, 10) == ObjectUtils.toInt(header[1], 6)) &&
                         (ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(adler, 10) >> 24, 10) & 0xFF, 10) == ObjectUtils.toInt(header[0], 6))
						 )))
                    {
                        throw new InvalidOperationException("DeflateCompressorException: Incorrect checksum.");
                    }
                    ds.enabled = true;
                }
				else {
                    ds.enabled = false;
				}
                break;
			case 15: 
                throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
            default:
                throw new InvalidOperationException("DeflateCompressorException: Unknown compression method.");
        }

		return ds;
	}
	
	private StateRecord decompressRaw (byte[] in, int inStartIndex, int inEndIndex)
	{
		StateRecord ds = new StateRecord();
		// Raw mode always reports enabled, whether or not the decoder has finished.
		ds.count = this.huffman.decode(in, inStartIndex, inEndIndex - inStartIndex);
		ds.enabled = true;
		return ds;	
	}
	
	private static final int[] WINDOW_SIZES = new int[] {256, 512, 1024, 2048, 4096, 8192, 16384, 32768};


	private final ImageDataProvider source;
	private final boolean expectAdler;
	
	public ZlibInflater(ImageDataProvider source, boolean expectAdler) {
		
		this.source = source;
		this.expectAdler = expectAdler;
		
	}
	
	private long adler;

	private byte[] header = new byte[4];

	private HuffmanDecoder huffman;

	private boolean presetDict;

	/**
	 * With this false, a header whose dictionary bit is set throws NotSupportedException.
	 */
	private boolean allowPresetDict = true;
}
