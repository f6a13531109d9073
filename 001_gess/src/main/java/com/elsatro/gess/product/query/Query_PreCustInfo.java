/*
 * Lists customer rows from cust_info_requ_flow, newest first. They are limited to the branch given
 * in the request header and every branch below it, and to a range of o_date days. Further
 * bracketed conditions filter by account type, account number, abbreviation, a branch list and
 * executive certificate number. No summary query is set.
 */
package com.elsatro.gess.product.query;

public class Query_PreCustInfo extends QueryBase
{
	public void setQuerySql()
	{		
		// The hierarchical subquery starts at TReqMsg.branch_id and walks down parent_branch_id
		// links, so only that branch and its descendants join. The o_date range is not in
		// brackets, so start_date and end_date are always part of the query. The between test is
		// inclusive and compares YYYYMMDD text. <branch_id> follows IN directly, so the value
		// given must already be a parenthesised list.
		sQuerySql = "select  a.Acct_no, " +
					" a.member_id , "+
					" a.Cust_id , "+
					" a.Bank_no , " +
					" a.Cust_abbr , "+
					" a.Cust_name , "+
					" a.Acct_type , "+
					" a.Cert_type_id , "+
					" a.Cert_num , "+
					" d.branch_name , " +	
					" a.Busi_lic , "+
					" a.Corp_prop_id , "+
					" a.Corp_code , "+
					" a.Contacter , "+
					" a.Position , "+
					" a.Tel , "+
					" a.Fax , "+
					" a.Addr , "+
					" a.Zipcode , "+
					" a.Reg_capital , "+
					" a.Tax_no , "+
					" a.Exec_name , "+
					" a.Exec_posi , "+
					" a.Exec_sex , "+
					" a.Exec_Cert_type_id , "+
					" a.Exec_Cert_num , "+
					" a.Exec_tel , "+
					" a.Exec_fax , "+	
					" a.trans_check_info , " +// 进出账检查信息
					" a.Memo, "+
					" a.o_term_type, a.o_teller_id, a.o_date "+
					" from cust_info_requ_flow a "+
					" join (select * from branch_info start with branch_id = '"+TReqMsg.branch_id+"' connect by prior branch_id = parent_branch_id) d on a.branch_id = d.branch_id "+
					" where to_char(a.o_date,'YYYYMMDD') between '<start_date>' and '<end_date>' "+
					"	[acct_type:and a.acct_type = '<acct_type>'] "+
					"	[acct_no:and a.acct_no = '<acct_no>'] "+				
					"     [cust_abbr:and a.cust_abbr like '%'||<cust_abbr>||'%'] "+
					"     [branch_id:and a.branch_id in <branch_id>]"+
					"     [exec_cert_num:and a.exec_cert_num = '<exec_cert_num>']  "+
					" order by a.o_date desc ";
	}
	
	/**
	 * An empty string, so no summary query is built.
	 */
	public void setQuerySumSql()
	{
		sQuerySumSql = "";
	}
}
