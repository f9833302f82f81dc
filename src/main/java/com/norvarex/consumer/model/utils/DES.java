/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as hex text. encrypt turns the UTF-8 bytes of a message into lowercase hex. decrypt upper-cases
 * its input, turns it back into bytes through hexStringToBytes and charToByte, and decrypts with a
 * key built the same way from k. Both methods catch any exception, print its stack trace and
 * return an empty string.
 */
package com.norvarex.consumer.model.utils;

import android.util.Log;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/*
 * DES加密解密类
 * 密文以16进制字符串表示
 */
public class DES
{
	/**
	 * Key text for both directions, read again on every call. Ciphertext made under one value of k
	 * cannot be decrypted after k changes.
	 */
	public static String k = "CHANGEME";
	public static String ID="50";

	public static String decrypt(String message) {
		byte[] btMsg = null;
		try {
			Log.e("info","*****"+message);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			SecretKey codeKey; 
			codeKey = new SecretKeySpec(k.getBytes("utf-8"), "DES");
			cipher.init(Cipher.DECRYPT_MODE, codeKey);
			// An empty or null message gives a null byte array here, so doFinal fails and the
			// method falls through to the empty-string return.
			btMsg  = cipher.doFinal(hexStringToBytes(message));
			Log.e("info", btMsg.length+"$$$$$$$$$$$=="+btMsg);
			return new String(btMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	};
	
	/**  
	 * Convert char to byte  
	 * @param c char  
	 * @return byte  
	 */    
	 private static byte charToByte(char c) {    
	  return (byte) "0123456789ABCDEF".indexOf(c);    
	 }    
	 
	/**  
	 * @param hexString  
	 * @return byte[]  
	 */    
	public static byte[] hexStringToBytes(String hexString) {    
	    
	    if (hexString == null || hexString.equals("")) {    
	        return null;    
	    }    
	    // Upper-casing lets the lowercase output of encrypt be read back, because charToByte only
	    // looks up uppercase digits.
	    hexString = hexString.toUpperCase();    
	    int length = hexString.length() / 2;    
	    char[] hexChars = hexString.toCharArray();    
	    byte[] d = new byte[length];    
	    for (int i = 0; i < length; i++) {    
	        int pos = i * 2;    
	        // Each pair of digits gives one byte, with the first digit shifted left four bits. For
	        // example, "1F" gives 1<<4 | 15 = 31. With an odd length the last digit is dropped,
	        // because length is halved.
	        d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));    
	    }    
	    return d;    
	}    
	
	  /**  
     * @param message  
     * @return 16进制表示的密文
     */    
    public static String encrypt(String message) {   
    	try {
			
			SecretKeySpec key = new SecretKeySpec(k.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			 byte[] theCph = cipher.doFinal(message.getBytes("utf-8"));       
			return Hex.encodeHexString(theCph);
		} catch (Exception e) {
			e.printStackTrace();
		}
 
    	
		return "";        
    }    
}
