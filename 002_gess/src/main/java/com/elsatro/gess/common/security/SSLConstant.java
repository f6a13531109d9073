package com.elsatro.gess.common.security;

import com.elsatro.gess.common.common.CommUtil;

/**
 * 安全通道参数
 */
public final class SSLConstant {
	/** 安全(RSA)接入监听端口，0 为不监听 */
	public static final int CFG_SECURITY_LISTEN_PORT = CommUtil.getConfigByInt("SECURITY_LISTEN_PORT", 0);

	/** 上级转发地址 "ip:port,ip:port" */
	public static final String CFG_SECURITY_PARENT_ADDRESS_S = CommUtil.getConfigByString("SECURITY_PARENT_ADDRESS_S", "");

	/** 客户端公钥证书(X.509)文件 */
	public static final String CFG_CLIENT_PUBLIC_KEY_FILE_PATH = CommUtil.getConfigByString("CLIENT_PUBLIC_KEY_FILE_PATH", "./cert/client.cer");

	/** 3DES(CBC) 缺省向量，8 字节 */
	public static final String DEFAULT_DESEDE_IV = "12345678";
}
