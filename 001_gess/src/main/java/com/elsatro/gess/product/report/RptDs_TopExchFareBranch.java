/*
 * Ranks one agency branch and its sub-branches by member exchange fare over a date range, returned
 * as a HashtableMsg string. The branch's own report_sum_match rows form a '(直属客户)' row, and each
 * accessible sub-branch gets a row summed over its CONNECT BY subtree. The inherited helpers then
 * format both amounts with scale 2, filter on zero match_bal, number the rows, add a percent
 * column as each m_fare's share, and cut the result to top_num rows.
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

public class RptDs_TopExchFareBranch extends RptDsBase {
	
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) 
	throws SQLException, Exception {
		
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		this.sReqMsgBody = vTReqMsg.toString();	
		
		this.initDefaultPara();  // 初始化默认参数
		
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		if(top_num.length() <= 0) {
			top_num = this.getMaxResultNum();
		}
		
		// An empty branch_id is rejected with HJ9999, after top_num has already been defaulted.
		// Neither value is trimmed here.
		if(branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "代理机构不能为空!");
		}
		
		String sql = 
			"select (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name ," +
			"                 a.match_bal as match_bal," +
			"                 a.m_fare as m_fare" +
			"  from                                " +
			"( select                                                       " +
			"'" + branch_id.replace("'", "''") + "' as branch_id,                            \n " + 
			"     sum(m.match_bal) as match_bal,                       " +
			"     sum(m.m_exch_fare) as m_fare                        " + 
			" from                                 " +
			"\t      report_sum_match m              " +
			"  where m.exch_date between '<start_date>' and '<end_date>' and m.branch_id = '" + branch_id.replace("'", "''") + "'         " +
			"        [acct_type: and m.acct_type = '<acct_type>']                                    " +
			"  )a   " ; 
		
		// The direct row aggregates without GROUP BY, so it is always present and holds null sums
		// when the branch has no matching rows. Quotes in branch_id are doubled so they stay
		// inside the literal.
		alRptSqlList.add(sql);
		
		//再集合这个代理机构下所有子代理机构的
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false); 
		// In each sub-branch query the date and acct_type filters apply inside the m subquery
		// before the join to the branch tree p. Only in-range rows of that subtree are summed.
		for(int i = 0; i < alSubBranchId.size(); i++) {
			String sSubBranchId = alSubBranchId.get(i);
			//按机构树汇总子代理机构及其下级机构的数据
			sql = "select (select branch_name from branch_info where branch_id = a.branch_id)  as branch_name ," +
					"                 a.match_bal as match_bal," +
					"                 a.m_fare as m_fare" +
					"  from                                " +
					"( select                                                       '" + sSubBranchId + "' as branch_id,                             " +
					"     sum(m.match_bal) as match_bal,                       " +
					"     sum(m.m_exch_fare) as m_fare                        " +
					" from                                  " +
					"        (select m.match_bal, m.m_exch_fare, m.branch_id " +
					"         from report_sum_match m            " +
					"         where m.exch_date between '<start_date>' and '<end_date>' " +
					"               [acct_type: and m.acct_type = '<acct_type>']   " +
					"        )m," +
					"        ( select branch_id from branch_info              " +
					"          start with branch_id = '" + sSubBranchId + "'     " +
					"          connect by prior branch_id = parent_branch_id  " +
					"         ) p                                              " +
					" where m.branch_id = p.branch_id    " +
					"  )a ";
	
			alRptSqlList.add(sql);
		}
		
		//将SQL查询结果封装到HashtableMsg消息包中, 按排序字段降序排列
		String sOrderBy = "m_fare number desc";
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, 
				sReqMsgBody, sParaValueMap, sOrderBy, true);	
		
		this.formatRptResultNum(htmResult, "m_fare,match_bal", 2);
		// Rows are filtered on match_bal only, while the ranking and percentages use m_fare.
		this.filterRptResultEqualsNum(htmResult, "match_bal", 0.0); // 过滤特定内容的变量
		 
		// The total is taken before filterTopRecord, so percent is each row's share of all rows
		// left by the filter above; e.g. m_fare 40 of 160 is a quarter.
		BigDecimal bdSum = this.getRptResultSum(htmResult, "m_fare");
		
		this.buildRptResultSeqNo(htmResult, "seq_no");//在结果集中添加序号列
		
		this.buildRptResultPercent(htmResult, "m_fare","percent", bdSum,                   
				                   2,  true);
		
		// Integer.parseInt throws NumberFormatException if top_num is not a plain integer.
		this.filterTopRecord(htmResult, Integer.parseInt(top_num));
		return htmResult.toString(); // 返回查询的报表结果
	}
	
	//getReportDataSource已重写, 此方法为空实现
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		
	}
}
