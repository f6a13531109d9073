/*
 * Builds, without running it, the SQL for an account's historical match flow report and stores the
 * text in sRptDsSql. Customer rows come from the access subquery that AccessCtrl builds from the
 * request, joined to match history, exchange code descriptions and product definitions.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.product.common.AccessCtrl;

public class RptDs_AcctSettleMatchFlow extends RptDsBase {

	protected void setRptDsSql() {
		// The exchange fee column adds both fare columns of a match, so fares of 3.00 and 1.50
		// give 4.50. exch_code shows the description from v_ct_exch_code in place of the raw code,
		// and the outer select re-projects the inner aliases that the final ordering uses.
		sRptDsSql = new StringBuilder()
				.append("select a.match_no,a.order_no,a.prod_code, a.market_id,a.exch_code,a.match_price")
				.append(",a.match_amt,a.match_bal,a.exch_fare from ")
				.append(" (select b.match_no  as match_no   ,b.Order_no as order_no  , b.Prod_code  as prod_code  ")
				.append(",d.market_id  as market_id  ,c.code_desc  as exch_code , b.Match_Price  as match_price")
				.append(",b.match_amount as match_amt , b.Exch_bal  as match_bal ,b.B_Exch_fare + b.M_exch_fare as exch_fare")
				.append("   from " + AccessCtrl.getAccessCustInfoSql(TReqMsg) + "  a , ")
				.append("     his_m_match_flow    b   ,")
				.append("     v_ct_exch_code     c    ,")
				.append("     prod_code_def           d                      ")
				.append("  where a.acct_no = b.acct_no  " + "    and    ")
				.append("        c.code_id = b.exch_code" + "    and    ")
				.append("        b.prod_code=d.prod_code   ")

				.append("    [acct_no:and   b.acct_no = '<acct_no>']")
				.append("    [exch_date:and b.exch_date = '<exch_date>']")
				.append("   ) a        ")
				.append(" order by market_id,prod_code,match_no").toString();

	}

}
