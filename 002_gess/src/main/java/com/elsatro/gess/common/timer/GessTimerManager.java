package com.elsatro.gess.common.timer;

import com.elsatro.gess.common.common.CommUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定时任务管理：粗粒度(cursory)与细粒度(nicety)两个实例，各由一个线程按检查间隔触发到期的任务。
 * 任务在addTimer的delay后第一次触发，之后每隔period触发；period为0时以delay为间隔重复触发，
 * 直到removeTimer(可在任务的onTimeOut中调用)。
 */
public class GessTimerManager implements Runnable {
	private static GessTimerManager sCursoryInstance = null;
	private static GessTimerManager sNicetyInstance = null;

	private CopyOnWriteArrayList<TimerTaskItem> mTaskList = new CopyOnWriteArrayList<TimerTaskItem>();
	private long mCheckInvTime = 1000; // 检查间隔(毫秒)

	private GessTimerManager(String sName, long vCheckInvTime) {
		mCheckInvTime = vCheckInvTime;
		Thread t = new Thread(this, sName);
		// A daemon thread, so it does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/** 粗粒度定时器(每500毫秒检查) */
	public static synchronized GessTimerManager getCursoryInstance() {
		if (sCursoryInstance == null) {
			sCursoryInstance = new GessTimerManager("GessTimer-Cursory", 500);
		}
		return sCursoryInstance;
	}

	/** 细粒度定时器(每50毫秒检查) */
	public static synchronized GessTimerManager getNicetyInstance() {
		if (sNicetyInstance == null) {
			sNicetyInstance = new GessTimerManager("GessTimer-Nicety", 50);
		}
		return sNicetyInstance;
	}

	/** 添加定时任务：delay毫秒后第一次执行，之后每隔period毫秒(为0时每隔delay毫秒)执行 */
	public void addTimer(IGessTimerTask task, long delay, long period) {
		TimerTaskItem item = new TimerTaskItem();
		item.timerTask = task;
		// A period of 0 or less reuses delay as the interval.
		item.iPeriodTime = (period > 0) ? period : delay;
		item.iNextTriggerTime = System.currentTimeMillis() + delay;
		mTaskList.add(item);
	}

	/** 移除定时任务 */
	public void removeTimer(IGessTimerTask task) {
		// The list iterates over a snapshot, so removing during iteration is allowed. Every entry
		// holding this task is removed.
		for (TimerTaskItem item : mTaskList) {
			if (item.timerTask == task) {
				mTaskList.remove(item);
			}
		}
	}

	public void run() {
		while (true) {
			try {
				// Timing resolution is the check interval. A 120 ms delay on the 50 ms instance
				// fires about 120 to 170 ms later.
				Thread.sleep(mCheckInvTime);
				for (TimerTaskItem item : mTaskList) {
					// The contains check skips items removed earlier in this pass, including by a
					// task's own onTimeOut.
					if (System.currentTimeMillis() < item.iNextTriggerTime || !mTaskList.contains(item)) {
						continue;
					}
					try {
						item.timerTask.onTimeOut();
					} catch (Throwable e) {
						CommUtil.WriteLog(6, e);
					}
					// The next time counts from completion. Late tasks fire once and do not catch
					// up on missed periods.
					item.iNextTriggerTime = System.currentTimeMillis() + item.iPeriodTime;
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
