/*
 * Produces the branch trading ranking from several queries instead of one SQL statement.
 * getReportDataSource builds one query for the chosen branch's direct customers and one for each
 * sub-branch subtree. It hands that list to DynamicSqlUtil.buildHashtableMsg sorted by match_bal,
 * then works on the rows in Java. The Java steps run in a fixed order: number formatting, dropping
 * rows with zero match_amt, summing match_bal, numbering, percentages and finally the top-N cut.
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
 * @函数功能说明: 机构成交排行榜
 */
public class RptDs_TopMatchBalBranch extends RptDsBase {

	/**
	 * 获取机构成交排行报表数据源
	 * 
	 * 初始化报表 <br>
	 * 动态构建报表SQL语句,自动替换替代符 <br>
	 * 替换sql中的替代符 <br>
	 * 查询 <br>
	 * 将查询出来的数据在应用程序处理
	 * 
	 * @param dbConn
	 * @param vTReqMsg
	 * @return 查询结果(HashtableMsg)的字符串形式 <br>
	 *         异常:SQLException,Exception <br>
	 * 
	 * 返回给前台的数据
	 */
	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg)
			throws SQLException, Exception {
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		// The connection and request are stored on the instance first, because the field lookups
		// below read sReqMsgBody and the queries later run on dbConn.
		this.dbConn = dbConn;
		TReqMsg = vTReqMsg; // 请求报文
		sReqMsgBody = vTReqMsg.toString();
		// 初始化参数化值
		initDefaultPara();
		
		
		String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		String top_num = MsgUtil.getMsgFieldValue(sReqMsgBody, "top_num");
		
		//缺省处理
		if(top_num.length() <= 0){
			// An empty top_num defaults to getMaxResultNum(). A non-numeric value fails at
			// Integer.parseInt in the top-N filter.
			top_num = getMaxResultNum();
		}
		if(branch_id.length() <= 0){
			throw new GessException(GessErrCode.HJ1004,"代理机构不能为空!");		
		}	
		
		// Matches only rows whose branch_id equals the chosen branch, without its descendants, and
		// labels the name with the 直属客户 suffix; quotes in the id are doubled. decode splits
		// match_bal by account type: a row of 100 with type '3' and one of 50 with type '1' give
		// i_match_bal 100, o_match_bal 50 and match_bal 150.
		String sql = new StringBuilder("select (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name ,")
				.append("              a.match_num as match_num,")
				.append("               a.match_amt as match_amt,")
				.append("               a.o_match_bal as o_match_bal,")
				.append("               a.i_match_bal as i_match_bal,")
				.append("               a.match_bal as match_bal  ")
				.append("from                                    ")
				.append("(select       '").append(branch_id.replace("'", "''")).append("' as branch_id ,   ")
				.append("     sum(h.match_num) as match_num ,       ")
				.append("     sum(h.match_amount) as match_amt ,  ")
				.append("     sum(decode(h.acct_type,'3',0,h.match_bal)) as o_match_bal ,  ")
				.append("     sum(decode(h.acct_type,'3',h.match_bal,0)) as i_match_bal ,  ")
				.append("     sum(h.match_bal) as match_bal  ")
				.append(" from report_sum_match h    ")
				
				.append(" where h.branch_id = '").append(branch_id.replace("'", "''")).append("'    ")
				.append("  [acct_type: and h.acct_type = '<acct_type>']  ")
				.append("  and h.exch_date between '<start_date>' and '<end_date>') a ").toString();

		alRptSqlList.add(sql);
		//取得输入的代理机构下的所有代理机构列表
		ArrayList<String> alSubBranchId = getAccessSubBranchId(branch_id, false);

		for(int i=0; i<alSubBranchId.size(); i++){
			String sSubBranchId = alSubBranchId.get(i);
			// Each sub-branch row covers that sub-branch and everything below it through connect
			// by, so its totals include its own descendants. The id is written in as
			// getAccessSubBranchId returned it.
			sql = new StringBuilder("select (select branch_name from branch_info where branch_id = a.branch_id)   as branch_name ,")
				.append("              a.match_num as match_num,")
				.append("               a.match_amt as match_amt,")
				.append("               a.o_match_bal as o_match_bal,")
				.append("               a.i_match_bal as i_match_bal,")
				.append("               a.match_bal as match_bal  ")
				.append("from                                    ")
				.append("(select       '").append(sSubBranchId).append("' as branch_id ,   ")
				.append("     sum(h.match_num) as match_num ,      ")
				.append("     sum(h.match_amount) as match_amt ,  ")
				.append("     sum(decode(h.acct_type,'3',0,h.match_bal)) as o_match_bal ,  ")
				.append("     sum(decode(h.acct_type,'3',h.match_bal,0)) as i_match_bal ,  ")
				.append("     sum(h.match_bal) as match_bal  ")
				.append(" from report_sum_match h,    ")	
				.append("	  (                           ")
				.append("	           select branch_id from branch_info ")
				.append("	           start with branch_id = '").append(sSubBranchId).append("'   ")
				.append("	           connect by prior branch_id = parent_branch_id ")
				.append("	   )r                                             ")
				.append(" where h.branch_id = r.branch_id    ")
				.append("  [acct_type: and h.acct_type = '<acct_type>']  ")
				.append("  and h.exch_date between '<start_date>' and '<end_date>') a  ").toString();
			
			alRptSqlList.add(sql);
		}
		
		// 动态构建报表SQL语句,汇总查询
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(dbConn,
				alRptSqlList, sReqMsgBody, sParaValueMap, "match_bal number desc", true);
	
		// 格式化查询结果的数字显示位数
		formatRptResultNum(htmResult, "match_num,match_amt", 0);
		// Counts and quantities get no decimals, and the three amounts get two.
		formatRptResultNum(htmResult, "o_match_bal,i_match_bal,match_bal", 2);

		// 过滤掉成交数量为零的记录
		filterRptResultEqualsNum(htmResult, "match_amt", 0.0);
		// 获取查询结果的合计金额(Sum)
		BigDecimal bdSum = getRptResultSum(htmResult, "match_bal");

		// 构建报表查询结果中指定字段的记录号(从0或1开始)
		buildRptResultSeqNo(htmResult, "seq_no");

		// 构建报表查询结果中指定字段占合计的百分比(保留两位小数)
		buildRptResultPercent(htmResult, "match_bal", "percent", bdSum, 2,
				true);

		// 过滤出TOP记录
		filterTopRecord(htmResult, Integer.parseInt(top_num));

		// Zero-match_amt rows are removed before the sum, the numbering and the percentages, so
		// none of these count them. The top-N cut comes last, so each percent is a share of all
		// kept rows, not only of the top ones.
		return htmResult.toString();
	}

	/**
	 * getReportDataSource in this class builds and runs its SQL list itself, so this hook has
	 * nothing to set.
	 */
	@Override
	protected void setRptDsSql() throws GessException, SQLException, Exception {
		// 报表sql在getReportDataSource中直接构建
	}
	
	
}
