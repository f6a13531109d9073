/*
 * Opens a nonblocking listening socket and registers it with a selector for accept events. The
 * listen address is set through a constructor or setListenAddress before init(), which binds once
 * and marks itself initialized so later calls return early. close() clears the run flag and closes
 * the selector and the server channel.
 */
package com.elsatro.gess.common.nio;

import com.elsatro.gess.common.common.CommUtil;

import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;

/**
 * 基于Socket的Server Channel
 */
public final class SocketServerThread extends AbstractNetThread {

	private ServerSocketChannel ssc = null; // 服务Channel
	private int iListenPort = 0;
	private String sListenIp = "";
	/**
	 * Set only after a successful bind, so a failed init() can be retried.
	 */
	private boolean bIsInit = false;

	public SocketServerThread() {
	}

	/** 监听端口 */
	public SocketServerThread(final int iListenPort) {
		// An empty IP makes init() bind to the wildcard address on this port.
		setListenAddress("", iListenPort);
	}

	/** 监听端口 */
	public SocketServerThread(final String sListenIp, final int iListenPort) {
		setListenAddress(sListenIp, iListenPort);
	}

	/** 监听端口 */
	public void setListenAddress(final int iListenPort) {
		// Leaves any previously set IP unchanged.
		this.iListenPort = iListenPort;
	}

	/** 监听端口 */
	public void setListenAddress(final String sListenIp, final int iListenPort) {
		this.sListenIp = sListenIp;
		this.iListenPort = iListenPort;
		CommUtil.writeSystemLog(3, "SetListenAddress-[" + this.sListenIp + ","
				+ this.iListenPort + "]");
	}

	/**
	 * 初始化Selector
	 * 
	 * @throws Exception
	 */
	@Override
	public synchronized void init() throws Exception {
		try {
			if (bIsInit == true) {
				return;
			}
			// Backlog comes from configuration, 1000 when the key is absent.
			int backlog = CommUtil.getConfigByInt(
					"SERVERSOCKET_LISTEN_BACKLOG_SIZE", 1000);
			mSelector = Selector.open();
			ssc = ServerSocketChannel.open();
			InetSocketAddress address = null; // socket地址(IP地址+端口号)
			if (sListenIp.length() > 0) {
				address = new InetSocketAddress(sListenIp, iListenPort);
			} else {
				address = new InetSocketAddress(iListenPort);
			}
			// Address reuse is set before bind, where it applies to this bind.
			ssc.socket().setReuseAddress(true);
			ssc.socket().bind(address, backlog);
			ssc.configureBlocking(false); // 设置为非阻塞
			ssc.register(mSelector, SelectionKey.OP_ACCEPT);
			CommUtil.writeSystemLog(3, "启动监听服务[" + sListenIp + "," + iListenPort
					+ "]成功.");
			bIsInit = true;
		} catch (Exception e) {
			CommUtil.WriteLog(6, "启动监听服务[" + sListenIp + "," + iListenPort + "]失败.");
			// Logged and rethrown so the caller sees the failure; bIsInit stays false.
			throw e;
		}
	}

	/**
	 * 关闭
	 */
	@Override
	public void close() {
		try {
			// Closing the selector first stops further accept events before the channel closes.
			bIsRun = false;
			if (mSelector != null) {
				mSelector.close();
			}
			if (ssc != null) {
				ssc.close();
			}
			CommUtil.writeSystemLog(3, "关闭监听服务[" + iListenPort + "]");
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
			// 忽略异常
		}
	}
}
