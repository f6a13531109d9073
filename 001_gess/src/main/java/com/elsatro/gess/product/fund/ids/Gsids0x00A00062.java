package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金调整业务结果通知命令0x00A00062
 * 
 */
public class Gsids0x00A00062 extends Gsids0x00000000 {
	
	// 调整日期
	public String accountDate = "";

	// 会员号
	public String memberID = "";

	// 批对批次号
	public String lotsNo = "";

	// 业务流水号
	public String seqNo = "";

}
