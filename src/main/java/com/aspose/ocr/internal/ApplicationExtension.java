/*
 * Holds a GIF application extension block: a fixed 8-byte identifier, a fixed 3-byte
 * authentication code and a variable data payload. The setters truncate or zero-pad the fixed
 * fields and mark the block enabled. writeTo emits the block header, then the two fixed fields,
 * then the payload as length-prefixed sub-blocks.
 */
package com.aspose.ocr.internal;

public class ApplicationExtension extends ExtensionBlockBase
{
	private final byte[] authCode = new byte[3];
	private final byte[] appIdentifier = new byte[8];
	private byte[] data;

	public ApplicationExtension()
	{
	}

	public ApplicationExtension(String appIdentifier1, byte[] authCode1, byte[] data1)
	{
		this.setAppIdentifier(appIdentifier1);
		this.setAuthCode(authCode1);
		this.setData(data1);
		// Each setter above enables the block, so this final call leaves a freshly built extension
		// disabled.
		this.setEnabled(false);
	}

	public void setAuthCode(byte[] value)
	{
		if (value == null)
		{
			ArrayWrapper.clear(ArrayWrapper.wrap(this.authCode), 0, 3); 
		}
		else
		{
			// Copies at most 3 bytes and zero-fills the rest, e.g. {1, 2} becomes {1, 2, 0}; null
			// clears all three.
			ArrayWrapper.copyRange(ArrayWrapper.wrap(value), 0, ArrayWrapper.wrap(this.authCode), 0, MathUtil.min(value.length, 3));
	
			if (value.length < 3)
			{
				ArrayWrapper.clear(ArrayWrapper.wrap(this.authCode), value.length, 3 - value.length); 
			}
	
		}

		this.setEnabled(true);
	}

	/// <summary>
	/// Set the application identifier. Truncated or zero padded to 8 bytes.
	/// </summary>
	public void setAppIdentifier(String value)
	{
		if (value == null)
		{
			ArrayWrapper.clear(ArrayWrapper.wrap(this.appIdentifier), 0, 8); 
		}
		else
		{
			// Encoded with the default charset, so the 8-byte limit counts bytes rather than
			// characters.
			byte[] temp = CharsetCodec.getDefault().getBytes(value);
			ArrayWrapper.copyRange(ArrayWrapper.wrap(temp), 0, ArrayWrapper.wrap(this.appIdentifier), 0, MathUtil.min(temp.length, 8));
	
			if (temp.length < 8)
			{
				ArrayWrapper.clear(ArrayWrapper.wrap(this.appIdentifier), temp.length, 8 - temp.length); 
			}
	
		}

		this.setEnabled(true);
	}

	public void setData(byte[] value)
	{
		// Compares references only, so passing the same array again does not re-enable the block.
		if (this.data != value)
		{
			this.data = value;
			this.setEnabled(true);
		}
	}

	@Override
	public void writeTo(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		stream.writeByte((byte) 0x21);
		stream.writeByte((byte) 0xFF);
		// 0x0B is 11, the 8 identifier bytes plus the 3 auth code bytes that follow.
		stream.writeByte((byte) 0x0B);
		stream.write(this.appIdentifier, 0, 8);
		stream.write(this.authCode, 0, 3);
		GifStreamUtil.writeSubBlocks(this.data, stream);
	}
}
