/*
 * Ranks one agency branch and its sub-branches by stock held of a single variety on one exchange
 * date, returned as a HashtableMsg string. Unlike the range-based rankings, its queries filter on
 * exch_date = '<exch_date>' and join variety to carry the abbreviation as variety_name. The
 * direct-customer query covers rows booked to branch_id itself, and each sub-branch query sums its
 * whole CONNECT BY subtree. DynamicSqlUtil combines them, and the inherited helpers then format
 * with scale 3, drop zero rows, number, add totalstor_rate and keep top_num rows.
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

/**
 * 经纪公司库存占比排名
 */
public class RptDs_TopBraBankStorAcct extends RptDsBase {
	
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) 
	throws SQLException, Exception {
		
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		this.sReqMsgBody = vTReqMsg.toString();	
		
		this.initDefaultPara();  // 初始化默认参数
		
		// Trimming makes a branch_id of only blanks fail the empty check below.
		String branch_id = MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "branch_id").trim();
		String variety_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "variety_id");
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		if(top_num.length() <= 0) {
			top_num = this.getMaxResultNum();
		}		
		
		// branch_id is checked before variety_id, so a request missing both reports HJ1004.
		if(branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		if(variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3101, "交割品种代码不能为空!");
		}
		
		String sql = 
			"select" +
			"        (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name ," +
			"        a.totalstor as totalstor," +
			"        a.variety_id as variety_id," +
			"       \t\ta.variety_name as variety_name" +
			"     from" +
			"   (select   '" + branch_id.replace("'", "''") + "' as  branch_id,   " + 
		    "           sum(a.curr_amt)/1000 as totalstor,        " + 
		    "           a.variety_id as variety_id, " + 
		    "           f.abbr as variety_name " + 
			"  from     " + 
		    "        report_sum_storage a,    " +
		    "        variety f " + 
			"  where       " + 
		    "        a.variety_id = f.variety_id and " + 
		    "        a.branch_id = '" + branch_id.replace("'", "''") + "'     " + 
		    "        [acct_type: and a.acct_type = '<acct_type>']    " + 
		    "         and a.variety_id = '<variety_id>'     " + 
		    "        and a.exch_date = '<exch_date>' group by a.variety_id ,f.abbr)a    "                
		    ;
			
		// totalstor is the summed curr_amt divided by 1000, e.g. 12500 and 500 give 13. Grouping
		// by variety_id and f.abbr means a branch with no stock rows on that date contributes no
		// row at all.
		alRptSqlList.add(sql);
		
		//再集合这个代理机构下所有子代理机构的
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false); 
		for(int i = 0; i < alSubBranchId.size(); i++) {
			String sSubBranchId = alSubBranchId.get(i);
			// Here branch_name is looked up by the sub-branch id directly, which matches the
			// branch_id the inner query selects. The \n pieces in the tree walk only add line
			// breaks to the SQL text.
			sql = "select" +
					"        (select branch_name from branch_info where branch_id = '" + sSubBranchId + "') as branch_name ,   " + 
					"     a.totalstor as totalstor,   " +
					"     a.variety_id as variety_id,       " +
					"\t\ta.variety_name as variety_name    " +
					" from " +
					"  (select   '" + sSubBranchId + "' as  branch_id,   " + 
				    "           sum(a.curr_amt)/1000 as totalstor,        " + 
				    "           a.variety_id as variety_id, " + 
				    "           f.abbr as variety_name " + 
					"  from     " + 
				    "        report_sum_storage a ,   " + 
				    "        variety f , " + 
				    "        (       " + 
				    "          select branch_id from branch_info   \n " + 
				    "          start with branch_id = '" + sSubBranchId +"'  \n " + 
				    "          connect by prior branch_id = parent_branch_id   \n " +   
				    "        ) d    " + 
					"  where                " + 
				    "        a.variety_id = f.variety_id and " + 
				    "        a.branch_id = d.branch_id     " + 
				    "        [acct_type: and a.acct_type = '<acct_type>']    " + 
				    "         and a.variety_id = '<variety_id>'     " + 
				    "        and a.exch_date = '<exch_date>' group by a.variety_id ,f.abbr)a    " ;
					     			
			alRptSqlList.add(sql);
		}
		
		//将SQL查询结果封装到HashtableMsg消息包中, 按排序字段降序排列
		String sOrderBy = "totalstor number desc";
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, 
				sReqMsgBody, sParaValueMap, sOrderBy, true);	
		
		this.formatRptResultNum(htmResult, "totalstor", 3);
		this.filterRptResultEqualsNum(htmResult, "totalstor", 0.0); // 过滤特定内容的变量
		
		// bdSum is taken after zero-stock rows are removed and before filterTopRecord, so each
		// totalstor_rate compares a branch with all listed branches; e.g. 13 out of a total of 52
		// is a quarter.
		BigDecimal bdSum = this.getRptResultSum(htmResult, "totalstor");
		
		this.buildRptResultSeqNo(htmResult, "seq_no"); 				
		this.buildRptResultPercent(htmResult, "totalstor", "totalstor_rate", 
				                   bdSum, 2, true);
		
		// Integer.parseInt throws NumberFormatException on a non-numeric top_num.
		this.filterTopRecord(htmResult, Integer.parseInt(top_num));
		
		return htmResult.toString(); // 返回查询的报表结果
	}
	
	//getReportDataSource已重写, 此方法为空实现
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		
	}
	
}
