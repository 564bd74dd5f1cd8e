package com.gallavan.app.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest of some bytes as lower-case hex, the key the login call signs its fields with.
 */
public class SHA1 {

	public String getDigestOfString(byte[] input) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(input);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
