/*
 * Helpers for the EAP-AKA exchange: building the IMSI-based network identity, computing the
 * aka-challenge-resp from a Base64 challenge with the native JNIAgent, and reading a response
 * stream into text. getSESResponse decodes the challenge and copies fixed offsets into a 40-byte
 * buffer. It then extracts two length-prefixed byte runs and hands them to JNIAgent as hex
 * strings. The 16 returned bytes are written into the buffer's tail before the buffer is
 * Base64-encoded.
 */
package com.att.halox.plugin.core;

import com.att.csoiam.mobilekey.util.JNIAgent;
import com.att.halox.plugin.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * @brief the util class of EAP-AKA
 */
public class EakAkaUtil {
	/**
	 * @brief the format:"0{IMSI}@nai.epc.mnc{mnc}.mcc{mcc}.3gppnetwork.org"
	 * @param imsi
	 * @return the imsiInterface, or null for a null or empty imsi
	 */
	public static String buildImsiEap(final String imsi) {
		if ("".equals(imsi) || imsi == null) {
			return null;
		}
		String imsiInterface = null;
		String mcc = imsi.substring(0, 3);
		String mnc = imsi.substring(3, 6);
		String sufix = "nai.epc.mnc" + mnc + ".mcc" + mcc + ".3gppnetwork.org";
		imsiInterface = "0" + imsi + "@" + sufix;
		return imsiInterface;
	}

	/**
	 * Each byte becomes two lowercase hex digits. Masking with 0xff drops the sign, so -1 gives
	 * "ff", and values below 0x10 get a leading zero, so 5 gives "05".
	 */
	private static String byteArraytoHex(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (int j = 0; j < a.length; j++) {
			if ((a[j] & 0xff) < 0x10)
				sb.append("0");
			sb.append(Long.toString(a[j] & 0xff, 16));
		}
		return sb.toString();
	}

	/**
	 * @brief generate the aka-challenge-resp value of the
	 *        3gppAuthentication request
	 * @param based64encodedValue
	 * @param imsi
	 * @return
	 */
	public static String getSESResponse(String based64encodedValue, String imsi) {
		if (("".equals(based64encodedValue)) || (based64encodedValue == null)) {
			return null;
		}
		if (("".equals(imsi)) || (imsi == null)) {
			return null;
		}
		byte[] kryptBase64EncodeValue = Base64.decode(based64encodedValue);
		if (kryptBase64EncodeValue.length < 53) {
			LogUtil.LogMe("the based64encodedValue "
					+ " length is less than 53,just give up...");
			return null;
		}
		// Bytes 0-11 and 20-23 are fixed, bytes 12-19 come from decoded bytes 2-9, and bytes 24-39
		// stay zero until the native result is copied in.
		byte[] bufferB = new byte[40];
		bufferB[0] = 0x02;// 2
		bufferB[1] = 0x02;// 2
		bufferB[2] = 0x00;
		bufferB[3] = 0x28;// 40
		bufferB[4] = 0x17;// 23
		bufferB[5] = (byte) 0x01;// reserved one
		bufferB[6] = (byte) 0x00;// reserved two
		bufferB[7] = (byte) 0x00;
		bufferB[8] = 0x03;
		bufferB[9] = (byte) 0x03;
		bufferB[10] = 0x00;
		bufferB[11] = 0x40;// 64
		// store the first 64 bits into bufferB 12-->20
		for (int i = 12, j = 2; j < 10; i++, j++) {
			bufferB[i] = kryptBase64EncodeValue[j];
		}
		bufferB[20] = 0x0B;// 11
		bufferB[21] = 0x05;// 5
		bufferB[22] = 0x00;
		bufferB[23] = 0x00;
		// Bytes are signed, so a length byte of 0x80 or above reads as negative and is rejected
		// below. The upper bounds keep each run inside the array; for example, with 53 decoded
		// bytes ckLength may be at most 42.
		int ckLength = (int) kryptBase64EncodeValue[10];
		int ikLength = (int) kryptBase64EncodeValue[27];
		if (ckLength < 0 || ckLength > kryptBase64EncodeValue.length - 11
				|| ikLength < 0 || ikLength > kryptBase64EncodeValue.length - 28) {
			LogUtil.LogMe("the ck or ik length is out of range,just give up...");
			return null;
		}
		// ck follows its length byte at 10, ik follows its length byte at 27
		byte[] ck = new byte[ckLength];
		byte[] ik = new byte[ikLength];
		LogUtil.LogMe("the length of ck is:" + ckLength);
		for (int i = 11, j = 0; j < ckLength; j++, i++) {
			ck[j] = kryptBase64EncodeValue[i];
		}
		LogUtil.LogMe("===================ck==========================");
		printme(ck, "ck");
		LogUtil.LogMe("===================ck==========================");
		LogUtil.LogMe("the length of ik is:" + ikLength);
		for (int i = 28, j = 0; j < ikLength; j++, i++) {
			ik[j] = kryptBase64EncodeValue[i];
		}
		LogUtil.LogMe("===================ik==========================");
		printme(ik, "ik");
		LogUtil.LogMe("===================ik==========================");
		String ck_hex = "0x"+ byteArraytoHex(ck);
		String ik_hex = "0x"+byteArraytoHex(ik);
		String bufferB_hex = "0x" + byteArraytoHex(bufferB);
		LogUtil.LogMe("the bufferB is:" + bufferB_hex);
		// Both keys and the buffer reach the native side as "0x"-prefixed hex text. A result of
		// any length other than 16 leads to null.
		byte[] readPart = JNIAgent.getAkaChallengeRsp(imsi, ck_hex, ik_hex, bufferB_hex);
		LogUtil.LogMe("the length of read part is:" + readPart.length);
		printme(readPart, "readPart");
		if (readPart.length == 16) {
			for (int i = 24, j = 0; j < 16; i++, j++) {
				bufferB[i] = readPart[j];
			}
			printme(bufferB, "finale value");
			// The whole 40-byte buffer, fixed bytes plus native tail, is encoded and returned.
			String finalChallengeResp = new String(Base64.encode(bufferB));
			LogUtil.LogMe("the final aka-challenge-resp is ready");
			return finalChallengeResp;
		} else {
			LogUtil.LogMe("the length of read part is not 16,"
					+ "something wrong in JNI layer,give up!");
			return null;
		}
	}

	private static void printme(byte[] data, String target) {
		if ((data == null) || (data.length == 0)) {
			return;
		}
		for (byte eachByte : data) {
		}
	}

	/**
	 * Reads the stream as UTF-8 line by line, ending every line with "\n" even if the input's last
	 * line had none. A failure while closing is also reported to callback and returns null.
	 */
	public static String streamReader(InputStream is, NetWorkResponse callback) {
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.LogMe("the UnsupportedEncodingException: " + e.getMessage()
					+ " in streamReader A!");
			// On failure the message goes to callback with null, and the method returns null.
			callback.onResponse(
					"the UnsupportedEncodingException: " + e.getMessage()
							+ " in streamReader A!", null);
			return null;
		} catch (IOException e) {
			LogUtil.LogMe("the IOException: " + e.getMessage()
					+ " in streamReader B!");
			callback
					.onResponse("the IOException: " + e.getMessage()
							+ " in streamReader B!", null);
			return null;
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				LogUtil.LogMe("the IOException: " + e.getMessage()
						+ " in streamReader C!");
				callback
						.onResponse("the IOException: " + e.getMessage()
								+ " in streamReader C!", null);
				return null;
			}
		}
		return stringBuilder.toString();
	}
}
