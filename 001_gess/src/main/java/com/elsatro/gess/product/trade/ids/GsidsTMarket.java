package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Market definition. type separates the forward, futures and deferred markets by the codes listed
 * beside it.
 */
public class GsidsTMarket extends GsidsTraderBase {
	public byte[] marketID;	// char(2): 市场代码
	public byte[] name;		// char(20): 市场名称
	public char type;		// char: 市场类型 -- 1远期市场, 2期货市场, 3远期延期市场, 4期货延期市场
	public char openFlag;	// char: 开发标识 -- B买开, S卖开, F平今, H平昨
	public char marketState;// char: 市场状态
	
	/**
	 * marketID is two bytes and name is twenty bytes.
	 */
	public GsidsTMarket() {
		marketID = new byte[2];
		name = new byte[20];
	}
}
