package com.elsatro.gess.common.security;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话密钥管理：会话号 -> 会话密钥
 */
public class SecretKeyMgr {
	/**
	 * Static, so it is shared by every connection in the process.
	 */
	private static ConcurrentHashMap<String, String> mSecretKeyMap = new ConcurrentHashMap<String, String>();

	private static SecureRandom mRandom = new SecureRandom();

	public static void addSecretKey(String sSessionId, String sSecretKey) {
		mSecretKeyMap.put(sSessionId, sSecretKey);
	}

	public static void removeSecretKey(String sSessionId) {
		mSecretKeyMap.remove(sSessionId);
	}

	/** 新会话密钥：24 个十六进制字符（getBytes() 即 24 字节 3DES 密钥） */
	public static String createNewSecretKey() {
		// 12 random bytes give 24 hex characters. Formatting a negative byte with %02X still
		// yields 2 characters, for example -1 becomes "FF".
		byte[] arrKey = new byte[12];
		mRandom.nextBytes(arrKey);
		StringBuilder sb = new StringBuilder();
		for (byte b : arrKey)
			sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
