/*
 * Checks GW_Encryption's AES helpers with an encrypt-then-decrypt round trip, and checks how
 * EllipticCurvePoint reads a 64-byte buffer and which key and IV bytes it extracts.
 */
package com.belronia.mine.Encryption;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

class EncryptionTest
{
	@Test
	void encryptThenDecryptGivesThePlainBytesBack() throws Exception
	{
		SecretKey key = GW_Encryption.KeyGenerator();
		byte[] iv = GW_Encryption.IVGenerator();
		byte[] plain = "thirty-two bytes of sensor data!".getBytes();
		GW_Encryption.EncResult result = GW_Encryption.Encrypt128(plain, key, iv);
		// The ciphertext differs from the plain bytes, and the IV used is returned with it.
		assertFalse(java.util.Arrays.equals(plain, result.result));
		assertArrayEquals(iv, result.IV);
		assertArrayEquals(plain, GW_Encryption.Decrypt128(result.result, key, iv));
	}

	@Test
	void curvePointRoundTripsAndGivesKeyAndIV()
	{
		byte[] buffer = new byte[66];
		for (int i = 0; i < 64; i++) buffer[i + 2] = (byte)(i + 1);
		// Reads 64 bytes from offset 2; toArray gives exactly those bytes back.
		EllipticCurvePoint point = new EllipticCurvePoint(buffer, 2);
		assertArrayEquals(java.util.Arrays.copyOfRange(buffer, 2, 66), point.toArray());
		byte[] key = point.extractAESKEY(0);
		// The expected arrays fix which buffer bytes, and in which order, make up the key and the
		// IV.
		assertArrayEquals(new byte[] { 13, 63, 32, 30, 20, 2, 57, 6, 40, 59, 17, 22, 5, 37, 64, 33 }, key);
		byte[] iv = point.extractAESIV(0);
		assertArrayEquals(new byte[] { 49, 9, 4, 38, 19, 25, 62, 18, 55, 14, 45, 23, 24, 47, 8, 18 }, iv);
		assertFalse(point.IsInfinityPoint());
		assertTrue(new EllipticCurvePoint(BigInteger.ZERO, BigInteger.ONE).IsInfinityPoint());
	}
}
