/*
 * Decrypts an encoded embedded resource into an input stream. decryptLic decodes the resource with
 * LicenseDecoder, splits off a trailing salt, and reads the password, iteration count and key
 * length from the same decoder. deriveKey turns these into an AES key with PBKDF2, and decryptText
 * uses that key to decrypt the "iv:ciphertext" text.
 */
package com.aspose.ocr.gpu;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoWithKeySpec
{
	
	/**
	 * Returns null after printing the error if any step throws, so callers must check for null.
	 */
	public InputStream decryptLic() 
	{
		String decryptedString;
		try
		{
			LicenseDecoder ed = new LicenseDecoder();
			String decrypted =  ed.decode(EncodedResources.get("words"));
			
			// the last 16 characters hold the salt, the rest is "iv:ciphertext"
			int index  = decrypted.length() - ((2 << 3));
			String key =  ed.getPassword();
			
			// getBytes() uses the platform default charset, so the salt bytes depend on the JVM's
			// encoding.
			byte[] salt  = (new String(decrypted.substring(index))).getBytes();
			decrypted = decrypted.substring(0, index);
			
			// The two nextInt calls are read in order: the first feeds the iteration formula, the
			// second the key length in bits.
			int iterations  = ((ed.nextInt() << (2*2+1))  - 96) * 10;
			int keyLength   = ed.nextInt();
			
			SecretKeySpec keySpec = CryptoWithKeySpec.deriveKey(key.toCharArray( ), salt, iterations, keyLength);

			decryptedString = CryptoWithKeySpec.decryptText(decrypted, keySpec);
			return new ByteArrayInputStream(decryptedString.getBytes( ));
		}
		catch (Exception e) 
		{
			System.out.println("Error while decrypting: " + e.toString());
		}

		return null;
	}
    
    private static SecretKeySpec deriveKey(char[] password, byte[] salt, int iterations, int keyLength) 
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // The derived bytes become the AES key, so keyLength must be an AES size (128, 192 or 256)
        // or cipher init fails.
        SecretKeyFactory skf  = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
        SecretKey derivedKey  = skf.generateSecret(new PBEKeySpec(password, salt, iterations, keyLength));
        SecretKeySpec keySpec = new SecretKeySpec(derivedKey.getEncoded(), "AES");
        return keySpec;
    }

    private static String decryptText(String crypt, SecretKeySpec keySpec) 
            throws GeneralSecurityException, IOException
    {
        // Only the first two parts are used; with no colon, the [1] index throws and decryptLic
        // returns null.
        String ivBase64     = crypt.split(":")[0];
        String cipherBase64 = crypt.split(":")[1];
        
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs the decoded IV to be exactly 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(decodeBase64(ivBase64)));

        String decrypted = new String(cipher.doFinal(decodeBase64(cipherBase64)), "UTF-8");
        return decrypted;
    }
    
    private static byte[] decodeBase64(String base64) throws IOException
    {
        return Base64.getDecoder().decode(base64);
    }
}
