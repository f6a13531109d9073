/*
 * Lists contact details for accounts whose acct_type is '2'. Account rows come from the subquery
 * that getSelectSubAccessCustInfo() returns, and each is joined to its contact, branch and grade
 * rows and to a per-account list of customer-type names. Bracketed conditions narrow the list by
 * abbreviation, customer type, grade, account number or acct_no, and no summary query is built.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

public class Query_OrgCustDrawerInfo extends QueryBase
{

	@Override
	protected void setQuerySql() throws GessException, Exception
	{
		// The joins to corp_contact_info, branch_info and grade_info are inner joins, so an
		// account missing any of those rows is dropped. The type-name subquery f is outer-joined
		// with (+), so accounts with no type still appear with an empty type list. wm_concat folds
		// all of one account's type names into a single row, so f adds no duplicate rows. The
		// cust_type filter uses exists for the same reason: an account holding several types is
		// still returned once.
		sQuerySql = "select  b.acct_no, " +
					" b.account_no , " + 
					" b.cust_abbr , " +
					" d.branch_name , " +
					" gi.grade_name , " +
					" f.cust_type_name , " +
					" a.contact_name , " +
					" a.sex , " +
					" a.cert_type , " +
					" a.cert_num , " +
					" a.addr, " +
					" a.zip_code, " +
					" a.mp , " +
					" a.tel , " +
					" a.tax , " +
					" a.email , " +
					" a.memo " +
					" from " + getSelectSubAccessCustInfo() + " b ," +
					" corp_contact_info a ," +
					" branch_info d," +
					" grade_info gi ," +
					" (select o.acct_no," +
					"replace(wm_concat(p.cust_type_name),',',',') cust_type_name" +
					" from cust_type_info_detail o,cust_type_info p" +
					" where o.cust_type_id = p.cust_type_id" +
					" group by o.acct_no) f" +
					" where b.acct_type = '" + "2" + "' " +
					" and b.acct_no = a.acct_no " +
					" and b.branch_id = d.branch_id " +
					" and b.grade_id = gi.grade_id " +
					" and b.acct_no = f.acct_no(+) " +
					" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] " +
					" [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l.cust_type_id = '<cust_type>' and l.acct_no = b.acct_no)]" +
					" [grade_id:and b.grade_id = '<grade_id>'] " +					
					" [account_no:and b.account_no = '<account_no>'] " +
					"	[acct_no:and b.acct_no = '<acct_no>'] " +
					" order by a.acct_no desc ";
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception
	{
		// An empty string, so no summary query is built.
		sQuerySumSql = "";
	}

}
