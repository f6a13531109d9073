/*
 * Holds process-wide shared state in static fields, created when the class is first initialized.
 * At that point the two concurrent maps are passed to MonitorThread under labeled names, while
 * sBusiClassMap and aQuoUserInfoList are not registered.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.msg.TransReqMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class Global 
{
	public static ConcurrentHashMap<String, TransReqMsg> sTransReqMsgMap = new ConcurrentHashMap<String, TransReqMsg>();//请求报文管理
	public static ConcurrentHashMap<String, Object> sTransObjectMap = new ConcurrentHashMap<String, Object>();
	public static ConcurrentHashMap<String, String> sBusiClassMap = new ConcurrentHashMap<String, String>();//业务实现类对象管理
	public static ArrayList<HashMap<String,String>> aQuoUserInfoList = new ArrayList<HashMap<String,String>>();
	
	static {
		MonitorThread.addMap( "Global.sTransReqMsgMap", sTransReqMsgMap );
		MonitorThread.addMap( "Global.sTransObjectMap", sTransObjectMap );
	}
}
