/*
 * Lists breach records from current and history tables together, joined on acct_no to the customer
 * subquery from getSelectSubAccessCustInfo, with no totals row.
 */
package com.elsatro.gess.product.query;

public class Query_Breach extends QueryBase{

	@Override
	public void setQuerySql() {
		// The union drops rows identical in all listed columns, so a breach present in both
		// m_breach and his_m_breach appears once. decode shows '收金' for buyorsell 'b' and '交金' for
		// every other value, including null. The date filters are inclusive at both ends. Results
		// run newest exch_date first, then by delivery_no.
		sQuerySql = new StringBuilder(" select "+
		        "                  "+
		        " a.exch_date     "+ ",  a.member_id     "+ ",  a.acct_no       "+ ",  b.account_no "+
		        ", a.prod_code     "+ ",  a.volume        "+ ",  a.price         "+ ",  a.breach_direct "+
		        ",  a.delivery_no   "+ ",  decode(a.buyorsell,'b','收金','交金') buyorsell  "+
		        "     "+
		        "from "+
		        "(select "+
				"distinct "+ 
				"delivery_no,buyorsell,cust_id,member_id,"+
				"acct_no,prod_code,volume,price,breach_direct "+
				",exch_date "+
				"from "+ 
				"(	select delivery_no,buyorsell,cust_id,member_id,"+
				"acct_no,prod_code,volume,price,breach_direct "+
				",exch_date "+
				"	from m_breach "+
				"	union "+ 
				"	select "+ 
				"	delivery_no,buyorsell,cust_id,member_id,"+
				"acct_no,prod_code,volume,price,breach_direct "+
				",exch_date "+
				"	from his_m_breach "+
				")) a "+ 
				", ").append(getSelectSubAccessCustInfo()).append(" b ").append(" where a.acct_no = b.acct_no   ")
				.append("[cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  ")
				.append("[prod_code:and a.prod_code = '<prod_code>']   ")
				.append("[grade_id:and b.grade_id = '<grade_id>'] ")
				.append("[acct_type:and b.acct_type = '<acct_type>']   ")
				.append("[start_date:and a.exch_date >= '<start_date>']   ")
				.append("[end_date:and a.exch_date <= '<end_date>']   ")
				.append("[account_no:and b.account_no = '<account_no>'] ")
				.append("	[acct_no:and a.acct_no = '<acct_no>']  ")
				.append("[cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ")
				.append("[cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
				.append(" order by a.exch_date desc,a.delivery_no  ")
				.toString();
	}

	@Override
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
