/*
 * User login request held in byte arrays: a 10-byte user ID, an 8-byte password, an 8-byte trade
 * date and a 14-byte local order number, plus an int machine ID and a char operator type.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqUserLogin extends GsidsTraderBase{
	/**
	 * 用户代码        
	 */
	public  byte[] userID = new byte[10];
	/**
	 * 密码结构           
	 */
	public  byte[] password = new byte[8];
	/**
	 * 交易日期(自主查询成交报单需要用到)
	 */
	public  byte[] tradeDate = new byte[8];
	/**
	 * 交易员本地报单号
	 */
	public  byte[] localOrderNo = new byte[14];
	/**
	 * 登录网卡地址
	 */
	public  int machineID;
	/**
	 * 操作器类型：    
	 * 'P'：Per 'B'：BPS   是否切换操作员
	 */
	public  char operatorType;
}
