/*
 * Builds SQL that compares, per bank, the summed b_fund_amt from his_m_cust_cl_detail on the
 * requested exchange date with the same sum on the date that ReportDateUtil.getLastExchDate
 * returns for it. The output also shows the difference between the two. getSqlstr produces the
 * per-bank sums, and setRptDsSql wraps them with bank abbreviations.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 *@class  预清算统计
 *
 */
public class RptDs_TotalPreLiquResult extends RptDsBase
{
	
	/**
	 * Banks with bank_type '4' are excluded, and banks with no bank_info row drop out of the join.
	 * margin_fund_amt is the current sum minus the earlier one, so 1200 and 1000 give 200. Both
	 * sums are already turned from null to 0 in getSqlstr.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{

		sRptDsSql = new StringBuilder()	
				  .append("      select                                                          \n")                   
				  .append("            b.bank_abbr as bank_abbr,                                  \n")         
				  .append("            a.b_fund_amt as b_fund_amt,                                  \n")       
				  .append("            a.last_fund_amt as last_fund_amt,                                  \n") 
				  .append("            nvl(a.b_fund_amt-a.last_fund_amt,0) as margin_fund_amt                  \n")                
				  .append("        from                                                                \n") 
				  .append("            (               ")
				  .append(           getSqlstr()      )
				  .append("           ) a,             ")
				  .append("           bank_info b                                                     \n ")
				  .append("       where a.bank_no = b.bank_no  and      \n ")
				  .append("             b.bank_type != '4'              \n ")
				  .toString();
				
	}
	
	/**
	 * Needs dbConn to resolve the earlier date, so it runs a lookup while the text is being built.
	 * Both dates are embedded with single quotes doubled. d and e are outer-joined to cust_info,
	 * so an account with no detail row on either date still reaches the group but adds nothing;
	 * nvl then turns an all-null bank sum into 0. Only accounts with acct_bank_info.is_sign '1'
	 * and an acct_type other than '1' and '2' count.
	 */
	private String getSqlstr() throws Exception
	{
		String exch_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "exch_date");
		String last_date = ReportDateUtil.getLastExchDate(dbConn, exch_date);
		
		String sql = new StringBuilder()
		        .append(" select c.bank_no as bank_no,                                     ")
				.append("          nvl(sum(d.b_fund_amt),0) as b_fund_amt,                   ")
                .append("          nvl(sum(e.last_fund_amt),0) as last_fund_amt        from          ") 
				.append(   " (select                                                       ")
			    .append("            a.acct_no as acct_no,                               ")
			    .append("            a.b_fund_amt as b_fund_amt                  from                ")                                      
				 .append("                                                   his_m_cust_cl_detail a         ")
			    .append("                where a.exch_date = '").append(exch_date.replace("'", "''")).append("' ) d,  ") 	 
			    .append("      (select                                     ")
                .append("                 a.acct_no as acct_no,            ") 			
                .append("                 a.b_fund_amt as last_fund_amt     ")
                .append("         from                                      ")
				 .append("                 his_m_cust_cl_detail a                            ")
				 .append("                 where a.exch_date = '").append(String.valueOf(last_date).replace("'", "''")).append("' ) e,  ")
			    .append("         cust_info b,                               ")
			    .append("         acct_bank_info c                           ")
			    .append("    where                                           ")
				.append("         b.acct_no = d.acct_no(+) and               ")
				.append("         b.acct_no = e.acct_no(+) and               ")
			    .append("         b.acct_no = c.acct_no    and               ")
			    .append("         b.acct_type != '1' and  b.acct_type != '2'  and ")
			    .append("         c.is_sign='1'                          ")
			    .append("     group by c.bank_no                          ")
			    .toString();
		
		
		return sql;
	}
	
}
