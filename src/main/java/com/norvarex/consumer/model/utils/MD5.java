/*
 * Computes MD5 digests as lowercase hex or raw bytes, using one MessageDigest that is created on
 * first use and shared. digest() resets that instance after each call, so one call's input does
 * not carry into the next. The class also has unrelated helpers: a dial intent, a random UUID, and
 * a main that prints sample hashes.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * MD5算法类
 *
 */
public class MD5 {

    /**
     * Created on first use; if the MD5 algorithm cannot be found, the encode methods return null.
     */
    private static java.security.MessageDigest messageDigest = null;
    /**
     * 拨打电话
     * @param phone 电话号码
     * @param context 上下文环境
     */
    public static void callService(String phone,Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    public MD5() {

    }

    public static String Encode(String Source) {
        return Encode(Source, null);
    }

    /**
     * 用源字符串生成 32 位 MD5 摘要
     *
     * @param Source 源字符串
     * @param charset 编码(null表示缺省编码)
     * @return 32 位 MD5 摘要
     */

    public static String Encode(String Source, String charset) {
        String digest = null;
        if (Source != null) {
    		if (messageDigest == null){
    			try {
					messageDigest = java.security.MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					return digest;
				}
    		}
    		// A null or blank charset uses the platform default encoding, and so does a charset
    		// name that getBytes rejects.
    		if(charset == null || charset.trim().length() <= 0){
    			messageDigest.update(Source.getBytes()) ;
    		}else{
    			try {
					messageDigest.update(Source.getBytes(charset)) ;
				} catch (Exception e) {
	    			messageDigest.update(Source.getBytes()) ;
				}
    		}
			digest = Bytes2Hex(messageDigest.digest()) ;
        }
        return digest;
    }

    /**
     * 以字节数组形式返回128位MD5校验和
     * @param Source 源字节数组
     * @return 返回128位MD5校验和
     */

    public static byte[] EncodeBytes(byte[] Source){
        byte[] digest = null;
    	if (messageDigest == null){
			try {
				messageDigest = java.security.MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				return digest;
			}
    	}

    	messageDigest.update(Source) ;
    	digest = messageDigest.digest() ;

        return digest;
    }

    /**
     * 二进制转字符串
     */
    public static String Bytes2Hex(byte[] Source) {
        String s = "";
        for (int n = 0; n < Source.length; n++) {
            // & 0xFF turns signed bytes into 0 to 255, and one-digit results get a leading zero.
            // For example, byte -1 gives "ff" and byte 10 gives "0a", so a 16-byte digest becomes
            // 32 characters.
            String stmp = Integer.toHexString(Source[ n ] & 0xFF);
            if(stmp.length() == 1)
                s = s + "0" + stmp;
            else
                s = s + stmp;
        }
        return s;
    }

    /** 一般生成32位MD5值
     */
    public static void main(String[] args) {
        System.out.print("-------------------------------");
        System.out.println("MD5.encode 123456=" + Encode("123100030.1successOnAndroidAndroidnull141125000116210015RDkevmhd9vVyXmBnvpE5o/u60otfdXxCxxOKY2Uxf7vMLGy9F7d6JgAsoaKQCMc5224/nHMlPnoBbMkiG2q0A=="));
        System.out.println("MD5.encode 1234567=" + Encode("1234567"));
        System.out.println("9987696917-------");
}
    
    public static String getUUID(){  
        UUID uuid = UUID.randomUUID();  
        return uuid.toString();  
    } 
}
