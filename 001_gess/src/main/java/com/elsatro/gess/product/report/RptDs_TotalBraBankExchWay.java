/*
 * Builds a trading summary by terminal type for a branch and each of its sub-branches. One SQL per
 * branch sums match count, balance, weight, amount and m_exch_fare from report_sum_match over the
 * date range, grouped by term_type. The list goes, with the request body and sParaValueMap, to
 * DynamicSqlUtil.buildHashtableMsg with a branch_level then branch_id sort spec. The merged result
 * is then rounded, stripped of zero-weight rows, numbered and given four share columns, one per
 * measure.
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

public class RptDs_TotalBraBankExchWay extends RptDsBase {

	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg)
			throws SQLException, Exception {
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		this.dbConn = dbConn;
		TReqMsg = vTReqMsg;
		sReqMsgBody = vTReqMsg.toString();
		initDefaultPara();

		String sql = null;
		String branch_id = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "branch_id");
		// The branch id is the only required field here; this class makes no start/end date order
		// check and applies no top-N limit.
		if (branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		// 单引号转义, 防止SQL注入
		String sqlBranchId = branch_id.replace("'", "''");
		/*
		 *----》直属客户取数(0)
		 */
		sql = new StringBuilder()
				.append("select ")
				.append("         (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name,  ")
				.append("\n         (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name, ")
				.append("        (select code_desc from v_ct_term_type where code_id = a.term_type) as term_type, ")
				.append("        a.match_num as match_num, ")
				.append("       a.match_bal as match_bal, ")
				.append("       a.match_weight as match_weight, ")
				.append("       a.match_amount as match_amt, ")
				.append("        a.m_exch_fare as m_exch_fare ")
				.append(" from")
				.append("                                      (select '").append(sqlBranchId).append("' as branch_id ,  ")
				.append("              a.term_type as term_type,  ")
				.append("              nvl(sum(a.match_num),0) as match_num,  ")
				.append("              nvl(sum(a.match_bal),0) as match_bal,  ")
				.append("              nvl(sum(a.match_weight),0) as match_weight,   ")
				.append("              nvl(sum(a.match_amount),0) as match_amount,  ")
				.append("              nvl(sum(a.m_exch_fare),0) as m_exch_fare  ")
				.append("      from  report_sum_match a  ")
				.append("      where                                         ")
				.append("            a.branch_id = '").append(sqlBranchId).append("'    ")
				.append("            [acct_type: and a.acct_type = '<acct_type>']   ")
				.append("            [prod_code: and a.prod_code = '<prod_code>']   ")
				.append("            and a.exch_date between '<start_date>' and '<end_date>'   ")
				.append("            group by a.term_type )a ")
				.append("  order by a.match_bal desc ").toString();

		// The first query takes report_sum_match rows whose branch_id equals the requested branch
		// exactly and labels them as direct customers. GROUP BY term_type gives one row per
		// terminal type, and nvl turns a null sum into 0. match_amount is renamed match_amt in the
		// outer select, and the later steps use that name.
		alRptSqlList.add(sql);

		/*
		 * 1、下级代理机构直属客户
		 */
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false);
		String sSubBranchId = null;
		// For each sub-branch, the CONNECT BY subquery u expands the sub-branch to itself and
		// every descendant via parent_branch_id, so its rows total the whole subtree.
		for (int i = 0; i < alSubBranchId.size(); i++) {
			sSubBranchId = alSubBranchId.get(i);

			sql = new StringBuilder()
				.append("select ")
				.append("         (select branch_name from branch_info where branch_id = a.branch_id)  as branch_name,")
				.append("           (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name, ")
				.append("        (select code_desc from v_ct_term_type where code_id = a.term_type) as term_type, ")
				.append("        a.match_num as match_num, ")
				.append("       a.match_bal as match_bal, ")
				.append("       a.match_weight as match_weight, ")
				.append("       a.match_amount as match_amt, ")
				.append("        a.m_exch_fare as m_exch_fare ")
				.append(" from")
				.append("                                      (select '").append(sSubBranchId).append("' as branch_id ,  ")
				.append("              a.term_type as term_type,  ")
				.append("              nvl(sum(a.match_num),0) as match_num,  ")
				.append("              nvl(sum(a.match_bal),0) as match_bal,  ")
				.append("              nvl(sum(a.match_weight),0) as match_weight,   ")
				.append("              nvl(sum(a.match_amount),0) as match_amount,  ")
				.append("              nvl(sum(a.m_exch_fare),0) as m_exch_fare  ")
				.append("      from  report_sum_match a,  ")
				.append("                  (       ")
				.append("                   select branch_id from branch_info    ")
				.append("                   start with branch_id = '").append(sSubBranchId).append("'   ")
				.append("                   connect by prior branch_id = parent_branch_id    ")
				.append("                  ) u     ")
				.append("      where                                         ")
				.append("            a.branch_id = u.branch_id   ")
				.append("            [acct_type: and a.acct_type = '<acct_type>']   ")
				.append("            [prod_code: and a.prod_code = '<prod_code>']   ")
				.append("            and a.exch_date between '<start_date>' and '<end_date>'   ")
				.append("            group by a.term_type )a ")
				.append("  order by a.match_bal desc ").toString();

			alRptSqlList.add(sql);
		}

		/*
		 * 结果集拍照(原始结果)
		 * 动态排序
		 * 结果集完工
		 */
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(
				this.dbConn, alRptSqlList, this.sReqMsgBody, this.sParaValueMap,
				"branch_level number asc, branch_id varchar asc", true);

		/* 对结果集中的数据进行累计运算 */

		// 金额及数量取整
		this.formatRptResultNum(htmResult, "match_num,match_amt", 0);
		// Scales differ by measure: counts and amounts get 0 places, weight 3 and balance 2, all
		// applied before the zero-weight filter and the sums.
		this.formatRptResultNum(htmResult, "match_weight", 3);
		this.formatRptResultNum(htmResult, "match_bal", 2);
		//删除成交重量为0的数据
		this.filterRptResultEqualsNum(htmResult, "match_weight", 0d);
		// 获取成交量总和,并为结果集标示占比
		BigDecimal bdSum = this.getRptResultSum(htmResult,
				"match_num");
		this.buildRptResultSeqNo(htmResult, "seq_no");
		this.buildRptResultPercent(htmResult, "match_num",
				"match_num_rate", bdSum, 2, true);

		// Each share uses its own column total, taken after the filter. Because bdSum is reused,
		// each getRptResultSum must come right before the buildRptResultPercent that reads it. For
		// match_num values 6 and 4, the total is 10 and the shares are 6 of 10 and 4 of 10.
		bdSum = this.getRptResultSum(htmResult,
				"match_bal");
		this.buildRptResultPercent(htmResult, "match_bal",
				"match_bal_rate", bdSum, 2, true);

		bdSum = this.getRptResultSum(htmResult,
				"match_weight");
		this.buildRptResultPercent(htmResult, "match_weight",
				"match_weight_rate", bdSum, 2, true);

		bdSum = this.getRptResultSum(htmResult,
				"match_amt");
		this.buildRptResultPercent(htmResult, "match_amt",
				"match_amt_rate", bdSum, 2, true);

		return htmResult.toString();
	}

	/**
	 * Empty, as the SQL is built and run within getReportDataSource.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception {

	}
}
