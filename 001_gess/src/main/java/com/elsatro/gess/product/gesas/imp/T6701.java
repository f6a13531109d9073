/*
 * Serves a bank reconciliation download: proc parses the request, opens a Statement for clear to
 * close, runs doDownBankCheckData for operation flag 1, then copies the flag into the response and
 * serialises it. The download validates the date, branch and bank, and picks the live or history
 * capital-flow table. It fills the response with one summary list and one detail list through
 * DynamicSqlUtil, then marks the matching fund_bank_check_notify rows as downloaded, recording the
 * requesting terminal type and user.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6701;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6701;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class T6701 extends TransBase {

	ReqT6701 req6701 = new ReqT6701();

	RspT6701 rsp6701 = new RspT6701();

	Statement stmt = null;

	String sSql = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
	}

	@Override
	protected void proc() throws GessException, SQLException, Exception {
		req6701.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		// Any flag other than 1 is rejected with HJ0002 before any query runs or any response is
		// built.
		if (req6701.oper_flag == 1) {
			doDownBankCheckData();

			rsp6701.oper_flag = req6701.oper_flag;

			sbRspMsgBody = rsp6701.toStringBuffer();
		} else {
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
		}
	}

	private void doDownBankCheckData() throws GessException, SQLException,
			Exception {

		String sCurrExchDate = CommUtil.getExchDate();

		// Checks run in order, so the first failing field decides the error; dates compare as
		// strings, so the request date needs the same fixed-width format as CommUtil.getExchDate
		// for a later date to be rejected.
		if (req6701.exch_date.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "交易日期不能为空！");
		}
		if (req6701.exch_date.compareTo(sCurrExchDate) > 0) {
			throw new GessException(GessErrCode.HJ9999, "无效的交易日期！");
		}
		if (req6701.branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "代理机构编号不能为空！");
		}
		if (req6701.bank_no.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "银行代码不能为空！");
		}

		// 是否下载本交易日的对账数据
		boolean bIsDownCurr = false;
		// Later dates were rejected above, so this holds only when the request date equals the
		// current exchange date; every earlier date reads the history table.
		if (req6701.exch_date.compareTo(sCurrExchDate) >= 0) {
			bIsDownCurr = true;
		} else {
			bIsDownCurr = false;
		}

		if (bIsDownCurr) {
			// 如果要下载当日的数据，要二级系统处于已登账状态下
			if (!"7".equals(TransUtil
					.getSysStateByMember())) {
				throw new GessException(GessErrCode.HJ9999,
						"二级系统未登账，不能下载对账数据");
			}
		}

		// These values fill the matching angle-bracket names in both queries; branch_id, bank_no
		// and exch_date are not in the map, and the request body is passed to DynamicSqlUtil
		// alongside it.
		Map<String, String> sParaValueMap = new HashMap<String, String>();
		sParaValueMap.put("ACCESS_WAY_SET", "1");
		sParaValueMap.put("ACCESS_WAY_GET", "2");
		sParaValueMap.put("YES_NO_YES", "1");
		sParaValueMap.put("CHECK_STAT_SUCCESS", "2");

		String sTableName = "";
		if (bIsDownCurr) {
			sTableName = "bank_capital_flow";
		} else {
			sTableName = "his_bank_capital_flow";
		}

		// ///// 下载对账汇总数据 ///////
		sSql = new StringBuilder(
				" select count(*) as sum_num ,")
				.append("         nvl(sum(a.exch_bal),0) as sum_bal,")
				.append("         nvl(sum(case when a.access_way = <ACCESS_WAY_SET> then 1 else 0 end ),0) as in_num,")
				.append("         nvl(sum(case when a.access_way = <ACCESS_WAY_SET> then a.exch_bal else 0 end ),0) as in_bal,")
				.append("         nvl(sum(case when a.access_way = <ACCESS_WAY_GET> then 1 else 0 end ),0) as out_num,")
				.append("         nvl(sum(case when a.access_way = <ACCESS_WAY_GET> then a.exch_bal else 0 end ),0) as out_bal ")
				.append(" from ")
				.append(sTableName)
				.append(" a  ")
				.append(" inner join cust_info b ")
				.append("   on a.acct_no = b.acct_no ")
				.append(" inner join (  select branch_id from branch_info  ")
				.append("                start with branch_id = <branch_id>  ")
				.append("                connect by prior branch_id = parent_branch_id ) c ")
				.append("   on b.branch_id = c.branch_id ")
				.append(" where a.in_account_flag = <YES_NO_YES> ")
				.append("  and a.bk_check_stat = <CHECK_STAT_SUCCESS> ")
				.append("  and a.bank_no = <bank_no> ")
				.append("  and a.exch_date = <exch_date> ").toString();

		// The summary counts and sums all matching flows, then splits them by access way into in
		// and out counts and amounts, with nvl giving zeros when nothing matches. The connect-by
		// subquery takes the requested branch and every branch beneath it.
		rsp6701.alm_check_sum = DynamicSqlUtil.buildArrayListMsg(dbConn, sSql,
				sbReqMsgBody.toString(), sParaValueMap, true);

		// ///// 下载对账明细数据 ///////

		sSql = new StringBuilder(
				"select a.bk_plat_date,"
						+ "        a.bk_seq_no,"
						+ "        a.exch_date,"
						+ "        a.serial_no,"
						+ "        (case when a.access_way = <ACCESS_WAY_SET> then a.out_account_no else a.in_account_no end ) as account_no ,"
						+ "        a.acct_no," + "        b.cust_name,"
						+ "        to_char(a.o_date,'HH24:MI:SS') as exch_time,"
						+ "        a.f_busi_type,"
						+ "        a.access_way," + "        a.exch_bal,"
						+ "        a.remark  from ").append(sTableName)
				.append(" a  ").append(" inner join cust_info b ")
				.append("   on a.acct_no = b.acct_no ")
				.append(" inner join (  select branch_id from branch_info  ")
				.append("                start with branch_id = <branch_id>  ")
				.append("                connect by prior branch_id = parent_branch_id ) c ")
				.append("   on b.branch_id = c.branch_id ")
				.append(" where a.in_account_flag = <YES_NO_YES> ")
				.append("  and a.bk_check_stat = <CHECK_STAT_SUCCESS> ")
				.append("  and a.bank_no = <bank_no> ")
				.append("  and a.exch_date = <exch_date> ").toString();

		// The detail query uses the same joins and filters, so its row count equals sum_num;
		// account_no is the out account for access way 1 and the in account otherwise.
		rsp6701.alm_check_detail = DynamicSqlUtil.buildArrayListMsg(dbConn,
				sSql, sbReqMsgBody.toString(), sParaValueMap, true);

		// ／／／／ 更新fund_bank_check_notify表 ///////
		sSql = new StringBuilder(
				" update fund_bank_check_notify a ")
				.append("  set a.notify_state = '").append("3").append("' ,")
				.append("      a.bk_rsp_code = '" ).append("HJ0000").append("' ,")
				.append("      a.bk_rsp_msg  = '已成功下载',")
				.append("      a.m_term_type = '").append(escapeSql(TReqMsg.term_type)).append("', ")
				.append("     a.m_teller_id = '").append(escapeSql(TReqMsg.user_id))
				.append("', ")
				.append("     a.m_date = sysdate ").append(" where a.exch_date = '").append(escapeSql(req6701.exch_date)).append("' ").append("  and a.bank_no = '")
                .append(escapeSql(req6701.bank_no)).append("'").toString();
		
		// The update runs only after both queries succeed; if no notify row matches the date and
		// bank, nothing changes and no error is raised.
		CommUtil.WriteLog(1, sSql);

		stmt.executeUpdate(sSql);
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(Object value) {
		// Doubling each single quote keeps the value inside its literal, e.g. a'b becomes a''b; a
		// null argument becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
}
