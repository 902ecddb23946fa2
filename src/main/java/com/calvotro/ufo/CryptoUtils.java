/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. A null
 * input or a missing algorithm yields an empty string.
 */
package com.calvotro.ufo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
	
	public static final String md5Hash(String input) {
		
		try {
			if(input != null) {
		        MessageDigest md = MessageDigest.getInstance("MD5");
		        md.update(input.getBytes());
		        byte[] messageDigest = md.digest();
		        
		        StringBuilder hexString = new StringBuilder();
		        
		        for (int i=0; i<messageDigest.length; i++) {
		            // Masking with 0xFF keeps the byte unsigned, and a single digit gets a leading
		            // zero: 0x0A becomes 0a.
		            String h = Integer.toHexString(0xFF & messageDigest[i]);
		            
		            if (h.length() == 1) hexString.append("0");
		            hexString.append(h);
		        }
		        
		        return hexString.toString();
			}
		}
		catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
        return "";

	}

}
