/*
 * Holds one member capital row as twenty-eight string fields: the date, member id, account type,
 * the previous day's balances and frozen amounts, and the current ones. toInsertSql writes the row
 * to table b_member_capital.
 */
package com.elsatro.gess.product.liqu.item;

/**
 * Amounts stay as text, so toString prints them exactly as parsed. Each of the 28 values is
 * followed by '|', and one extra '|' ends the line.
 */
public class lt_b_member_capital extends LiquTableItem {

	/** 交易日期 */
	public String effectdate       = "";
	
	/** 会员编号 */
	public String memberid       = "";
	
	/** 账户类型 */
	public String accounttype       = "";
	
	/** 可用 */
	public String available       = "";
	
	/** 上日余额 */
	public String lastbalance       = "";
	
	/** 上日资金占用 */
	public String lastoccupied       = "";
	
	/** 上日保证金 */
	public String lastbasefund       = "";
	
	/** 上日平台冻结资金 */
	public String lastpaltfrozen       = "";
	
	/** 上日冻结资金 */
	public String lastfrozen       = "";
	
	/** 上日浮动盈亏冻结 */
	public String lastprofitfrozen       = "";
	
	/** 上日交收冻结 */
	public String lastdelivfrozen       = "";
	
	/** 上日交收资金 */
	public String lastdelivoccupied       = "";
	
	/** 交收冻结 */
	public String delivfrozen       = "";

	/** 交收资金 */
	public String delivoccupied       = "";
	
	/** 余额 */
	public String balance       = "";
	
	/** 资金占用 */
	public String occupied       = "";
	
	/** 保证金 */
	public String basefund       = "";
	
	/** 平台冻结资金 */
	public String paltfrozen       = "";
	
	/** 冻结资金 */
	public String frozen       = "";
	
	/** 浮动盈亏冻结 */
	public String profitfrozen       = "";
	
	/** 浮动盈亏 */
	public String profit       = "";
	
	/** 本日入金 */
	public String todayin       = "";
	
	/** 本日出金 */
	public String todayout       = "";
	
	/** 交收收付金额 */
	public String delivrecv       = "";
	
	/** 交收支付金额 */
	public String delivpay       = "";
	
	/** 杂费收取 */
	public String miscfee       = "";
	
	/** 利息 */
	public String interest       = "";
	
	/** 定金 */
	public String bail       = "";
	
}
