/*
 * Builds a customer settlement statement query for one exchange date over current and history
 * settlement rows, joined to the access set, with money fields returned as two-decimal text; no
 * sum query is built.
 */
package com.elsatro.gess.product.query;

/**
 *
 * 客户结算单
 *
 */
public class Query_CustClDetail extends QueryBase
{
	@Override
	public void setQuerySql()
    {
	    // UNION removes duplicates, so a row present in both tables appears once, and 1234.5
	    // formats as "1234.50". The date condition has no brackets, so it is always applied.
	    sQuerySql = "select x.exch_date, x.acct_no, y.account_no " +
				    ",to_char(x.b_fund_amt "                          + ", 'FM99999999990.00') as b_fund_amt" +
				    ", to_char(x.m_exch_fare "                        + ", 'FM99999999990.00') as m_exch_fare" +
				    ", to_char(x.last_cl_bal "                        + ", 'FM99999999990.00') as last_cl_bal" +
				    ", to_char(x.curr_cl_bal "                        + ", 'FM99999999990.00') as curr_cl_bal" +
				    ", to_char(x.curr_inte "                          + ", 'FM99999999990.00') as curr_inte" +
				    ", to_char(x.curr_inte_tax"                       + ", 'FM99999999990.00') as curr_inte_tax" +

					" from (select * from m_cust_cl_detail union select * from his_m_cust_cl_detail) x inner join "+ getSelectSubAccessCustInfo() + " y " +
					"on x.acct_no = y.acct_no "+

		            "where "+
	                "x.exch_date = '<exch_date>' " +
	                "[acct_no:and x.acct_no = '<acct_no>'] " +
	                "[account_no:and y.account_no = '<account_no>'] " +
					"order by x.exch_date desc , x.acct_no ";

	}

		@Override
    public void setQuerySumSql()
    {

        sQuerySumSql = "";

    }
}
