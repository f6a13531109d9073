/*
 * Builds SQL listing individual fund transactions for acct_type '3' customers under an agency
 * branch and its sub-branches over a date range. setRptDsSql validates branch_id and tran_type and
 * then picks one of two query builders. Codes 1 and 2 read his_acct_fare_flow through getSqlstr,
 * and codes 3 and 4 read his_bank_capital_flow through getSqlstr2. Either result is wrapped so
 * that rownum supplies seq_no in the inner query's branch_name order.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class RptDs_TotalSingleCustTrans extends RptDsBase
{

	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		// Both fields are trimmed, so values made only of spaces count as empty in the checks
		// below.
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id").trim();
		String tran_type = MsgUtil.getMsgFieldValue(sReqMsgBody, "tran_type").trim();
		String tran_type_temp = "";
		
		//代理机构
		if (branch_id.length() <= 0) 
		{
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");
		}
		
		if (tran_type.length() <= 0) 
		{
			throw new GessException(GessErrCode.HJ9999,"交易类型不能为空!");
		}
		
		// The two if blocks cover tran_type 1 to 4; any other non-empty value passes validation
		// but this method assigns nothing to sRptDsSql.
		if(tran_type.equals("1") || tran_type.equals("2"))
		{
		
			sRptDsSql = new StringBuilder()
		    	.append("select  \n ")
		    	.append("                rownum as seq_no,   \n ")
		    	.append("                n.*   \n ")
		    	.append("          from   \n ")
		    	.append(         "(   \n  ")
		    	.append(                getSqlstr(branch_id, tran_type)   ) 
		    	.append("              ) n \n ")
		    	.toString();
		}
		
		// Codes 3 and 4 are mapped to 1 and 2 before use, so getSqlstr2 filters access_way on '1'
		// or '2'.
		if(tran_type.equals("3") || tran_type.equals("4"))
		{
			
			if(tran_type.equals("3"))
			{
				tran_type_temp = "1";
			}
			if(tran_type.equals("4"))
			{
				tran_type_temp = "2";
			}
			sRptDsSql = new StringBuilder()
	    	.append("select  \n ")
	    	.append("                rownum as seq_no,   \n ")
	    	.append("                n.*   \n ")
	    	.append("          from   \n ")
	    	.append(         "(   \n  ")
	    	.append(                getSqlstr2(branch_id, tran_type_temp)   ) 
	    	.append("              ) n  \n ")
	    	.toString();
		}
		
		
	}
	
	/**
	 * Customers come from the union of cust_info and his_cust_info, and grouping on all three
	 * columns collapses identical rows that appear in both tables. Flows are matched on the card
	 * number o_bk_card_no rather than on acct_no. acct_fare_type must equal tran_type, and
	 * in_account_flag must be '1'. exch_date text in YYYYMMDD form is reformatted with dashes. A
	 * null cust_abbr is replaced by a fixed label, and a null fare amount by 0.
	 */
	private String getSqlstr(String branch_id,String tran_type)
	{
		String sql = new StringBuilder()
			.append(" select * \n ")
			.append(" from  \n  ")
			.append("  (select  \n ")
			.append("          d.branch_name as branch_name,   \n ")
			.append("          c.acct_no as acct_no,           \n ")
			.append("          nvl(c.cust_abbr,'已换卡') as cust_abbr,   \n ")
			.append("          a.o_bk_card_no as bk_acct_no,          \n ")
			.append("          to_char(to_date(a.exch_date,'YYYYMMDD'),'YYYY-MM-DD') as exch_date, ")
			.append("          to_char(a.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date, ")
			.append("          nvl(a.o_fare_bal,0) as tran_bal  \n ")
			.append("   from  \n  ")
			.append("         his_acct_fare_flow a, ")
			.append("        (select k.acct_no as acct_no, k.account_no as account_no, k.cust_abbr as cust_abbr from  \n ")
			.append("        (select acct_no, account_no, cust_abbr from cust_info where acct_type = '3' ")
			.append("          union all  \n ")
			.append("          select acct_no, account_no, cust_abbr from his_cust_info where acct_type = '3' )k  \n ")
			.append("           group by k.acct_no , k.account_no, k.cust_abbr )c,    \n ")
			.append("         (     ")
			.append("          select branch_id, branch_name from branch_info  \n ")
			.append("          start with branch_id = '").append(branch_id.replace("'", "''")).append("' ")
			.append("         connect by prior branch_id = parent_branch_id  \n ")
			.append("       ) d    \n ")
			.append("  where a.o_bk_card_no = c.account_no  \n ")
			.append("        and a.o_branch_id = d.branch_id  \n ")
			.append("        and a.acct_fare_type = '").append(tran_type.replace("'", "''")).append("' ")
			.append("        and a.in_account_flag = '1'  \n ")
			.append("        and a.exch_date between '<start_date>' and '<end_date>'  \n ")
			.append("         )m \n ")
			.append("         order by m.branch_name  \n ")
			.toString();
			
		return sql;
	}
	
	
/**
 * Flows are tied to the branch tree through REPORT_MEMBER_FARE rows with the same acct_no and
 * exch_date, so a flow on a date with no such row is left out. Only entries with f_busi_type '1'
 * and in_account_flag '1' count, and only for acct_type '3' customers. The branch filter here uses
 * the '<branch_id>' placeholder. access_way is compared with the mapped tran_type, with its single
 * quotes doubled.
 */
private String getSqlstr2(String branch_id,String tran_type)
{
	String sql = new StringBuilder()
		.append(" select * \n ")
		.append(" from  \n  ")
		.append("  (select  \n ")
		.append("          d.branch_name as branch_name,   \n ")
		.append("          c.acct_no as acct_no,           \n ")
		.append("          c.cust_abbr as cust_abbr,   \n ")
		.append("          c.account_no as bk_acct_no,          \n ")
		.append("          to_char(to_date(b.exch_date,'YYYYMMDD'),'YYYY-MM-DD') as exch_date, ")
		.append("          to_char(b.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date, ")
		.append("          nvl(b.exch_bal,0) as tran_bal  \n ")
		.append("  from  \n  ")
		.append("         his_bank_capital_flow b, ")
		.append("        cust_info c,  \n ")
		.append("  (                                                       ")
		.append(" select h.exch_date , h.acct_no, r.branch_name       ")
		.append("       from REPORT_MEMBER_FARE h,                        " )
		.append("       (                           \n ")
		.append("            select branch_id,branch_name from branch_info \n ")
		.append("            start with branch_id = '<branch_id>'  \n ")
		.append("            connect by prior branch_id = parent_branch_id \n ")
		.append("          ) r  \n ")
		.append("     where h.branch_id = r.branch_id and h.exch_date between '<start_date>' and '<end_date>' ")
		.append("      )d ")
		.append("   where c.acct_no = b.acct_no  \n ")
		.append("        and b.acct_no = d.acct_no and b.exch_date=d.exch_date  \n ")
		.append("         and b.f_busi_type = '1' \n ")
		.append("         and b.in_account_flag = '1' \n ")
		.append("         and b.access_way = '").append(tran_type.replace("'", "''")).append("' ")
		.append("        and b.exch_date between '<start_date>' and '<end_date>' ")
		.append("        and c.acct_type = '3' \n ")
		.append("         )m \n ")
		.append("        order by m.branch_name  \n ")
		.toString();
		
	return sql;
}



}
