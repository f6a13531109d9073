/*
 * Lists position detail entries for accounts in the getSelectSubAccessCustInfo() set, narrowed by
 * optional bracketed filters such as customer type, broker, product, long_short and name
 * fragments. setQuerySumSql embeds the finished detail query to give one total row, so it must
 * follow setQuerySql.
 */
package com.elsatro.gess.product.query;

/**
*
* 客户持仓流水
*
*/
public class Query_DeferPosiDetail extends QueryBase
{
	@Override
	public void setQuerySql()
	{

		// Rows sort by account and long_short, then by higher match and order numbers first, since
		// desc applies to match_no and order_no only. Name filters use instr, so any substring
		// matches.
		sQuerySql = " select "
			+ "                  a.acct_no          "
			+ ",  b.account_no  "
			+ ",  b.cust_abbr        "
			+ ",  a.match_no         "
			+ ",  a.order_no         "
			+ ",  a.prod_code        "
			+ ",  a.long_short       "
			+ ",  a.stor_date        "
			+ ",  a.stor_time        "
			+ ",  a.stor_amt         "
			+ ",  a.stor_price       "
			+ ",  a.cov_froz_amt     "
			+ ",  a.deli_froz_amt    "
			+ ",  a.cov_amt          "
			+ ",  a.deli_amt         "
			+ ",  a.last_remain      "
			+ ",  a.remain           "

		    +"   from defer_posi_detail a , " + getSelectSubAccessCustInfo() + " b "
		    +" where a.acct_no = b.acct_no   "
		+" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
			 +" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
		    +" [prod_code:and a.prod_code = '<prod_code>']   "
		+" [long_short:and a.long_short = '<long_short>']   "
			 +" [acct_type:and b.acct_type = '<acct_type>']   "
		    +" [grade_id:and b.grade_id = '<grade_id>'] "
	        +" [account_no:and b.account_no = '<account_no>'] "
	        +" [acct_no:and a.acct_no = '<acct_no>']  "
	        +" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
	        +" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
	        +" order by a.acct_no,a.long_short,a.match_no desc,a.order_no desc  ";

	}

	@Override
    public void setQuerySumSql()
    {


	    // 合计 labels the row and text columns are blank. stor_price is averaged while amounts are
	    // summed, so stor_price 10 and 20 give 15, and stor_amt 4 and 6 give 10.
	    sQuerySumSql = " select "
	        +"                  '合计' as acct_no               "
	        +",  '' as account_no "
	        +",  ' ' cust_abbr             "
	        +",  ' ' match_no         "
	        +",  ' ' order_no         "
	        +",  ' ' prod_code        "
	        +",  ' ' long_short       "
	        +",  ' ' stor_date        "
	        +",  ' ' stor_time        "
	        +",  sum(a.stor_amt     ) as stor_amt         "
	        +",  avg(a.stor_price   ) as stor_price       "
	        +",  sum(a.cov_froz_amt ) as cov_froz_amt     "
	        +",  sum(a.deli_froz_amt) as deli_froz_amt    "
	        +",  sum(a.cov_amt      ) as cov_amt          "
	        +",  sum(a.deli_amt     ) as deli_amt         "
	        +",  sum(a.last_remain  ) as last_remain      "
	        +",  sum(a.remain       ) as remain           "
	        + "   from (" + sQuerySql +
	        " ) a";



    }
}
