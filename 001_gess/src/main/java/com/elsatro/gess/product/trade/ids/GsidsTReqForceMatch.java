/*
 * Requests a forced match for a client on a contract at a given price; offset counts the lots to
 * close and is zero by default.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTReqForceMatch extends GsidsTraderBase {
	public byte[] clientID;		//char(12): 客户ID
	public byte[] instID;		//char(8): 合约代码
	public BigDecimal price;	//decimal(17, 3): 价格
	public int offset;			//int: 平仓数量
	
	public GsidsTReqForceMatch() {
		clientID = new byte[12];
		instID = new byte[8];
	}
}
