/*
 * Builds the Oracle query for a per-bank report that compares customers' summed liquidation fund
 * amount on the requested exchange date with the sum on the previous exchange date. Customers are
 * grouped by the bank of their signed bank account. getSqlstr produces the per-bank aggregate, and
 * setRptDsSql wraps it with the bank abbreviation and the difference, storing the result in the
 * inherited sRptDsSql. The inherited request body and connection must already be set, because
 * getSqlstr reads exch_date and looks up the prior date through them.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class RptDs_TotalLiquResult extends RptDsBase
{

	@Override
	protected void setRptDsSql() throws GessException,Exception
	{
		// Banks whose bank_type is '4' are dropped. margin_fund_amt is current minus previous, so
		// 500 and 320 give 180, and nvl maps a null difference to 0.
		sRptDsSql = new StringBuilder("      select                                                          \n")		
		.append("            b.bank_abbr as bank_abbr,                                  \n")
		.append("            a.liqu_fund_amt as liqu_fund_amt,                                  \n")
		.append("            a.last_fund_amt as last_fund_amt,                                  \n")
		.append("            nvl(a.liqu_fund_amt-a.last_fund_amt,0) as margin_fund_amt                  \n")
		.append("        from                                                                \n")
		.append("            (               ").append(getSqlstr()).append("           ) a,             ")
		.append("           bank_info b                                                     \n ")
		.append("       where a.bank_no = b.bank_no  and      \n ")
		.append("             b.bank_type != '4'              \n ")		
		.toString();		
	}
	
	private String getSqlstr() throws Exception
	{
		String exch_date =  MsgUtil.getMsgFieldValue(sReqMsgBody, "exch_date");
		// The prior exchange date comes from the database through the same connection, not from
		// the request.
		String last_date =  ReportDateUtil.getLastExchDate(dbConn, exch_date);
		
		// Both his_m_fund snapshots sum the same twelve columns and are outer-joined with (+), so
		// an account missing on a date adds nothing to that date's total. The join to
		// acct_bank_info keeps only rows with is_sign '1'. An account with two signed rows would
		// be counted once per row, and accounts of type '1' or '2' are excluded.
		String sql = new StringBuilder(" select c.bank_no as bank_no,                                     nvl(sum(d.liqu_fund_amt),0) as liqu_fund_amt,                   nvl(sum(e.last_fund_amt),0) as last_fund_amt        from           (select                                                       a.acct_no as acct_no,                               a.real_sell+a.real_buy+a.mark_surplus+a.real_b_exch_fare ") 
		.append("                 +a.other_fare+a.real_b_margin+a.day_long_froz+a.base_margin")
		.append("                  +a.deli_margin+a.deli_prepare+a.take_breach+a.pay_breach as liqu_fund_amt")
		.append("            from                                                      his_m_fund a ")
		.append("                       where a.exch_date = '").append(escapeSqlLiteral(exch_date)).append("' ) d,  ")
		.append("          (select                                     ")
		.append("                  a.acct_no as acct_no,             ")
		.append("                  a.real_sell+a.real_buy+a.mark_surplus+a.real_b_exch_fare")
		.append("                  +a.other_fare+a.real_b_margin+a.day_long_froz+a.base_margin")
		.append("                  +a.deli_margin+a.deli_prepare+a.take_breach+a.pay_breach as last_fund_amt  ")
		.append("          from                                      ")
		.append("                his_m_fund a              ")
		.append("          where a.exch_date = '").append(last_date).append("' ) e,  ")
		.append("         cust_info b,                               ")
		.append("         acct_bank_info c                           ")
		.append("    where                                           ")
		.append("         b.acct_no = d.acct_no(+) and               ")
		.append("         b.acct_no = e.acct_no(+) and               ")
		.append("         b.acct_no = c.acct_no    and             ")
		.append("         b.acct_type != '1' and  b.acct_type != '2'  and ")
		.append("         c.is_sign='1'                          ")
		.append("     group by c.bank_no                          ").toString();

		return sql;
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		// A null value comes back as null; ab'c becomes ab''c.
		return value == null ? null : value.replace("'", "''");
	}

}
