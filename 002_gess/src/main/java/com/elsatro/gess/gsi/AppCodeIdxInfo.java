package com.elsatro.gess.gsi;

/**
 * 服务器应用代码取值位置
 * 
 *
 */
class AppCodeIdxInfo
{
	//API名称
	public String sApiName         = "";	
	//报文类型
	public String sMsgType         = "";		
	//自由报文字段名：当前消息字段的变量
	public String sFreeMsgBuffName = "";	
	//自由报文字段类名
	public Class<?> cFreeMsgClass  = null;	 
	//自定义字段
	public String sFieldName       = "";
	//应用索引:正数从字段的左边找,负数从字段的右边找,1表示从左边的第一位 
	public int iAppCodeIdx         = 0;
}
