package com.elsatro.gess;

import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.common.queue.FileCahceQueueString;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行监控线程：登记系统中需要监控的Map、集合、线程、Socket连接、文件缓存队列及周期任务的最后执行时间，
 * 供监控交易(T1090)和监控模块查询。
 */
public class MonitorThread extends Thread {
	/** 周期任务的标准间隔时间(毫秒) */
	private static final long CYCLE_INVOKE_TIME = 1000L;

	@SuppressWarnings("rawtypes")
	private static ConcurrentHashMap<String, Map> sMaps = new ConcurrentHashMap<String, Map>();
	@SuppressWarnings("rawtypes")
	private static ConcurrentHashMap<String, Collection> sCollections = new ConcurrentHashMap<String, Collection>();
	private static ConcurrentHashMap<String, Thread> sThreads = new ConcurrentHashMap<String, Thread>();
	private static ConcurrentHashMap<String, GessSocketChannel> sSockets = new ConcurrentHashMap<String, GessSocketChannel>();
	private static ConcurrentHashMap<String, FileCahceQueueString> sFileCacheQueues = new ConcurrentHashMap<String, FileCahceQueueString>();
	private static ConcurrentHashMap<String, Long> sCycles = new ConcurrentHashMap<String, Long>();

	private volatile boolean bIsRun = true;

	@SuppressWarnings("rawtypes")
	public static void addMap(String sName, Map map) {
		sMaps.put(sName, map);
	}

	@SuppressWarnings("rawtypes")
	public static void addCollection(String sName, Collection coll) {
		sCollections.put(sName, coll);
	}

	public static void addThread(String sName, Thread thread) {
		sThreads.put(sName, thread);
	}

	public static void addSocket(String sName, GessSocketChannel gsc) {
		sSockets.put(sName, gsc);
	}

	public static void removeSocket(String sName) {
		sSockets.remove(sName);
	}

	public static void addFileCacheQueue(String sName, FileCahceQueueString queue) {
		sFileCacheQueues.put(sName, queue);
	}

	/** 周期任务每执行一次登记一次执行时间 */
	public static void addCycleInvoke(String sName) {
		sCycles.put(sName, System.currentTimeMillis());
	}

	@SuppressWarnings("rawtypes")
	public static ConcurrentHashMap<String, Map> getMaps() {
		return sMaps;
	}

	@SuppressWarnings("rawtypes")
	public static ConcurrentHashMap<String, Collection> getCollections() {
		return sCollections;
	}

	public static ConcurrentHashMap<String, Thread> getThreads() {
		return sThreads;
	}

	public static ConcurrentHashMap<String, GessSocketChannel> getSockets() {
		return sSockets;
	}

	public static ConcurrentHashMap<String, Long> getCycles() {
		return sCycles;
	}

	public static long getCycleInvokeTime() {
		return CYCLE_INVOKE_TIME;
	}

	/** 当前JVM中的全部线程 */
	public static Thread[] getAllThreads() {
		Thread[] threads = new Thread[Thread.activeCount() + 16];
		Thread.enumerate(threads);
		return threads;
	}

	public void run() {
		while (bIsRun) {
			addCycleInvoke("MonitorThread");
			try {
				Thread.sleep(CYCLE_INVOKE_TIME);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void close() {
		bIsRun = false;
		this.interrupt();
	}
}
