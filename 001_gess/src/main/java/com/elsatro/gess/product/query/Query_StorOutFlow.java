/*
 * Builds the outflow detail SQL from Stor_Out_Flow, joined with the customer source aliased a and
 * with the store and variety tables. It then builds a totals SQL that sums amounts over that
 * detail text as a subquery. setQuerySql must run before setQuerySumSql, because the second method
 * reads sQuerySql.
 */
package com.elsatro.gess.product.query;

public class Query_StorOutFlow extends QueryBase 
{
	public void setQuerySql() 
	{
		// The optional bracketed filters are keyed sheet_c_no, sheet_no, cust_id, account_no and
		// the two inout_date bounds. Both date bounds are inclusive. Newest inout_date rows come
		// first.
		sQuerySql = " select  "
					+ "b.sheet_c_no as sheet_c_no, "
					+ "b.sheet_no as  sheet_no, "
					+ "b.exch_date  as exch_date, "
					+ "b.inout_date  as inout_date, "
					+ "b.inout_time as inout_time, "
					+ "b.cust_id as cust_id, "
					+ "a.account_no  , "
					+ " c.stor_name as stor_id, "
					+ "d.name as variety_id, "
					+ "b.std_amt as std_amt, "
					+ "b.real_amt as real_amt, "
					+ "b.inout_fee as inout_fee, "
					+ "b.deputy_name as deputy_name, "
					+ "b.cert_type_id as cert_type_id, "
					+ "b.cert_num as cert_num "

					+ "from "
					+ getAccessCustInfo()
					+ " a "
					+ " join Stor_Out_Flow  b on a.cust_id = b.cust_id ,"
					+ " stor_info  c,"
					+ " variety    d "
		
					+ " where 1 = 1 "
					+ " and c.stor_id = b.stor_id "
					+ " and d.variety_id = b.variety_id "
					+ " [sheet_c_no:and b.sheet_c_no='<sheet_c_no>'] "
					+ " [sheet_no:and b.sheet_no='<sheet_no>'] "
					+ " [cust_id:and b.cust_id='<cust_id>'] "
					+ " [account_no:and a.account_no = '<account_no>'] "
					+ " [start_inout_date:and b.inout_date >= '<start_inout_date>'] "
					+ " [end_inout_date:and b.inout_date  <= '<end_inout_date>'] "
					+ " order by b.inout_date desc , b.exch_date desc " 
					;
	}
	
	public void setQuerySumSql() 
	{
		// There is no diff_amt column here, so only std_amt, real_amt and inout_fee are summed.
		// Every other column is a blank or the label, keeping the detail column order.
		sQuerySumSql = " select  "
					+ "'合计'  as sheet_c_no, "
					+ "''  as  sheet_no, "
					+ "''  as exch_date, "
					+ "'' as inout_date, "
					+ "'' as inout_time, "
					+ "'' as cust_id, "
					+ "'' as account_no , "
					+ " '' as stor_id, "
					+ "'' as variety_id, "
					+ "sum(std_amt) as std_amt, "
					+ "sum(real_amt) as real_amt, "
					+ "sum(inout_fee) as inout_fee, "
					+ "'' as deputy_name, "
					+ "'' as cert_type_id, "
					+ "'' as cert_num "
		
					+ "from (" + sQuerySql + ")"  
					;
	
	}

}
