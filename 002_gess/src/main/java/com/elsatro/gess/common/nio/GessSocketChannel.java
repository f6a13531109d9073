package com.elsatro.gess.common.nio;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 非阻塞SocketChannel的读写封装：按"定长长度头+报文体"组包，读到完整报文后回调；
 * 写入的报文先入队列，可写时依次发送。
 * 超时判断以Socket检测间隔(SOCKET_TEST_INV_TIME秒)为单位。
 */
public class GessSocketChannel {
	private Selector mSelector = null;
	private SocketChannel mSocketChannel = null;
	private SelectionKey mSelectionKey = null;
	/**
	 * Replaced by the constructor argument. A header is always exactly this many bytes.
	 */
	private int mMsgLenLen = 8; // 报文长度头的字节数

	private Method callReadFullMsgMethod = null; // 读到完整报文回调(SocketChannel, ByteBuffer)
	private Object callReadFullMsgObj = null;
	private Method callSocketClosedMethod = null; // Socket关闭回调(SocketChannel)
	private Object callSocketClosedObj = null;

	private int mEncryptMode = 0;
	private String mSessionId = "";
	private boolean bIsNeedZip = false;

	private ByteBuffer mHeadBuff = null; // 正在读取的长度头
	private ByteBuffer mMsgBuff = null; // 正在读取的完整报文(含长度头)
	private int mMsgTotalLen = 0; // 正在读取的报文总长度(含长度头)
	private ConcurrentLinkedQueue<ByteBuffer> mWriteQueue = new ConcurrentLinkedQueue<ByteBuffer>();
	private AtomicBoolean bIsClosed = new AtomicBoolean(false);

	private volatile long iLastRecvTime = 0; // 最后接收数据时间
	private volatile long iLastWriteTime = 0; // 最后发送数据时间

	// 流量统计(每COLLECT_DATA_STREAM_SIZE_TIME毫秒重新计数)
	private long iStatStartTime = 0;
	private long iReadBytes = 0;
	private long iWriteBytes = 0;

	public GessSocketChannel(Selector selector, SocketChannel sc, SelectionKey key, int msgLenLen) {
		mSelector = selector;
		mSocketChannel = sc;
		mSelectionKey = key;
		mMsgLenLen = msgLenLen;
		// A header counts as complete only once all msgLenLen bytes have arrived. A partial header
		// stays in this buffer between doRead calls.
		mHeadBuff = ByteBuffer.allocate(msgLenLen);
		long iCurrTime = System.currentTimeMillis();
		iLastRecvTime = iCurrTime;
		iLastWriteTime = iCurrTime;
		iStatStartTime = iCurrTime;
	}

	/** 注册读取到完整报文的回调函数 */
	public void regReadFullMsgMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callReadFullMsgMethod = objCall.getClass().getMethod(sMethodName, SocketChannel.class, ByteBuffer.class);
		callReadFullMsgObj = objCall;
	}

	/** 注册Socket关闭的回调函数 */
	public void regSocketClosedMethod(final Object objCall, final String sMethodName)
			throws NoSuchMethodException, SecurityException {
		callSocketClosedMethod = objCall.getClass().getMethod(sMethodName, SocketChannel.class);
		callSocketClosedObj = objCall;
	}

	/** 设置加密信息 */
	public void setEncryptInfo(int vEncryptMode, String vSessionId) {
		mEncryptMode = vEncryptMode;
		mSessionId = vSessionId;
	}

	/** 是否需要压缩 */
	public void setIsNeedZip(boolean flag) {
		bIsNeedZip = flag;
	}

	public SocketChannel getSocketChannel() {
		return mSocketChannel;
	}

	/** 读取网络数据，每读到一个完整报文回调一次 */
	public void doRead() throws Exception {
		try {
			while (true) {
				if (mMsgBuff == null) {
					// A read may return only part of the header. The loop then returns and the
					// next readable event continues filling the same buffer.
					int n = mSocketChannel.read(mHeadBuff);
					if (n < 0) {
						sendSocketClosedEvent();
						return;
					}
					countBytes(n, 0);
					if (mHeadBuff.hasRemaining()) {
						return;
					}
					// The header is ASCII decimal and is trimmed, so padded values parse. With an
					// 8-byte header, "00000123" means a 123-byte body and a frame of 131 bytes.
					String sLen = new String(mHeadBuff.array(), StandardCharsets.US_ASCII).trim();
					int iLen = -1;
					try {
						iLen = Integer.parseInt(sLen);
					} catch (NumberFormatException e) {
					}
					// An unparsable header leaves -1 and closes the connection. A length of 0 is
					// accepted, and the callback then gets a frame holding only the header.
					if (iLen < 0) {
						CommUtil.WriteLog(6, "报文长度头[" + sLen + "]不合法，关闭连接:" + mSocketChannel.socket());
						sendSocketClosedEvent();
						return;
					}
					mMsgTotalLen = mMsgLenLen + iLen;
					// The first allocation is capped at header plus socket receive buffer size, so
					// a large declared length is not allocated at once. Declared 1000000 with a
					// 65536 receive buffer gives 65544 first, and growMsgBuff doubles it later.
					mMsgBuff = ByteBuffer.allocate(Math.min(mMsgTotalLen,
							mMsgLenLen + mSocketChannel.socket().getReceiveBufferSize()));
					// The header bytes are copied in, so the callback gets the whole frame
					// including its header.
					mMsgBuff.put(mHeadBuff.array());
					mHeadBuff.clear();
				}
				if (mMsgBuff.position() < mMsgTotalLen) {
					// The buffer is full but the frame is not, so grow it before reading again.
					if (!mMsgBuff.hasRemaining()) {
						growMsgBuff();
					}
					int n = mSocketChannel.read(mMsgBuff);
					if (n < 0) {
						sendSocketClosedEvent();
						return;
					}
					countBytes(n, 0);
					// A short read means the socket has nothing more for now, so return and wait.
					// A read that exactly filled the buffer may have left more data, so loop to
					// grow the buffer and read again.
					if (mMsgBuff.position() < mMsgTotalLen) {
						if (mMsgBuff.hasRemaining()) {
							return;
						}
						continue;
					}
				}
				// mMsgBuff is cleared before the callback, so the next iteration starts a new
				// header even if the callback throws. Callback errors are only logged and reading
				// continues.
				ByteBuffer fullMsgBuff = mMsgBuff;
				mMsgBuff = null;
				// The flip makes the callback see bytes 0 to mMsgTotalLen.
				fullMsgBuff.flip();
				try {
					if (callReadFullMsgMethod != null) {
						callReadFullMsgMethod.invoke(callReadFullMsgObj, mSocketChannel, fullMsgBuff);
					}
				} catch (Exception e) {
					CommUtil.WriteLog(6, e);
				}
			}
		} catch (IOException e) {
			sendSocketClosedEvent();
		}
	}

	/** 按已收到的数据扩大报文缓冲区，不超过报文总长度 */
	private void growMsgBuff() {
		// Doubling is capped at the frame length. The 2L keeps the product from overflowing int.
		// For example, 65544 grows to 131088.
		ByteBuffer newBuff = ByteBuffer.allocate((int) Math.min(mMsgTotalLen, mMsgBuff.capacity() * 2L));
		// The flip and put carry over the bytes read so far. The new buffer's position ends where
		// the old one was.
		mMsgBuff.flip();
		newBuff.put(mMsgBuff);
		mMsgBuff = newBuff;
	}

	/** 发送队列中的数据，全部发完后取消写事件(只由Selector所在线程调用) */
	public void doWrite() throws Exception {
		try {
			ByteBuffer bb = null;
			// Peek rather than poll, so a partly written buffer stays at the head and message
			// order is kept.
			while ((bb = mWriteQueue.peek()) != null) {
				int n = mSocketChannel.write(bb);
				countBytes(0, n);
				if (bb.hasRemaining()) {
					return; // Socket发送缓冲区已满，等待下次可写
				}
				mWriteQueue.poll();
			}
			if (mSelectionKey != null && mSelectionKey.isValid()) {
				// addWriteMsg may run on another thread between the loop above and this line. The
				// re-check below restores the write interest that this line just removed.
				mSelectionKey.interestOpsAnd(~SelectionKey.OP_WRITE);
				// 取消写事件期间又加入的消息，重新注册写事件
				if (!mWriteQueue.isEmpty()) {
					mSelectionKey.interestOpsOr(SelectionKey.OP_WRITE);
				}
			}
		} catch (IOException e) {
			sendSocketClosedEvent();
		}
	}

	/** 添加发送消息(已含长度头)，按系统字符集编码 */
	public void addWriteMsg(StringBuffer sbWriteMsg) {
		// The caller's length header must count bytes in this same charset.
		addWriteMsg(ByteBuffer.wrap(sbWriteMsg.toString().getBytes(Charset.forName(Constant.CFG_CHARSET_NAME))));
	}

	/** 添加发送消息(已含长度头) */
	public void addWriteMsg(ByteBuffer bWriteMsgBuff) {
		// After close, messages are dropped silently.
		if (bIsClosed.get()) {
			return;
		}
		// The duplicate gives the queue its own position. The bytes are shared, so the caller must
		// not change them until they are sent.
		mWriteQueue.add(bWriteMsgBuff.duplicate());
		try {
			if (mSelectionKey != null && mSelectionKey.isValid()) {
				mSelectionKey.interestOpsOr(SelectionKey.OP_WRITE);
				// Wakes a blocked select so the new write interest takes effect without waiting
				// for other events.
				mSelector.wakeup();
			}
		} catch (Exception e) {
			// 连接已关闭，消息丢弃
		}
	}

	/** 是否有待发送的数据 */
	boolean hasWriteMsg() {
		return !mWriteQueue.isEmpty();
	}

	/** 超过n个检测间隔没有收到数据 */
	public boolean checkIsRecvDataTimeOut(int n) {
		// n is counted in detection intervals. With an interval of 10 s and n = 3, the timeout is
		// more than 30000 ms with no data.
		return System.currentTimeMillis() - iLastRecvTime > n * getBaseInvTime();
	}

	/** 超过n个检测间隔没有发送数据，可以发送测试报文 */
	public boolean checkCanSendTestMsg(int n) {
		return System.currentTimeMillis() - iLastWriteTime > n * getBaseInvTime();
	}

	private long getBaseInvTime() {
		return Constant.CFG_SOCKET_TEST_INV_TIME * 1000L;
	}

	/** 关闭Socket并触发关闭回调(只触发一次) */
	public void sendSocketClosedEvent() {
		// The compare-and-set makes close and the callback run once, even when read, write and
		// idle paths all hit an error.
		if (!bIsClosed.compareAndSet(false, true)) {
			return;
		}
		try {
			if (mSelectionKey != null) {
				mSelectionKey.cancel();
			}
			mSocketChannel.close();
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
		mWriteQueue.clear();
		try {
			if (callSocketClosedMethod != null) {
				callSocketClosedMethod.invoke(callSocketClosedObj, mSocketChannel);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	/** 单位时间内平均每秒接收的字节数 */
	public synchronized double getReadUseRate() {
		// Resets an expired window first, so an idle connection does not keep reporting old
		// counts.
		countBytes(0, 0);
		// The divisor is at least 1000 ms. For example, 500 bytes 200 ms after a reset reads as
		// 500/s, not 2500/s.
		return iReadBytes * 1000.0 / Math.max(1000L, System.currentTimeMillis() - iStatStartTime);
	}

	/** 单位时间内平均每秒发送的字节数 */
	public synchronized double getWriteUseRate() {
		countBytes(0, 0);
		return iWriteBytes * 1000.0 / Math.max(1000L, System.currentTimeMillis() - iStatStartTime);
	}

	/**
	 * Called from the selector thread and from the rate getters, hence synchronized.
	 */
	private synchronized void countBytes(int iRead, int iWrite) {
		long iCurrTime = System.currentTimeMillis();
		if (iRead > 0) {
			iLastRecvTime = iCurrTime;
		}
		if (iWrite > 0) {
			iLastWriteTime = iCurrTime;
		}
		// The window is reset before adding, so these bytes count toward the new window.
		if (iCurrTime - iStatStartTime >= Constant.CFG_COLLECT_DATA_STREAM_SIZE_TIME) {
			iStatStartTime = iCurrTime;
			iReadBytes = 0;
			iWriteBytes = 0;
		}
		iReadBytes += Math.max(iRead, 0);
		iWriteBytes += Math.max(iWrite, 0);
	}
}
