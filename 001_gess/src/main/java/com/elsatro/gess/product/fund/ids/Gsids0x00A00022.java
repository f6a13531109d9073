package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金上传业务回报命令0x00A00022
 * 
 */
public class Gsids0x00A00022 extends Gsids0x00000000 {
	
	// 会员号
	public String memberID = "";

	// 资金清算日期
	public String accountDate = "";

	// 业务流水号
	public String seqNo = "";

	// 交易类型
	public String transType = "";
	//资金账户信息

	// 客户号
	public String clientID = "";

	// 账户类型
	public String accountType = "";
	
	// 金额
	public String amount = "";

	//其它信息
	// 摘要信息
	public String abstracts = "";

	// 发送系统标志
	public String sentFlag = "";

	// 响应标志
	public String returnFlag = "";

	// 本行记帐日期
	public String toDoTxDate = "";
	
	// 本行交易的流水号
	public String toDoTxseqNo = "";
}
