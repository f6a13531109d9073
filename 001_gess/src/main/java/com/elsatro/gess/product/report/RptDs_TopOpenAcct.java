/*
 * Produces data for a report of account counts per branch and account type. It counts
 * registration-flow rows of two kinds within the date range and customers not in status '4' or '6'
 * as of the end date, and derives a starting count from these. getReportDataSource builds one SQL
 * string for the requested branch's own customers and one for each accessible sub-branch's
 * subtree. It runs them together through DynamicSqlUtil.buildHashtableMsg, then formats, filters,
 * numbers and computes open_num shares before cutting the rows to top_num.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.product.common.DynamicSqlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class RptDs_TopOpenAcct extends RptDsBase {

	   /**
	    * Left empty; all queries are assembled in getReportDataSource.
	    */
	   protected void setRptDsSql() throws GessException, Exception {
		   
	   }
    /**
     * No request field is checked for emptiness here; only top_num gets a default. A non-numeric
     * top_num makes Integer.parseInt throw NumberFormatException at the end, after the queries
     * have already run.
     */
    public String getReportDataSource(Connection dbConn, TransReqMsg reqMsg) throws SQLException, Exception {
        
        ArrayList<String> alRptSqlList = new ArrayList<String>();
        
        // The request is stored in the inherited fields before initDefaultPara() and the field
        // lookups below; sReqMsgBody is the string form those lookups read.
        this.dbConn = dbConn;
        TReqMsg = reqMsg;
        sReqMsgBody = reqMsg.toString();
        initDefaultPara();
        
        String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
        String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
        // An empty top_num takes getMaxResultNum(), so the final cut still has a number to parse.
        if (top_num.length() <= 0) {
            top_num = getMaxResultNum();
        }

        // escape quotes before embedding the id in a SQL literal
        String sQuotedBranchId = branch_id == null ? null : branch_id.replace("'", "''");
        
        // Counts only customers whose branch_id equals the requested branch, labelled with the
        // '(直属客户)' suffix. View i counts acct_reg_flow rows of reg type '1' in the range. View j
        // counts customers whose acct_stat is neither '4' nor '6' and whose o_date is on or before
        // the end date. View k counts reg type '2' rows in the range. All three are grouped by
        // account type. V_CT_ACCT_TYPE is outer-joined to each with (+), so every type in it
        // appears, shown by code_desc, and nvl turns a missing count into 0. begin_num = end -
        // open + logout, so 10 - 3 + 1 = 8.
        String sql = " select (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name,       " +
                     "a.acct_type as acct_type,        " +
                     "a.end_num-a.open_num+a.logout_num as begin_num,        " +
                     "a.end_num as end_num,        " +
                     "a.logout_num as logout_num,        " +
                     "a.open_num as open_num  " +
                     "from                           " +
                     "(select '" + sQuotedBranchId + "' as branch_id , \n " +
                     "              o.code_desc as acct_type, \n " +
                     "              nvl(i.open_num, 0) as open_num, \n " +
                     "              nvl(j.end_num, 0) as end_num, \n " +
                     "              nvl(k.logout_num, 0) as logout_num  \n " +
                     "      from    \n " +
                     "            (select  \n " + 
                     "                    '" + sQuotedBranchId + "' as branch_id,    \n " +
                     "                    u.acct_type as acct_type,    \n " +
                     "                    nvl(count(*), 0) as open_num   \n " +
                     "             from cust_info u,  \n " +
                     "                  acct_reg_flow v  \n " +
                     "            where u.acct_no = v.acct_no \n " +
                     "                  and v.acct_reg_type = '1'  \n "+
                     "                  and u.branch_id = '" + sQuotedBranchId + "'  \n " +
                     "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                     "                  and to_char(v.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>'   \n " +
                     "               group by acct_type  \n " + 
                     "            ) i,  \n " + 
                     "           (select    \n " +
                     "                  '" + sQuotedBranchId + "' as branch_id, \n " +
                     "                  u.acct_type as acct_type,  \n " +
                     "                  nvl(count(*), 0) as end_num \n " +
                     "            from cust_info u   \n " +
                     "            where u.branch_id = '" + sQuotedBranchId + "' \n " +
                     "                  and (u.acct_stat != '4' and u.acct_stat != '6') " +
                     "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                     "                  and to_char(u.o_date, 'YYYYMMDD') <= '<end_date>'  \n " +
                     "               group by acct_type  \n " + 
                     "            ) j,  \n " + 
                     "           (select    \n " +
                     "                  '" + sQuotedBranchId + "' as branch_id, \n " +
                     "                  u.acct_type as acct_type,  \n " +
                     "                  nvl(count(*), 0) as logout_num \n " +
                     "            from cust_info u,   \n " +
                     "                 acct_reg_flow v \n " +
                     "            where u.acct_no = v.acct_no \n " +
                     "                  and v.acct_reg_type = '2' \n " +
                     "                  and u.branch_id = '" + sQuotedBranchId + "' \n " +
                     "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                     "                  and to_char(v.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>' \n " +
                     "               group by acct_type  \n " + 
                     "            ) k,  \n " + 
                     "           V_CT_ACCT_TYPE o  \n " +
                     "      where                                        \n " +
                     "            o.code_id = i.acct_type(+) and \n " +
                     "            o.code_id = j.acct_type(+) and \n " +
                     "            o.code_id = k.acct_type(+)  \n " +
                     "       )a ";
             
        alRptSqlList.add(sql);
        
        // The raw branch_id goes to getAccessSubBranchId; only the ids it returns are
        // quote-doubled, one by one, in the loop.
        ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);
        for (int i=0; i<alSubBranchId.size(); i++) {
            // escape quotes before embedding the id in a SQL literal
            String sBranchId = alSubBranchId.get(i);
            sBranchId = sBranchId == null ? null : sBranchId.replace("'", "''");
            
            // Same shape as the first query, except that i, j and k each join inline view f. f
            // holds the sub-branch and all branches under it via connect by on parent_branch_id,
            // so a sub-branch row counts its whole subtree. The label has no suffix. Dates are
            // compared as YYYYMMDD text, which orders correctly because the format is fixed-width.
            // The start and end values must be eight-digit strings in that form for between and <=
            // to work.
            sql = " select (select branch_name from branch_info where branch_id = a.branch_id) as branch_name,       " + 
                  "a.acct_type as acct_type,        " +
                  "a.end_num-a.open_num+a.logout_num as begin_num,        " +
                  "a.end_num as end_num,        " +
                  "a.logout_num as logout_num,        " +
                  "a.open_num as open_num  " +
                  "from                           " +
                  "(select '" + sBranchId + "' as branch_id , \n " +
                  "              o.code_desc as acct_type, \n " +
                  "              nvl(i.open_num, 0) as open_num, \n " +
                  "              nvl(j.end_num, 0) as end_num, \n " +
                  "              nvl(k.logout_num, 0) as logout_num  \n " +
                  "      from    \n " +
                  "            (select  \n " + 
                  "                    '" + sBranchId + "' as branch_id,    \n " +
                  "                    u.acct_type as acct_type,    \n " +
                  "                    nvl(count(*), 0) as open_num   \n " +
                  "             from cust_info u,  \n " +
                  "                  acct_reg_flow v,   \n " +
                  "                 (      \n " +
                  "                  select branch_id from branch_info   \n " +
                  "                  start with branch_id = '" + sBranchId + "'  \n " +
                  "                  connect by prior branch_id = parent_branch_id   \n " +
                  "                 ) f    \n " +
                  "            where u.acct_no = v.acct_no \n " +
                  "                  and v.acct_reg_type = '1'  \n "+
                  "                  and u.branch_id = f.branch_id  \n " +
                  "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                  "                  and to_char(v.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>'   \n " +
                  "               group by acct_type  \n " + 
                  "            ) i,  \n " + 
                  "           (select    \n " +
                  "                  '" + sBranchId + "' as branch_id, \n " +
                  "                  u.acct_type as acct_type,  \n " +
                  "                  nvl(count(*), 0) as end_num \n " +
                  "            from cust_info u,   \n " +
                  "                 (      \n " +
                  "                  select branch_id from branch_info   \n " +
                  "                  start with branch_id = '" + sBranchId + "'  \n " +
                  "                  connect by prior branch_id = parent_branch_id   \n " +
                  "                 ) f    \n " +
                  "            where u.branch_id = f.branch_id \n " +
                  "                  and (u.acct_stat != '4' and u.acct_stat != '6') " +
                  "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                  "                  and to_char(u.o_date, 'YYYYMMDD') <= '<end_date>'  \n " +
                  "               group by acct_type  \n " + 
                  "            ) j,  \n " + 
                  "           (select    \n " +
                  "                  '" + sBranchId + "' as branch_id, \n " +
                  "                  u.acct_type as acct_type,  \n " +
                  "                  nvl(count(*), 0) as logout_num \n " +
                  "            from cust_info u,   \n " +
                  "                 acct_reg_flow v, \n " +
                  "                 (      \n " +
                  "                  select branch_id from branch_info   \n " +
                  "                  start with branch_id = '" + sBranchId + "'  \n " +
                  "                  connect by prior branch_id = parent_branch_id   \n " +
                  "                 ) f    \n " +
                  "            where u.acct_no = v.acct_no \n " +
                  "                  and v.acct_reg_type = '2' \n " +
                  "                  and u.branch_id = f.branch_id \n " +
                  "                  [acct_type: and u.acct_type = '<acct_type>'] \n " +
                  "                  and to_char(v.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>' \n " +
                  "               group by acct_type  \n " + 
                  "            ) k,  \n " + 
                  "           V_CT_ACCT_TYPE o  \n " +
                  "      where                                        \n " +
                  "            o.code_id = i.acct_type(+) and \n " +
                  "            o.code_id = j.acct_type(+) and \n " +
                  "            o.code_id = k.acct_type(+)  \n " +
                  "       )a ";

            alRptSqlList.add(sql);
        }
                
        // Uses the sort spec "open_num number desc". Each query yields one row per account type
        // listed in V_CT_ACCT_TYPE, so the combined result has one row per branch and type,
        // including types with no activity.
        HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList,
                                                                  sReqMsgBody, sParaValueMap, 
                                                                  "open_num number desc", true);
        formatRptResultNum(htmResult, "begin_num,open_num,end_num,logout_num", 0);

        // This runs before the sum and the percentages, so removed rows take no part in either.
        filterRptResultEqualsNum(htmResult, "begin_num,open_num,end_num,logout_num", 0.0);//过滤等于零的值
        
        // The total is the open_num of every row left after the filter and before the top-N cut.
        // Each percent is therefore a share of all branches and types, not only of the rows kept:
        // opened counts 5, 3 and 2 with top_num 2 give shares out of 10.
        BigDecimal bdSum = getRptResultSum(htmResult, "open_num");
        buildRptResultSeqNo(htmResult, "seq_no");
        buildRptResultPercent(htmResult, "open_num", "percent", bdSum, 2, true);

        // Rows here are branch-and-type pairs, so top_num bounds those pairs rather than the
        // number of branches.
        filterTopRecord(htmResult, Integer.parseInt(top_num));
        
        return htmResult.toString();
    }
}
