/*
 * Holds an elliptic curve point as two BigInteger coordinates, converting to and from a 64-byte
 * layout with X in bytes 0–31 and Y in bytes 32–63. The byte constructor and toArray pass each
 * coordinate through BitConverter.reverseBytes, and the extract methods pick fixed positions of
 * toArray's output as 16-byte AES key and IV.
 */
package com.belronia.mine.Encryption;

import com.belronia.mine.BaseApplication.BitConverter;

import java.math.BigInteger;

public class EllipticCurvePoint 
{
	public BigInteger X;
	public BigInteger Y;
	
	public EllipticCurvePoint(BigInteger iX, BigInteger iY)
	{
		this.X = iX;
		this.Y = iY;
	}
	
	public EllipticCurvePoint(byte[] buffer, int startIndex)
	{
		
		// One byte wider than a coordinate, so after reverseBytes the zero at index 32 only adds a
		// leading "00" to the hex. The buffer must hold startIndex + 64 bytes, else arraycopy
		// throws IndexOutOfBoundsException.
		byte[] WorkingBuffer = new byte[33];
		
		System.arraycopy(buffer, startIndex, WorkingBuffer, 0, 32);
		WorkingBuffer[32] = 0;
		
		BitConverter.reverseBytes(WorkingBuffer);
		
		String bufferHex = BitConverter.bytesToHex(WorkingBuffer);
		
		X = new BigInteger(bufferHex, 16);
		
		// reverseBytes reordered all 33 bytes, so index 32 is cleared again before Y fills indices
		// 0..31.
		WorkingBuffer[32] = 0;
		System.arraycopy(buffer, 32 + startIndex, WorkingBuffer, 0, 32);
		
		BitConverter.reverseBytes(WorkingBuffer);
		bufferHex = BitConverter.bytesToHex(WorkingBuffer);
		Y = new BigInteger(bufferHex, 16);
	}
	
	public Boolean IsInfinityPoint()
	{
		return X.equals(BigInteger.ZERO) || Y.equals(BigInteger.ZERO);
	}
	
	public byte[] toArray()
	{
		byte[] arr = new byte[64];
		
		byte[] xBytes = X.toByteArray();
		byte[] yBytes = Y.toByteArray();
		
		BitConverter.reverseBytes(xBytes);
		BitConverter.reverseBytes(yBytes);
		
		// toByteArray gives 33 bytes when the top bit is set, a leading zero sign byte; reversed,
		// that byte is last and the 32-byte limit drops it, while shorter arrays leave the upper
		// bytes zero.
		System.arraycopy(xBytes, 0, arr, 0, Math.min(xBytes.length, 32));
		System.arraycopy(yBytes, 0, arr, 32, Math.min(yBytes.length, 32));
		
		return arr;
	}
	
	public byte[] extractAESKEY(int method)
	{
		byte[] src = this.toArray();
		byte[] key = new byte[16];

		// Only the default case exists, so every method value selects the same 16 positions.
		switch (method)
		{
			default:
				key[0] = src[12];
				key[1] = src[62];
				key[2] = src[31];
				key[3] = src[29];
				key[4] = src[19];
				key[5] = src[1];
				key[6] = src[56];
				key[7] = src[5];
				key[8] = src[39];
				key[9] = src[58];
				key[10] = src[16];
				key[11] = src[21];
				key[12] = src[4];
				key[13] = src[36];
				key[14] = src[63];
				key[15] = src[32];
				break;
		}

		return key;
	}

	public byte[] extractAESIV(int method)
	{
		byte[] src = this.toArray();
		byte[] iv = new byte[16];

		switch (method)
		{
			default:
				iv[0] = src[48];
				iv[1] = src[8];
				iv[2] = src[3];
				iv[3] = src[37];
				iv[4] = src[18];
				iv[5] = src[24];
				iv[6] = src[61];
				iv[7] = src[17];
				iv[8] = src[54];
				iv[9] = src[13];
				iv[10] = src[44];
				iv[11] = src[22];
				iv[12] = src[23];
				iv[13] = src[46];
				iv[14] = src[7];
				iv[15] = src[17];
				break;
		}

		return iv;
	}
}
