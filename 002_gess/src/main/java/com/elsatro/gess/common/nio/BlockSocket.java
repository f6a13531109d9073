package com.elsatro.gess.common.nio;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 阻塞方式的Socket客户端：writeMsg发送时加上定长的报文长度头，recvMsgByLen按长度读取
 */
public class BlockSocket {
	private Socket mSocket = null;

	public void connect(String sIp, int iPort) throws IOException {
		connect(new InetSocketAddress(sIp, iPort));
	}

	public void connect(InetSocketAddress address) throws IOException {
		// Any previous socket is closed first. If connect fails, mSocket stays null.
		closeSocket();
		Socket socket = new Socket();
		// The setting is in seconds and connect takes milliseconds. A value of 0 means no connect
		// timeout.
		socket.connect(address, Constant.CFG_SOCKET_TEST_INV_TIME * 1000);
		mSocket = socket;
	}

	public boolean isLink() {
		return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
	}

	/** 发送报文，前面加上长度头(报文按系统字符集编码后的字节数) */
	public void writeMsg(String sMsg) throws IOException {
		byte[] body = sMsg.getBytes(Constant.CFG_CHARSET_NAME);
		// The length is the body's byte count in CFG_CHARSET_NAME, not its char count. The head
		// holds only digits, so the default charset encodes it the same.
		byte[] head = CommUtil.FILL(String.valueOf(body.length), '0', Constant.MSG_LEN_LEN, 'L').getBytes();
		// Head and body are joined so they go out in a single write.
		byte[] buff = new byte[head.length + body.length];
		System.arraycopy(head, 0, buff, 0, head.length);
		System.arraycopy(body, 0, buff, head.length, body.length);
		directWriteMsg(buff);
	}

	/** 直接发送已组好的报文 */
	public void directWriteMsg(byte[] buff) throws IOException {
		// Requires a prior connect(); mSocket is null otherwise.
		mSocket.getOutputStream().write(buff);
		mSocket.getOutputStream().flush();
	}

	/** 读取len个字节，timeout毫秒内没有数据则抛出SocketTimeoutException */
	public byte[] recvMsgByLen(int len, int timeout) throws IOException {
		// The timeout applies to each read call, so the total wait for len bytes can exceed it.
		mSocket.setSoTimeout(timeout);
		InputStream in = mSocket.getInputStream();
		byte[] buff = new byte[len];
		int iRead = 0;
		while (iRead < len) {
			int n = in.read(buff, iRead, len - iRead);
			// -1 means the peer closed the stream before len bytes arrived.
			if (n < 0) {
				throw new IOException("连接已关闭，已读取" + iRead + "字节，需要" + len + "字节");
			}
			iRead += n;
		}
		return buff;
	}

	public void closeSocket() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (Exception e) {
			// 忽略异常
		}
		mSocket = null;
	}
}
