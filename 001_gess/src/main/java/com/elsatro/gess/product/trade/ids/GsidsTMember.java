package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Member record holding rights, status flags, the urgent-trading setup and trader counts.
 */
public class GsidsTMember extends GsidsTraderBase {
	public byte[] memberID;			// char(6): 会员代码
	public byte[] abbr;				// char(20): 名称
	public char tradeRight;			// char: 交易权限
	public char classID;			// char: 级别
	public char bizType;			// char: 业务类型
	public char memberType;			// char: 交易商类型
	public char destroyFlag;		// char: 注销标志
	public byte[] destroyDate;		// char(8): 注销日期 -- yyyyMMdd
	public char urgentTradeFlag;	// char: 紧急交易开关
	public byte[] urgentPassword;	// char(8): 紧急交易密码
	public int urgentNumber;		// int: 紧急交易员数量
	public int traderNumber;		// int: 交易员数量
	
	/**
	 * Allocates the four char fields. urgentPassword is held as a fixed eight-byte buffer.
	 */
	public GsidsTMember() {
		memberID = new byte[6];
		abbr = new byte[20];
		destroyDate = new byte[8];
		urgentPassword = new byte[8];
	}
}
