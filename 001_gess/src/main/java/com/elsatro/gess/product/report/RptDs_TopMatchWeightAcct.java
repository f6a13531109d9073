/*
 * Builds the Oracle SQL text for a report that ranks accounts by match weight for one product code
 * within a branch subtree, and stores it in the inherited sRptDsSql field. setRptDsSql reads
 * branch_id, prod_code and top_num from the request body and checks them. It then places the
 * per-account aggregate beside a one-row total from getSqlstr2, so each account's share can be
 * shown as a percentage. The angle-bracket tokens and the bracketed acct_type clause stay as
 * literal text in the string here.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.SQLException;

public class RptDs_TopMatchWeightAcct extends RptDsBase {
	
	   /**
	    * sReqMsgBody must already hold the request, since all three inputs are parsed from it. An
	    * empty prod_code stops the build with a GessException before any SQL is assembled.
	    */
	   protected void setRptDsSql() throws GessException, SQLException, Exception {
	        
	        String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
	        String prod_code = MsgUtil.getMsgFieldValue(sReqMsgBody, "prod_code");
	        String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
	        // An empty top_num takes getMaxResultNum(), so the rownum cap at the end still gets a
	        // number.
	        if (top_num.length() <= 0) {
	            top_num = getMaxResultNum();
	        }
	        if (prod_code.length() <= 0) {
	            throw new GessException(GessErrCode.HJ9999, "合约代码不能为空!"); 
	        }

	        getAccessSubBranchId(branch_id, false);
	        
	        String sRateSql = "";

	        // The total query becomes inline view j. It yields exactly one row, so joining it to
	        // every account row in i attaches the same sum_match_weight to each row without
	        // multiplying rows.
	        sRateSql = getSqlstr2(branch_id);

	        // only a plain number may be embedded in the SQL
	        top_num = String.valueOf(Integer.parseInt(top_num.trim()));
	        // Per-account weight is sum(match_amount*measure_unit)/1000, e.g. amounts 3 and 2 with
	        // measure_unit 1000 give 5000/1000 = 5.000. Ordering happens inside view a, so the
	        // outer rownum numbers rows by descending weight and "rownum <= top_num" keeps the
	        // heaviest N. For the percent, decode turns a zero total into 1; weight 2.5 of a total
	        // of 10 prints as 25.00%. Grouping by account and branch name gives an account linked
	        // to two branches in REPORT_MEMBER_FARE two rows.
	        sRptDsSql = " select    \n" +
	        	      "      rownum as seq_no, \n" +
	        		  "      a.acct_no,    \n" +
	        		  "      a.cust_abbr,  \n" +
	        		  "      a.branch_name,    \n" +
	        		  "      a.acct_type,  \n" +
	        		  "      a.match_amt,  \n" +
	        		  "      a.match_bal as match_bal,  \n" +
	        		  "      to_char(a.match_weight,'999999990.000') as match_weight ,   \n" +
	        		  "      a.percent as percent    \n" +
	        		  "  from  \n" +
	        		  "   (    \n" +
	        		  "      select    \n" +
	        		  "          i.acct_no,    \n" +
	        		  "          (select cust_abbr from v_cust_info_report where acct_no=i.acct_no) as cust_abbr,  \n" +
	        		  "          i.branch_name,    \n" +
	        		  "          (select acct_type_name from v_cust_info_report where acct_no=i.acct_no) as acct_type,    \n" +
	        		  "          i.match_amt,  \n" +
	        		  "          i.match_bal,  \n" +
	        		  "          i.match_weight,   \n" +
	        		  "          to_char((i.match_weight/decode(j.sum_match_weight,0,1,j.sum_match_weight))*100,'990.00') || '%' as percent    \n" +
	        		  "      from  \n" +
	        		  "         (  \n" +
					  "            select  \n" +
					  "                h.acct_no,  \n" +
					  "                o.branch_name,  \n" +
					  "                count(1) as match_amt , \n"+
					  "                nvl(sum(h.exch_bal),0) as match_bal ,  \n" +
					  "                nvl(sum(h.match_amount*p.measure_unit),0)/1000 as match_weight \n" +
					  "            from    \n" +
					  "                 (select h.exch_date, h.acct_no, h.exch_bal, h.match_amount, h.prod_code                  " +
					  "from his_m_match_flow h                  " +
					  "where h.exch_date between '<start_date>' and '<end_date>' and h.prod_code = '<prod_code>'                 " +
					  ")h,                 " +
					  "prod_code_def p,   \n" +
			          "                 (select c.acct_no from cust_info c where 1=1 [acct_type: and c.acct_type = '<acct_type>'] ) c,   \n" +
			          " \t           (                     " +
					  "\t            select b.exch_date as exch_date, " +
					  "\t                   b.acct_no as acct_no,  " +
					  "\t                   b.branch_id as branch_id  " +
					  "\t            from REPORT_MEMBER_FARE b                  " +
					  "where  b.exch_date between '<start_date>' and '<end_date>' " +
					  "\t           )b,                                                  " +
			          "( select branch_id, branch_name from branch_info                              " +
		              "start with branch_id = '<branch_id>'                     " +
		              "connect by prior branch_id = parent_branch_id                 " +
			          ") o                                                         " +
					  "where h.acct_no = c.acct_no \n" +
					  "             and h.prod_code = p.prod_code  \n"+
					  "             and h.exch_date = b.exch_date  \n"+
					  "             and h.acct_no = b.acct_no  \n"+
					  "             and b.branch_id = o.branch_id            " +
					  "group by h.acct_no, o.branch_name  \n" +
					  "         ) i,   \n" +
					  "         (  \n " +
					  sRateSql + 
					  "        ) j   \n " +
					  "     where 1=1   \n " +
					  "     order by i.match_weight desc  \n " +
					  "    ) a    \n " +
					  " where rownum <= " +  top_num;
	   }

    /**
     * Returns the SQL for the grand-total weight. It uses the same product, date, account-type and
     * branch-subtree filters as the per-account view but has no grouping, so it always yields a
     * single row, and nvl makes that row 0 when nothing matches.
     */
    private String getSqlstr2(String branchId) {
		String sql;
		sql  =  " select nvl(sum(t.match_amount*p.measure_unit),0)/1000 as sum_match_weight  " +
				"from      " +
				"(select t.acct_no, t.exch_date, t.match_amount, t.prod_code       " +
				"from his_m_match_flow t       " +
				"where t.exch_date between '<start_date>' and '<end_date>' and t.prod_code = '<prod_code>'  " +
				")t,     " +
				"prod_code_def p,      " +
				"(select c.acct_no from cust_info c where 1=1 [acct_type: and c.acct_type = '<acct_type>'] )c, " +
				"\t    (                     " +
				"\t       select b.exch_date as exch_date, " +
				"\t              b.acct_no as acct_no,                 " +
				"b.branch_id as branch_id " +
				"\t       from REPORT_MEMBER_FARE b          " +
				"where b.exch_date between '<start_date>' and '<end_date>'  " +
				"\t     )b,                                          " +
				"( select branch_id from branch_info                      " +
				"start with branch_id = '<branch_id>'             " +
				"connect by prior branch_id = parent_branch_id         " +
				") o                                               " +
				"where t.prod_code = p.prod_code        " +
				"and  t.acct_no = c.acct_no        " +
				"and t.exch_date=b.exch_date and t.acct_no=b.acct_no        " +
				"and b.branch_id = o.branch_id ";
		
		return sql;
	}

}
