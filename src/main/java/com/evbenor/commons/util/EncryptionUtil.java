package com.evbenor.commons.util;

import com.evbenor.commons.exception.UnexpectedException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of the request token, reproduced by the server.
 */
public final class EncryptionUtil {

	private EncryptionUtil() {
	}

	/**
	 * Lowercase hex SHA-1 of the UTF-8 text.
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros and reads bytes unsigned: -1 gives "ff", 10 gives "0a";
				// 20 bytes make 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new UnexpectedException(e);
		}
	}
}
