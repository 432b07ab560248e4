/*
 * Wraps the JCE for AES-128 in CBC mode without padding: KeyGenerator makes a 128-bit key,
 * IVGenerator a random 16-byte IV, and Decrypt128 needs the same key and IV that Encrypt128 used.
 */
package com.belronia.mine.Encryption;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class GW_Encryption
{
	
	public static class EncResult
	{
		public byte[] result = null;
		public byte[] IV = null;
	}

	//Generate Key
	public static SecretKey KeyGenerator()
	{
		KeyGenerator keygen = null;
		try
		{
			keygen = KeyGenerator.getInstance("AES");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		keygen.init(128);
		return keygen.generateKey();
	}

	//Generate IV
	public static byte[] IVGenerator()
	{
		byte[] iv = new byte[16];
		SecureRandom random = new SecureRandom();
		random.nextBytes(iv);
		return iv;
	}

	//Encryption function
	public static EncResult  Encrypt128 (byte[] PlainBytes, SecretKey Key, byte[] IV) throws Exception
	{
		// With NoPadding, doFinal throws IllegalBlockSizeException unless PlainBytes is a multiple
		// of 16 bytes.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, Key, new IvParameterSpec(IV));
		EncResult r = new EncResult();
		r.result = cipher.doFinal(PlainBytes);
		// getIV returns the IV passed to init.
		r.IV = cipher.getIV();
		return r;
	}
	
	//Decryption function
	public static byte[] Decrypt128 (byte[] CipherBytes, SecretKey Key, byte[] IV) throws Exception
	{
		// A bad length is only logged here; doFinal below then throws for it.
		if (CipherBytes.length % 16 != 0)
		{
			Extensions.debug("Wrong packet size for decryption.", 30);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, Key, new IvParameterSpec(IV));
		return cipher.doFinal(CipherBytes);
	}
}
