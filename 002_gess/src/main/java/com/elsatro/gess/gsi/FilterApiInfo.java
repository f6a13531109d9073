package com.elsatro.gess.gsi;

/**
 * 需要过滤的API
 * 
 */
class FilterApiInfo
{
	//API名称
	public String sApiName         = "";		
	//报文类型
	public String sMsgType         = ""; 	
	//自由报文字段名：当前消息字段的变量
	public String sFreeMsgBuffName = "";		
	//自由报文字段类名
	public Class<?> cFreeMsgClass  = null;		
	//交易的变量:以<>括起时从报文中取该字段的值
	public String sSubject         = "";		
	//业务代码的变量
	public String sId              = "";
	//处理标志的变量
	public String sValue           = ""; 
	//处理金额的变量
	public String sAmount           = ""; 
	//是否需要处理非本服务器上发出的请求:true=需要处理,false=不需要处理
	public boolean bIsNeedDispose  = true;  
}
