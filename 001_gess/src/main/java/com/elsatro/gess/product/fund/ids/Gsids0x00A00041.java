/*
 * Field-only reconciliation request body that pairs the exchange's deposit and withdrawal counts
 * and totals with the member's own figures, under one date, member and batch number. Counts and
 * amounts are kept as text, so comparing the two sides means parsing them first.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 会员资金批对业务申报命令0x00A00041
 * 
 */
public class Gsids0x00A00041 extends Gsids0x00000000 {

	// 清算日期
	public String accountDate = "";

	// 会员号
	public String memberID = "";

	// 批对批次号
	public String lotsNo = "";

	// 批对结果
	public String checkResult = "";

	// 交易所存入金额笔数
	public String sgeComeNumber = "";

	// 交易所支出金额笔数
	public String sgeGoNumber = "";

	// 交易所存入总金额
	public String sgeComeAmount = "";

	// 交易所支出总金额
	public String sgeGoAmount = "";

	// 会员存入金额笔数
	public String comeNumber = "";

	// 会员支出金额笔数
	public String goNumber = "";

	// 会员存入总金额
	public String comeAmount = "";

	// 会员支出总金额
	public String goAmount = "";
	
	public String traderID = "";

}
