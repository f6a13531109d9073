package com.elsatro.gess.net.transform;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据交换转换服务：记录已转发给上级的客户端请求(按报文关键字 user_type:user_id:seq_no)，
 * 上级应答到达时找回原客户端；超过 TRANSFORM_RSP_TIMEOUT 秒仍无应答的请求，以失败应答回复客户端。
 */
public class TransformService implements IGessTimerTask {
	/** 等待应答的请求 <报文关键字, 请求> */
	private static Map<String, ReqItem> mReqMap = new ConcurrentHashMap<String, ReqItem>();

	private static long iRspTimeOut = CommUtil.getConfigByInt("TRANSFORM_RSP_TIMEOUT", 60) * 1000L;

	/** 一笔已转发的请求 */
	static class ReqItem {
		SocketManagerThread smt; // 客户端连接的管理线程
		SocketChannel sc; // 客户端连接
		ByteBuffer reqBuff; // 请求报文(含长度头，明文)
		long iTime = System.currentTimeMillis();
	}

	/**
	 * 启动处理转换服务：每秒检查一次应答超时
	 */
	public void init() throws Exception {
		mReqMap.clear();
		GessTimerManager.getCursoryInstance().addTimer(this, 1000, 1000);
		CommUtil.writeSystemLog(3, "处理转换服务启动完成.");
	}

	/** 记录已转发的请求 */
	public static void addReqMsg(String sKey, SocketManagerThread smt, SocketChannel sc, ByteBuffer reqBuff) {
		ReqItem item = new ReqItem();
		item.smt = smt;
		item.sc = sc;
		item.reqBuff = reqBuff;
		mReqMap.put(sKey, item);
	}

	/** 取出应答对应的客户端连接，没有时返回null */
	public static SocketChannel takeReqChannel(String sKey) {
		ReqItem item = mReqMap.remove(sKey);
		return item == null ? null : item.sc;
	}

	/** 客户端连接关闭，丢弃其等待中的请求 */
	public static void removeChannel(SocketChannel sc) {
		mReqMap.values().removeIf(item -> item.sc.equals(sc));
	}

	public void onTimeOut() {
		long iNow = System.currentTimeMillis();
		Iterator<Map.Entry<String, ReqItem>> it = mReqMap.entrySet().iterator();
		while (it.hasNext()) {
			ReqItem item = it.next().getValue();
			if (iNow - item.iTime < iRspTimeOut)
				continue;
			it.remove();
			try {
				item.smt.addWriteMsg(item.sc, TransformUtil.buildFaildRspMsg(item.reqBuff, "上级服务器应答超时"));
			} catch (Exception e) {
				CommUtil.WriteLog(5, e);
			}
		}
	}
}
