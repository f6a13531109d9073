/*
 * Builds SQL listing accounts under an agency branch and its sub-branches that show no order or
 * bank-transfer entries in a date range, with their contact, city, type and status details.
 * setRptDsSql validates branch_id and the date pair, looks up two commission account numbers to
 * leave out, and stores the finished query in sRptDsSql. The number of rows is capped by
 * getMaxResultNum().
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.TransUtil;

/**
 *@class 无成交户统计
 *
 */
public class RptDs_TotalNoExchAcct extends RptDsBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		//代理机构代码
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		// branch_id is not trimmed, so this check rejects only a completely empty value.
		if (branch_id.length() <= 0) 
		{
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");
		}
				
		String startdate        = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String enddate          = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
		// The dates are compared as integers, which orders fixed-width digit dates correctly.
		// Integer.valueOf throws NumberFormatException when either field is empty or not numeric,
		// and this happens before any SQL is built.
		if((Integer.valueOf(startdate).intValue()) > ((Integer.valueOf(enddate).intValue())))
		{
			throw new GessException(GessErrCode.HJ8001,"查询结束日期不能大于当前日期!");
		}
		
		// The commission account numbers for the members returned by getMemberID("1") and
		// getMemberID("2") are appended as literals into the acct_no <> conditions below, which
		// removes those two accounts from the list.
		String sCommisionAcctNoG = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("1"));
		String sCommisionAcctNoS = TransUtil.getCommisionAcctNo(DbMap.memTab_member_info.getMemberID("2"));
		
		// The NOT EXISTS subquery unions entr_flow, his_entr_flow, bank_capital_flow and
		// his_bank_capital_flow over the range, so a single entry in any of the four removes the
		// account. The (+) joins keep an account whose city, type or status lookup has no row,
		// leaving those columns null. cust_append_info is an inner join, so accounts without a row
		// there are left out. Sorting by branch_level and branch_id happens inside m, so the outer
		// rownum limit keeps the first getMaxResultNum() rows in that order.
		sRptDsSql = new StringBuilder()
		.append("  select           ")
	    .append("           rownum as seq_no,")
		.append("         m.*  ")    
		.append(     "from   ")
		.append("    (select  ")
		.append("               a.acct_no as acct_no,            ")
		.append("            a.account_no as bk_acct_no,           ")
		.append("            e.branch_name as branch_name,           ")
		.append("           g.city_name as city_name,           ")
		.append("           h.code_desc as acct_type,           ")
		.append("           a.cust_abbr as cust_abbr,           ")
		.append("           b.mobile_phone as mobile_phone,          ")
		.append("           b.email as email,          ")
		.append("           b.addr as addr,          ")
		.append("           b.zipcode as zipcode,          ")
		.append("           n.code_desc as acct_stat,          ")
		.append("           a.grade_id as grade_id      ")
		.append("        from   ")   
		.append("                                                   ")
		.append("                cust_info a,            ")
		.append("                cust_append_info b,       ")
		.append("               (select p.branch_id, p.branch_name, p.city_code, p.branch_level            ")
		.append("                from branch_info p         ")
		.append("                start with p.branch_id = '").append(branch_id.replace("'", "''")).append("'   ")
		.append("               connect by prior p.branch_id = p.parent_branch_id    ")
		.append("              ) e,  ")
		.append("              city_info g, ")
		.append("              v_ct_acct_type h,")
		.append("              v_ct_acct_stat n  ")
		.append("       where a.acct_no = b.acct_no and  ")
		.append("             e.branch_id = a.branch_id and ")
		.append("             e.city_code = g.city_code(+) and ")
		.append("             a.acct_type = h.code_id(+) and ")
		.append("             a.acct_stat = n.code_id(+) and ")
		.append("             not exists (select * from (( ")
		.append("             (                    ")
		.append("              select h.acct_no     ")
		.append("              from  entr_flow h     ")
		.append("              where h.exch_date between '<start_date>' and '<end_date>'   ")
		.append("             )   ")
		.append("             union all    ")
		.append("            (                    ")
		.append("             select i.acct_no      ")
		.append("             from his_entr_flow i    ")
		.append("             where i.exch_date between '<start_date>' and '<end_date>'   ")
		.append("            )                        ")
		.append("            union all         ")
		.append("            (                              ")
		.append("             select j.acct_no                ")
		.append("             from bank_capital_flow j       ")
		.append("             where j.exch_date between '<start_date>' and '<end_date>'   ")
		.append("            )                ")
		.append("            union all           ")
		.append("            (                                ")
		.append("             select k.acct_no                ")
		.append("             from his_bank_capital_flow k         ")
		.append("             where k.exch_date between '<start_date>' and '<end_date>'     ")
		.append("            )))p where p.acct_no = a.acct_no )  ")
	    .append("            [acct_type: and a.acct_type = '<acct_type>']  ")
	    .append("            and a.acct_no <> '").append(sCommisionAcctNoG).append("' and   a.acct_no <> '").append(sCommisionAcctNoS).append("'    ")
	    .append("            order by e.branch_level, e.branch_id ) m         ")
		.append(" where rownum <= ")
	    .append(getMaxResultNum())
	    .toString();
	}
}
