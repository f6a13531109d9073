package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 客户账户初始化差额状态信息查询（A00382）
 */

public class Gsids0x00A00382 extends Gsids0x00000000 {
	/**
	 * Fields default to empty strings. This field set is the same as A00223.
	 */
	public String memberID = "";		//交易所代码
	public String effectDate = "";		//交易日期
	public String seqNo = "";		//明细流水号
	public String clientID = "";		//客户号
	public String sheetNo = "";		//指令单号
	public String appSheetNo = "";		//申报单号
	public String localNo = "";		//本地单号
	public String stgOptType = "";		//操作类型
	public String appState = "";		//申报状态
}
