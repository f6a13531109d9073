/*
 * Builds SQL that totals matched weight, amount and balance per product for a branch and its
 * sub-branches over a date range, together with each product's share of the overall totals.
 * setRptDsSql reads branch_id, passes it to getAccessSubBranchId, and joins the per-product sums
 * with the single-row totals from getSqlstr2. The result is stored in sRptDsSql. The date,
 * account-type and main-query branch filters remain as placeholders in the text.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 *@class 按品种统计成交重量、数量、金额及其占比
 *
 */
public class RptDs_TotalMatchWeight extends RptDsBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
        String sBranchId  = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		getAccessSubBranchId(sBranchId, false);
			
		String sRateSql 		= "" ;
			
			
		sRateSql = getSqlstr2(sBranchId);
			
		// Subquery n yields one row, so it joins to the per-product rows m without a condition.
		// Each share divides by its total, and decode turns a zero total into 1 so the division
		// cannot fail. Example: a weight of 3000 out of 12000 gives 0.25, which
		// to_char(25,'990.00') renders as 25.00 before the % is appended; the weight column itself
		// is divided by 1000. Rows are ordered by market_id, variety_type and prod_code inside a,
		// so the outer rownum numbers them in that order. Products missing from prod_code_def are
		// dropped.
		sRptDsSql = new StringBuilder()
		   .append("select ")
		   .append("       rownum as seq_no,")
		   .append("       a.prod_code,     ")
		   .append("     to_char(a.weight,'99999990.000') as weight,      ")
		   .append("      to_char(a.weight_rate*100,'990.00') || '%' as weight_rate ,     ")
		   .append("     a.amount,    ")
		   .append("    to_char(a.amount_rate*100,'990.00') || '%' as amount_rate ,     ")
		   .append("     a.balance as balance,       ")
		   .append("       to_char(a.balance_rate*100,'990.00') || '%' as balance_rate  from  (   ")
		   .append("    select           ")
		   .append("        m.prod_code ,        ")
		   .append("        m.match_weight / 1000 as weight ,        ")
		   .append("        m.match_weight / decode(n.sum_match_weight,0,1,n.sum_match_weight) as weight_rate ,          ")
		   .append("          m.match_amt as amount,       ")
		   .append("        m.match_amt / decode(n.sum_match_amt,0,1,n.sum_match_amt) as amount_rate ,        ")
		   .append("        m.match_bal as balance,          ")
		   .append("          m.match_bal / decode(n.sum_match_bal,0,1,n.sum_match_bal) as balance_rate      ")        
		   .append("     from       ")
		   .append("       ( ")
		   .append("          select               ")
	       .append("               h.prod_code ,            ")
		   .append("                sum(h.match_weight) as match_weight ,             ")
		   .append("                 sum(h.match_amount) as match_amt,            ")
		   .append("                sum(h.match_bal) as match_bal         ")
		   .append("         from                             ")
		   .append("              (                                                              ")
		   .append("    select h.branch_id, h.prod_code, h.match_weight, h.match_amount, h.match_bal       ")
		   .append("             from report_sum_match h                                  ")
		   .append("             where h.exch_date between '<start_date>' and '<end_date>'             ")
		   .append("            [acct_type: and h.acct_type = '<acct_type>']            ")
		   .append("            )h,             ")
		   .append("             (                 ")
		   .append("                    select branch_id from branch_info                  ")
		   .append("             start with branch_id = '<branch_id>' ")
		   .append("                    connect by prior branch_id = parent_branch_id              ")
		   .append("              ) r         ")
		   .append("         where                                               ")
		   .append("               h.branch_id = r.branch_id             ")
		   .append("            group by h.prod_code           ")        
		   .append("        ) m,        ")
		   .append("         ( ")
		   .append(sRateSql) //各项合计，作为占比的分母
		   .append("      ) n,  ")
		   .append("       prod_code_def k    ")
		   .append("    where m.prod_code = k.prod_code  ")
		   .append("    order by k.market_id,k.variety_type,k.prod_code  ")
		   .append(") a  ")
		   .toString();

	
	}

	
/**
 * Returns the grand totals over the same filtered rows that the main query groups. It sums per
 * product and then sums those sums, so the result is a single row. The branch id is embedded
 * directly with single quotes doubled, so a value like O'X becomes 'O''X' inside the literal. The
 * date and account-type parts stay as placeholders.
 */
private String getSqlstr2(String branchId) {
		
		String sql = new StringBuilder()
				.append("select sum(sum_match_weight) as sum_match_weight,       ")
				.append("       sum(sum_match_amt) as sum_match_amt,      ")
				.append("      sum(sum_match_bal) as sum_match_bal  from ")         
				.append("  (select h.prod_code,       ")
				.append("       sum(h.match_weight) as sum_match_weight,      ")
				.append("       sum(h.match_amount) as sum_match_amt,        ")
				.append("       sum(h.match_bal) as sum_match_bal   ")
				.append("  from     ")
				.append("     (                                                      ")
				.append("   select h.branch_id, h.prod_code, h.match_weight, h.match_amount, h.match_bal       ")
				.append("       from report_sum_match h                            ")
				.append("        where h.exch_date between '<start_date>' and '<end_date>'             ")
				.append("             [acct_type: and h.acct_type = '<acct_type>']            ")   
				.append("     )h,       ")
				.append("     ( ")       
				.append("             select branch_id from branch_info          ")
				.append("        start with branch_id = '").append(branchId.replace("'", "''")).append("'  ")
				.append("       connect by prior branch_id = parent_branch_id   ")
				.append("     )r    ")
				.append("  where                     ")
				.append("      h.branch_id = r.branch_id ")
				.append("   group by h.prod_code )   ")
				.toString();
		
		return sql;
	}
}
