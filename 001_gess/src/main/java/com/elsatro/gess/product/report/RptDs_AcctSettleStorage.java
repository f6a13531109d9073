/*
 * Builds the SQL for an account's historical storage holdings, one row per variety shown by name.
 * Rows are limited to customers from AccessCtrl's access subquery, matched to storage on Cust_id.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.product.common.AccessCtrl;

public class RptDs_AcctSettleStorage extends RptDsBase {
	protected void setRptDsSql() {
		// The applied-frozen amount adds the last, daily and cancelled application freezes. The
		// pledge amount is impawn_out minus impawn_in, so 30 out and 10 in give 20.
		sRptDsSql = new StringBuilder(" select  ")
				.append("c.name as variety_id,")
				.append("b.last_amt   as  last_amt  ,  b.curr_amt   as  curr_amt  ,  b.curr_can_use  as curr_can_use, b.last_app_froz + b.day_app_froz + b.day_app_cancel  as app_froz_amt, ")
				// 上次数量,当前数量,当前可用数量，累计申请冻结数量
				.append("b.impawn_out - b.impawn_in  as impawn_amt  , b.day_long_froz  as froz_amt    , b.real_buy_amt  ")
				// 当日出入质数量累计，当日实物现货买入数量累计
				.append("\tas buy_amt     , b.real_sell_amt  as sell_amt   ,  b.day_deposit  ")
				// 当日实物现货卖出数量累计，当日存入数量
				.append("\tas in_amt     ,  b.day_draw  \t\tas out_amt      from ")
				.append(AccessCtrl.getAccessCustInfoSql(TReqMsg) + "  a , ")
				.append("     his_m_storage   b  ,                       ")
				.append("     variety    c                               ")
				.append("  where a.acct_no = b.Cust_id                               ")
				.append("    and c.variety_id = b.variety_id " + "    [acct_no:and   b.Cust_id = '<acct_no>']")
				.append("    [exch_date:and b.exch_date = '<exch_date>']").toString();
	}

}
