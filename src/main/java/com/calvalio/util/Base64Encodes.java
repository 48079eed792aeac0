/*
 * Converts longs and byte arrays to text and back using a 64-symbol alphabet of digits, lowercase
 * letters, uppercase letters, '-' and '_', with no padding characters. Longs are written 6 bits
 * per character, least significant group first. Byte arrays are written as a big-endian bit
 * stream. decodes is the reverse lookup table, filled once from encodes in the static block.
 */
package com.calvalio.util;

import java.io.ByteArrayOutputStream;

public class Base64Encodes {

	private static char[] encodes = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_".toCharArray();
	/**
	 * Characters outside the alphabet decode as 0; a char above 255 indexes past the table and
	 * throws.
	 */
	private static byte[] decodes = new byte[256];
	
	static {
		for (int i=0; i<encodes.length; i++) {
			decodes[encodes[i]] = (byte)i;
		}
	}

	/**
	 * Splits the binary string into 6-bit groups from the right. For example, 64 is "1000000",
	 * which gives "000000" then "1", so the result is "01". Zero yields "0", and a negative value
	 * uses all 64 bits, giving 11 characters.
	 */
	public static String encode(long data) {
		String binaryArray = Long.toBinaryString(data);

		int size = binaryArray.length();
		StringBuilder sb = new StringBuilder();
		for (int endIndex=size; endIndex>0;) {
			int startIndex = (endIndex-6);
			startIndex = startIndex < 0?0:startIndex;
			String tempBinary = binaryArray.substring(startIndex, endIndex);
			endIndex = startIndex;
			int temp = Integer.valueOf(tempBinary, 2);
			sb.append(encodes[temp]);
		}
		return sb.toString();
	}

	public static long decode(String data) {
		char[] dataStrs = data.toCharArray();
		int size = dataStrs.length;
		long result = 0;
		for (int index=0; index<size; index++) {
			// Character i supplies bits 6i to 6i+5, which matches encode's low-bits-first order:
			// decode("01") = 0 | (1 << 6) = 64.
			result |= ((long) decodes[dataStrs[index]]) << (6 * index);
		}
		return result;
	}

	public static String encode(byte[] data) {  
		StringBuilder sb = new StringBuilder();  

		int value = 0;  
		int position = 0;  
		for (int i=0; i<data.length; i++) {  
			value = (value << 8) | (0xFF & data[i]);  
			position += 8;  

			// Emits one character whenever at least 6 unread bits are buffered; the mask then
			// keeps only the bits that have not been emitted.
			while (position > 5) {  
				position -= 6; 
				sb.append(encodes[value >> position]);  
				value &= ((1 << position) - 1);  
			}  
		}  

		// Leftover bits are padded with zeros on the right. For example, one byte gives one full
		// character plus 2 bits shifted left by 4.
		if (position > 0)   
			sb.append(encodes[value << (6 - position)]);  

		return sb.toString();  
	}  


	public static String decode(char[] data)  {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);  

		int value = 0;  
		int position = 0;  
		for (int i=0; i<data.length; i++) {  
			value = (value << 6) | decodes[data[i]];  
			position += 6;  
			// Any final bits fewer than 8 are dropped here, which discards encode's zero padding.
			while (position > 7) {  
				position -= 8;  
				baos.write(value >> position);  
				value &= ((1 << position) - 1);  
			}  
		}  
		// Bytes become a String using the platform default charset, so only text input round-trips
		// exactly.
		return new String(baos.toByteArray());
	}

	/**
	 * Round trip of the text "64": it is encoded as bytes, decoded back to a string and parsed as
	 * an int.
	 */
	public static void main(String[] args) {
		int number = 64;
		String objID = String.valueOf(number);
		objID = Base64Encodes.encode(objID.getBytes());
		System.out.println("encode:" + objID);

		number = Integer.parseInt(Base64Encodes.decode(objID.toCharArray()));
		System.out.println("decode:" +  number);
	}


}
