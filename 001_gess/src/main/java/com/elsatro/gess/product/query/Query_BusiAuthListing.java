/*
 * Lists bank capital flow entries with f_busi_type '4' from current and history tables, plus a
 * totals row. setQuerySumSql embeds sQuerySql, so setQuerySql must run first.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_BusiAuthListing extends QueryBase {

	@Override
	protected void setQuerySql() throws GessException, Exception {
		// o_date splits into a date column and a 24-hour time column. The union shows once any row
		// that is identical in both tables across the seven selected columns.
		sQuerySql = "select  to_char(o_date , 'YYYY-MM-DD') as odate"
				+ " , to_char(o_date , 'HH24:MI:SS') as otime"
				+ " , f_busi_type"
				+ " ,  acct_no" 
				+ " ,  c_teller_id1"
				+ " ,  c_teller_id2"
				+ " ,  exch_bal " 
		        + " from  "
				+ " (select exch_date , o_date , f_busi_type , acct_no , c_teller_id1 , c_teller_id2 , exch_bal "
				+ "from bank_capital_flow "
				+ " union "
				+ " select exch_date , o_date , f_busi_type , acct_no , c_teller_id1 , c_teller_id2 , exch_bal "
				+ "from his_bank_capital_flow) a "
				+ " where "
				+ " a.f_busi_type = '4' "
				+ "[c_teller_id1: and a.c_teller_id1 = '<c_teller_id1>'] " 
		        + "[c_teller_id2: and a.c_teller_id2 = '<c_teller_id2>'] "
				+ "[start_date: and a.exch_date >= '<start_date>'] "
				+ "[end_date: and a.exch_date <= '<end_date>'] "
				+ "[acct_no:and a.acct_no = '<acct_no>'] " + " order by o_date desc ";
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {
		// odate carries the '合计' label and exch_bal sums the filtered rows; the subquery's order
		// by does not affect the sum.
		sQuerySumSql = new StringBuilder(" select  '合计' as odate, "
				+" ' '  as otime, "
				+" ' '  as f_busi_type, "
				+" ' '  as acct_no, "
				+" ' '  as c_teller_id1, "
				+" ' '  as c_teller_id2, "
				+" sum(a.exch_bal) as exch_bal "
				+" from (").append(sQuerySql)
				.append(") a").toString();

	}
}
