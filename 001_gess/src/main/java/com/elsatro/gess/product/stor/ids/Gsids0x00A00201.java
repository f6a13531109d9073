package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 仓单提货申报（A00201）
 */

public class Gsids0x00A00201 extends Gsids0x00000000 {
	/**
	 * All values, including weights and counts, are held as strings. A field left unset stays
	 * empty rather than null.
	 */
	public String localNo = "";		//本地单号
	public String memberID = "";		//交易所代码
	public String clientID = "";		//客户号
	public String warehouseID = "";		//仓库ID
	public String pickupPerson = "";		//提货人
	public String cipher = "";		//密码
	public String certificateType = "";		//证件类别
	public String certificateNo = "";		//证件号码
	public String traderID = "";		//经纪公司ID
	public String stdDrawWeight = "";		//交收提货标准重量
	public String count = "";		//提货件数
	public String varietyID = "";		//品种ID
	public String selfDrawWeight = "";		//自提量
	public String tradeDrawWeight = "";		//交收量
	public String drawType = "";		//提货方式
}
