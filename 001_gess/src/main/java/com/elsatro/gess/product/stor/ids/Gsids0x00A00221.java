package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 仓单提货申请查询（A00221）
 */

public class Gsids0x00A00221 extends Gsids0x00000000 {
	/**
	 * Fields default to empty strings, so an unset field is empty, not null.
	 */
	public String memberID = "";		//交易所代码
	public String clientID = "";		//客户号(用户号)
	public String applyDate = "";		//申报日期
	public String applyTransDate = "";		//申报交易日期
	public String pickupSheetNo = "";		//提单号
	public String warehouseID = "";		//仓库ID
	public String state = "";		//状态
	public String source = "";		//申请来源
	public String traderID = "";		//经纪公司ID
}
