package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Request for real-time match records; every filter is a string defaulting to empty, and an empty
 * filter means no restriction.
 */
public class GsidsTReqQryMatch extends GsidsTraderBase{
	/**
	 * 品种代码(支持模糊查询)
	 * 为空则查询所有的品种实时成交信息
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
	 * 投资者单号
	 * 为空则查询所有的投资者单号的报单
	 */
	public  String matchNo = "";
}
