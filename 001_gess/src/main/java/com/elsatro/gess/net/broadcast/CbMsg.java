/*
 * Parses a GSI message into a broadcast message object: it takes the ApiName and local order
 * number and sets a numeric type from patterns in the ApiName. The order of the tests matters: a
 * name matching several patterns gets the first match.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 * <p>Title: 广播报文对象</p>
 * <p>Description: </p>
 */
public class CbMsg {
	// 报文类型(由ApiName确定，-1为未初始化)
	public byte type=-1;
	public String local_order_no="";// 本地委托号
	public String ApiName="";// 交易报文
	
	// 完整的源报文体
	public String SrcMsg = "";
	public String ZipMsg=null;
	public int index=-1;
	
	/**
	 * 构造器
	 */
	public CbMsg(){
		
	}
	
	/**
	 * gsi报文构造器
	 * @param sRecvMsg gsi报文
	 * @throws Exception 
	 */
	public CbMsg(String sRecvMsg) throws Exception{
		init(sRecvMsg);
	}
	
	/**
	 * 解析构造数据
	 */
	public void init(String sGsiMsg) throws Exception{
		this.ApiName = MsgUtil.getMsgFieldValue(sGsiMsg, "ApiName");		
		this.local_order_no = CommUtil.getLocalOrderNoByGsiRecvMsg(sGsiMsg);
		this.SrcMsg = sGsiMsg;
		
		// 根据交易报文确定业务类型
		if(ApiName.indexOf("Quotation")!=-1){
			type=7;// 行情
		}else if(ApiName.startsWith("Req")){
			type=0;// 请求
		}else if(ApiName.startsWith("onRecvRtn") && ApiName.endsWith("Cancel")){
			type=4;// 撤单回报
		}else if(ApiName.startsWith("onRecvRtn") && ApiName.endsWith("Order")){
			type=2;// 委托回报
		}else if(ApiName.startsWith("onRecvRtn") && ApiName.endsWith("Match")){
			type=3;// 成交回报
		}else if(ApiName.startsWith("onRecvRspQry")){
			type=10;// 查询
		}else if(ApiName.startsWith("onRecvRsp")){
			type=1;// 应答
		}else if(ApiName.indexOf("InstStateUpdate")!=-1){
			type=5;// 合约状态更新
		}else if(ApiName.indexOf("MarketStateUpdate")!=-1){
			type=6;// 市场状态更新
        }else if(ApiName.indexOf("DeferFeeRateUpdate")!=-1){
            type=9;// 递延费率更新
		}else if(ApiName.indexOf("BulletinBoard")!=-1){
			type=8;// 公告
		}else if(ApiName.equals("onRecvMsg")){
			type=20;// 消息
		}else{
			type=15;// 其他
		}
	}
	
	/**
	 * 清除数据
	 */
	public void clear(){
		// After clear, toString returns null until init is called again.
		local_order_no = null;
		ApiName = null;
		SrcMsg = null;
	}
	
	@Override
	public String toString() {
		return SrcMsg;
	}
}
