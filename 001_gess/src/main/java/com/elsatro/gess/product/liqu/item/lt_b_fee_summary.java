/*
 * Holds a member's fee totals for a date. It has the client fee fields except clientid, thirteen
 * strings in all. toInsertSql targets table b_fee_summary.
 */
package com.elsatro.gess.product.liqu.item;

/**
 * The positional parsers need one piece or width per field, in the order getFields reports the
 * fields.
 */
public class lt_b_fee_summary extends LiquTableItem {

	/** 交易日期 */
	public String effectdate       = "";
	
	/** 会员编号 */
	public String memberid       = "";

	/** 交易手续费 */
	public String tradefee       = "";
	
	/** 交割手续费 */
	public String deliveryfee        = "";
	
	/** 仓储费 */
	public String storagefee        = "";
	
	/** 过户费 */
	public String transfee        = "";
	
	/** 逾期费 */
	public String overduefee        = "";
	
	/** 质押融资费用（未定） */
	public String impawnfee        = "";
	
	/** 低于最小交易金额收取的费用 */
	public String loadregfee        = "";
	
	/** 违约处罚费 */
	public String breachfee        = "";
	
	/** 递延费（未定） */
	public String deferfee        = "";
	
	/** 盈亏 */
	public String profit        = "";
	
	/** 客户资金本日变化 */
	public String amount        = "";
	
}
