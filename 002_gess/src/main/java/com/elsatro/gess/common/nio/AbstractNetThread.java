package com.elsatro.gess.common.nio;

import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/**
 * 网络线程基类：运行时先调用init()，再循环等待Selector上的事件，
 * 接受连接/可读/可写时按名称注册的回调方法(Selector, SocketChannel)被调用，
 * 空闲时(或至少每隔IDLE_TIME毫秒)调用idlesse()
 */
public abstract class AbstractNetThread extends Thread {
	/** 一次select等待的最长时间，也是idlesse()的调用间隔(毫秒) */
	protected static final long IDLE_TIME = 1000L;

	protected Selector mSelector = null;
	/** close()置为false后，运行循环结束 */
	protected volatile boolean bIsRun = true;

	/** 加密方式及会话号，传给GessSocketChannel.setEncryptInfo */
	protected int mEncryptMode = 0;
	protected String mSessionId = "";

	protected Method callReadMethod = null; // 可读回调(Selector, SocketChannel)
	protected Object callReadObj = null;
	protected Method callWriteMethod = null; // 可写回调(Selector, SocketChannel)
	protected Object callWriteObj = null;
	protected Method callAcceptMethod = null; // 接受新连接回调(Selector, SocketChannel)
	protected Object callAcceptObj = null;
	protected Method callConnectMethod = null; // 连接成功回调(Selector, SocketChannel)
	protected Object callConnectObj = null;
	protected Method callReadFullMsgMethod = null; // 读到完整报文回调(SocketChannel, ByteBuffer)
	protected Object callReadFullMsgObj = null;

	/** 注册可读事件的回调函数 */
	public void regReadMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		// getMethod finds only public methods. A missing or mismatched signature fails here at
		// registration rather than at dispatch.
		callReadMethod = objCall.getClass().getMethod(sMethodName, Selector.class, SocketChannel.class);
		callReadObj = objCall;
	}

	/** 注册可写事件的回调函数 */
	public void regWriteMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callWriteMethod = objCall.getClass().getMethod(sMethodName, Selector.class, SocketChannel.class);
		callWriteObj = objCall;
	}

	/** 注册接受新连接的回调函数 */
	public void regAcceptMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callAcceptMethod = objCall.getClass().getMethod(sMethodName, Selector.class, SocketChannel.class);
		callAcceptObj = objCall;
	}

	/** 注册连接成功的回调函数 */
	public void regConnectMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callConnectMethod = objCall.getClass().getMethod(sMethodName, Selector.class, SocketChannel.class);
		callConnectObj = objCall;
	}

	/** 注册读取到完整报文的回调函数 */
	public void regReadFullMsgMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callReadFullMsgMethod = objCall.getClass().getMethod(sMethodName, SocketChannel.class, ByteBuffer.class);
		callReadFullMsgObj = objCall;
	}

	/** 初始化，由run()在进入循环前调用 */
	public void init() throws Exception {
	}

	/** 空闲时执行 */
	protected void idlesse() {
	}

	/** 关闭 */
	public void close() {
		// The flag is cleared before the selector is closed, so when the loop sees
		// ClosedSelectorException it also sees false and exits.
		bIsRun = false;
		try {
			if (mSelector != null) {
				mSelector.close();
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	@Override
	public void run() {
		try {
			// A failing init() is only logged and the loop still runs. With no open selector it
			// sleeps and calls idlesse() about once per IDLE_TIME.
			init();
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
		long iLastIdleTime = System.currentTimeMillis();
		while (bIsRun) {
			try {
				int n = 0;
				if (mSelector != null && mSelector.isOpen()) {
					n = mSelector.select(IDLE_TIME);
				} else {
					Thread.sleep(IDLE_TIME);
				}
				if (n > 0) {
					Iterator<SelectionKey> it = mSelector.selectedKeys().iterator();
					while (it.hasNext()) {
						SelectionKey key = it.next();
						// The selector never clears selectedKeys itself. Without this remove the
						// key would be handled again on the next select.
						it.remove();
						dealSelectionKey(key);
					}
				}
				long iCurrTime = System.currentTimeMillis();
				// Under steady traffic select never returns 0, so the elapsed-time check still
				// runs idlesse() at least every IDLE_TIME.
				if (bIsRun && (n == 0 || iCurrTime - iLastIdleTime >= IDLE_TIME)) {
					iLastIdleTime = iCurrTime;
					idlesse();
				}
			} catch (ClosedSelectorException cse) {
				// close()关闭了Selector；下一轮循环按Selector已关闭处理
			} catch (Exception e) {
				CommUtil.WriteLog(5, e);
			}
		}
	}

	/** 按事件类型调用回调函数 */
	private void dealSelectionKey(SelectionKey key) {
		try {
			if (!key.isValid()) {
				return;
			}
			if (key.isAcceptable()) {
				// accept() may return null when no connection is pending. The new channel is
				// passed on without being registered with the selector here.
				SocketChannel sc = ((ServerSocketChannel) key.channel()).accept();
				if (sc != null && callAcceptMethod != null) {
					callAcceptMethod.invoke(callAcceptObj, mSelector, sc);
				}
				// Accept and connect keys return at once and are not checked for read or write in
				// the same round.
				return;
			}
			if (key.isConnectable()) {
				SocketChannel sc = (SocketChannel) key.channel();
				// false means the connection is still pending and OP_CONNECT stays set. A failed
				// connect throws and is logged. Clearing OP_CONNECT after success stops select
				// returning this key at once every time.
				if (sc.finishConnect()) {
					key.interestOps(key.interestOps() & ~SelectionKey.OP_CONNECT);
					if (callConnectMethod != null) {
						callConnectMethod.invoke(callConnectObj, mSelector, sc);
					}
				}
				return;
			}
			if (key.isReadable() && callReadMethod != null) {
				callReadMethod.invoke(callReadObj, mSelector, (SocketChannel) key.channel());
			}
			// The read callback may close the channel and cancel the key, and isWritable() then
			// throws CancelledKeyException, so validity is checked again.
			if (key.isValid() && key.isWritable() && callWriteMethod != null) {
				callWriteMethod.invoke(callWriteObj, mSelector, (SocketChannel) key.channel());
			}
		} catch (Exception e) {
			// Errors are caught per key, so the remaining keys in this round are still handled. A
			// callback's own exception arrives wrapped in InvocationTargetException.
			CommUtil.WriteLog(5, e);
		}
	}
}
