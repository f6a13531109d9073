package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 即期结算表</p>
 */

public class lt_b_forward_member_posi extends LiquTableItem {


	/** 交易日期 */
	public String transdate        	= "";
	
	/** 会员编号 */
	public String memberid        	= "";
	
	/** 品种（合约）编号 */
	public String instid        	= "";
	
	/** 交割日 */
	public String duedate        = "";
	
	/** 净持仓 */
	public String netposi        	= "";
	
	/** 多头持仓 */
	public String longposi        	= "";
	
	/** 空头持仓 */
	public String shortposi        	= "";
	
	/** 多头成交总额 */
	public String longturnover        	= "";
	
	/** 空头成交总额 */
	public String shortturnover        	= "";
	
	/** 当日多头开仓 */
	public String todaylong        	= "";
	
	/** 当日空头开仓 */
	public String todayshort        	= "";
	
	/** 当日多头平仓 */
	public String todayoffsetlong        	= "";
	
	/** 当日空头平仓 */
	public String todayoffsetshort        	= "";
	
	/** 浮动盈亏（未定） */
	public String profitfloat        	= "";
	
	/** 平仓盈亏(未定) */
	public String profitoffset        	= "";
	
	/** 交易手续费（未定） */
	public String tradefee        	= "";
	
	/** 当前保证金（未定） */
	public String margin        	= "";
	
	/** 当日结算价（未定） */
	public String settleprice        	= "";
	
}
