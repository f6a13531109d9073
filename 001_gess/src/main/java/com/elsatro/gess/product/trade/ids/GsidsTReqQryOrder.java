package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Request for real-time orders; the string filters default to empty and mean all, while offsetFlag
 * takes '0' for open and '1' for close.
 */
public class GsidsTReqQryOrder extends GsidsTraderBase{
	/**
	 * 品种代码
	 * 为空则查询所有的品种实时报单信息
	 */
	public  String instID = "";
	/**
	 * 交易所编号:
	 * "00"代表上金所
	 */
	public  String marketID = "";
	/**
	 * 交易商单号
	 * 为空则查询所有的报单
	 */
	public  String orderNo = "";
	/**
	 * 客户代码
	 * 为空则查询所有的客户报单
	 */
	public  String clientID = "";
	/**
	 * 交易商代码
	 * 为空则查询所有的交易商的报单
	 */
	public  String memberID = "";
	/**
	 * 开平标志：'0':开仓、 '1'：平仓
	 */
	public  char offsetFlag;
}
