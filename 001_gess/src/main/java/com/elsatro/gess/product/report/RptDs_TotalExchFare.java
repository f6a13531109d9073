/*
 * Produces a fee summary per product, with one query for the requested branch's own rows in
 * report_sum_match and one query for each accessible sub-branch that covers that sub-branch's
 * whole subtree. It overrides getReportDataSource and does its own work there, leaving setRptDsSql
 * empty. It sets the inherited connection and request fields, builds the list of queries, and
 * passes them all to DynamicSqlUtil.buildHashtableMsg. It then formats the numeric columns and
 * returns the HashtableMsg as a string.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.product.common.DynamicSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class RptDs_TotalExchFare extends RptDsBase
{
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) throws SQLException, Exception
	{
		ArrayList<String> alRptSqlList = new ArrayList<String>();

		// The connection and request are kept on the instance, and the raw body text set next is
		// what MsgUtil reads the fields from below.
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		sReqMsgBody = vTReqMsg.toString();

		initDefaultPara();      //初始化默认参数
	    
	    String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
	    // top_num falls back to getMaxResultNum() when the request leaves it blank.
	    String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
	    if(top_num.length() <= 0){
	    	top_num = getMaxResultNum();
	    }
	    // A blank branch_id is rejected with HJ9999 before any SQL is built.
	    if(branch_id.length() <= 0) {
	    	throw new GessException(GessErrCode.HJ9999, "代理机构不能为空!");
	    }
	    // This first query labels the branch name with a direct-customers suffix. It sums only
	    // report_sum_match rows whose branch_id is exactly this branch, not its descendants.
	    // match_weight is divided by 1000 and printed with three decimals, so 12345 becomes
	    // 12.345.
	    String sql = new StringBuilder(" select                              (select branch_name from branch_info where branch_id = '")
	        .append(escapeSqlLiteral(branch_id)).append("') || '(直属客户)' as branch_name ,  ")
	        .append("      i.prod_code as prod_code, ")
	        .append("      to_char(sum(i.match_weight)/1000,'999999990.000') as match_weight , ")
	        .append("      sum(i.match_bal) AS match_bal, ")
	        .append("      sum(i.b_exch_fare) AS bourse_fee, ")
	        .append("      sum(i.m_exch_fare+i.b_exch_fare) as sum_fee, ")
	        .append("      sum(i.parent_fare) as parent_fee, ")
	        .append("      sum(i.self_fare) as self_fee  ")
	        .append(" from                            ")
	        .append("         report_sum_match i ")
	        .append("   where i.exch_date between '<start_date>' and '<end_date>' ")
	        .append("         and i.branch_id = '").append(escapeSqlLiteral(branch_id)).append("'  ")
	        .append("         [acct_type: and i.acct_type = '<acct_type>']  ")
	        .append("    group by   i.prod_code ").toString();
	    
	    alRptSqlList.add(sql);

	    //获取权限机构
	    ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);
	    // Each accessible sub-branch returned by getAccessSubBranchId(branch_id, false) adds one
	    // query, so n sub-branches give n+1 queries in list order.
	    for(int i = 0; i < alSubBranchId.size(); i ++){
	    	String sSubBranchId = alSubBranchId.get(i);
	    	// Unlike the first query, this one joins p, the connect-by list of the sub-branch and
	    	// all its descendants, so fees from the whole subtree roll up under the sub-branch's
	    	// name. The date and acct_type filters are applied inside the inline view i before
	    	// that join.
	    	sql = new StringBuilder(" select                                                                    \t\t       (select branch_name from branch_info where branch_id = '")
	    	.append(sSubBranchId).append("') as branch_name, ")
	    	.append("\t\t       i.prod_code as prod_code,                                                           ")
	    	.append("\t\t       to_char(sum(i.match_weight) / 1000, '999999990.000') as match_weight, ")
	    	.append("\t\t       sum(i.match_bal) AS match_bal,                                           ")
	    	.append("\t\t       sum(i.b_exch_fare) AS bourse_fee,                                       ")
	    	.append("\t\t       sum(i.m_Exch_Fare + i.b_exch_fare) as sum_fee,                          ")
	    	.append("\t\t       sum(i.parent_fare) as parent_fee,              ")
	    	.append("\t\t       sum(i.self_fare) as self_fee                                      ")
	    	.append("\t\t  from ")
	    	.append("            (select i.branch_id, i.prod_code, i.match_weight, i.match_bal, i.b_exch_fare, i.m_Exch_Fare, i.parent_fare, i.self_fare ")
	    	.append("             from report_sum_match i                                                    ")
	    	.append("             where i.exch_date between '<start_date>' and '<end_date>' ")
	    	.append("                   [acct_type: and i.acct_type = '<acct_type>'] ")
	    	.append("            )i, ")
	    	.append("\t\t       (select branch_id                                               ")
	    	.append("\t\t        from branch_info                                             ")
	    	.append("\t\t        start with branch_id = '").append(sSubBranchId).append("'                             ")
	    	.append("\t\t        connect by prior branch_id = parent_branch_id) p               ")
	    	.append("\t\t where i.branch_id = p.branch_id                                             ")
	    	.append("\t\t group by i.prod_code                                                      ").toString();
	    	
	    	alRptSqlList.add(sql);
	    }
	    
	    // All queries run with the inherited sParaValueMap and a prod_code descending sort.
	    HashtableMsg htmResult =
	        DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, sReqMsgBody, sParaValueMap,"prod_code varchar desc",true);
	        // Money columns are rounded to 2 decimals and match_weight to 3, in line with the
	        // three-decimal to_char in the SQL.
	        formatRptResultNum(htmResult,"match_bal,exch_num,sum_fee,parent_fee,self_fee",2);
	        formatRptResultNum(htmResult,"match_weight",3);
	    return htmResult.toString();
	}

	/**
	 * sRptDsSql is not set here, since getReportDataSource builds and runs its own query list.
	 */
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception
	{
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

}
