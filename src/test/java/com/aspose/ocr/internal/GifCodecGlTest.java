package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class GifCodecGlTest
{
	/** A 256-color indexed image with shapes and noise, so the LZW table fills and is reset. */
	private static BufferedImage drawImage()
	{
		BufferedImage image = new BufferedImage(97, 61, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 97, 61);
		g.setColor(Color.RED);
		g.fillOval(10, 5, 40, 30);
		g.setColor(Color.BLUE);
		g.drawString("GIF", 55, 40);
		g.dispose();
		Random random = new Random(7);
		for (int y = 40; y < 61; y++)
		{
			for (int x = 0; x < 97; x++)
			{
				image.setRGB(x, y, random.nextInt() | 0xFF000000);
			}
		}
		return image;
	}

	private static byte[] writeGif(BufferedImage image, boolean interlaced) throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setProgressiveMode(interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes))
		{
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		}
		writer.dispose();
		return bytes.toByteArray();
	}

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
		assertEquals(1, reader.getNumImages(true));
		assertEquals(97, reader.getWidth(0));
		assertEquals(61, reader.getHeight(0));
		BufferedImage decoded = reader.read(0, null);

		int[] expected = source.getRGB(0, 0, 97, 61, null, 0, 97);
		int[] actual = decoded.getRGB(0, 0, 97, 61, null, 0, 97);
		assertArrayEquals(expected, actual);
	}
}
