package com.elsatro.gess.net.transform;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.nio.SocketClientThread;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.nio.SocketServerThread;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * 通道管理器：在本地端口接收客户端的交易报文(支持RSA时先用服务端私钥解密)，经一条上级连接转发给上级服务器，
 * 上级的应答按报文关键字送回原客户端。上级连接建立后先以系统用户登录交易系统。
 */
public class TransformChannelManager {
	private String sListenIp = "";
	private int iListenPort = 0;
	private ArrayList<InetSocketAddress> alParentAddress = new ArrayList<InetSocketAddress>();
	private boolean bIsSupportRSA = false;
	/** 服务端私钥(PKCS#8)，与客户端证书(CLIENT_PUBLIC_KEY_FILE_PATH)中的公钥成对 */
	private PrivateKey mPrivateKey = null;

	private SocketServerThread mServer = null; // 客户端接入
	private SocketManagerThread mClients = null; // 客户端连接
	private SocketClientThread mParent = null; // 上级连接

	/** 监听地址 */
	public void setListenPort(String sIp, int iPort) {
		sListenIp = sIp;
		iListenPort = iPort;
	}

	/** 上级地址(依次尝试) */
	public void setParentAddress(ArrayList<InetSocketAddress> alAddress) {
		alParentAddress = alAddress;
	}

	/** 客户端报文是否RSA加密 */
	public void setSupportRSA(boolean b) {
		bIsSupportRSA = b;
	}

	/**
	 * 启动通道管理器；监听端口为0时不启动
	 */
	public void init() throws Exception {
		if (iListenPort == 0) {
			CommUtil.writeSystemLog(3, "没有配置安全接入端口，通道管理器不启动.");
			return;
		}
		if (bIsSupportRSA) {
			mPrivateKey = loadPrivateKey(CommUtil.getConfigByString("SECURITY_PRIVATE_KEY_FILE_PATH", "./cert/server.key"));
		}
		mClients = new SocketManagerThread();
		mClients.setName("SMT-Transform-Client");
		mClients.regReadFullMsgMethod(this, "onRevClientMsg");
		mClients.regSocketClosed(this, "onClientSocketClosed");
		mClients.start();

		mParent = new SocketClientThread();
		mParent.setName("Transform-Parent");
		mParent.addRemoteAddress(alParentAddress);
		mParent.regReadFullMsgMethod(this, "onRevParentMsg");
		mParent.regConnectMethod(this, "onParentConnect");
		// 链路空闲时的测试交易(1902)，应答无人认领而被丢弃
		mParent.setSocketTestMsg(CommUtil.FILL("" + (64 + 12), '0', Constant.MSG_LEN_LEN, 'L')
				+ CommUtil.FILL("<SeqNo8>11902110", ' ', 64, 'R') + "oper_flag=1#");
		mParent.start();

		mServer = new SocketServerThread();
		mServer.setName("TransformServer-" + iListenPort);
		mServer.setListenAddress(sListenIp, iListenPort);
		mServer.regAcceptMethod(this, "onAccept");
		mServer.init();
		mServer.start();
		CommUtil.writeSystemLog(3, "通道管理器[" + sListenIp + "," + iListenPort + "]启动完成.");
	}

	/** 上级连接建立：以系统用户登录交易系统 */
	public void onParentConnect(Selector selector, SocketChannel sc) throws Exception {
		mParent.addWriteMsg(TransformUtil.buildLoginMsg());
	}

	public void onAccept(Selector selector, SocketChannel sc) throws Exception {
		mClients.addSocketChannel(sc);
	}

	public void onClientSocketClosed(SocketChannel sc) {
		TransformService.removeChannel(sc);
	}

	/** 客户端请求：解密后转发给上级 */
	public void onRevClientMsg(SocketChannel sc, ByteBuffer buffer) throws Exception {
		ByteBuffer reqBuff = buffer;
		if (bIsSupportRSA) {
			byte[] plain = rsaDecrypt(buffer.array(), Constant.MSG_LEN_LEN, buffer.limit() - Constant.MSG_LEN_LEN);
			reqBuff = ByteBuffer.allocate(Constant.MSG_LEN_LEN + plain.length);
			reqBuff.put(CommUtil.FILL("" + plain.length, '0', Constant.MSG_LEN_LEN, 'L').getBytes(StandardCharsets.US_ASCII));
			reqBuff.put(plain);
			reqBuff.flip();
		}
		if (TransformUtil.isWriteMsgLog())
			CommUtil.WriteLog(2, "转发请求报文：" + MsgUtil.peekNetHeadMsg(reqBuff));
		SocketChannel scParent = mParent.getSocketChannel();
		if (scParent == null || !scParent.isConnected() || mParent.getGessSocketChannel() == null) {
			mClients.addWriteMsg(sc, TransformUtil.buildFaildRspMsg(reqBuff, "与上级服务器的连接中断"));
			return;
		}
		TransformService.addReqMsg(TransformUtil.getReqMsgKey(reqBuff), mClients, sc, reqBuff);
		mParent.addWriteMsg(reqBuff.duplicate());
	}

	/** 上级应答：送回原客户端 */
	public void onRevParentMsg(SocketChannel sc, ByteBuffer buffer) throws Exception {
		SocketChannel scClient = TransformService.takeReqChannel(TransformUtil.getRspMsgKey(buffer));
		if (scClient != null) {
			mClients.addWriteMsg(scClient, buffer);
		} else {
			CommUtil.WriteLog(2, "上级应答无对应请求：" + MsgUtil.peekNetHeadMsg(buffer));
		}
	}

	/** RSA/ECB/PKCS1Padding 分块解密(每块为模长字节)，与 Cryptor.rsaEncryptGess 相对 */
	private byte[] rsaDecrypt(byte[] buff, int iOffset, int iLen) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
		int iBlock = (((RSAKey) mPrivateKey).getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int i = 0; i < iLen; i += iBlock)
			bos.write(cipher.doFinal(buff, iOffset + i, Math.min(iBlock, iLen - i)));
		return bos.toByteArray();
	}

	/** 读取PEM(-----BEGIN PRIVATE KEY-----)或DER格式的PKCS#8私钥 */
	private static PrivateKey loadPrivateKey(String sFilePath) throws Exception {
		byte[] b = Files.readAllBytes(Paths.get(sFilePath));
		String s = new String(b, StandardCharsets.US_ASCII);
		if (s.contains("-----BEGIN"))
			b = Base64.getMimeDecoder().decode(s.replaceAll("-----[A-Z ]+-----", ""));
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b));
	}

	public void close() {
		if (mServer != null)
			mServer.close();
		if (mParent != null)
			mParent.close();
		if (mClients != null)
			mClients.close();
	}
}
