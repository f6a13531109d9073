/*
 * Builds the SQL for a historical holdings profit listing and for a totals row computed over it.
 * setQuerySql joins the history table with variety and with the access source from
 * getAccessCustInfo, then sorts with the newest trade date first. setQuerySumSql embeds that text
 * as a subquery, so it depends on setQuerySql having run first.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_StorageProfit extends QueryBase {
	
	@Override
	protected void setQuerySql() throws GessException, Exception {
		// The (+) marks an Oracle outer join on variety, so a history row with no matching variety
		// is still listed, with an empty variety_id. The plain join to t drops any row whose
		// account is not in the access source.
		sQuerySql =
			new StringBuilder(" select ")  
           .append(" h.exch_date")
           .append(" ,  h.acct_no")
           .append(" ,  t.account_no")
           .append(" ,  v.name as variety_id")  
           .append(" ,  to_char(h.curr_amt,'FM99999999990.009') as curr_amt")                                  
           .append(",  h.unit_cost") 
           .append(" ,  h.total_cost") 
           .append(" ,  to_char(h.stor_occur,'FM99999999990.00') as stor_occur") 
          .append(" ,  h.today_profit") 
          .append(" ,  h.close_price") 
          .append(" ,  h.float_profit" ) 
          .append(" ,  h.amortize_cost ")       
           .append(" from ")
           .append("his_m_stor_profit h , variety v, ")
           .append(getAccessCustInfo()+" t ")
           .append(" where h.variety_id = v.variety_id(+) ")
           .append(" and h.acct_no = t.acct_no ")
           .append(" [variety_id:and h.variety_id = '<variety_id>'] ")
           .append(" [exch_date:and h.exch_date = '<exch_date>'] ")
           .append(" [acct_no: and h.acct_no = '<acct_no>'] ")
           .append(" [account_no:and t.account_no = '<account_no>'] ")
           .append(" order by h.exch_date desc , h.acct_no , h.variety_id ")
           .toString();
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {
		// unit_cost is averaged and cut to two decimals by going through to_char and back through
		// to_number. close_price and amortize_cost are not totalled.
		sQuerySumSql = 
			new StringBuilder(" select ")
		   .append(" '合计' as exch_date") 
		   .append(" ,  '' as acct_no ")
		   .append(" ,  '' as account_no")  
		   .append(" ,  '' as variety_id") 
		   .append(" ,  to_char(sum(curr_amt)) as curr_amt")                                  
		   .append(" ,  to_number(to_char(avg(unit_cost) , 'FM9999999990.00')) as unit_cost") 
		   .append(" ,  sum(total_cost) as total_cost") 
		   .append(" ,  to_char(sum(stor_occur)) as stor_occur") 
           .append(" ,  sum(today_profit) as today_profit") 
           .append(" ,  to_number('') as close_price") 
		   .append(" ,  sum(float_profit) as float_profit" ) 
		   .append(" ,  to_number('') as amortize_cost ")
           .append(" from ("+sQuerySql+")")           
           .toString();
	}

}
