/*
 * Holds the two A00212 fields as public strings that start empty.
 */
package com.elsatro.gess.product.stor.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 撤销开提单（A00212）
 */

public class Gsids0x00A00212 extends Gsids0x00000000 {
	public String memberID = "";		//交易所代码
	public String pickupSheetNo = "";		//提单号
}
