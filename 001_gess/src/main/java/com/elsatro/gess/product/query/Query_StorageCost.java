/*
 * Builds a query over historical stor_cost records, joined to variety names and to the customer
 * source aliased t. It also builds a totals row computed over that query as a subquery.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_StorageCost extends QueryBase
{

	@Override
	protected void setQuerySql() throws GessException, Exception
	{
		// variety is outer-joined with (+), so a history row with no matching variety_id still
		// appears, with a null name.
		sQuerySql =  "select  h.exch_date , h.acct_no , t.account_no ,  v.name as variety_id , "
				+ "h.stor_sign , "
				+ "h.total_cost , h.curr_amt , h.unit_cost "
				+ " from his_m_stor_cost h ,variety v , "
				+ getAccessCustInfo()
				+ " t "
				+ " where h.variety_id = v.variety_id(+) "
				+ " and h.acct_no = t.acct_no "
				+ " [variety_id:and h.variety_id = '<variety_id>']"
				+ " [exch_date:and h.exch_date = '<exch_date>'] "
				+ " [acct_no:and h.acct_no = '<acct_no>'] "
				+ " [account_no:and t.account_no = '<account_no>'] "
				+ " order by h.exch_date desc , h.acct_no , h.variety_id "
				;
	}
	
	@Override
	protected void setQuerySumSql() throws GessException, Exception
	{
		// unit_cost is a plain average of the row values and is not weighted by amount. For
		// example, unit costs 2 and 4 give 3 whatever curr_amt is.
		sQuerySumSql =  " select  '合计' as exch_date , '' as acct_no , '' as account_no ,  '' as variety_id , '' as stor_sign ,  "
				+ "sum(total_cost) as total_cost , sum(curr_amt) as curr_amt ,  avg(unit_cost) as unit_cost "
				+ " from (" + sQuerySql + ")"
				;
	}

}
