/*
 * Builds a ranking of one agency branch and its sub-branches by fund in-balance, returned as the
 * string form of a HashtableMsg. getReportDataSource stores the connection and request on the
 * inherited fields and reads branch_id and top_num. It then assembles a list of SQL strings: one
 * for the branch's own direct customers, and one per accessible sub-branch that sums over that
 * sub-branch's whole tree. DynamicSqlUtil runs the list, and the inherited helpers format, filter,
 * total, number, add rate columns and cut the result to top_num rows.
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

public class RptDs_TopBraBankBal extends RptDsBase {
	
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) 
	throws GessException, SQLException, Exception {
		
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		
		// The inherited fields are filled first because initDefaultPara takes no arguments and the
		// helpers below work on this instance.
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		this.sReqMsgBody = vTReqMsg.toString();	
		
		this.initDefaultPara();  // 初始化默认参数
		
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		if(branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		if(top_num.length() <= 0) {
			// A blank top_num takes the value of getMaxResultNum, which must still parse as an int
			// at the filterTopRecord call below.
			top_num = this.getMaxResultNum();
		}
		
		//report_sum_fund 直属客户(为客户直属的会员部分)
		String sql = 
			"select" +
			"              (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name," +
			"              a.in_bal as in_bal," +
			"              a.out_bal as out_bal," +
			"              a.diff_bal as diff_bal" +
			" from   " +
			"(select      '" + branch_id.replace("'", "''") + "' as branch_id ,   " + 
			"     sum(a.in_bal) as in_bal,       " + 
			"     sum(a.out_bal) as out_bal,   " + 				                   
			"     sum(a.in_bal+a.out_bal) as diff_bal " +	
			"  from     " +	
			"         report_sum_fund a " +		
			"  where a.branch_id = '" + branch_id.replace("'", "''") + "' and    " +
			"        a.exch_date between '<start_date>' and '<end_date>'     " +
			"        [acct_type: and a.acct_type = '<acct_type>'] ) a  ";
		
		// Without GROUP BY this aggregate returns exactly one row even when no report_sum_fund
		// rows match, and its sums are then null. diff_bal adds both columns per row, e.g. in_bal
		// 500 and out_bal -200 give 300. Doubling single quotes keeps a branch id that contains a
		// quote inside one literal.
		alRptSqlList.add(sql);
		
		//再集合这个代理机构下所有子代理机构的
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false); 
		// Each accessible sub-branch adds one row whose sums cover that branch and all its
		// descendants through the CONNECT BY walk. An empty list leaves only the direct-customer
		// row.
		for(int i = 0; i < alSubBranchId.size(); i++) {
			String sSubBranchId = alSubBranchId.get(i);
			
			sql = 
				" select" +
				"               (select branch_name from branch_info where branch_id = a.branch_id) as branch_name," +
				"              a.in_bal as in_bal," +
				"              a.out_bal as out_bal," +
				"              a.diff_bal as diff_bal" +
				" from   " +
				"(select       '" + sSubBranchId + "' as branch_id ,   " + 
				"     sum(a.in_bal) as in_bal,       " + 
				"     sum(a.out_bal) as out_bal,   " + 				                   
				"     sum(a.in_bal+a.out_bal) as diff_bal " +	
				"  from     " +
				"         report_sum_fund a, " +		
				"             (       " +
				"              select branch_id from branch_info    " +
				"              start with branch_id = '" + sSubBranchId + "'   " +
				"              connect by prior branch_id = parent_branch_id    " +
				"             ) d     " +			
				"  where a.branch_id = d.branch_id and    " +
				"        a.exch_date between '<start_date>' and '<end_date>'     " +
				"        [acct_type: and a.acct_type = '<acct_type>'])a  ";   
					     			
			alRptSqlList.add(sql);
		}
		
		//将SQL查询结果封装到HashtableMsg消息包中, 按排序字段降序排列
		String sOrderBy = "in_bal number desc";
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, 
				sReqMsgBody, sParaValueMap, sOrderBy, true);	
		
		this.formatRptResultNum(htmResult, "in_bal,out_bal,diff_bal", 2);
		this.filterRptResultEqualsNum(htmResult, "in_bal,out_bal", 0.0); // 过滤特定内容的变量
		
		// Totals are taken after zero rows are filtered but before filterTopRecord, so each rate
		// is a share of all remaining rows, not only of the top_num kept. For example, in_bal 300
		// and 100 give a total of 400.
		BigDecimal bdInSum = this.getRptResultSum(htmResult, "in_bal");
		
		this.buildRptResultSeqNo(htmResult, "seq_no"); 		
		this.buildRptResultPercent(htmResult, "in_bal", "in_bal_rate", 
				                   bdInSum, 2, true);
			
		BigDecimal bdOutSum = this.getRptResultSum(htmResult, "out_bal");		
		this.buildRptResultSeqNo(htmResult, "seq_no"); 		
		this.buildRptResultPercent(htmResult, "out_bal", "out_bal_rate", 
				                   bdOutSum, 2, true);
		
		// Integer.parseInt throws NumberFormatException if top_num is not a plain integer, and by
		// then all queries have already run.
		this.filterTopRecord(htmResult, Integer.parseInt(top_num));
		
		return htmResult.toString(); // 返回查询的报表结果
	}
	
	//getReportDataSource已重写, 此方法为空实现
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		
	}
	
}
