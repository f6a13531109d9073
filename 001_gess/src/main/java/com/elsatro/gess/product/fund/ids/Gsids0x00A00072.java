package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金账户冻结业务结果通知命令0x00A00072
 * 
 */
public class Gsids0x00A00072 extends Gsids0x00000000 {

	// 会员号
	public String memberID = "";

	// 客户号
	public String clientID = "";

}
