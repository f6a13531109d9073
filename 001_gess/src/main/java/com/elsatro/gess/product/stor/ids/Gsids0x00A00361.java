/*
 * Holds the four A00361 message fields as public strings, each initialised to an empty string.
 */
package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 客户账户仓单汇总信息获取（A00361）
 */

public class Gsids0x00A00361 extends Gsids0x00000000 {
	public String memberID = "";		//交易所代码
	public String effectDate = "";		//交易日期
	public String clientID = "";		//客户号
	public String traderID = "";		//经纪公司ID
}
