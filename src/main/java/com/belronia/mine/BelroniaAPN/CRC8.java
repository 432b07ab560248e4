/*
 * Computes an 8-bit CRC over a byte array, shifting each byte in most-significant bit first with
 * polynomial 0x97.
 */
package com.belronia.mine.BelroniaAPN;

public class CRC8
{
    public static Byte ReturnCRC(byte[] p,int len)
    {
        // The seed is the byte at index len, so p must hold at least len+1 bytes.
        Byte crc = p[len];
        for (int i = 0; i < len; i++)
        {
           crc = AddStep2CRC(crc, p[i]);
        }
        return crc;
    }
    public static Byte AddStep2CRC(byte crc, Byte NextByte)
    {
        crc = (byte)(crc ^ NextByte.byteValue());
        for (int j = 8; j > 0; j--)
           {
           if((crc&0x80)==0x80)
           {
              crc=(byte)((crc<<1)^0x97);
           }
           else
           {
               crc=(byte)(crc<<1);
           }
               
           }
           return crc;
    }
    
}
