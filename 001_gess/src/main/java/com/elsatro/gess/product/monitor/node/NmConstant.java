/*
 * Holds the shared integer codes for data quality, item and value types, event kinds, alarm
 * grades, alarm notice types, and thread and TCP states. LoadData uses the item, value and grade
 * codes, and its digital state strings "0" to "2" carry the thread and TCP numbers as text.
 */
package com.elsatro.gess.product.monitor.node;

/**
 * @file   NmConstant.java
 * @comment   常量类
 */
public class NmConstant {
	public static final int gc_nQuolityGood = 0;
	public static final int gc_nQuolityBad = 1;
	public static final int gc_nQuolityUncertain = 2;
	
	/**
	 * Item type codes and value type codes each run 0 to 2 and overlap, so a stored int means
	 * something only together with the field it came from.
	 */
	public static final int gc_nItemTypeDigital = 0;
	public static final int gc_nItemTypeAnalog = 1;
	public static final int gc_nItemTypeConfig = 2;
	public static final int gc_nValueTypeInt = 0;
	public static final int gc_nValueTypeDbl = 1;
	public static final int gc_nValueTypeStr = 2;
	//事件类型定义:0-简单事件;1-追踪事件
	public static final int gc_nEvtSimple = 0;
	public static final int gc_nEvtTrack = 1;
	//告警等级
	public static final int gc_nAlmGrade0 = 0;
	public static final int gc_nAlmGrade1 = 1;
	public static final int gc_nAlmGrade2 = 2;	
	//告警通知类型定义:0-新产生告警;1-告警结束,2-告警变更
	public static final int gc_nAlmNtfNew = 0;
	public static final int gc_nAlmNtfEnd = 1;
	public static final int gc_nAlmNtfChg = 2;	
	
	public static final int gc_nThreadRun = 0;
	public static final int gc_nThreadBlock = 1;
	public static final int gc_nThreadQuit = 2;

	public static final int gc_nTcpInit = 0;
	public static final int gc_nTcpConneted= 1;
	public static final int gc_nTcpDisConneted = 2;
	
}
