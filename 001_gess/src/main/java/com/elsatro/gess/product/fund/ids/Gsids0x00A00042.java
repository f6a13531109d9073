package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金批对业务结果通知命令0x00A00042
 * 
 */
public class Gsids0x00A00042 extends Gsids0x00000000 {

	// 清算日期
	public String accountDate = "";

	// 会员号
	public String memberID = "";

	// 批对批次号
	public String lotsNo = "";
}
