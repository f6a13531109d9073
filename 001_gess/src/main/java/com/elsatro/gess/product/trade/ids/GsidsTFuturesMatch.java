package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * One fill from order matching. It links back to the order through orderNo and localOrderNo.
 */
public class GsidsTFuturesMatch extends GsidsTraderBase{
	public byte[] matchNo;		// char(16): 成交流水号
	public char buyOrSell;		// char: 买卖标识
	public byte[] clientID;		// char(12): 客户代码
	public char clientType;		// char: 客户类别
	public byte[] instID;		// char(8): 合约代码
	public byte[] memberID;		// char(6): 会员代码
	public byte[] matchDate;	// char(8): 成交日期 -- Date.getDate()
	public byte[] matchTime;	// char(8): 成交时间 -- Date.getTime()
	public BigDecimal price;	// decima(17, 3): 成交价格
	public int volume;			// int: 成交数量
	public BigDecimal marginRate;	// decimal(17, 3): 保证金比例
	public char rateType;		// char: 保证金类型
	public char offsetFlag;		// char: 平仓标志 -- 1开仓,2平仓
	public byte[] orderNo;		// char(14): 委托编号
	public byte[] localOrderNo;	// char(14): 本地报单号
	
	/**
	 * Allocates all eight char fields at their declared widths. matchNo is sixteen bytes while
	 * orderNo is fourteen, so the two cannot share a buffer. price and marginRate stay null.
	 */
	public GsidsTFuturesMatch() {
		matchNo = new byte[16];
		clientID = new byte[12];
		instID = new byte[8];
		memberID = new byte[6];
		matchDate = new byte[8];
		matchTime = new byte[8];
		orderNo = new byte[14];
		localOrderNo = new byte[14];
	}
}
