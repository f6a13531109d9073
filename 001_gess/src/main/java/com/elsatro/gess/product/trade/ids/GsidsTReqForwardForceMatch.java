package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Forced forward match between a buyer and a seller, linked to the earlier match through
 * orignalMatchNo.
 */
public class GsidsTReqForwardForceMatch extends GsidsTraderBase{
	public byte[] buyerClientID;	//char(12): 买方客户ID
	public byte[] buyerMemberID;	//char(6): 买方会员代码
	public byte[] sellClientID;		//char(12): 卖方客户ID
	public byte[] sellMemberID;		//char(6): 卖方会员代码
	public byte[] instID;			//char(8): 合约代码
	public BigDecimal price;		//decimal(17, 3): 价格
	public int volume;				//int: 成交数量
	public byte[] orignalMatchNo;	//char(16): 原成交编号
	public byte[] operatorID;		//char(10): 操作者代码
	
	/**
	 * Allocates all seven char fields. orignalMatchNo is sixteen bytes, the same width as matchNo
	 * in the futures match record. price stays null.
	 */
	public GsidsTReqForwardForceMatch() {
		buyerClientID = new byte[12];
		buyerMemberID = new byte[6];
		sellClientID = new byte[12];
		sellMemberID = new byte[6];
		instID = new byte[8];
		orignalMatchNo = new byte[16];
		operatorID = new byte[10];
	}
}
