package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Request to query a capital shortfall before an order; buyOrSell also accepts '2' for both sides,
 * which the response message does not list.
 */
public class GsidsTReqQryCapitalLack extends GsidsTraderBase{
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 市场代码：00为上期所, 01为金交所
	 */
	public byte[] marketID = new byte[2];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 账号类别 0 保证金账户 1非保证金账户
	 */
	public char accountType;
	/**
	 * 期望下单手数
	 */
	public int amount;
	/**
	 * 买单方向 :0兑入 ;1兑出；2双边
	 */
	public char buyOrSell;
	/**
	 * 用户代码
	 */
	public byte[] userID = new byte[10];

	
}
