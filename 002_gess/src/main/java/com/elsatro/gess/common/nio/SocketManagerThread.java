package com.elsatro.gess.common.nio;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理多个SocketChannel的读写线程：加入的连接设为非阻塞后注册到本线程的Selector，
 * 读到完整报文(含长度头)或连接关闭时调用按名称注册的回调函数。
 */
public class SocketManagerThread extends AbstractNetThread {
	private Map<SocketChannel, GessSocketChannel> mManagerSocket = new ConcurrentHashMap<SocketChannel, GessSocketChannel>();
	private Method callSocketClosedMethod = null; // Socket关闭回调(SocketChannel)
	private Object callSocketClosedObj = null;

	public SocketManagerThread() {
		try {
			mSelector = Selector.open();
			// Method names are passed as strings and must stay in step with the public doRead and
			// doWrite below.
			regReadMethod(this, "doRead");
			regWriteMethod(this, "doWrite");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 注册SocketChannel关闭事件的回调函数 */
	public void regSocketClosed(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callSocketClosedMethod = objCall.getClass().getMethod(sMethodName, SocketChannel.class);
		callSocketClosedObj = objCall;
	}

	/** 加入一个SocketChannel，由本线程管理其读写 */
	public GessSocketChannel addSocketChannel(SocketChannel sc) throws IOException {
		sc.configureBlocking(false);
		SelectionKey key = sc.register(mSelector, SelectionKey.OP_READ);
		GessSocketChannel gsc = new GessSocketChannel(mSelector, sc, key, Constant.MSG_LEN_LEN);
		try {
			// These names must match the public doReadFullMsg and doSocketClosed signatures, or
			// registration throws.
			gsc.regReadFullMsgMethod(this, "doReadFullMsg");
			gsc.regSocketClosedMethod(this, "doSocketClosed");
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		gsc.setEncryptInfo(mEncryptMode, mSessionId);
		// A read event that arrives before this put is skipped by doRead. Read interest is
		// level-triggered, so it fires again on the next select.
		mManagerSocket.put(sc, gsc);
		// Wakes the selector so it takes the new key into its next select.
		mSelector.wakeup();
		return gsc;
	}

	/** Selector可读事件 */
	public void doRead(final Selector selector, final SocketChannel sc) throws Exception {
		GessSocketChannel gsc = mManagerSocket.get(sc);
		if (gsc != null) {
			gsc.doRead();
		}
	}

	/** Selector可写事件 */
	public void doWrite(final Selector selector, final SocketChannel sc) throws Exception {
		GessSocketChannel gsc = mManagerSocket.get(sc);
		if (gsc != null) {
			gsc.doWrite();
		}
	}

	/** 由GessSocketChannel回调：读到一个完整报文 */
	public void doReadFullMsg(final SocketChannel sc, final ByteBuffer fullMsgBuff) throws Exception {
		if (callReadFullMsgMethod != null) {
			callReadFullMsgMethod.invoke(callReadFullMsgObj, sc, fullMsgBuff);
		}
	}

	/** 由GessSocketChannel回调：连接已关闭 */
	public void doSocketClosed(final SocketChannel sc) throws Exception {
		// Removed before the external callback, so addWriteMsg no longer finds this connection.
		mManagerSocket.remove(sc);
		if (callSocketClosedMethod != null) {
			callSocketClosedMethod.invoke(callSocketClosedObj, sc);
		}
	}

	/** 添加发送消息(已含长度头) */
	public void addWriteMsg(SocketChannel sc, StringBuffer sbWriteMsg) {
		// ConcurrentHashMap.get throws on a null key, so null is checked first.
		GessSocketChannel gsc = (sc == null) ? null : mManagerSocket.get(sc);
		if (gsc != null) {
			gsc.addWriteMsg(sbWriteMsg);
		} else {
			CommUtil.WriteLog(6, "连接不存在，无法发送报文:" + sbWriteMsg);
		}
	}

	/** 添加发送消息(已含长度头) */
	public void addWriteMsg(SocketChannel sc, ByteBuffer bWriteMsgBuff) {
		GessSocketChannel gsc = (sc == null) ? null : mManagerSocket.get(sc);
		if (gsc != null) {
			gsc.addWriteMsg(bWriteMsgBuff);
		} else {
			CommUtil.WriteLog(6, "连接不存在，无法发送报文");
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<SocketChannel, GessSocketChannel> getManagerSocket() {
		return mManagerSocket;
	}

	public GessSocketChannel getGessSocketChannel(SocketChannel sc) {
		return mManagerSocket.get(sc);
	}

	public int getSocketChannelCount() {
		return mManagerSocket.size();
	}

	/** 有数据待发送的连接数 */
	public int getWriteSocketChannelNum() {
		int num = 0;
		for (GessSocketChannel gsc : mManagerSocket.values()) {
			if (gsc.hasWriteMsg()) {
				num++;
			}
		}
		return num;
	}

	/** 使用率：所管理连接每秒收发字节数之和 */
	public double getUseRate() {
		double rate = 0;
		for (GessSocketChannel gsc : mManagerSocket.values()) {
			// Each getter call may reset that connection's statistics window.
			rate += gsc.getReadUseRate() + gsc.getWriteUseRate();
		}
		return rate;
	}

	/** 空闲时清理已被外部关闭的连接 */
	@Override
	protected void idlesse() {
		// The ConcurrentHashMap iterator tolerates doSocketClosed removing entries during this
		// loop.
		Iterator<Map.Entry<SocketChannel, GessSocketChannel>> it = mManagerSocket.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<SocketChannel, GessSocketChannel> entry = it.next();
			if (!entry.getKey().isOpen()) {
				entry.getValue().sendSocketClosedEvent();
			}
		}
	}

	/** 关闭线程及所管理的连接 */
	@Override
	public void close() {
		bIsRun = false;
		// Closing channels directly fires no close callbacks. The map is simply cleared
		// afterwards.
		Iterator<SocketChannel> it = mManagerSocket.keySet().iterator();
		while (it.hasNext()) {
			try {
				it.next().close();
			} catch (Exception e) {
				// 忽略异常
			}
		}
		mManagerSocket.clear();
		super.close();
	}
}
