/*
 * Field-only download request body naming a clearing date, member and trader, each defaulting to
 * empty.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金下载业务申报命令0x00A00031
 * 
 */
public class Gsids0x00A00031 extends Gsids0x00000000 {

	// 资金清算日期
	public String accountDate = "";

	// 会员号
	public String memberID = "";

	public String traderID = "";
	
}
