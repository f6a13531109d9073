/*
 * Builds a branch account-activity report: for the requested branch and for each sub-branch from
 * getAccessSubBranchId, it counts total accounts, accounts that traded in the date range, accounts
 * that did not, and the traded share. getReportDataSource writes one SQL string per branch into a
 * list. It hands that list, with the request body and sParaValueMap, to
 * DynamicSqlUtil.buildHashtableMsg, sorted by totalacct_num descending. The merged result is then
 * reshaped in place: rounding, percent text, dropping zero rows, a share of the traded total,
 * sequence numbers and a final top-N cut.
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

public class RptDs_TotalBraBankExchAcct extends RptDsBase {

	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg)
			throws SQLException, Exception {
		ArrayList<String> alRptSqlList = new ArrayList<String>();
		// The connection, request and text body are kept in inherited fields because the later
		// buildHashtableMsg call is given this.dbConn and this.sReqMsgBody, not the parameters.
		this.dbConn = dbConn;
		TReqMsg = vTReqMsg;
		sReqMsgBody = vTReqMsg.toString();
		initDefaultPara();

		String sql = null;
		String branch_id = MsgUtil.getMsgFieldValue(this.sReqMsgBody, "branch_id");
		String top_num =  MsgUtil.getMsgFieldValue(this.sReqMsgBody, "top_num");
		// An empty top_num falls back to getMaxResultNum(). The resulting string is parsed with
		// Integer.parseInt at the end, so a non-numeric value fails there with
		// NumberFormatException.
		if (top_num.length() <= 0) {
			top_num = this.getMaxResultNum();
		}
		if (branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "代理机构不能为空!");
		}
		// 单引号转义, 防止SQL注入
		String sqlBranchId = branch_id.replace("'", "''");

		String  startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String  enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
		// Dates are compared as integers, which orders eight-digit YYYYMMDD values the same way
		// the SQL compares them as text. An empty or non-numeric date throws NumberFormatException
		// before any SQL is built, and equal dates pass.
		if (Integer.valueOf(startdate).intValue() > Integer
				.valueOf(enddate).intValue()) {
			throw new GessException(GessErrCode.HJ8001,
					"查询起始日期不能大于结束日期!");
		}
		/*
		 *----》直属客户取数(0)
		 */
		sql = new StringBuilder()
				.append("select ")
				.append("         (select branch_name from branch_info where branch_id = a.branch_id) || '(直属客户)' as branch_name,  ")
				.append("\n         (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name, ")
				.append("        a.culiang_num as totalacct_num, ")
				.append("       a.exchacc_num as exch_num, ")
				.append("       a.noexchacc_num as noexch_num, ")
				.append("       a.dh_parecent as exch_percent ")
				.append(" from")
				.append("                                  (select  ")
				.append("\n      '").append(sqlBranchId)
				.append("' as branch_id ,    ")
				.append("     b.kh_num+c.start_num as culiang_num,       ")
				.append("     e.dh_num as exchacc_num,   ")
				.append("     b.kh_num+c.start_num-e.dh_num as noexchacc_num,   ")
				.append("     e.dh_num/decode(b.kh_num+c.start_num,0,1,b.kh_num+c.start_num) as dh_parecent   ")
				.append("  from     ")
				.append("      (select  count(1) as kh_num,  ")
				.append("               '").append(sqlBranchId)
				.append("' as branch_id     ")
				.append("       from  cust_info a, acct_reg_flow b  ")
				.append("       where a.branch_id = '").append(sqlBranchId).append("'  and a.acct_no = b.acct_no  ")
				.append("             and b.acct_reg_type = '1'  ")
				.append("             [acct_type: and a.acct_type = '<acct_type>']  ")
				.append("             and to_char(b.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>' ) b,  ")
				.append("      (select  count(1) as start_num,  ")
				.append("               '").append(sqlBranchId)
				.append("' as branch_id     ")
				.append("       from  cust_info a  ").append("       where a.branch_id = '").append(sqlBranchId).append("'   ")
				.append("             [acct_type: and a.acct_type = '<acct_type>']  ")
				.append("             and (a.acct_stat != '4' and a.acct_stat != '6')")
				.append("             and to_char(a.o_date, 'YYYYMMDD') < '<start_date>'  ) c,  ")
				.append("      (select  count(1) as dh_num,  ")
				.append("               '").append(sqlBranchId)
				.append("' as branch_id     ")
				.append("       from  cust_info a  ")
				.append("       where  a.branch_id = '").append(sqlBranchId).append("' and        ")
				.append("             (a.acct_no in ((select d.acct_no from his_entr_flow d where d.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select m.acct_no from entr_flow m where m.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select n.acct_no from bank_capital_flow n where n.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select o.acct_no from his_bank_capital_flow o where o.exch_date between '<start_date>' and '<end_date>')))   ")
				.append("             [acct_type: and a.acct_type = '<acct_type>'] ) e   ")
				.append("  where b.branch_id = c.branch_id and    ")
				.append("        c.branch_id = e.branch_id  )a   ").toString();

		// Each of the three inner subqueries is an aggregate with no GROUP BY, so each returns
		// exactly one row tagged with the same literal branch id, and the join yields one row.
		// totalacct_num is accounts registered in the range (acct_reg_type '1') plus accounts
		// opened before start_date whose status is neither '4' nor '6'. exch_num counts each
		// account found in any of the four flow tables once, since IN does not multiply rows even
		// when UNION ALL repeats a number. The decode turns a zero total into a divisor of 1: 0 of
		// 0 gives 0, while 30 of 120 gives 0.25.
		alRptSqlList.add(sql);

		/*
		 * 下级代理机构直属客户
		 */
		ArrayList<String> alSubBranchId = this.getAccessSubBranchId(branch_id, false);
		String sSubBranchId = null;
		// Unlike the first query, which matches only cust_info rows whose branch_id equals the
		// requested branch, each sub-branch query uses CONNECT BY down parent_branch_id. Each
		// resulting row therefore covers that sub-branch and every branch beneath it, and an empty
		// list leaves only the first query.
		for (int i = 0; i < alSubBranchId.size(); i++) {
			sSubBranchId = alSubBranchId.get(i);

			sql = new StringBuilder()
				.append("select ")
				.append("         (select branch_name from branch_info where branch_id = a.branch_id)  as branch_name,")
				.append("           (select c.city_name from city_info c, branch_info b where b.city_code = c.city_code and b.branch_id = a.branch_id) as city_name, ")
				.append("        a.culiang_num as totalacct_num, ")
				.append("       a.exchacc_num as exch_num, ")
				.append("       a.noexchacc_num as noexch_num, ")
				.append("       a.dh_parecent as exch_percent ")
				.append(" from")
				.append("                                  (select")
				.append("        '").append(sSubBranchId).append("' as branch_id ,    ")
				.append("     b.kh_num+c.start_num as culiang_num,       ")
				.append("     e.dh_num as exchacc_num,   ")
				.append("     b.kh_num+c.start_num-e.dh_num as noexchacc_num,   ")
				.append("     e.dh_num/decode(b.kh_num+c.start_num,0,1,b.kh_num+c.start_num) as dh_parecent   ")
				.append("  from     ")
				.append("      (select  count(1) as kh_num,  ")
				.append("               '").append(sSubBranchId).append("' as branch_id     ")
				.append("       from  cust_info a, acct_reg_flow b,  ")
				.append("             (       ")
				.append("              select branch_id from branch_info    ")
				.append("              start with branch_id = '").append(sSubBranchId).append("'   ")
				.append("              connect by prior branch_id = parent_branch_id    ")
				.append("             ) f     ")
				.append("       where a.branch_id = f.branch_id  and a.acct_no = b.acct_no  ")
				.append("             and b.acct_reg_type = '1'  ")
				.append("             [acct_type: and a.acct_type = '<acct_type>']  ")
				.append("             and to_char(b.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>' ) b,  ")
				.append("      (select  count(1) as start_num,  ")
				.append("               '").append(sSubBranchId).append("' as branch_id     ")
				.append("       from  cust_info a,  ")
				.append("             (       ")
				.append("              select branch_id from branch_info    ")
				.append("              start with branch_id = '").append(sSubBranchId).append("'   ")
				.append("              connect by prior branch_id = parent_branch_id    ")
				.append("             ) f     ")
				.append("       where a.branch_id = f.branch_id   ")
				.append("             [acct_type: and a.acct_type = '<acct_type>']  ")
				.append("             and (a.acct_stat != '4' and a.acct_stat != '6')")
				.append("             and to_char(a.o_date, 'YYYYMMDD') < '<start_date>'  ) c,  ")
				.append("      (select  count(1) as dh_num,  ")
				.append("               '").append(sSubBranchId).append("' as branch_id     ")
				.append("       from  cust_info a,  ")
				.append("             (       ")
				.append("              select branch_id from branch_info    ")
				.append("              start with branch_id = '").append(sSubBranchId).append("'   ")
				.append("              connect by prior branch_id = parent_branch_id    ")
				.append("             ) f     ")
				.append("       where  a.branch_id = f.branch_id and        ")
				.append("             (a.acct_no in ((select d.acct_no from his_entr_flow d where d.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select m.acct_no from entr_flow m where m.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select n.acct_no from bank_capital_flow n where n.exch_date between '<start_date>' and '<end_date>')   ")
				.append("              union all (select o.acct_no from his_bank_capital_flow o where o.exch_date between '<start_date>' and '<end_date>')))   ")
				.append("             [acct_type: and a.acct_type = '<acct_type>'] ) e   ")
				.append("  where b.branch_id = c.branch_id and    ")
				.append("        c.branch_id = e.branch_id  )a   ").toString();

			// Queries are kept in order, the requested branch first, and all still hold the
			// <start_date>, <end_date> and [acct_type: ...] placeholders, which are passed
			// unfilled to buildHashtableMsg.
			alRptSqlList.add(sql);
		}

		/*
		 * 结果集拍照(原始结果)
		 * 动态排序
		 * 结果集完工
		 */
		HashtableMsg htmResult = DynamicSqlUtil.buildHashtableMsg(
				this.dbConn, alRptSqlList, this.sReqMsgBody, this.sParaValueMap,
				"totalacct_num number desc", true);

		/* 对结果集中的数据进行累计运算 */

		// 金额及数量取整
		this.formatRptResultNum(htmResult, "totalacct_num,exch_num,noexch_num", 0);
		// The ratio becomes percent text in three ordered steps: multiply by 100, format with
		// scale 2, then append '%'. For example, 0.25 becomes 25, then 25.00, then 25.00%.
		this.editRptResultPercentMultiply(htmResult, "exch_percent", 100d);
		this.formatRptResultNum(htmResult, "exch_percent", 2);
		this.concatRptResultRight(htmResult, "exch_percent", "%");
		//删除账户数为0的数据
		this.filterRptResultEqualsNum(htmResult, "totalacct_num,exch_num,noexch_num", 0d);

		// 获取交易户数总和,并为结果集标示占比

		BigDecimal bdSum = this.getRptResultSum(htmResult,
				"exch_num");
		// The exch_num total is taken after the zero-row filter but before filterTopRecord, so
		// each exch_rate is a share of all remaining rows, not only the top N kept. With rows of
		// 30, 50 and 20 traded accounts, the total is 100 and the first row's share is 30 of 100.
		this.buildRptResultSeqNo(htmResult, "seq_no");
		this.buildRptResultPercent(htmResult, "exch_num",
				"exch_rate", bdSum, 2, true);

		//进行top行数过滤
		this.filterTopRecord(htmResult, Integer.parseInt(top_num));
		return htmResult.toString();
	}

	/**
	 * Empty body: this class builds and runs its SQL list inside getReportDataSource instead of
	 * setting a single report SQL.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception {

	}
}
