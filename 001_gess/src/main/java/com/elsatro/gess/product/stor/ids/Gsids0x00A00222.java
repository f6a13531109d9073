package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 仓单提货申请明细查询（A00222）
 */

public class Gsids0x00A00222 extends Gsids0x00000000 {
	/**
	 * SheetNo is capitalised, unlike the other fields, and matches the spelling in A00211. Every
	 * field defaults to an empty string.
	 */
	public String SheetNo = "";		//指令单号
	public String localNo = "";		//本地单号
	public String memberID = "";		//交易所代码
	public String clientID = "";		//客户号(用户号)
	public String warehouseID = "";		//仓库ID
	public String pickupPerson = "";		//提货人
	public String cipher = "";		//密码
	public String certificateType = "";		//证件类别
	public String certificateNo = "";		//证件号码
	public String applyDate = "";		//申请日期
	/**
	 * beginDate and endDate sit alongside the single applyDate.
	 */
	public String beginDate = "";		//起始日期
	public String endDate = "";		//终止日期
	public String applyTransDate = "";		//申请交易日期
	public String traderID = "";		//经纪公司ID
	public String stdDrawWeight = "";		//交收提货标准重量
	public String varietyID = "";		//品种ID
	public String selfDrawWeight = "";		//自提量
	public String tradeDrawWeight = "";		//交收量
	public String drawType = "";		//提货方式
}
