/*
 * Holds the fields of the A00202 message as public strings, each starting empty rather than null.
 */
package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 开提单（A00202）
 */

public class Gsids0x00A00202 extends Gsids0x00000000 {
	public String pickupSheetNo = "";		//提单号
	public String applyDate = "";		//申报日期
	public String applyTransDate = "";		//申报交易日期
	public String memberID = "";		//交易所代码
	public String localNo = "";		//本地单号
}
