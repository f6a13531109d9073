/*
 * Trader login request built from strings, unlike the byte-array user login request. Every string
 * field starts empty rather than null, except simulate, which starts as "0"; machineID is an int
 * that defaults to 0.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqTraderLogin extends GsidsTraderBase{
	/**
	 * 交易员代码        
	 */
	public  String traderID = "";
	/**
	 * 交易商代码      
	 */
	public  String memberID = "";
	/**
	 * 密码结构           
	 */
	public  String password = ""; 
	/**
	 * 交易日期(自主查询成交报单需要用到)
	 */
	public  String tradeDate = ""; 
	
	/**
	 * ip地址
	 */
	public  String ipAddress = "";
	/**
	 * 交易员本地报单号
	 */
	public  String localOrderNo = "";
	/**
	 * 登录网卡地址
	 */
	public  int machineID;
	/**
	 * 证书登录密码
	 */
	public  String certPwd = "";
	/**
	 * 模拟交易标识
	 */
	public  String simulate = "0";
}
