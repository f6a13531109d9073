/*
 * Handles one request message for manual cash deposit and withdrawal against the cash_access_flow
 * table. proc parses the body, dispatches on oper_flag to apply, approve, reject, list or filtered
 * search, then writes the response. An application inserts a pending row with check_flag '1'.
 * Approval locks that row, moves funds through FundUtil and sets it to '2'; rejection sets it to
 * '3' and moves no funds. The Statement and ResultSet fields are shared across handlers and closed
 * in clear, and sSQL holds the most recently built SQL text.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3010;
import com.elsatro.gess.product.msg.rsp.RspT3010;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3010 extends TransBase {

	/**
	 * Filled by Parse in proc; every handler reads its request fields from here.
	 */
	ReqT3010 req3010 = new ReqT3010();

	/**
	 * Handlers fill the list field and proc adds oper_flag before serializing.
	 */
	RspT3010 rsp3010 = new RspT3010();

	/**
	 * Created once in proc and used by apply, approve and reject for their raw SQL; clear closes
	 * it.
	 */
	Statement stmt = null;

	/**
	 * Points at the last result set a handler opened, so clear closes only that one.
	 */
	ResultSet rs = null;

	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		// Both fields are null-checked because parsing or an unknown flag can fail before either
		// one is assigned.
		if (stmt != null)
			stmt.close();

		if (rs != null)
			rs.close();

	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {

		// Must run first, because oper_flag decides which handler runs.
		req3010.Parse(sbReqMsgBody);

		// Created before dispatch. Apply, approve and reject issue their SQL through this
		// statement; the two queries go through dbConn directly.
		stmt = dbConn.createStatement();

		// Flag 1 applies, 2 approves the given serial, 3 rejects, 4 lists every visible flow, 5
		// searches with filters. Any other value throws HJ0002 and no response body is built.
		if (req3010.oper_flag == 1)
			doApply();
		else if (req3010.oper_flag == 2)
			doCheckPass(req3010.serial_no);
		else if (req3010.oper_flag == 3)
			doCheckNopass();
		else if (req3010.oper_flag == 4)
			doApplySearch();
		else if (req3010.oper_flag == 5)
			doSearchByCheck();
		else
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		// The flag is echoed so the caller can tell which operation the rows or message belong to.
		rsp3010.oper_flag = req3010.oper_flag;
		sbRspMsgBody = rsp3010.toStringBuffer();
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String s) {
		// Doubling each quote keeps the value inside its SQL literal, e.g. ab'c becomes ab''c;
		// null is returned unchanged.
		return s == null ? null : s.replace("'", "''");
	}

	private void doApplySearch() throws SQLException, GessException, Exception {
		// The customer table comes from the access-control subquery, so only customers this
		// requester may see appear. teller_info is joined twice with Oracle (+) outer joins, so
		// rows without an applying or checking teller are kept. o_teller_name shows the teller
		// when o_term_type is '01' and the customer abbreviation otherwise.
		sSQL = "  select                                                        "
				+ "     b.serial_no,                                              "
				+ "     b.acct_no,                                                "
				+ "     a.cust_abbr,                                              "
				+ "     c.code_desc as acct_stat ,                                "
				+ "     d.code_desc as access_way ,                               "
				+ "     b.prev_avai_bal,                                          "
				+ "     b.exch_bal,                                               "
				+ "     b.after_avai_bal ,                                        "
				+ "     b.account_no,      "
				+ "     b.open_bank_name, "
				+ "     e.code_desc as check_flag,                                "
				+ "     (case when b.o_term_type = '01' then  f.teller_name      "
				+ "         else a.cust_abbr end ) as o_teller_name ,            "
				+ "     to_char(b.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date,     "
				+ "     g.teller_name as c_teller_name ,                         "
				+ "     to_char(b.c_date,'YYYY-MM-DD HH24:MI:SS') as c_date,     "
				+ "     b.remark          				                             "
				+ "  from " + AccessCtrl.getAccessCustInfoSql(TReqMsg) + "  a, "
				+ "       cash_access_flow b,                                "
				+ "       v_ct_acct_stat c,                                  "
				+ "       v_ct_access_way d ,                                "
				+ "       v_ct_check_stat e ,                                "
				+ "       teller_info f,                                     "
				+ "       teller_info g                                      "
				+ "  where a.acct_no = b.acct_no                             "
				+ "    and a.acct_stat = c.code_id                           "
				+ "    and b.access_way = d.code_id                          "
				+ "    and b.check_flag = e.code_id                          "
				+ "    and b.o_teller_id = f.teller_id(+)                    "
				+ "    and b.c_teller_id = g.teller_id(+)                    "
				+ "  order by b.serial_no desc ";

		CommUtil.WriteLog(1, sSQL);

		// Each result row becomes one entry in the response list, ordered newest serial first.
		rsp3010.alm_custtype_list = CommUtil.buildArrayListMsg(dbConn, sSQL);

	}

	private void doApply() throws SQLException, GessException, Exception {		
		// Validation order is customer exists, status not '4' (closed), status '1' or '5',
		// access_way '1' or '2', operator right, then funds for a withdrawal. The first failure
		// throws and nothing is inserted.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req3010.acct_no);
		if (tci == null) {
			throw new GessException(GessErrCode.HJ1001, "该客户号不存在");
		}
		if("4".equals(tci.acct_stat)){
			throw new GessException(GessErrCode.HJ1032, "客户号["+req3010.acct_no+"]已注销.");
		}
		// The empty branch is the accept path; any status other than '1' or '5' fails with HJ1050.
		if("1".equals(tci.acct_stat)||"5".equals(tci.acct_stat)){
		}else{			
			throw new GessException(GessErrCode.HJ1050, "该帐户状态不正常");
		}

		//检查存取标志
		if(!("1".equals(req3010.access_way) || "2".equals(req3010.access_way)))
		{			
			throw new GessException(GessErrCode.HJ2001, "存取标志错误");
		}
		
		//检查操作员是否具有操作某客户号的权限		
		AccessCtrl.checkOperateRight(TReqMsg, req3010.acct_no);
		
		//如果为出金，检查出金的合法性
		if ("2".equals(req3010.access_way)) {
			// A withdrawal amount is checked against available funds here, and it is checked again
			// at approval.
			FundUtil.checkCurrCanGet(dbConn, req3010.acct_no, new BigDecimal(req3010.exch_bal));
		}

		// Only requests from terminal type "03" have their fund password compared. If no cust_info
		// row matches, the comparison is not made.
		if(TReqMsg.term_type.equals("03")){
			sSQL = "select acct_no,acct_stat,fund_pwd from cust_info where acct_no = ? ";
			rs = null;
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			try {
				pstmt.setString(1, req3010.acct_no);
				rs = pstmt.executeQuery();
				if(rs.next()){
					String fund_pwd = CommUtil.getNvlString(rs, "fund_pwd");
					if(!fund_pwd.equals(req3010.fund_pwd)){
						throw new GessException(GessErrCode.HJ2002, "资金密码检验失败！");
					}
				}
			} finally {
				// Closing the prepared statement in finally also closes the result set it
				// produced, under JDBC rules.
				pstmt.close();
			}
		}
				
		// The serial is the key that approve and reject later look up.
		String serial_no = DbMap.memSeq_SerialNo.getSerialNo();

		InsertSql is = new InsertSql("cash_access_flow");
		is.add("exch_date", CommUtil.getExchDate());
		is.add("serial_no", serial_no);
		is.add("acct_no", req3010.acct_no);
		is.add("currency_id", "1");
		is.add("access_way", req3010.access_way);
		is.add("exch_bal", req3010.exch_bal);
		// The balances stay zero until approval writes the real before and after amounts.
		// check_flag '1' is the only state approve and reject accept.
		is.add("prev_avai_bal", 0);
		is.add("after_avai_bal", 0);
		is.add("check_flag", "1");
		is.add("remark", req3010.remark);
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		is.add("account_no", req3010.account_no);
		is.add("open_bank_name", req3010.open_bank_name);
		
		CommUtil.WriteLog(1,is.getInsertSql());
		// The insert runs on the shared statement inside the request's connection.
		stmt.executeUpdate(is.getInsertSql());
		
		// Only user type "2" gets a custom acknowledgement, with wording that depends on whether
		// it is a deposit or a withdrawal.
		if(TReqMsg.user_type.equals("2")){
			if("1".equals(req3010.access_way)){
				TRspMsg.rsp_msg="您的手工入金申请已受理，请及时汇款并等待复核!";
			}else {
				TRspMsg.rsp_msg="您的手工出金申请已受理，复核后我们将及时给您划账!";
			}
		}
	}

	private void doSearchByCheck() throws SQLException, GessException,
			Exception {
		// Same select as the plain list, with an AND clause added for each non-empty filter. Every
		// string filter must be non-null because length() is called on it. For example, acct_no
		// 1001 with c_status 1 adds "b.acct_no = '1001'" and "b.check_flag = '1'".
		this.sSQL = "  select                                                        "
				+ "     b.serial_no,                                              "
				+ "     b.acct_no,                                                "
				+ "     a.cust_abbr,                                              "
				+ "     c.code_desc as acct_stat ,                                "
				+ "     d.code_desc as access_way ,                               "
				+ "     b.prev_avai_bal,                                          "
				+ "     b.exch_bal,                                               "
				+ "     b.after_avai_bal ,                                        "
				+ "     b.account_no,      "
				+ "     b.open_bank_name, "
				+ "     e.code_desc as check_flag,                                "
				+ "     (case when b.o_term_type = '01' then  f.teller_name      "
				+ "         else a.cust_abbr end ) as o_teller_name ,            "
				+ "     to_char(b.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date,     "
				+ "     g.teller_name as c_teller_name ,                         "
				+ "     to_char(b.c_date,'YYYY-MM-DD HH24:MI:SS') as c_date ,    "
				+ "     b.remark          				                             "
				+ "  from " + AccessCtrl.getAccessCustInfoSql(TReqMsg) + "   a, "
				+ "       cash_access_flow b,                               "
				+ "       v_ct_acct_stat c,                                 "
				+ "       v_ct_access_way d ,                               "
				+ "       v_ct_check_stat e ,                               "
				+ "       teller_info f,                                    "
				+ "       teller_info g                                     "
				+ "  where a.acct_no = b.acct_no                            "
				+ "    and a.acct_stat = c.code_id                          "
				+ "    and b.access_way = d.code_id                         "
				+ "    and b.check_flag = e.code_id                         "
				+ "    and b.o_teller_id = f.teller_id(+)                   "
				+ "    and b.c_teller_id = g.teller_id(+)  ";

		if (req3010.serial_no.length() > 0) {
			sSQL += " and b.serial_no = '" + escapeSql(req3010.serial_no) + "' ";
		}

		if (req3010.acct_no.length() > 0) {
			sSQL += " and b.acct_no = '" + escapeSql(req3010.acct_no) + "' ";

		}
		
		if (req3010.cust_id.length() > 0) {
			sSQL += " and a.cust_id = '" + escapeSql(req3010.cust_id) + "' ";

		}

		if (req3010.cust_abbr.length() > 0) {
			// The customer abbreviation matches as a substring, with wildcards on both sides.
			sSQL += " and a.cust_abbr like '%" + escapeSql(req3010.cust_abbr)
					+ "%' ";
		}

		if (req3010.branch_id.length() > 0) {
			sSQL += " and a.branch_id = '" + escapeSql(req3010.branch_id) + "' ";

		}

		if (req3010.c_status.length() > 0) {
			sSQL += " and b.check_flag = '" + escapeSql(req3010.c_status) + "' ";

		}

		if (req3010.o_teller_id.length() > 0) {
			sSQL += " and b.o_teller_id='" + escapeSql(req3010.o_teller_id) + "' ";
		}

		if (req3010.account_no.length() > 0) {
			sSQL += " and b.account_no='" + escapeSql(req3010.account_no) + "' ";
		}

		if (req3010.open_bank_name.length() > 0) {
			sSQL += " and b.open_bank_name='" + escapeSql(req3010.open_bank_name) + "' ";
		}

		// A zero amount means no amount filter. The number is appended unquoted as a numeric
		// literal.
		if (req3010.exch_bal != 0) {
			sSQL += " and b.exch_bal = " + req3010.exch_bal + " ";
		}

		sSQL += " order by b.serial_no desc ";

		CommUtil.WriteLog(1, sSQL);

		rsp3010.alm_custtype_list = CommUtil.buildArrayListMsg(dbConn, sSQL);

	}

	private void doCheckPass(String sSerialNo) throws SQLException,
			GessException, Exception {

		// FOR UPDATE locks the flow row until the transaction ends, so a concurrent approve or
		// reject on the same serial waits on it.
		sSQL = " select                    acct_no,               "
				+ "        access_way,            exch_bal,              "
				+ "        prev_avai_bal,	      check_flag,            "
				+ "        o_teller_id         "
				+ " from cash_access_flow  "
				+ " where serial_no = '" + escapeSql(sSerialNo) + "' for update ";

		rs = stmt.executeQuery(sSQL);
		if (!rs.next()) {
			throw new GessException(GessErrCode.HJ2006,"手工出入金流水["+sSerialNo+"]不存在");
		}

		String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
		String sAccessWay = CommUtil.getNvlString(rs, "access_way");
		BigDecimal bdExchBal = CommUtil.getNvlBigDecimal(rs, "exch_bal");
		String sCheckFlag = CommUtil.getNvlString(rs, "check_flag");
		String sTellerId = CommUtil.getNvlString(rs, "o_teller_id");
		// The customer is re-validated at approval because its status may have changed since the
		// application.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if (tci == null) {
			throw new GessException(GessErrCode.HJ1001, "该客户号不存在");
		}
		if("1".equals(tci.acct_stat)||"5".equals(tci.acct_stat)){		
		}else{			
			throw new GessException(GessErrCode.HJ1050, "该帐户状态不正常");
		}

		// Only pending rows ('1') can be approved; rows already approved or rejected fail here.
		if (!"1".equals(sCheckFlag))
			throw new GessException(GessErrCode.HJ2003, "当前流水状态不允许复核");

		if (!"01".equals(TReqMsg.term_type) && !"02".equals(TReqMsg.term_type)) {
			throw new GessException(GessErrCode.HJ2004, "终端来源无权复核!");
		}

		if (sTellerId.equals(TReqMsg.user_id)) {
			throw new GessException(GessErrCode.HJ2005, "复核操作员与申请操作员相同,复核失败!");
		}

		//检查操作员是否具有操作某客户号的权限
        AccessCtrl.checkOperateRight(TReqMsg, sAcctNo);

		// 如果为资金流入
		// 1、资金入金操作
		// 如果为资金流出
		// 1、检查出金合法性
		// 2、资金出金操作

		BigDecimal bd_pre_bal = FundUtil.getCurrCanUse(dbConn, sAcctNo);
		// Stays null if access_way is neither '1' nor '2'. In that case no funds move and the
		// concatenated update writes after_avai_bal as SQL NULL.
		BigDecimal bd_after_bal = null;
		String sAccountSql = "";

		if ("1".equals(sAccessWay)) {
						
			FundUtil.fundDeposit(dbConn, sAcctNo, bdExchBal);
						
			//任何与资金变动有关的操作，变动完成后才能检测资金合法性。
			FundUtil.checkFundValidity(dbConn, sAcctNo);
			
			bd_after_bal = bd_pre_bal.add(bdExchBal);
			
		} else if ("2".equals(sAccessWay)) {
						
			// Checked before fundFetch, so an insufficient balance throws before any funds move.
			FundUtil.checkCurrCanGet(dbConn, sAcctNo, bdExchBal);
						
			FundUtil.fundFetch(dbConn, sAcctNo, bdExchBal);
						
			//任何与资金变动有关的操作，变动完成后才能检测资金合法性。
			FundUtil.checkFundValidity(dbConn, sAcctNo);

			bd_after_bal = bd_pre_bal.subtract(bdExchBal);

		}

		// Marks the row approved ('2') and records the balances, the checker's terminal and id,
		// and the database time.
		sSQL = " update cash_access_flow  set check_flag = '2',     "
				+ "     prev_avai_bal = " + bd_pre_bal + ", "
				+ "     after_avai_bal = " + bd_after_bal + ", "
				+ "     c_term_type = '" + TReqMsg.term_type + "', "
				+ "     c_teller_id = '" + TReqMsg.user_id + "', "
				+ sAccountSql
				+ "     c_date = sysdate  "
				+ " where serial_no = '" + escapeSql(sSerialNo) + "'";

		CommUtil.WriteLog(1, sSQL);

		stmt.executeUpdate(sSQL);

	}

	/**
	 * Rejection runs the same row lock, status, terminal, self-check and operator-right checks as
	 * approval. It does not check customer status and moves no funds; it only sets check_flag to
	 * '3'.
	 */
	private void doCheckNopass() throws SQLException, GessException, Exception {
		sSQL = " select                    acct_no,               "
				+ "        access_way,            exch_bal,              "
				+ "        check_flag ,           o_teller_id         "
				+ " from cash_access_flow  "
				+ " where serial_no = '" + escapeSql(req3010.serial_no) + "' for update ";

		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
			String sCheckFlag = CommUtil.getNvlString(rs, "check_flag");
			String sTellerId = CommUtil.getNvlString(rs, "o_teller_id");

			if (!"1".equals(sCheckFlag))
				throw new GessException(GessErrCode.HJ2003, "当前流水状态不允许复核");

			if (!"01".equals(TReqMsg.term_type)
					&& !"02".equals(TReqMsg.term_type)) {
				throw new GessException(GessErrCode.HJ2004, "终端来源无权复核!");
			}

			if (sTellerId.equals(TReqMsg.user_id)) {
				throw new GessException(GessErrCode.HJ2005, "复核操作员与申请操作员相同,复核失败!");
			}

			//检查操作员是否具有操作某客户号的权限
	        AccessCtrl.checkOperateRight(TReqMsg, sAcctNo);

			sSQL = " update cash_access_flow  set check_flag = '3',     "
					+ "     c_term_type = '" + TReqMsg.term_type + "', "
					+ "     c_teller_id = '" + TReqMsg.user_id + "', "
					+ "     c_date = sysdate "
					+ " where serial_no = '" + escapeSql(req3010.serial_no) + "'";

			CommUtil.WriteLog(1, sSQL);

			stmt.executeUpdate(sSQL);
		} else {
			// A missing serial fails with HJ0003 here, whereas approval uses HJ2006.
			throw new GessException(GessErrCode.HJ0003, "该条记录不存在");
		}
	}

}
