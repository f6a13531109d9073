/*
 * Single-method callback contract: onTimeOut takes no arguments and returns nothing.
 */
package com.elsatro.gess.common.timer;

public interface IGessTimerTask {
	public abstract void onTimeOut();
}
