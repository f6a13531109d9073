package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Order record with no price field. status uses the letter codes listed beside it, which differ
 * from the futures order codes.
 */
public class GsidsTMiddleAppOrder extends GsidsTraderBase {
	public byte[] orderNo;		// char(16): 委托编号
	public byte[] clientID;		// char(12): 客户代码
	public byte[] instID;		// char(8): 合约代码
	public byte[] memberID;		// char(6): 会员代码
	public char buyOrSell;		// char: 买卖标识
	public byte[] applyDate;	// char(8): 申报日期
	public byte[] applyTime;	// char(8): 申报时间
	public int amount;			// int: 委托数量
	public byte[] cancelTime;	// char(8): 撤单时间
	public char status;			// char: 委托状态	-- a委托, b部成, c已撤, d部成后, e待撤销, f已取消
	public byte[] localOrderID;	// char(14): 本地报单号
	public byte[] traderID;		// char(10): 交易员代码
	public byte[] cancelID;		// char(10): 撤单员代码
	public int remainAmount;	// int: 未成交量
	
	/**
	 * orderNo is sixteen bytes here, but the matching cancel request uses fourteen, so copying
	 * between them must handle the difference in width.
	 */
	public GsidsTMiddleAppOrder() {
		orderNo = new byte[16];
		clientID = new byte[12];
		instID = new byte[8];
		memberID = new byte[6];
		applyDate = new byte[8];
		applyTime = new byte[8];
		cancelTime = new byte[8];
		localOrderID = new byte[14];
		traderID = new byte[10];
		cancelID = new byte[10];
	}

}
