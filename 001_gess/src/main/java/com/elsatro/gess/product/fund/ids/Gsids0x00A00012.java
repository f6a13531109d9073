package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金开户业务撤销命令0x00A00012
 * 
 */
public class Gsids0x00A00012 extends Gsids0x00000000 {

	// 业务流水号
	public String seqNo = "";

	// 会员号
	public String memberID = "";

	// 本地流水号
	public String localSeqNo = "";

}
