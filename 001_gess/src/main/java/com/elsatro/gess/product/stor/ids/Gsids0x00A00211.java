/*
 * Holds the A00211 message as public string fields that start empty rather than null; SheetNo is
 * spelled with a capital S.
 */
package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 仓单提货撤销（A00211）
 */

public class Gsids0x00A00211 extends Gsids0x00000000 {
	public String SheetNo = "";		//指令单号
	public String memberID = "";		//交易所代码
	public String clientID = "";		//客户号
	public String warehouseID = "";		//仓库ID
	public String pickupPerson = "";		//提货人
	public String cipher = "";		//密码
	public String traderID = "";		//经纪公司ID
}
