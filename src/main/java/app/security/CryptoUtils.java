/*
 * Converts bytes to and from Base64 without line wrapping, and applies AES-CBC with PKCS5 padding
 * to strings, the encrypt side producing Base64 text and the decrypt side taking it.
 */
package app.security;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***
 * 加密解密工具类
 */
public class CryptoUtils {
	private final static String logTag = "CryptoUtils";

	/**
	 * Null data is logged and gives an empty string, not null.
	 */
	public static String base64Encode(byte[] data) {
		if (data == null) {
			GameLog.logInfo(logTag, "base64Encode data 为空 ");
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		return Base64.decode(data.getBytes(), Base64.NO_WRAP);
	}

	public static String aesDecrypt(String key, String data) {
		try {
			// The key's UTF-8 bytes also form the IV, which must be 16 bytes, so any other key
			// length fails init and returns null. Null or empty data also ends in null, since
			// base64Decode returns null for it.
			IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"),
					"AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] original = cipher.doFinal(base64Decode(data));
			return new String(original);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String aesEncrypt(String key, String data) {
		try {
			GameLog.logInfo(logTag, "url: encrypt");

			IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"),
					"AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			byte[] encrypted = cipher.doFinal(data.getBytes());
			return base64Encode(encrypted);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
