package com.aspose.ocr.gpu;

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

/**
 * The class that encapsulates the algorithm for decryption.
 * 
 */
class AesDecryptor {

	/**
	 * The charset name.
	 */
	private final String charsetName = "UTF-8";
	/**
	 * The transformation format
	 */
	private final String transformation = "AES/CBC/PKCS5Padding";
	/**
	 * The algorithm name.
	 */
	private final String algorithm = "AES";

	/**
	 * Converts string to padded bytes.
	 *
	 * @param key the string to convert
	 * @return padded byte array
	 * @throws UnsupportedEncodingException the exception that can be thrown when unsupported character encoding is
	 *                                      occurred.
	 */
	private byte[] toPaddedBytes(String key) throws UnsupportedEncodingException {
		// The key is cut or zero-filled to exactly 16 bytes, which is an AES-128 key. A 20-byte
		// key keeps its first 16 bytes, and a 5-byte key is followed by 11 zero bytes.
		int paddingLength = 16;
		byte[] raw = new byte[paddingLength];
		byte[] keyBytes = key.getBytes(charsetName);
		System.arraycopy(keyBytes, 0, raw, 0, Math.min(keyBytes.length, raw.length));
		return raw;
	}

	/**
	 * Does decryption with default key.
	 * 
	 * @return the byte array
	 */
	byte[] decryptWithDefaultKey(byte[] encrypted) {
		byte[] decrypted = null;
		String decryptionKey;
		try {
			decryptionKey = derivePassphrase();
			decrypted = decryptBytes(encrypted, decryptionKey);
		} catch (IOException e) {
			//do nothing
		}
		// Returns null when a resource cannot be read or decryption fails.
		return decrypted;
	}
	
	/**
	 * Does decryption of bytes.
	 *
	 * @param encrypted the encrypted bytes
	 * @param decryptKey the decryption key
	 * @return the byte array
	 */
	byte[] decryptBytes(byte[] encrypted, String decryptKey) {
		byte[] original = null;

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(toPaddedBytes(decryptKey), algorithm);
			// The same 16 padded bytes serve as both the key and the CBC initialization vector.
			IvParameterSpec iv = new IvParameterSpec(toPaddedBytes(decryptKey));
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			original = cipher.doFinal(encrypted);
		} catch (Exception ex) {
			// Any failure, such as bad padding or a wrong key, is printed and turned into a null
			// return, so callers must check for null.
			System.out.println("Error while decrypting: " + ex.toString());
		}

		return original;
	}

	/**
	 * Loads the key resource.
	 * 
	 * @return the byte array with key data
	 * @throws IOException
	 */
	byte[] loadKeyResource() throws IOException {
		return ModelResources.readResourceBytes("key");
	}

	/**
	 * Derives the passphrase.
	 * 
	 * @return string representation of the passphrase
	 * @throws IOException
	 */
	String derivePassphrase() throws IOException {
		String keyJump = readStream(ModelResources.openResource("words"));
		// Uses the last 16 characters of the resource text. Text shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		String decodeKey = new String(keyJump.substring(keyJump.length() - 16));
		byte[] decodedPassphrase = decryptBytes(loadKeyResource(), decodeKey);
		// If decryptBytes returned null, this constructor throws NullPointerException. The bytes
		// are read with the platform default charset.
		String decodedPass = new String(decodedPassphrase);

		return decodedPass;
	}

	/**
	 * Reads the stream.
	 * 
	 * @param is the input stream.
	 * @return string representation of the stream
	 * @throws IOException
	 */
	String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		// try-with-resources closes the caller's stream once it has been read to the end.
		try(Reader reader = new BufferedReader(new InputStreamReader(is, Charset.forName(StandardCharsets.UTF_8.name())))) {
			for (int c = 0; (c = reader.read()) != -1; ) {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
