package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金下载业务回报命令0x00A00032
 * 
 */
public class Gsids0x00A00032 extends Gsids0x00000000 {

	// 资金清算日期
	public String accountDate = "";

	// 会员号
	public String memberID = "";

	// 存入金额笔数
	public String comeNumber = "";

	// 支出金额笔数
	public String goNumber = "";

	// 存入总金额
	public String comeAmount = "";

	// 支出总金额
	public String goAmount = "";

}
