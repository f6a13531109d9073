/*
 * Builds a per-branch fee breakdown over a month or a year, for the requested branch and for each
 * accessible sub-branch, covering exchange fee, the parent's share and the branch's own share.
 * setRptDsSql derives the date range from exch_date and starts sSubSql with the requested branch's
 * own figures. It appends one UNION branch per sub-branch, then wraps everything in an outer query
 * that adds branch names and totals and stores it in sRptDsSql. Rows whose four amounts all round
 * to zero at two decimals are dropped.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class RptDs_TotalExchFareBase extends RptDsBase {

	@Override
	protected void setRptDsSql() throws GessException, SQLException,
			Exception {
	    String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
	    // A blank branch_id is rejected with HJ1004 before any SQL is built.
	    if(branch_id.length() <= 0) {
	    	throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
	    }
	    String exch_date = MsgUtil.getMsgFieldValue(sReqMsgBody,"exch_date").trim();
	    String start_date = "";
	    String end_date = "";
	    // A value longer than four characters is taken as year and month and padded to a day
	    // range, so 201403 gives 20140301 to 20140331. Four characters or fewer is taken as a
	    // year, so 2014 gives 20140101 to 20141231. The suffix 31 is used for every month.
	    if(exch_date.length()>0){
	    	if(exch_date.length()> 4)
	    	{
	    		start_date = exch_date + "01";
	    		end_date = exch_date + "31";
	    	}
	    	else
	    	{
	    		start_date = exch_date + "0101";
	    		end_date = exch_date +"1231";
	    	}
	    }
	    //获取权限机构
	    ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);
	    // For the requested branch itself, self_fee is the allotted fare where this branch is both
	    // the benefit account and the allotment row's branch, summed per match and order.
	    // parent_fee is the member exchange fee minus that self share, so 100 minus 30 gives 70.
	    // The inner join to b means only matches with such an allotment row are counted.
	    String sSubSql = new StringBuilder("( select \n")
		.append("      '").append(escapeSqlLiteral(branch_id)).append("' as branch_id ,  \n ")
	    .append("\t\t\t\t        ")
	    .append("   nvl(sum(a.exch_bal),0) as match_bal,\t\t\t                \t\n  ")
	    .append("   nvl(sum(a.b_exch_fare),0) as bourse_fee,\t\t\t\t       \n\t\t" )
	    .append("   nvl(sum(b.fare_value),0) as self_fee  ,\t\t\t\t\n      ")
	    .append("   nvl(sum(a.m_exch_fare),0) -  nvl(sum(b.fare_value),0) as parent_fee \n ")
	    .append("   from his_m_match_flow a ,\t\t\t                    \n      ") 
	    .append("       (select f.match_no as match_no, f.order_no as order_no, sum(f.fare_value) as fare_value  ")
	    .append("        from his_m_cust_fare_allot f   \n        ")
	    .append("        where f.benefit_acct_no = '").append(escapeSqlLiteral(branch_id)).append("' and f.benefit_acct_no = f.branch_id ")
	    .append("        group by f.match_no, f.order_no) b\t\t\t\t \n        ")
	    .append("   where a.match_no  = b.match_no\t\t               \n       ")
	    .append("   and  a.order_no  = b.order_no\t\t\t\t \n \t        ")
	    .append("   and  a.Exch_date between '").append(escapeSqlLiteral(start_date)).append("' and '").append(escapeSqlLiteral(end_date)).append("'  \t \n \t\t")
	    .append("   \t\t\t\t)\t\t\t\t\t \n \t").toString();
	    
        // With no accessible sub-branches, only the requested branch's row is built. Each
        // sub-branch otherwise appends one UNION branch, and UNION removes rows that are exact
        // duplicates of each other.
        if(alSubBranchId.size() > 0){
        	
        	for (int i = 0; i < alSubBranchId.size(); i ++) {
        		String sBranchId = alSubBranchId.get(i);
        		// For a sub-branch, allotment rows whose benefit account lies anywhere in its
        		// subtree are split between self and parent. y holds the subtree ids joined by
        		// wm_concat with a trailing comma, and a row counts as self fee when its branch_id
        		// followed by a comma appears in that list, otherwise as parent fee. With a list
        		// of B1,B2, a row of branch B2 is self fee and a row of branch C1 is parent fee.
        		sSubSql = sSubSql + 
        		"         union \n select  " + 
                "                                                                        '" + sBranchId + "' as branch_id," + 
                "                                             "  + 
        		"      sum(i.exch_bal) AS match_bal,                 " +
        		"      sum(i.b_exch_fare) AS bourse_fee,             " + 
        		"      sum(j.self_fare_value) as self_fee,      "+
        		"      sum(j.parent_fare_value) as parent_fee "+
        		" from his_m_match_flow i,                            " + 
        		" (                                                   " + 
        		"   select '" + sBranchId + "' as branch_id,                   " + 
        		"          o.match_no,                                " + 
        		"          o.order_no,                                 " + 
        		"          sum(o.parent_fare_value) as parent_fare_value, " +  
        		"          sum(o.self_fare_value) as self_fare_value      " + 
        		"     from (select  x.*,                                  " + 
        		"                  (case when instr(y.self_branch_id, x.branch_id || ',') > 0 then  x.fare_value else 0 end) as self_fare_value, " + 
        		"                  (case when instr(y.self_branch_id, x.branch_id || ',') > 0 then 0 else x.fare_value end) as parent_fare_value " +
        		"             from (select m.*                                             " + 
        		"                     from his_m_cust_fare_allot m,                        " + 
        		"                          (select branch_id from branch_info              " + 
        		"                           start with branch_id = '" + sBranchId + "'              " + 
        		"                           connect by prior branch_id = parent_branch_id  " + 
        		"                          ) n                                             " + 
        		"                    where m.benefit_acct_no = n.branch_id  " + 
        		"                    ) x ,                                                              " + 
        		"                    (select wm_concat(branch_id) || ',' as self_branch_id from branch_info " + 
        		"                    start with branch_id = '" + sBranchId + "' connect by prior branch_id = parent_branch_id " + 
        		"                    ) y                                                           " + 
        		"          ) o group by o.match_no , o.order_no                                    " + 
        		"   )j                                         " + 
        		"   where i.match_no = j.match_no and i.order_no = j.order_no " + 
        		"         and i.exch_date between '" + escapeSqlLiteral(start_date) + "' and '" + escapeSqlLiteral(end_date) + "' ";
        	}
        }        
        // rownum numbers rows in the order Oracle returns them, since there is no order by.
        // sum_lc_heji adds the parent and self fees, and sum_heji_fee also adds the bourse fee, so
        // 5, 10 and 20 give 35. The join to branch_info drops any branch_id not found there.
        sRptDsSql = new StringBuilder(" select rownum as seq_no,  \n ")
        	.append("        d.branch_id || '  ' || d.branch_name as branch_name,  \t\n ")
        	.append("        t.match_bal ,   \t\n ")
        	.append("        t.bourse_fee ,   \t\n ")
        	.append("        t.parent_fee,   \t\n ")
        	.append("        t.self_fee\t,\t\t\n ")
        	.append("        t.parent_fee+t.self_fee as sum_lc_heji\t,\t\t\n ")
        	.append("        t.bourse_fee+t.parent_fee+t.self_fee as  sum_heji_fee \t\t\t\n  from \n")
        	.append("      (   ").append(sSubSql).append("      ) t  ,      \n")
        	.append(" branch_info d   \n")
        	.append("  where d.branch_id= t.branch_id and \n\t")
        	.append("        (round(t.match_bal,2)!=0 or round(t.bourse_fee,2)!=0 or round(t.parent_fee,2)!=0 or round(t.self_fee,2)!=0 ) \n\t")
        	.toString();
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSqlLiteral(String value) {
		// A null value comes back as null; ab'c becomes ab''c.
		return value == null ? null : value.replace("'", "''");
	}

}
