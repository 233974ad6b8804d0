package com.almevel.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * HMAC-SHA1 签名
 */
public class HMACSHA1 {

	private static final String HMAC_SHA1 = "HmacSHA1";

	/**
	 * Signs the UTF-8 bytes of data with key. The result is Base64 with a trailing newline
	 * (Base64.DEFAULT), so callers trim it.
	 * 
	 * @param key
	 * @param data
	 * @return
	 */
	public static String hmac_sha1(String key, String data) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
			byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(rawHmac, Base64.DEFAULT);
		} catch (GeneralSecurityException e) {
			// Every Java platform has HmacSHA1, so this does not happen.
			throw new IllegalStateException(e);
		}
	}
}
