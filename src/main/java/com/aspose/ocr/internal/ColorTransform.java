/*
 * Chains ICC profile transforms so one call converts a pixel through several profiles. Each
 * profile given to addProfile or load becomes a prepared ProfileTransform, and the direction
 * alternates: a profile on the input side maps its header colorSpace to its pcs, the next maps pcs
 * back to colorSpace, and so on. Pixel lengths are checked against buffers sized from the first
 * input space and the latest output space, and transform runs one shared work buffer through
 * ColorTransformer.chain, each transform in turn and ColorTransformer.finish.
 */
package com.aspose.ocr.internal;

/// <summary>Chain of color transformations</summary>
public class ColorTransform
{
	/**
	 * Flips after every added profile, so it tells which side the next profile is applied from.
	 */
	private boolean inputSide;
	/**
	 * 0x3F3F3F3F marks an intent not chosen yet; addProfile replaces it on the first profile and
	 * keeps that value for the rest of the chain.
	 */
	private int renderingIntent;
	private ObjectList transforms;
	/**
	 * These buffers are reused by every transform call, so calls on one instance must not overlap.
	 */
	private float[] workBuffer;
	private float[] inputBuffer;
	private float[] outputBuffer;
	/// <summary>Creates chain of color transformations</summary>
	public ColorTransform()
	{
		this(true, 0x3F3F3F3F);
	}
	/// <summary>Creates chain of color transformations</summary>
	/// <param name="inputSide">Start transformation chain from input side</param>
	/// <param name="renderingIntent">Rendering intent to perform transformation</param>
	public ColorTransform(boolean inputSide, int renderingIntent)
	{
		super();
		this.inputSide = inputSide;
		this.renderingIntent = renderingIntent;
		transforms = new ObjectList();
		workBuffer = new float[3];
		inputBuffer = new float[3];
		outputBuffer = new float[3];
	}
	/// <summary>Loads color profile into chain</summary>
	/// <param name="stream">Stream with ICC profile</param>
	public void load(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		IccProfile profile = new IccProfile();
		profile.read(stream);
		addProfile(profile);
		profile.close();
	}
	/// <summary>Adds color profile into chain to perform corresponding transformation</summary>
	/// <param name="profile">Profile</param>
	/// <exception cref="ArgumentNullException">Thrown when profile is null</exception>
	/// <exception cref="NotSupportedException">Thrown when profile type is not supported</exception>
	/// <exception cref="ProfileMismatchException">Thrown when profile does not match previous one in the chain</exception>
	public void addProfile(IccProfile profile)
	{
		if (profile == null)
		{
			throw new ArgumentNullException("profile");
		}
		int profileClass = profile.getHeader().deviceClass;
		if (!(profileClass == 0x73636E72 || profileClass == 0x6D6E7472
				|| profileClass == 0x70727472))
		{
			throw new NotSupportedException(StringFormatter.format("Type of profile {0} is not supported", IccColorUtils.signatureToString(profileClass)));
		}
		int inputSpace;
		int outputSpace;
		if (inputSide)
		{
			inputSpace = profile.getHeader().colorSpace;
			outputSpace = profile.getHeader().pcs;
		}
		else
		{
			inputSpace = profile.getHeader().pcs;
			outputSpace = profile.getHeader().colorSpace;
		}
		// An unset intent is taken from the profile header only when the profile is applied from
		// its input side; if it is still unset, intent 0 is used.
		if (renderingIntent == 0x3F3F3F3F)
		{
			if (inputSide)
			{
				renderingIntent = profile.getHeader().renderingIntent;
			}
			if (renderingIntent == 0x3F3F3F3F)
			{
				renderingIntent = 0;
			}
		}
		// Every profile after the first must take the color space the previous transform produces,
		// otherwise the chain is rejected.
		if (transforms.size() > 0 && !IccColorUtils.isSameColorSpace(((ProfileTransform)transforms.get_Item(transforms.size() - 1)).getTargetColorSpace(), inputSpace))
		{
			throw new ProfileMismatchException();
		}
			else if (transforms.size() == 0 && inputBuffer.length != (IccColorUtils.channelCount(inputSpace) & 255))
		{
			// Only the first profile fixes the expected input length.
			inputBuffer = new float[IccColorUtils.channelCount(inputSpace) & 255];
		}
		// Output length always follows the most recently added profile.
		if (outputBuffer.length != (IccColorUtils.channelCount(outputSpace) & 255))
		{
			outputBuffer = new float[IccColorUtils.channelCount(outputSpace) & 255];
		}
		// The work buffer only grows, so it ends up wide enough for the input and for the output
		// of every step in the chain.
		if (workBuffer.length < MathUtil.max(inputBuffer.length, outputBuffer.length))
		{
			workBuffer = new float[MathUtil.max(inputBuffer.length, outputBuffer.length)];
		}
		ProfileTransform transform = ProfileTransform.create(profile, inputSide, renderingIntent);
		transform.prepare();
		transforms.addItem(transform);
		inputSide = !inputSide;
	}
	/// <summary>Performs color transformation</summary>
	/// <param name="srcPixel">Input pixel color</param>
	/// <param name="dstPixel">Container for output pixel color</param>
	public void transform(float[] srcPixel, float[] dstPixel)
	{
		if (srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}
		if (dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}
		// An empty chain copies srcPixel as is, without length checks, so dstPixel must be at
		// least as long.
		if (transforms.size() == 0)
		{
			for (int i = 0; i < srcPixel.length; i++)
			{
				dstPixel[i] = srcPixel[i];
			}
			return;
		}
		if (srcPixel.length != inputBuffer.length)
		{
			throw new ArrayLengthException();
		}
		if (dstPixel.length != outputBuffer.length)
		{
			throw new ArrayLengthException();
		}
		// srcPixel is copied into the work buffer so the caller's array is not modified.
		for (int i = 0; i < srcPixel.length; i++)
		{
			workBuffer[i] = srcPixel[i];
		}
		ProfileTransform previous = null;
		for (ProfileTransform transform : (Iterable<ProfileTransform>) transforms)
		{
			// ColorTransformer.chain receives the previous transform, null for the first, before
			// each step runs on the buffer in place.
			ColorTransformer.chain(workBuffer, previous, transform);
			transform.transform(workBuffer);
			previous = transform;
		}
		ColorTransformer.finish(workBuffer, previous);
		for (int i = 0; i < dstPixel.length; i++)
		{
			dstPixel[i] = workBuffer[i];
		}
	}
	/// <summary>Performs color transformation</summary>
	/// <param name="srcPixel">Input pixel color</param>
	/// <param name="dstPixel">Container for output pixel color</param>
	public void transform(double[] srcPixel, double[] dstPixel)
	{
		if (srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}
		if (dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}
		if (transforms.size() == 0)
		{
			for (int i = 0; i < srcPixel.length; i++)
			{
				dstPixel[i] = srcPixel[i];
			}
			return;
		}
		if (srcPixel.length != inputBuffer.length)
		{
			throw new ArrayLengthException();
		}
		if (dstPixel.length != outputBuffer.length)
		{
			throw new ArrayLengthException();
		}
		// Narrows into the shared input buffer and reuses the float overload with the shared
		// output buffer, then widens the results into dstPixel.
		for (int i = 0; i < srcPixel.length; i++)
		{
			inputBuffer[i] = (float)srcPixel[i];
		}
		transform(inputBuffer, outputBuffer);
		for (int i = 0; i < dstPixel.length; i++)
		{
			dstPixel[i] = outputBuffer[i];
		}
	}
}
