/*
 * Decrypts bundled resource bytes in two stages. decryptResource uses the last 16 characters of
 * the 'words' resource to decrypt the 'key' resource into a key string, and decrypt then decrypts
 * the caller's data with that string. Both stages go through decryptWith with the caller's
 * transformation. decrypt returns null on IOException; decryptWith prints any exception and
 * returns null.
 */
package com.aspose.ocr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class ResourceDecryptor {

	private final String charsetName = "UTF-8";
	private final String algorithmName = "AES";

	/**
	 * Takes the UTF-8 bytes of the string, cut or zero-padded to 16 bytes for a 128-bit key: a
	 * 20-byte string keeps its first 16 bytes, and a 10-byte one gains six zero bytes.
	 */
	private byte[] toKeyBytes(String keyInput) throws UnsupportedEncodingException {
		// 128 bit key = 16 byte
		byte[] keyBytes = new byte[16];
		byte[] arr = keyInput.getBytes(charsetName);
		System.arraycopy(arr, 0, keyBytes, 0, Math.min(arr.length, keyBytes.length));
		return keyBytes;
	}

	byte[] decrypt(byte[] data, String algorithm) {
		try {
			String key = decryptResource(algorithm);
			return decryptWith(data, key, algorithm);
		} catch (IOException ex) {
			return null;
		}
	}

	byte[] decryptWith(byte[] data, String key, String algorithm) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(toKeyBytes(key), algorithmName);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(toKeyBytes(key));
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
			return cipher.doFinal(data);
		} catch (Exception ex) {
			System.out.println("Error while decrypting: " + ex.toString());
		}
		return null;
	}

	byte[] loadKey() throws IOException {
		byte[] data = ModelResources.readResourceBytes("key");
		return data;
	}

	String decryptResource(String dk) throws IOException {
		// the key is the last 16 characters of the words resource
		String words = readText(ModelResources.openResourceStream("words"));
		int length = words.length();
		// The words text must hold at least 16 characters, or substring throws.
		int tag = length - 16;
		String substring = new String(words.substring(tag));
		byte[] rks = loadKey();
		byte[] result = decryptWith(rks, substring, dk);
		    
		return new String(result);
	}

	String readText(InputStream input) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		// Decodes the stream as UTF-8 and closes it when done.
		try (Reader reader = new BufferedReader(new InputStreamReader(input, Charset.forName(StandardCharsets.UTF_8.name())))) {
			int c = 0;
			while ((c = reader.read()) != -1) {
				stringBuilder.append((char) c);
			}
		}
		return stringBuilder.toString();
	}
}
