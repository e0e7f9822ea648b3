/*
 * Round-trip tests for the project's GIF reader and writer, with the JDK ImageIO GIF plugin on the
 * other side of each trip. drawImage builds a picture and writeGif encodes it with ImageIO,
 * sequential or interlaced; the tests then decode those bytes with GifImageReader and compare all
 * 160 x 100 ARGB pixels, or encode with GifImageWriter and decode with ImageIO.read. Other cases
 * cover a truncated file, a two-frame animation with transparency, a reader given a new input, and
 * a gray image written without metadata.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class GifCodecTest
{
	/** A 256-color indexed image with shapes and noise, so the LZW table fills and is reset. */
	private static BufferedImage drawImage()
	{
		// TYPE_BYTE_INDEXED uses a default 256-entry palette, so drawn colours and random RGB
		// values are stored as palette entries; the expected pixels are read back from this same
		// image, so the comparisons do not depend on that mapping.
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 160, 100);
		g.setColor(Color.RED);
		g.fillOval(10, 5, 40, 30);
		g.setColor(Color.BLUE);
		g.drawString("GIF", 55, 40);
		g.dispose();
		// A fixed seed gives the same noise, and so the same encoded bytes, on every run; the
		// noise covers rows 40 to 99, over the lower part of the drawing.
		Random random = new Random(7);
		for (int y = 40; y < 100; y++)
		{
			for (int x = 0; x < 160; x++)
			{
				// OR-ing in 0xFF000000 makes every noise pixel opaque, so only its RGB part is
				// random.
				image.setRGB(x, y, random.nextInt() | 0xFF000000);
			}
		}
		return image;
	}

	private static byte[] writeGif(BufferedImage image, boolean interlaced) throws Exception
	{
		// The first GIF writer ImageIO offers produces the reference file.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// MODE_DEFAULT asks the GIF writer for interlaced rows and MODE_DISABLED for sequential
		// ones, so the parameterized test exercises the reader's row reordering as well as the
		// plain order.
		param.setProgressiveMode(interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes))
		{
			writer.setOutput(out);
			// Null stream and image metadata let the writer choose its own defaults.
			writer.write(null, new IIOImage(image, null, null), param);
		}
		// The writer is disposed only after the try block has closed the output stream and its
		// bytes have reached the array.
		writer.dispose();
		return bytes.toByteArray();
	}

	/**
	 * Runs once with sequential rows and once with interlaced rows.
	 */
	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void readsTheFramePixelsOfAGifWrittenByImageIo(boolean interlaced) throws Exception
	{
		BufferedImage source = drawImage();
		byte[] gif = writeGif(source, interlaced);

		GifImageReader reader = new GifImageReader(null);
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif)))
		{
			reader.setInput(in);
		}
		// Passing true lets the reader scan the whole file to count frames; this file holds one.
		assertEquals(1, reader.getNumImages(true));
		assertEquals(160, reader.getWidth(0));
		assertEquals(100, reader.getHeight(0));
		BufferedImage decoded = reader.read(0, null);

		// Both arrays are laid out row by row with a scan size of 160, so index y * 160 + x holds
		// pixel (x, y).
		int[] expected = source.getRGB(0, 0, 160, 100, null, 0, 160);
		int[] actual = decoded.getRGB(0, 0, 160, 100, null, 0, 160);
		assertArrayEquals(expected, actual);
	}

	@Test
	void reportsFrameDataThatEndsTooSoon() throws Exception
	{
		byte[] gif = writeGif(drawImage(), false);
		GifImageReader reader = new GifImageReader(null);
		// Cutting the file at half its length ends the compressed data partway through the frame,
		// and the test expects CorruptDataException instead of a partly filled image.
		reader.setInput(new ByteArraySource(java.util.Arrays.copyOf(gif, gif.length / 2)));
		assertThrows(CorruptDataException.class, () -> reader.read(0, null));
	}

	/** Two frames, each with a graphic control extension whose transparent index is the background. */
	@Test
	void readsEachFrameOfAnAnimationWithItsTransparency() throws Exception
	{
		byte[] max = { 0, (byte) 255, 0, 0 };
		// The last argument makes index 0 the transparent entry; the four entries are transparent
		// black, red, green and black, and a new raster is all zeros, so every pixel not drawn
		// over stays transparent.
		IndexColorModel model = new IndexColorModel(2, 4, max, new byte[] { 0, 0, (byte) 255, 0 }, new byte[4], 0);
		BufferedImage first = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_BINARY, model);
		BufferedImage second = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_BINARY, model);
		Graphics2D g = first.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(2, 2, 10, 10);
		g.dispose();
		g = second.createGraphics();
		g.setColor(Color.GREEN);
		g.fillRect(12, 5, 10, 10);
		g.dispose();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes))
		{
			writer.setOutput(out);
			// A write sequence puts both frames into one file as an animation.
			writer.prepareWriteSequence(null);
			writer.writeToSequence(new IIOImage(first, null, null), null);
			writer.writeToSequence(new IIOImage(second, null, null), null);
			writer.endWriteSequence();
		}

		GifImageReader reader = new GifImageReader(null);
		reader.setInput(new ByteArraySource(bytes.toByteArray()));
		assertEquals(2, reader.getNumImages(true));
		BufferedImage one = reader.read(0, null);
		BufferedImage two = reader.read(1, null);
		// Frame one has its red square over x and y from 2 to 11, so (5, 5) is opaque red and (20,
		// 10), outside the square, has alpha 0.
		assertEquals(0xFFFF0000, one.getRGB(5, 5));
		assertEquals(0, one.getRGB(20, 10) >>> 24);
		assertEquals(0xFF00FF00, two.getRGB(20, 10));
		// Frame two is decoded on its own, not over frame one: (5, 5) lies in the first frame's
		// red square yet is transparent here.
		assertEquals(0, two.getRGB(5, 5) >>> 24);
	}

	/** GifImageWriter writes a frame read with its metadata, and an indexed image without any, back as GIFs. */
	@Test
	void writesBackTheGifItReadAndAnIndexedImage() throws Exception
	{
		BufferedImage source = drawImage();
		GifImageReader reader = new GifImageReader(null);
		reader.setInput(new ByteArraySource(writeGif(source, false)));
		// The first image pairs the source pixels with the metadata GifImageReader built for frame
		// 0; the second carries no metadata, so the writer runs without any.
		IIOImage read = new IIOImage(source, null, reader.getImageMetadata(0));
		IIOImage plain = new IIOImage(source, null, null);
		for (IIOImage image : new IIOImage[] { read, plain })
		{
			ByteArraySource output = new ByteArraySource();
			GifImageWriter writer = new GifImageWriter(null);
			writer.setOutput(output);
			writer.write(null, image, null);
			// Decoding with ImageIO instead of GifImageReader checks the written bytes against a
			// separate decoder.
			BufferedImage reread = ImageIO.read(new ByteArrayInputStream(output.toArray()));
			assertArrayEquals(source.getRGB(0, 0, 160, 100, null, 0, 160), reread.getRGB(0, 0, 160, 100, null, 0, 160));
		}
	}

	/** A reader given a second GIF serves that one, not the first. */
	@Test
	void readsTheSecondGifSetOnTheSameReader() throws Exception
	{
		GifImageReader reader = new GifImageReader(null);
		reader.setInput(new ByteArraySource(writeGif(drawImage(), false)));
		assertEquals(160, reader.getWidth(0));
		// A new 7 x 5 RGB image is all black; the width of 7 shows the reader answers from the
		// second input and not from the 160-wide first one.
		reader.setInput(new ByteArraySource(writeGif(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), false)));
		assertEquals(7, reader.getWidth(0));
		assertEquals(7, reader.read(0, null).getWidth());
	}

	/** An 8-bit gray image without metadata is converted to indexed colour and written. */
	@Test
	void writesAGrayImageWithoutMetadata() throws Exception
	{
		BufferedImage gray = new BufferedImage(8, 4, BufferedImage.TYPE_BYTE_GRAY);
		// Setting band 0 to 255 at (3, 2) makes one white pixel; every other sample stays 0,
		// black.
		gray.getRaster().setSample(3, 2, 0, 255);
		ByteArraySource output = new ByteArraySource();
		GifImageWriter writer = new GifImageWriter(null);
		writer.setOutput(output);
		writer.write(null, new IIOImage(gray, null, null), null);
		BufferedImage reread = ImageIO.read(new ByteArrayInputStream(output.toArray()));
		// Gray levels 255 and 0 come back as opaque white and opaque black after the conversion to
		// indexed colour.
		assertEquals(0xFFFFFFFF, reread.getRGB(3, 2));
		assertEquals(0xFF000000, reread.getRGB(0, 0));
	}
}
