/*
 * Sends pool messages and exception stack traces to CommUtil.writeLog under the "DbPool" name at
 * level 2.
 */
package com.elsatro.gess.common.db;

import com.elsatro.gess.common.common.CommUtil;

public class DbLog {
	public static void writeLog(String logMsg){
		CommUtil.writeLog("DbPool", 2, logMsg);
	}
	public static void writeLog(Exception e){
		CommUtil.writeLog("DbPool", 2, CommUtil.getExpStack(e));
	}
}
