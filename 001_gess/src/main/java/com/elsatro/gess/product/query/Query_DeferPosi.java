/*
 * Lists deferred positions per account and product for accounts in the
 * getSelectSubAccessCustInfo() set. It keeps only products whose prod_code_def row has active_flag
 * '1' and rows with some nonzero amount or average price. Optional bracketed filters narrow by
 * customer type, broker, product, account type, grade, account and name fragments. setQuerySumSql
 * wraps the finished detail query into one total row, summing amounts and averaging prices, so it
 * must be called after setQuerySql.
 */
package com.elsatro.gess.product.query;

/**
*
* 延期持仓查询
*
*/
public class Query_DeferPosi extends QueryBase
{
	@Override
	public void setQuerySql()
	{

		// A row is kept if any listed amount or average price is nonzero; last_settle_price and
		// day_settle_price are not tested, so a row with only those set is dropped. The exists
		// tests need only a matching row, and the broker test uses b.acct_no, which equals
		// a.acct_no through the join. instr(...) > 0 is a substring match, so "ab" finds any
		// abbreviation containing it. In the ordering, desc applies to prod_code only, so accounts
		// still sort ascending.
		sQuerySql = " select "
			+ "                  a.acct_no             "
			+ ",  b.account_no "
			+ ", b.cust_abbr           "
			+ ",  a.prod_code           "
			+ ",  a.last_long_amt       "
			+ ",  a.last_short_amt      "
			+ ",  a.curr_long_amt       "
			+ ",  a.curr_short_amt      "
			+ ",  a.curr_long_can_use   "
			+ ",  a.curr_short_can_use  "
			+ ",  a.open_long_amt       "
			+ ",  a.open_short_amt      "
			+ ",  a.cov_long_froz_amt   "
			+ ",  a.cov_long_amt        "
			+ ",  a.cov_short_froz_amt  "
			+ ",  a.cov_short_amt       "
			+ ",  a.deli_long_froz_amt  "
			+ ",  a.deli_long_amt       "
			+ ",  a.deli_short_froz_amt "
			+ ",  a.deli_short_amt      "
			+ ",  a.midd_open_long_amt  "
			+ ",  a.midd_open_short_amt "
			+ ",  a.long_open_avg_price "
			+ ",  a.short_open_avg_price"
			+ ",  a.long_posi_avg_price "
			+ ",  a.short_posi_avg_price"
			+ ",  a.last_settle_price   "
			+ ",  a.day_settle_price    "
		    +"   from defer_posi a , prod_code_def p , " + getSelectSubAccessCustInfo() +" b "
		    +" where a.acct_no = b.acct_no   "
		    + " and a.prod_code = p.prod_code "	
		    + " and p.active_flag = '" + "1" +"'" 
			 + " and ( "
		    +" a.last_long_amt != 0 or a.last_short_amt != 0 or a.curr_long_amt != 0 or a.curr_short_amt != 0              "
			 +" or a.curr_long_can_use != 0 or a.curr_short_can_use != 0 or a.open_long_amt != 0 or a.open_short_amt != 0   "
			 +" or a.cov_long_froz_amt != 0 or a.cov_long_amt != 0 or a.cov_short_froz_amt != 0 or a.cov_short_amt != 0     "
			 +" or a.deli_long_froz_amt != 0 or a.deli_long_amt != 0 or a.deli_short_froz_amt != 0 or a.deli_short_amt != 0 "
			 +" or a.midd_open_long_amt != 0 or a.midd_open_short_amt != 0 or a.long_open_avg_price != 0                    "
			 +" or a.short_open_avg_price != 0 or a.long_posi_avg_price != 0 or a.short_posi_avg_price != 0 )\t\t\t          "
			 +" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
			 +" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
			 +" [prod_code:and a.prod_code = '<prod_code>']   "
			 +" [acct_type:and b.acct_type = '<acct_type>']   "
		    +" [grade_id:and b.grade_id = '<grade_id>'] "
	        +" [account_no:and b.account_no = '<account_no>'] "
	        +" [acct_no:and a.acct_no = '<acct_no>']  "
	        +" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
	        +" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
	        +" order by a.acct_no,prod_code desc  ";

	}

	@Override
    public void setQuerySumSql()
    {


	    // Columns mirror the detail query by name and order, with 合计 marking the row and text
	    // columns left blank. Prices are averaged rather than summed: long_open_avg_price values
	    // 100 and 110 give 105, and avg skips nulls. Amounts add up, so curr_long_amt values 2 and
	    // 3 give 5.
	    sQuerySumSql = " select "
	        +"                  '合计' as acct_no               "
	        +",  '' as account_no "
	        +",  ' ' cust_abbr             "
	        +",  ' ' prod_code             "
	        +",  sum(a.last_long_amt       ) as last_long_amt      "
	        +",  sum(a.last_short_amt      ) as last_short_amt     "
	        +",  sum(a.curr_long_amt       ) as curr_long_amt      "
	        +",  sum(a.curr_short_amt      ) as curr_short_amt     "
	        +",  sum(a.curr_long_can_use   ) as curr_long_can_use  "
	        +",  sum(a.curr_short_can_use  ) as curr_short_can_use "
	        +",  sum(a.open_long_amt       ) as open_long_amt      "
	        +",  sum(a.open_short_amt      ) as open_short_amt     "
	        +",  sum(a.cov_long_froz_amt   ) as cov_long_froz_amt  "
	        +",  sum(a.cov_long_amt        ) as cov_long_amt       "
	        +",  sum(a.cov_short_froz_amt  ) as cov_short_froz_amt "
	        +",  sum(a.cov_short_amt       ) as cov_short_amt      "
	        +",  sum(a.deli_long_froz_amt  ) as deli_long_froz_amt "
	        +",  sum(a.deli_long_amt       ) as deli_long_amt      "
	        +",  sum(a.deli_short_froz_amt ) as deli_short_froz_amt"
	        +",  sum(a.deli_short_amt      ) as deli_short_amt     "
	        +",  sum(a.midd_open_long_amt  ) as midd_open_long_amt "
	        +",  sum(a.midd_open_short_amt ) as midd_open_short_amt"
	        +",  avg(a.long_open_avg_price ) as long_open_avg_price"
	        +",  avg(a.short_open_avg_price) as short_open_avg_price"
		 +", avg(a.long_posi_avg_price ) as long_posi_avg_price "
		 +", avg(a.short_posi_avg_price) as short_posi_avg_price"
		 +", avg(a.last_settle_price   ) as last_settle_price  "
		 +",  avg(a.day_settle_price    ) as day_settle_price " +
	        "     from (" + sQuerySql +
	        " ) a";



    }
}
