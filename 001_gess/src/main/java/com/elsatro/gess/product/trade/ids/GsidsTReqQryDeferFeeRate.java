/*
 * Fee-rate query request bounded by an effective-date range: two yyyyMMdd strings that start empty
 * rather than null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryDeferFeeRate extends GsidsTraderBase{
	/**
	 * 生效日开始日期：格式为:yyyyMMdd(20140813)
	 */
	public  String effectDateBegin = "";
	/**
	 * 生效日结束日期：格式为:yyyyMMdd(20140813)
	 */
	public  String effectDateEnd = "";
}
