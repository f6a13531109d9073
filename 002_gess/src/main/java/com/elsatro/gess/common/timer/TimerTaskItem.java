/*
 * Package-private holder pairing a timer task with its period and next trigger time.
 */
package com.elsatro.gess.common.timer;

class TimerTaskItem {
	public IGessTimerTask timerTask = null;
	public long iPeriodTime = 0;
	public long iNextTriggerTime = 0;
}
