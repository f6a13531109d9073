/*
 * Builds the SQL for past deferred-delivery trades and a one-row total on top of it.
 * setQuerySumSql embeds the current sQuerySql, so the total is usable only after setQuerySql has
 * run.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.product.common.AccessCtrl;

/**
 * 历史延期交收成交查询
 */
public class Query_HisDeferDeliveryMatch extends QueryBase {

	@Override
	public void setQuerySql() {
		// decode maps a buyorsell of 'b' to 收金, and any other value, null included, to 交金. The
		// acct_stat <> '4' test also drops customers whose acct_stat is null, because a comparison
		// with null is never true.
		sQuerySql = new StringBuilder(
				" select "
				+ "                  a.member_id       "
				+ ",  a.acct_no         "
				+ ",  b.cust_abbr       "
				+ ",  a.prod_code       "
				+ ",  decode(a.buyorsell,'b','收金','交金') buyorsell       "
				+ ",  a.volume          "
				+ ",  a.exch_date       "
				+ ",  a.exch_time       "
				+ ",  a.middle_flag     "
				+ ",  a.local_order_no  "
				+ ",  a.match_no        "
				+ ",  a.order_no           "
				+ "from his_m_defer_delivery_match a , " + AccessCtrl.getAccessNormalCustInfoSql(TReqMsg) + " b "
				+ " where a.acct_no = b.acct_no   "
				+ " and b.acct_stat <> '" + "4" + "' "
				+ " [acct_type:and b.acct_type = '<acct_type>']   "
				+ " [branch_id:and b.branch_id = '<branch_id>']  "
				+ " [cust_type_id:and exists (select * from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
				+ " [acct_no:and a.acct_no = '<acct_no>']  "
				+ " [prod_code:and a.prod_code = '<prod_code>']   "
				+ " [start_date:and a.exch_date >= '<start_date>']   "
				+ " [end_date:and a.exch_date <= '<end_date>']   "
				+ " order by a.match_no  ").toString();
	}

	@Override
	public void setQuerySumSql() {
		// Only volume is summed; each other column is a blank placeholder, so the total row keeps
		// the detail query's thirteen columns in order.
		sQuerySumSql = new StringBuilder(" select "
				+ "                  '合计' as member_id       "
				+ ",  ' ' as acct_no         "
				+ ",  ' ' as cust_abbr       "
				+ ",  ' ' as prod_code       "
				+ ",  ' ' as buyorsell       "
				+ ",  sum(a.volume) as volume   "
				+ ",  ' ' as exch_date       "
				+ ",  ' ' as exch_time       "
				+ ",  ' ' as middle_flag     "
				+ ",  ' ' as local_order_no  "
				+ ",  ' ' as match_no        "
				+ ",  ' ' as order_no           "
				+ "from (" + sQuerySql + " ) a").toString();
	}
}
