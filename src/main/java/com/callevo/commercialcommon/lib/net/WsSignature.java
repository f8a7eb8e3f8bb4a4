/*
 * Makes request signatures: the device clock is shifted by an offset to server time, formatted as
 * a UTC timestamp, encrypted with Triple DES under a Base64 key and Base64-encoded. The offset is
 * computed once from a server timestamp and kept in static fields shared by every caller. The
 * methods are synchronized on the class so that this first computation happens only once.
 */
package com.callevo.commercialcommon.lib.net;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public abstract class WsSignature {

	public static final byte[] ZERO_BYTES = { 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Eight bytes, the DESede block size that CBC mode needs for its IV.
	 */
	public static final IvParameterSpec ZERO_IV = new IvParameterSpec(ZERO_BYTES);

	/**
	 * Returns null when either argument is null. The value's bytes use the platform default
	 * charset, and a cipher failure becomes an IllegalStateException.
	 */
	public static String encryptDesEde(String value, String key) {
		SecretKeySpec secretKey = null;
		byte[] encrypt = null;

		if (key != null && value != null) {
			secretKey = new SecretKeySpec(Base64.decodeBase64(key.getBytes()), "DESede");

			byte[] input = value.getBytes();
			try {
				Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ZERO_IV);
				encrypt = cipher.doFinal(input);
			} catch (GeneralSecurityException e) {

				throw new IllegalStateException("Error encrypting value", e);
			}
		}
		String encrpytedString = (encrypt != null ? new String(Base64.encodeBase64(encrypt)) : null);

		return encrpytedString;
	}

	// Difference between server time and device time, cached after the first successful parse.
	public static Long cachedTimeOffset = null;
	public static Date s_parsedServerTime = null;

	/**
	 * The offset is server time minus device time in milliseconds, so a server 5000 ms ahead gives
	 * 5000. A parse failure is printed and leaves the result null until a later call parses
	 * successfully.
	 */
	public static synchronized Long computeTimeOffset(final String serverTime) {
		if (cachedTimeOffset == null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

			Date date = Calendar.getInstance().getTime();

			try {
				sdf.setTimeZone(TimeZone.getTimeZone("GMT-00.00"));
				s_parsedServerTime = sdf.parse(serverTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (s_parsedServerTime != null) {
				cachedTimeOffset = s_parsedServerTime.getTime() - date.getTime();
			}

		}

		return cachedTimeOffset;
	}

	/**
	 * Like computeTimeOffset, but throws instead of returning null. On failure it retries that
	 * method, and if it still gets null, the rethrow is caught and wrapped as Error Generating
	 * Signature.
	 */
	public static synchronized Long getTimeOffset(final String serverTime) throws Exception {
		try {
			if (cachedTimeOffset == null) {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

				Date date = Calendar.getInstance().getTime();

				sdf.setTimeZone(TimeZone.getTimeZone("GMT-00.00"));
				s_parsedServerTime = sdf.parse(serverTime);
				cachedTimeOffset = s_parsedServerTime.getTime() - date.getTime();
			}
			return cachedTimeOffset;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Long offset = computeTimeOffset(serverTime);
				if (offset == null) {
					throw e;
				}
				return offset;
			} catch (Exception exe) {
				Exception newException = new Exception("Error Generating Signature", e);
				throw newException;
			}
		}
	}

	/**
	 * The server token is used as the DESede key. Any failure returns null instead of throwing,
	 * including a null offset that cannot be unboxed or an encryption error.
	 */
	public static synchronized String generateSignature(String serverToken, Long timeOffset) {
		String encryptedString = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Calendar cal = Calendar.getInstance();
			Date systemDate = cal.getTime();
			systemDate.setTime(systemDate.getTime() + timeOffset);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT-00.00"));
			encryptedString = encryptDesEde(sdf.format(systemDate), serverToken);

		} catch (Exception e) {
			// the signature stays null on failure
		}

		return encryptedString;
	}

}
