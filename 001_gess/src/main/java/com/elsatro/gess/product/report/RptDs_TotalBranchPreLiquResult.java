/*
 * Builds the Oracle query for a per-bank report that compares each bank's summed b_fund_amt from
 * his_m_cust_cl_detail on the requested exchange date with the sum on the previous exchange date.
 * getSqlstr produces the per-bank aggregate and setRptDsSql wraps it with the bank abbreviation
 * and the difference, storing the result in the inherited sRptDsSql. The inherited request body
 * and connection must be set first, because getSqlstr reads exch_date from one and looks up the
 * prior date through the other.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class RptDs_TotalBranchPreLiquResult extends RptDsBase
{

	@Override
	protected void setRptDsSql() throws GessException,Exception
	{
		// Banks of bank_type '2' are left out. margin_fund_amt is current minus previous, so 800
		// and 650 give 150, with nvl mapping a null difference to 0.
		sRptDsSql = new StringBuilder("      select                                                          \n")		
		.append("            b.bank_abbr as bank_abbr,                                  \n")
		.append("            a.b_fund_amt as b_fund_amt,                                  \n")
		.append("            a.last_fund_amt as last_fund_amt,                                  \n")
		.append("            nvl(a.b_fund_amt-a.last_fund_amt,0) as margin_fund_amt                  \n")
		.append("        from                                                                \n")
		.append("            (               ").append(getSqlstr()).append("           ) a,             ")
		.append("           bank_info b                                                     \n ")
		.append("       where a.bank_no = b.bank_no  and      \n ")
		.append("             b.bank_type != '2'              \n ")		
		.toString();		
	}
	
	private String getSqlstr() throws Exception
	{
		String exch_date =  MsgUtil.getMsgFieldValue(sReqMsgBody, "exch_date");
		String last_date =  ReportDateUtil.getLastExchDate(dbConn, exch_date);
		
		// Both dates read the single b_fund_amt column. Every customer outside account types '1'
		// and '2' is outer-joined to both snapshots, so an account missing on a date adds nothing
		// to that date's sum. Totals are grouped by the bank_no of the customer's branch, and
		// nvl(sum(...),0) turns an all-missing bank into 0.
		String sql = new StringBuilder(" select c.bank_no as bank_no,                                     nvl(sum(d.b_fund_amt),0) as b_fund_amt,                   nvl(sum(e.last_fund_amt),0) as last_fund_amt        from           (select                                                       a.acct_no as acct_no,                               a.b_fund_amt as b_fund_amt ") 
		.append("                 from                                                      his_m_cust_cl_detail a ")
		.append("                       where a.exch_date = '").append(escapeSqlLiteral(exch_date)).append("' ) d,  ")
		.append("          (select                                     ")
		.append("                  a.acct_no as acct_no,             ")
		.append("                  a.b_fund_amt as last_fund_amt     ")
		.append("          from                                      ")
		.append("                his_m_cust_cl_detail a              ")
		.append("          where a.exch_date = '").append(last_date).append("' ) e,  ")
		.append("         cust_info b,                               ")
		.append("         branch_info c                           ")
		.append("    where                                           ")
		.append("         b.acct_no = d.acct_no(+) and               ")
		.append("         b.acct_no = e.acct_no(+) and               ")
		.append("         b.branch_id = c.branch_id and              ")
		.append("         b.acct_type != '1' and  b.acct_type != '2'  ")
		.append("     group by c.bank_no                          ").toString();

		return sql;
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		// A null value is returned as null; a value such as ab'c becomes ab''c.
		return value == null ? null : value.replace("'", "''");
	}

}
