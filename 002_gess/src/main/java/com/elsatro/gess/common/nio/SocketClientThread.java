/*
 * Keeps one nonblocking client connection to an upstream server, chosen as the first reachable
 * entry in an address list, and restores it from the idle hook. connect() opens or reuses the
 * selector, gets a channel from openSocketChannel, registers it for reads and wraps it in a
 * GessSocketChannel whose callbacks point back to doReadFullMsg and closeSocketChannel. Selector
 * events arrive at doRead and doWrite, which delegate to that wrapper. bIsLinked is set by
 * doConnectSucceed and cleared by closeSocketChannel, and idlesse reads it to choose between a
 * timeout check, a test message or a reconnect.
 */
package com.elsatro.gess.common.nio;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Random;

/**
 * 基于Socket的Client线程
 */
public final class SocketClientThread extends AbstractNetThread {

	private SocketChannel mSocketChannel = null;
	/**
	 * Null until the first connect() gets past wrapping the channel; each later connect replaces
	 * both this wrapper and the raw channel above.
	 */
	private GessSocketChannel mGessSocketChannel = null;
	private Method callSocketClosedMethod = null; // 对象回调方法
	private Object callSocketClosedObj = null; // 回调对象

	/**
	 * Tried in insertion order on every connect; duplicates are kept and simply tried again.
	 */
	private ArrayList<InetSocketAddress> mParentAddressList = new ArrayList<InetSocketAddress>();
	private boolean bIsNeedZip = false;
	private boolean bIsLinked = false;

	/**
	 * Socket测试交易的发送交易
	 */
	private String mSocketTestMsg = "";

	private Random random = new Random(System.currentTimeMillis());

	/**
	 * The names passed here must match the doRead and doWrite methods below.
	 */
	public SocketClientThread() throws NoSuchMethodException, SecurityException {
		// 注册回调函数
		regReadMethod(this, "doRead");
		regWriteMethod(this, "doWrite");
	}

	/** 是否需要压缩 */
	public void setIsNeedZip(boolean flag) {
		bIsNeedZip = flag;
	}

	/** 添加远程主机地址 */
	public void setRemoteHost(String sRemoteIp, int iRemotePort) {
		addRemoteAddress(sRemoteIp, iRemotePort);
	}

	/** 设置测试交易 */
	public void setSocketTestMsg(String sTestMsg) {
		mSocketTestMsg = sTestMsg;
	}

	public void addRemoteAddress(String sRemoteIp, int iRemotePort) {
		InetSocketAddress addr = new InetSocketAddress(sRemoteIp, iRemotePort);
		mParentAddressList.add(addr);
	}

	public void addRemoteAddress(InetSocketAddress addr) {
		mParentAddressList.add(addr);
	}

	public void addRemoteAddress(ArrayList<InetSocketAddress> alAddress) {
		for (int i = 0; i < alAddress.size(); i++) {
			mParentAddressList.add(alAddress.get(i));
		}
	}

	/**
	 * 注册SocketChannel关闭事件的回调函数
	 * 
	 * @param objCall
	 *            回调对象
	 * @param sMethodName
	 *            回调方法名称
	 */
	public void regSocketClosed(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		// 注册回调函数
		callSocketClosedMethod = objCall.getClass().getMethod(sMethodName,
				SocketChannel.class);
		// getMethod only finds a public method taking exactly one SocketChannel; if it throws, the
		// previous registration stays in place.
		callSocketClosedObj = objCall;
	}

	/**
	 * 读取网络数据
	 * 
	 * @param selector
	 * @param sc
	 * @throws Exception
	 */
	public void doRead(final Selector selector, final SocketChannel sc)
			throws Exception {
		// Before the first successful connect there is no wrapper, so the event is ignored.
		if (mGessSocketChannel != null) {
			mGessSocketChannel.doRead();
		}
	}

	/**
	 * 写入网络数据
	 * 
	 * @param selector
	 * @param sc
	 * @throws Exception
	 */
	public void doWrite(final Selector selector, final SocketChannel sc)
			throws Exception {
		if (mGessSocketChannel != null) {
			mGessSocketChannel.doWrite();
		}
	}

	/**
	 * 回调接收数据，由GessSocketChannel调用
	 * 
	 * @param sc
	 * @param sFullMsgBuff
	 * @throws Exception
	 */
	public void doReadFullMsg(final SocketChannel sc,
			final ByteBuffer sFullMsgBuff) throws Exception {
		// Forwards a complete message to the callback held by the base class; without one the
		// message is dropped.
		if (callReadFullMsgMethod != null && callReadFullMsgObj != null) {
			callReadFullMsgMethod.invoke(callReadFullMsgObj, sc, sFullMsgBuff);
		}
	}

	/**
	 * 关闭SocketChannel
	 * 
	 * @param vSocketChannel
	 * @throws Exception
	 */
	public void closeSocketChannel(final SocketChannel vSocketChannel)
			throws Exception {
		try {
			// Cleared before the listener runs, so idlesse reconnects on its next pass even if the
			// callback throws; callback errors are only logged.
			bIsLinked = false;
			if (callSocketClosedObj != null && callSocketClosedMethod != null) {
				callSocketClosedMethod.invoke(callSocketClosedObj,
						vSocketChannel);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	/**
	 * 执行连接成功
	 * 
	 * @param selector
	 * @param sc
	 */
	protected void doConnectSucceed(final Selector selector,
			final SocketChannel sc) {
		try {
			bIsLinked = true;
			if (callConnectObj != null && callConnectMethod != null) {
				callConnectMethod.invoke(callConnectObj, selector, sc);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	/**
	 * 添加发送消息
	 * 
	 * @param sbWriteMsg
	 */
	public void addWriteMsg(final StringBuffer sbWriteMsg) {
		// Needs connect() to have created the wrapper first, since it is null until then.
		mGessSocketChannel.addWriteMsg(sbWriteMsg);
	}

	/**
	 * 添加发送消息
	 * 
	 * @param bWriteMsgBuff
	 */
	public void addWriteMsg(final ByteBuffer bWriteMsgBuff) {
		mGessSocketChannel.addWriteMsg(bWriteMsgBuff);
	}

	/**
	 * 获取Channel管理的Selector
	 * 
	 * @return Selector
	 */
	public Selector getSelector() {
		return mSelector;
	}

	public SocketChannel getSocketChannel() {
		return mSocketChannel;
	}

	public GessSocketChannel getGessSocketChannel() {
		return mGessSocketChannel;
	}

	protected String getSendSocketTestMsg() {
		String tmp = mSocketTestMsg;
		// Every "<SeqNo8>" in the template gets the same fresh random value below 100000000,
		// formatted by CommUtil.FILL with '0' and width 8; an empty template yields an empty
		// string, which idlesse skips.
		tmp = tmp.replaceAll("<SeqNo8>",
				CommUtil.FILL(String.valueOf((long) (random.nextDouble() * 100000000)), '0', 8, 'L'));
		return tmp;

	}

	/**
	 * 创建到上级网关的连接
	 */
	public boolean connect() {
		try {
			// Set even when the attempt below fails.
			bIsRun = true;
			// A new selector is opened only on the first call or after close() shut the previous
			// one.
			if (mSelector == null || mSelector.isOpen() == false) {
				mSelector = Selector.open();
			}
			// 打开连接
			if (mSocketChannel != null) {
				// The old channel is closed and dropped first, so a failure below leaves
				// mSocketChannel null.
				mSocketChannel.close();
				mSocketChannel = null;
			}
			mSocketChannel = openSocketChannel();
			mSocketChannel.configureBlocking(false);
			SelectionKey key = mSocketChannel.register(mSelector,
					SelectionKey.OP_READ);

			// The wrapper gets the selector, channel and key so it can do the actual reads and
			// writes; the callbacks registered next route complete messages and closures back into
			// this object.
			mGessSocketChannel = new GessSocketChannel(mSelector,
					mSocketChannel, key, Constant.MSG_LEN_LEN);
			// 注册读取全消息回调函数
			mGessSocketChannel.regReadFullMsgMethod(this, "doReadFullMsg");
			// 注册Socket关闭回调
			mGessSocketChannel.regSocketClosedMethod(this, "closeSocketChannel");
			// 设置加密信息
			mGessSocketChannel.setEncryptInfo(mEncryptMode, mSessionId);
			// 设置是否需要压缩消息
			mGessSocketChannel.setIsNeedZip(bIsNeedZip);
			// 执行连接成功回调
			doConnectSucceed(mSelector, mSocketChannel);

			return true;
		} catch (Exception e) {
			// Example: if every address is refused, openSocketChannel throws while mSocketChannel
			// is still null, so no close callback fires; a failure after the channel opened clears
			// bIsLinked and notifies the listener.
			try {
				if (mSocketChannel != null) {
					closeSocketChannel(mSocketChannel);
				}
			} catch (Exception ee) {
				CommUtil.WriteLog(6, ee);
			}
			return false;
		}
	}

	/**
	 * 依次尝试连接各上级地址，返回第一个连接成功的SocketChannel
	 */
	private SocketChannel openSocketChannel() throws IOException {
		SocketChannel sc;
		// Example: with addresses A then B, a refused A is logged and B is tried; the first
		// channel that opens is returned.
		for (int i = 0; i < mParentAddressList.size(); i++) {
			// An address that was unresolved when it was added is looked up again by name here.
			String sIp = mParentAddressList.get(i).isUnresolved() ? mParentAddressList.get(i).getHostName()
					: mParentAddressList.get(i).getAddress().getHostAddress();
			int iPort = mParentAddressList.get(i).getPort();

			try {

				CommUtil.writeSystemLog(3, "开始连接[Ip=" + sIp + ",Port=" + iPort
						+ "]...");

				// 连接Socket

				InetSocketAddress address = new InetSocketAddress(sIp, iPort);
				// This open connects in blocking mode; connect() switches the channel to
				// nonblocking afterwards.
				sc = SocketChannel.open(address);

				CommUtil.writeSystemLog(3, "连接[Ip=" + sIp + ",Port=" + iPort
						+ "]成功！");
				return sc;
			} catch (Exception ioe) {
				CommUtil.writeSystemLog(3, "连接[Ip=" + sIp + ",Port=" + iPort
						+ "]失败！");

			}
		}
		throw new IOException("无法连接远程主机");
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		connect();
	}

	/**
	 * 空闲执行
	 */
	@Override
	protected void idlesse() {
		try {
			// 测试Socket是否正常
			if (bIsLinked && mGessSocketChannel != null
					&& mSocketChannel != null && mSocketChannel.isConnected()) {
				// 判断消息是否超时
				if (mGessSocketChannel != null
						&& mGessSocketChannel.checkIsRecvDataTimeOut(8)) {
					// 上级服务器的消息超时，关闭与上级服务器的连接
					CommUtil.writeSystemLog(3, "接收上级服务器["
							+ mSocketChannel.socket().toString() + "]消息超时，关闭连接！");
					// Raises the wrapper's closed event, whose callback was set to
					// closeSocketChannel in connect().
					mGessSocketChannel.sendSocketClosedEvent();
				} else if (mGessSocketChannel != null
						&& mGessSocketChannel.checkCanSendTestMsg(2)) { // 一段时间内没有发送数据，发送测试报文
					String tmp = getSendSocketTestMsg();
					if (tmp != null && tmp.length() > 0) {
						addWriteMsg(new StringBuffer(tmp));
					}
				}

			} else {
				// 关闭原有连接，创建新连接
				connect();
			}
		} catch (Exception e) {
			// Swallowed so one failed pass does not stop later idle checks.
			CommUtil.WriteLog(5, e);
			// 忽略异常
		}
	}

	/**
	 * 返回服务的运行状态
	 * 
	 * @return
	 */
	public boolean getIsRuning() {
		return bIsRun;
	}

	/**
	 * 关闭
	 */
	@Override
	public void close() {
		try {
			// Cleared first, then the selector is closed before the channel.
			bIsRun = false;
			if (mSelector != null) {
				mSelector.close();
			}
			if (mSocketChannel != null) {
				mSocketChannel.close();
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
			// 忽略异常
		}
	}
}
