/*
 * Ranks one agency branch and its sub-branches by delivered quantity of a single variety over a
 * date range, returned as a HashtableMsg string. The request must carry branch_id and variety_id.
 * A direct-customer query on report_sum_storage for the branch itself is followed by one tree-wide
 * query per accessible sub-branch. The combined result is sorted, formatted with scale 3, stripped
 * of zero rows, numbered, given a share column and cut to top_num rows.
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
 * 经纪公司交割商品数量排名
 *
 */
public class RptDs_TopBraBankGet extends RptDsBase {
	
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg) 
	throws SQLException, Exception {
		
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		this.sReqMsgBody = vTReqMsg.toString();	
		
		this.initDefaultPara();  //初始化默认参数
		
		// branch_id is trimmed here, so a value of only spaces counts as empty and is rejected
		// below.
		String branch_id = MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "branch_id").trim();
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		String variety_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "variety_id");
		
		if(branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		// variety_id is required but is not spliced into the SQL. It stays as the <variety_id>
		// placeholder, which is passed to buildHashtableMsg together with the request body.
		if(variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3101, "交割品种代码不能为空!");
		}
		if(top_num.length() <= 0) {
			top_num = this.getMaxResultNum();
		}		
		
		String sql = 
			" select" +
			"        (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name ," +
			"        a.variety_id ," +
			"            (select name from variety where variety_id = a.variety_id) as variety_name," + 
			"      a.totaltake_stor as totaltake_stor   from" +
			"            (select '" + branch_id.replace("'", "''") + "'  as branch_id, " +
			"         a.variety_id ," +
			"        -sum(a.day_draw)/1000 as totaltake_stor   " +
			"  from     " +
			"        report_sum_storage a " +
			"  where a.branch_id = '" + branch_id.replace("'", "''") + "'   " +
			"       and a.variety_id = '<variety_id>'     " +
			"       [acct_type: and a.acct_type = '<acct_type>'] " +
			"       and a.exch_date between '<start_date>' and '<end_date>'     " +
			"       group by  a.variety_id ) a    " ;
		
		// totaltake_stor negates the summed day_draw and divides by 1000, e.g. day_draw rows of
		// -2000 and -500 give 2.5. Because of GROUP BY variety_id, a branch with no matching rows
		// yields no row at all rather than a null one.
		alRptSqlList.add(sql);
    
		//再集合这个代理机构下所有子代理机构的
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false); 
		// Each sub-branch id adds one query, so the result holds at most one row per sub-branch
		// plus the direct-customer row.
		for(int i = 0; i < alSubBranchId.size(); i++) {
			String sSubBranchId = alSubBranchId.get(i);
			//按机构树汇总子代理机构及其下级机构的数据
			sql = "select" +
					"        (select branch_name from branch_info where branch_id = a.branch_id) as branch_name ," +
					"        a.variety_id ," +
					"            (select name from variety where variety_id = a.variety_id) as variety_name," + 
					"      a.totaltake_stor as totaltake_stor     from" +
					"      (select '" + sSubBranchId + "'  as branch_id, " +
					"         a.variety_id ," +
					"        -sum(a.day_draw)/1000 as totaltake_stor   " +
					"  from " +
					"        report_sum_storage a, " +
					"             (       " +
					"              select branch_id from branch_info    " +
					"              start with branch_id = '" + sSubBranchId + "'   " +
					"              connect by prior branch_id = parent_branch_id    " +
					"             ) d     " +
					"  where a.branch_id = d.branch_id     " +
					"     and a.variety_id = '<variety_id>'     " +
					"     [acct_type: and a.acct_type = '<acct_type>'] " +
	                "     and a.exch_date between '<start_date>' and '<end_date>'     " +
	                "     group by  a.variety_id ) a    " ;
			
			alRptSqlList.add(sql);
		}
		
		//将SQL查询结果封装到HashtableMsg消息包中, 按排序字段降序排列
		String sOrderBy = "totaltake_stor number desc";
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn, alRptSqlList, 
				sReqMsgBody, sParaValueMap, sOrderBy, true);	
		
		this.formatRptResultNum(htmResult, "totaltake_stor", 3); // 格式化报表数值
		this.filterRptResultEqualsNum(htmResult, "totaltake_stor", 0.0); // 过滤特定内容的变量
		
		// The total is computed after zero rows are dropped but before filterTopRecord, so
		// totaltake_stor_rate is each row's share of all listed branches, not just of the top_num
		// kept.
		BigDecimal bdSum = this.getRptResultSum(htmResult, "totaltake_stor");
		
		this.buildRptResultSeqNo(htmResult, "seq_no"); //生成序号
		this.buildRptResultPercent(htmResult, "totaltake_stor", "totaltake_stor_rate", 
				                   bdSum, 2, true);
		// A non-numeric top_num makes Integer.parseInt throw NumberFormatException after all
		// queries have already run.
		this.filterTopRecord(htmResult, Integer.parseInt(top_num));

		return htmResult.toString(); // 返回查询的报表结果		
	}

	//getReportDataSource已重写, 此方法为空实现
	@Override
	protected void setRptDsSql() throws GessException, Exception {
		
	}
	
}
