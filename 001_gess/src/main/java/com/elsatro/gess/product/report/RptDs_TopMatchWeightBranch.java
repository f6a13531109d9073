/*
 * Produces the data for a report that compares match weight across branches for one product.
 * getReportDataSource stores the request in inherited fields. It builds one SQL string for the
 * requested branch's own records and one for each accessible sub-branch's whole subtree, then
 * hands the list to DynamicSqlUtil.buildHashtableMsg. The result passes through number formatting,
 * zero-weight filtering, sequence numbering, percentage shares and a top-N cut before it is
 * returned as a string.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.product.common.DynamicSqlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class RptDs_TopMatchWeightBranch extends RptDsBase {

	   /**
	    * Left empty; the queries for this report are assembled in getReportDataSource instead.
	    */
	   protected void setRptDsSql() throws GessException, SQLException, Exception {
		   
	   }
    /**
     * branch_id and prod_code are both required and raise a GessException when empty. An empty
     * top_num falls back to getMaxResultNum(). A non-numeric top_num makes Integer.parseInt throw
     * NumberFormatException at the end, after the queries have already run.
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
        String prod_code = MsgUtil.getMsgFieldValue(sReqMsgBody, "prod_code");
        String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");

        if (top_num.length() <= 0) {
            top_num = getMaxResultNum();
        }
        if (branch_id.length() <= 0) {
            throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!"); 
        }
        if (prod_code.length() <= 0) {
            throw new GessException(GessErrCode.HJ9999, "合约代码不能为空!"); 
        }

        // escape quotes before embedding the id in a SQL literal
        String sQuotedBranchId = branch_id.replace("'", "''");
          
        // Covers only rows whose branch_id equals the requested branch exactly, labelled with the
        // '(直属客户)' (direct customers) suffix. decode on acct_type splits the weight: type '3' rows
        // go to i_match_weight, all others to o_match_weight. With a type '1' row of 4000 and a
        // type '3' row of 2000, o is 4, i is 2 and match_weight is 6. Having no GROUP BY, it
        // always returns one row.
        String sql = "select       " +
                     "(select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name ,        " +
                     "a.match_num as match_num,      " +
                     "a.match_amt as match_amt,      " +
                     "a.o_match_weight as o_match_weight,      " +
                     "a.i_match_weight as i_match_weight,      " +
                     "a.match_weight as match_weight  " +
                     "from                                 " +
                     "( select \n" +
                     "      '"+sQuotedBranchId+"' as branch_id ,  \n " +
                     "     sum(h.match_num) as match_num ,      \n " +
                     "     sum(h.match_amount) as match_amt , \n " +
                     "     sum(decode(h.acct_type,'3',0,h.match_weight))/1000 as o_match_weight , \n " +   
                     "     sum(decode(h.acct_type,'3',h.match_weight,0))/1000 as i_match_weight , \n " +  
                     "     nvl(sum(h.match_weight),0)/1000 as match_weight \n " +
                     " from report_sum_match h   \n " +
                     " where h.branch_id = '"+sQuotedBranchId+"'   \n " + 
                     "  and h.prod_code = '<prod_code>' \n " +  
                     "  [acct_type: and h.acct_type = '<acct_type>'] \n " +  
                     "  and h.exch_date between '<start_date>' and '<end_date>' )a \n ";
        
        alRptSqlList.add(sql);
      
        ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);
        for (int i=0; i<alSubBranchId.size(); i++) {
            // escape quotes before embedding the id in a SQL literal
            String sSubBranchId = alSubBranchId.get(i).replace("'", "''");
            
            // Unlike the first query, each sub-branch query sums over that sub-branch and every
            // branch below it, found with connect by on parent_branch_id. So sub-branch rows hold
            // subtree totals, while the first row holds only direct records.
            sql = "select       " +
                         "(select branch_name from branch_info where branch_id = a.branch_id)  as branch_name ,        " +
                         "a.match_num as match_num,      " +
                         "a.match_amt as match_amt,      " +
                         "a.o_match_weight as o_match_weight,      " +
                         "a.i_match_weight as i_match_weight,      " +
                         "a.match_weight as match_weight  " +
                         "from                                 " +
                         "( select \n" +
                         "      '"+ sSubBranchId +"' as branch_id ,  \n " +
                         "     sum(h.match_num) as match_num ,      \n " +
                         "     sum(h.match_amount) as match_amt , \n " +
                         "     sum(decode(h.acct_type,'3',0,h.match_weight))/1000 as o_match_weight , \n " +   
                         "     sum(decode(h.acct_type,'3',h.match_weight,0))/1000 as i_match_weight , \n " +  
                         "     nvl(sum(h.match_weight),0)/1000 as match_weight \n " +
                         " from report_sum_match h,   \n " +
                         "\t          (                           "+ 
                         "\t           select branch_id from branch_info "+ 
                         "\t           start with branch_id = '"+sSubBranchId+"'   "+
                         "\t           connect by prior branch_id = parent_branch_id "+ 
                         "\t         )r                                             "+
                         " where h.branch_id = r.branch_id   \n " + 
                         "  and h.prod_code = '<prod_code>' \n " +  
                         "  [acct_type: and h.acct_type = '<acct_type>'] \n " +  
                         "  and h.exch_date between '<start_date>' and '<end_date>' )a \n ";
            alRptSqlList.add(sql);
        }
                
        // All queries go in one call with the sort spec "match_weight number desc". Each query is
        // a single aggregate row, so the result has one row per branch in the list.
        HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList,
                                                                  sReqMsgBody, sParaValueMap, 
                                                                  "match_weight number desc", true);
        formatRptResultNum(htmResult, "match_num,match_amt", 0);
        formatRptResultNum(htmResult, "o_match_weight,i_match_weight,match_weight", 3);

        filterRptResultEqualsNum(htmResult, "match_weight", 0.0);//过滤等于零的值
        
        // The total is taken after the zero filter and before filterTopRecord, so shares are of
        // all remaining branches. With weights 6, 3 and 1 and top_num 2, the two kept rows are
        // measured against 10, not 9.
        BigDecimal bdSum = getRptResultSum(htmResult, "match_weight");
        buildRptResultSeqNo(htmResult, "seq_no");
        buildRptResultPercent(htmResult, "match_weight", "percent", bdSum, 2, true);

        filterTopRecord(htmResult, Integer.parseInt(top_num));
        
        return htmResult.toString();
    }
}
