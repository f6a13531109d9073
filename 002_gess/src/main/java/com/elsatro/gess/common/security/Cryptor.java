package com.elsatro.gess.common.security;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * 证书与 RSA 加密
 */
public class Cryptor {

	/** 从文件读取 X.509 证书 */
	public static Certificate getCertificate(String sFilePath) throws Exception {
		InputStream in = new FileInputStream(sFilePath);
		try {
			return CertificateFactory.getInstance("X.509").generateCertificate(in);
		} finally {
			// The stream is closed even when certificate parsing throws.
			in.close();
		}
	}

	/** RSA/ECB/PKCS1Padding 分块加密：每块最多(模长-11)字节，密文块依次相接 */
	public static byte[] rsaEncryptGess(byte[] arrSrc, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes. A 2048-bit key gives 256 - 11 = 245 plain bytes per
		// block, so 500 bytes become 3 blocks of 256, or 768 bytes.
		int iBlock = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - 11;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Empty input gives empty output.
		for (int i = 0; i < arrSrc.length; i += iBlock)
			bos.write(cipher.doFinal(arrSrc, i, Math.min(iBlock, arrSrc.length - i)));
		return bos.toByteArray();
	}
}
