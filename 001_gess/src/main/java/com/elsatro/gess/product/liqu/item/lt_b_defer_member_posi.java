package com.elsatro.gess.product.liqu.item;

/**
 * <p>Title: GESS</p>
 *
 * <p>Description: 会员递延持仓表</p>
 */

public class lt_b_defer_member_posi extends LiquTableItem {


	/**
	 * Trading date. This is the first column, so positional parsing fills it from the first value
	 * of a record.
	 */
	public String transdate        = "";
	
	/** 会员编号 */
	public String memberid        = "";

	/** 品种号 */
	public String instid        = "";

	/** 多头持仓 */
	public String longposi        = "";
	
	/** 空头持仓 */
	public String shortposi        = "";
	
	/** 当日多头开仓 */
	public String todaylong        = "";
	
	/** 当日空头开仓 */
	public String todayshort        = "";
	
	/** 当日多头平仓 */
	public String todayoffsetlong        = "";
	
	/** 当日空头平仓 */
	public String todayoffsetshort        = "";
	
	/** 平仓盈亏（未定） */
	public String profit        = "";
	
	/** 交易手续费（未定） */
	public String tradefee        = "";
	
	/** 当前保证金（未定） */
	public String margin        = "";
	
	/** 当日结算价（未定） */
	public String settleprice        = "";
	
	/** 递延费 */
	public String deferfee        = "";
}
