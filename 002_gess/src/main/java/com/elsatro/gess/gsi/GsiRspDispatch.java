/*
 * Keeps a static registry from an order key to the names of classes that handle its responses.
 * callRspDispatchClass creates each registered class by reflection with its no-argument
 * constructor, casts it to IRspDispatch and calls doDispatch, in registration order.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class GsiRspDispatch {
	
	//通过响应消息处理后，回调的类。
	//OrderKey:响应处理对应的OrderKey
	//sGsiSrcMsg，为对应的请求消息
	private static ConcurrentHashMap<String, ArrayList<String>> sDispatchClassMap = new ConcurrentHashMap<String, ArrayList<String>>();
	
	
	/**
	 * 功能描述: 为OrderKey添加处理响应消息的类<br>
	 */
	public static void addRspDispatchClass( String sOrderKey, String sClassName ){
		// A class name already listed for the key is ignored, so each class runs at most once per
		// response.
		ArrayList<String> alClassList = sDispatchClassMap.get(sOrderKey);
		if( alClassList == null ){
			alClassList = new ArrayList<String>();
			sDispatchClassMap.put(sOrderKey, alClassList);
		}
		//如果当前类已经存在,就不需要在添加
		for( int i=0; i<alClassList.size(); i++ ) {
			String sExistClassName = alClassList.get(i);
			if(sExistClassName.equals(sClassName)){
				return;
			}
		}
		alClassList.add(sClassName);
	}
	/**
	 * 功能描述: 调用注册过的类 <br>
	 */
	public static void callRspDispatchClass(Connection dbConn, String sOrderKey, String sRootID, String sGsiSrcMsg){
		try{
			ArrayList<String> alClassList = sDispatchClassMap.get(sOrderKey);
			if( alClassList != null ){
				for( int i=0; i<alClassList.size(); i++ ) {
					String sClassName = alClassList.get(i);
					try{
						// A new instance is created on every call. A class that fails to load,
						// cast or dispatch is logged and skipped, and the later classes still run.
						IRspDispatch ird = (IRspDispatch)Class.forName(sClassName).newInstance();
						ird.doDispatch(dbConn,sRootID,sGsiSrcMsg);
					}
					catch(Exception ee){
						CommUtil.WriteLog(5, ee);
					}
				}
				
			}
		}
		catch(Exception e){
			CommUtil.WriteLog(6,e);
		}
	}
}
