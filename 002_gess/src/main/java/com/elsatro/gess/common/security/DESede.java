package com.elsatro.gess.common.security;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES(DESede/CBC/PKCS5Padding) 与 Base64
 */
public class DESede {

	public static byte[] base64DecodeToBytes(String sSrc) {
		// Trimming drops surrounding whitespace and line breaks, which the basic decoder rejects.
		return Base64.getDecoder().decode(sSrc.trim());
	}

	/** key 24 字节，iv 8 字节 */
	public static byte[] decrypt(byte[] arrKey, byte[] arrIv, byte[] arrData) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// DESedeKeySpec uses the first 24 key bytes and rejects shorter keys. IvParameterSpec must
		// be 8 bytes for DESede CBC.
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(arrKey)),
				new IvParameterSpec(arrIv));
		return cipher.doFinal(arrData);
	}
}
