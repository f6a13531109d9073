/*
 * Runs a two-stage approval workflow over bank_capital_flow rows whose access_way is 1 and
 * f_busi_type is 4, choosing one of six actions by the parsed oper_flag. Flag 1 inserts a new row
 * with both check statuses at 1. Flag 2 moves check_stat1 to 2 or 3, and flag 3 moves check_stat2
 * the same way, but only once check_stat1 is 2. Flags 4 to 6 list matching rows into the response
 * table. Every branch uses the statement opened in proc and the shared sSQL text, and clear closes
 * the statement and any result set afterwards.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT3102;
import com.elsatro.gess.product.msg.rsp.RspT3102;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能：入金业务申请  <br>
 */
public class T3102 extends TransBase {

	/**
	 * Request holder that proc fills from sbReqMsgBody before any branch reads oper_flag, acct_no,
	 * serial_no, check_flag or the other request fields.
	 */
	ReqT3102 req3102 = new ReqT3102();

	/**
	 * Response holder; only the search branches set htm_result, and proc copies oper_flag into it
	 * for every accepted flag.
	 */
	RspT3102 rsp3102 = new RspT3102();

	/**
	 * One statement per transaction, created in proc and shared by whichever branch runs; clear
	 * closes it.
	 */
	Statement stmt = null;

	/**
	 * Set only by the two review branches, which read the row selected for update; it stays null
	 * for the other branches.
	 */
	ResultSet rs = null;

	/**
	 * Holds the last SQL text built; each branch overwrites it before logging and executing.
	 */
	String sSQL = "";

	/**
	 * Releases the JDBC objects this instance opened. Both are null-checked because proc may fail
	 * before creating the statement, and the apply and search branches never assign rs.
	 */
	@Override
	protected void clear() throws SQLException ,
			Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@SuppressWarnings("unused")
	@Override
	protected void proc() throws SQLException ,
			GessException ,
			Exception {

		// Parsing must come first, since oper_flag and every other request field are read from the
		// parsed object.
		req3102.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		// Dispatch: 1 applies, 2 and 3 are the first and second reviews, and 4 to 6 are list
		// queries. Any other value, such as 0 or 7, is rejected with HJ0002 before a response is
		// built.
		if (req3102.oper_flag == 1) {
			foundReqIn();
		} else if (req3102.oper_flag == 2) {
			reCheckLV1();
		} else if (req3102.oper_flag == 3) {
			reCheckLV2();
		} else if (req3102.oper_flag == 4) {
			foundReqInSearch();
		} else if (req3102.oper_flag == 5) {
			reCheckLV1Search();
		} else if (req3102.oper_flag == 6) {
			reCheckLV2Search();
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}

		// Reached only when a branch finished without throwing, so the echoed flag confirms which
		// action ran.
		rsp3102.oper_flag = req3102.oper_flag;
		sbRspMsgBody = rsp3102.toStringBuffer();
	}

	/**
	 * 功能：入金申请
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void foundReqIn() throws SQLException ,
			GessException ,
			Exception {

		// The customer record is looked up because its bank_no is copied into the new row.
		t_cust_info tci = DbMap.memTab_cust_info
				.getCustInfo(req3102.acct_no);

		AccessCtrl.checkOperateRight(TReqMsg, req3102.acct_no);

        // Zero and negative amounts are refused: 0.00 fails and 0.01 passes.
        if (req3102.exch_bal<=0.00){
            throw new GessException(GessErrCode.HJ2009,
                    "申请金额必须大于0");
        }

		// A fresh serial number identifies the new row; both review branches later find the row by
		// serial_no.
		String serial_no = DbMap.memSeq_SerialNo.getSerialNo();

		InsertSql is = new InsertSql("bank_capital_flow");
		is.add("exch_date", CommUtil.getExchDate());
		is.add("serial_no", serial_no);
		is.add("acct_no", req3102.acct_no);
		// cust_id receives the same value as acct_no.
		is.add("cust_id", req3102.acct_no);
		is.add("bank_no", tci.bank_no);
		is.add("f_busi_type", "4");
		is.add("access_way", "1");
		is.add("exch_bal", req3102.exch_bal);
		// Both review statuses start at 1, which is the value reCheckLV1 requires in check_stat1
		// and reCheckLV2 requires in check_stat2.
		is.add("check_stat1", "1");
		is.add("check_stat2", "1");
		is.add("in_account_flag", "0");
		// An empty remark is left out of the insert instead of storing an empty string.
		if (req3102.remark.length() > 0)
			is.add("remark", req3102.remark);
		// The originating terminal and teller are stored so the reviews can refuse a reviewer who
		// is also the applicant.
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		// The same SQL text is logged and then executed, so the log shows exactly what ran.
		CommUtil.WriteLog(0, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
        // The success message is set only after the insert returns.
        TRspMsg.rsp_msg = "您的自营入金申请已提交，请等待复核!";
	}

	/**
	 * 功能：入金申请复核1
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void reCheckLV1() throws SQLException ,
			GessException ,
			Exception {

		// "for update" holds a row lock until the transaction ends, so a second review of the same
		// serial waits instead of reading the status before this review changes it.
		sSQL = new StringBuilder().append(" select  ") 
          .append("                 acct_no,              ") 
          .append(" exch_bal,             ") 
          .append(" check_stat1 ,          ") 
          .append(" o_teller_id         from bank_capital_flow  where serial_no = '")
          .append(sqlText(req3102.serial_no))
          .append("' for update ").toString();

		rs = stmt.executeQuery(sSQL);

		// When no row matches the serial, the branch throws HJ0003. Otherwise the checks run in
		// this order: status, terminal type, reviewer identity, operate rights. The first failure
		// stops the branch before any update.
		if (rs.next()) {
			String sAcctNo = CommUtil.getNvlString(rs, "acct_no");

			String sCheckFlag = CommUtil.getNvlString(rs,
					"check_stat1");

			String sTellerId = CommUtil.getNvlString(rs,
					"o_teller_id");

			// Only status 1, as written by the apply branch, may be reviewed; a row already at 2
			// or 3 is refused with HJ2003.
			if (!"1".equals(sCheckFlag))
				throw new GessException(GessErrCode.HJ2003,
						"当前流水状态不允许复核");

			// The terminal type must be 01 or 02; any other source gets HJ2004.
			if (!"01".equals(TReqMsg.term_type)
					&& !"02".equals(TReqMsg.term_type))
				throw new GessException(GessErrCode.HJ2004,
						"终端来源无权复核!");
			// The applicant may not review their own row, judged by comparing teller ids.
			if (sTellerId.equals(TReqMsg.user_id))
				throw new GessException(GessErrCode.HJ2005,
						"复核操作员与申请操作员相同,复核失败!");

			// Rights are checked against the account stored on the row, not against a value from
			// the request.
			AccessCtrl.checkOperateRight(TReqMsg, sAcctNo);

			// 复核不通过
			if (req3102.check_flag.equals("0")) {

				// check_flag 0 rejects: it writes status 3, the reviewer's terminal and teller,
				// the refusal reason into bk_rsp_msg, and the database time via sysdate.
				sSQL = new StringBuilder()
                        .append(" update bank_capital_flow  set ")
                        .append("check_stat1 = '")
                        .append("3")
                        .append("',     ")
				.append("c_term_type1 = '")
                .append(TReqMsg.term_type)
                .append("', ")
				.append("     c_teller_id1 = '")
                .append(sqlText(TReqMsg.user_id))
                .append("', ")
				.append("     bk_rsp_msg = '")
                .append(sqlText(req3102.refuse_reason))
                .append("', ")
				.append("     c_date1 = sysdate ")
				.append(" where serial_no = '")
                .append(sqlText(req3102.serial_no))
                .append("'")
                .toString();
			}// 复核通过
			else if (req3102.check_flag.equals("1")) {
				// check_flag 1 approves with status 2, the value reCheckLV2 requires in
				// check_stat1; no reason is written.
				sSQL = new StringBuilder()
                        .append(" update bank_capital_flow  set ")
                        .append("check_stat1 = '")
                        .append("2")
                        .append("',     ")
				.append("c_term_type1 = '")
                .append(TReqMsg.term_type)
                .append("', ")
				.append("     c_teller_id1 = '")
                .append(sqlText(TReqMsg.user_id))
                .append("', ")
				.append("     c_date1 = sysdate ")
				.append(" where serial_no = '")
                .append(sqlText(req3102.serial_no))
                .append("'")
                .toString();
			}

			CommUtil.WriteLog(0, sSQL);
			stmt.executeUpdate(sSQL);
		} else {
			throw new GessException(GessErrCode.HJ0003,
					"该条记录不存在");
		}
	}

	/**
	 * 功能：入金申请复核2
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void reCheckLV2() throws SQLException ,
			GessException ,
			Exception {
		// Also reads check_stat1 and c_teller_id1, so the second review can require a finished
		// first approval and a different first reviewer.
		sSQL = new StringBuilder() 
          .append(" select  ") 
          .append("                 acct_no,              ") 
          .append(" exch_bal,             ") 
          .append(" check_stat1 ,          ") 
          .append(" o_teller_id,           ") 
          .append(" check_stat2 ,          ") 
          .append(" c_teller_id1         from bank_capital_flow  where serial_no = '")
          .append(sqlText(req3102.serial_no))
          .append("' for update ").toString();

		rs = stmt.executeQuery(sSQL);

		if (rs.next()) {
			String sAcctNo = CommUtil.getNvlString(rs, "acct_no");

			CommUtil.getNvlBigDecimal(rs,
					"exch_bal");
			String sCheckFlag = CommUtil.getNvlString(rs,
					"check_stat1");

			String sTellerId = CommUtil.getNvlString(rs,
					"o_teller_id");

			String sCheckFlag1 = CommUtil.getNvlString(rs,
					"check_stat2");

			String sTellerId1 = CommUtil.getNvlString(rs,
					"c_teller_id1");

			// Both conditions must hold: check_stat1 at 2 and check_stat2 at 1. For example, a row
			// rejected at level one (check_stat1 at 3) is refused with HJ2003.
			if (!"1".equals(sCheckFlag1)
					|| !"2".equals(sCheckFlag))
				throw new GessException(GessErrCode.HJ2003,
						"当前流水状态不允许复核");

			if (!"01".equals(TReqMsg.term_type)
					&& !"02".equals(TReqMsg.term_type))
				throw new GessException(GessErrCode.HJ2004,
						"终端来源无权复核!");
			// The second reviewer must differ from both the applicant and the first reviewer.
			if (sTellerId.equals(TReqMsg.user_id)
					|| sTellerId1.equals(TReqMsg.user_id))
				throw new GessException(GessErrCode.HJ2005,
						"复核操作员与申请操作员相同,复核失败!");

			AccessCtrl.checkOperateRight(TReqMsg, sAcctNo);

			// Rejection sets check_stat2 to 3 and writes the reason into bk_rsp_msg, the same
			// column the first review writes to.
			if (req3102.check_flag.equals("0")) {
				sSQL = new StringBuilder() 
                        .append(" update bank_capital_flow  set ") 
                        .append("check_stat2 = '") 
                        .append("3") 
                        .append("',     ") 
					    .append("c_term_type2 = '")
                        .append(TReqMsg.term_type)
                        .append("', ")
					    .append("     c_teller_id2 = '")
                        .append(sqlText(TReqMsg.user_id))
                        .append("', ")
					    .append("     bk_rsp_msg = '")
                        .append(sqlText(req3102.refuse_reason))
                        .append("', ")
					    .append("     c_date2 = sysdate ")
				        .append(" where serial_no = '")
                        .append(sqlText(req3102.serial_no))
                        .append("'")
                        .toString();

				CommUtil.WriteLog(0, sSQL);
				stmt.executeUpdate(sSQL);
			} else if (req3102.check_flag.equals("1")) {
				// Approval sets check_stat2 to 2 and records the second reviewer and time.
				sSQL = new StringBuilder()
                        .append(" update bank_capital_flow  set ") 
                        .append("check_stat2 = '") 
                        .append("2") 
                        .append("',     ") 
					    .append("c_term_type2 = '")
                        .append(TReqMsg.term_type)
                        .append("', ")
					    .append("     c_teller_id2 = '")
                        .append(sqlText(TReqMsg.user_id))
                        .append("', ")
					    .append("     c_date2 = sysdate ")
				        .append(" where serial_no = '")
                        .append(sqlText(req3102.serial_no))
                        .append("'")
                        .toString();
				CommUtil.WriteLog(0, sSQL);
				stmt.executeUpdate(sSQL);
			}
		} else {
			throw new GessException(GessErrCode.HJ0003,
					"该条记录不存在");
		}
	}

	/**
	 * 功能：入金申请查询
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void foundReqInSearch() throws SQLException ,
			GessException ,
			Exception {
		// Oracle (+) outer joins keep rows whose code has no match in a lookup view, giving a null
		// description instead of dropping the row. The inner join to c, the access text from
		// AccessCtrl for this request, keeps only rows whose acct_no that source returns.
		sSQL = new StringBuilder() 	    
        .append("select h.exch_date,h.serial_no,h.acct_no,c.cust_abbr,h.out_account_no,h.in_account_no,h.exch_bal,")
		.append("vcc1.CODE_DESC as check_stat1,vcc2.CODE_DESC as check_stat2,vbs.CODE_DESC as send_stat,vyn.CODE_DESC as in_account_flag,")
		.append("h.remark,h.bk_plat_date,h.bk_seq_no,h.bk_rsp_code,h.bk_rsp_msg,vtt.CODE_DESC as o_term_type,h.o_teller_id,h.o_date,")
		.append("vtt1.CODE_DESC as c_term_type1,h.c_teller_id1,h.c_date1,vtt2.CODE_DESC as c_term_type2,h.c_teller_id2,h.c_date2 ")
		.append("from bank_capital_flow h,")
		.append("v_ct_check_stat vcc1,")
		.append("v_ct_check_stat vcc2,")
		.append("v_ct_b_send_stat vbs,")
		.append("v_ct_yes_no vyn,")
		.append("v_ct_term_type vtt,")
		.append("v_ct_term_type vtt1,")
		.append("v_ct_term_type vtt2,")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" c ")
    	.append("where h.acct_no = c.acct_no ")
        .append("and h.check_stat1=vcc1.CODE_ID(+) ")
        .append("and h.check_stat2=vcc2.CODE_ID(+) ")
        .append("and h.send_stat=vbs.CODE_ID(+) ")
        .append("and h.in_account_flag=vyn.CODE_ID(+) ")
        .append("and h.o_term_type=vtt.CODE_ID(+) ")
        .append("and h.c_term_type1=vtt1.CODE_ID(+) ")
        .append("and h.c_term_type2=vtt2.CODE_ID(+) ")
	    .append("and h.ACCESS_WAY='")
		.append("1")
		.append("' ")
        .append("and  h.f_busi_type='")
		.append("4")
		.append("'")
		.toString();

		// 按流水号倒序
		sSQL += " order by h.serial_no desc ";

		// buildHashtableMsg runs the query on dbConn rather than on stmt, and its result becomes
		// the response table, newest serial first.
		CommUtil.WriteLog(0, sSQL);
		rsp3102.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 功能：入金申请复核查询-1
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void reCheckLV1Search() throws SQLException ,
			GessException ,
			Exception {
		// Builds the same columns, joins and filters as foundReqInSearch, so the first-review list
		// covers the same access_way 1, f_busi_type 4 rows.
		sSQL = new StringBuilder() 	    
        .append("select h.exch_date,h.serial_no,h.acct_no,c.cust_abbr,h.out_account_no,h.in_account_no,h.exch_bal,")
		.append("vcc1.CODE_DESC as check_stat1,vcc2.CODE_DESC as check_stat2,vbs.CODE_DESC as send_stat,vyn.CODE_DESC as in_account_flag,")
		.append("h.remark,h.bk_plat_date,h.bk_seq_no,h.bk_rsp_code,h.bk_rsp_msg,vtt.CODE_DESC as o_term_type,h.o_teller_id,h.o_date,")
		.append("vtt1.CODE_DESC as c_term_type1,h.c_teller_id1,h.c_date1,vtt2.CODE_DESC as c_term_type2,h.c_teller_id2,h.c_date2 ")
		.append("from bank_capital_flow h, ")
		.append("v_ct_check_stat vcc1,")
		.append("v_ct_check_stat vcc2,")
		.append("v_ct_b_send_stat vbs,")
		.append("v_ct_yes_no vyn,")
		.append("v_ct_term_type vtt,")
		.append("v_ct_term_type vtt1,")
		.append("v_ct_term_type vtt2,")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" c ")
    	.append("where h.acct_no = c.acct_no ")
        .append("and h.check_stat1=vcc1.CODE_ID(+) ")
        .append("and h.check_stat2=vcc2.CODE_ID(+) ")
        .append("and h.send_stat=vbs.CODE_ID(+) ")
        .append("and h.in_account_flag=vyn.CODE_ID(+) ")
        .append("and h.o_term_type=vtt.CODE_ID(+) ")
        .append("and h.c_term_type1=vtt1.CODE_ID(+) ")
        .append("and h.c_term_type2=vtt2.CODE_ID(+) ")
	    .append("and h.ACCESS_WAY='")
		.append("1")
		.append("' ")
        .append("and h.f_busi_type='")
		.append("4")
		.append("'")
		.toString();

		// 按流水号倒序
		sSQL += " order by h.serial_no desc ";

		CommUtil.WriteLog(0, sSQL);
		rsp3102.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 功能：入金申请复核查询-2
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void reCheckLV2Search() throws SQLException ,
			GessException ,
			Exception {
		// Builds the same query again for the second-review list.
		sSQL = new StringBuilder() 	    
        .append("select h.exch_date,h.serial_no,h.acct_no,c.cust_abbr,h.out_account_no,h.in_account_no,h.exch_bal,")
		.append("vcc1.CODE_DESC as check_stat1,vcc2.CODE_DESC as check_stat2,vbs.CODE_DESC as send_stat,vyn.CODE_DESC as in_account_flag,")
		.append("h.remark,h.bk_plat_date,h.bk_seq_no,h.bk_rsp_code,h.bk_rsp_msg,vtt.CODE_DESC as o_term_type,h.o_teller_id,h.o_date,")
		.append("vtt1.CODE_DESC as c_term_type1,h.c_teller_id1,h.c_date1,vtt2.CODE_DESC as c_term_type2,h.c_teller_id2,h.c_date2 ")
		.append("from bank_capital_flow h, ")
		.append("v_ct_check_stat vcc1,")
		.append("v_ct_check_stat vcc2,")
		.append("v_ct_b_send_stat vbs,")
		.append("v_ct_yes_no vyn,")
		.append("v_ct_term_type vtt,")
		.append("v_ct_term_type vtt1,")
		.append("v_ct_term_type vtt2,")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" c ")
    	.append("where h.acct_no = c.acct_no ")
        .append("and h.check_stat1=vcc1.CODE_ID(+) ")
        .append("and h.check_stat2=vcc2.CODE_ID(+) ")
        .append("and h.send_stat=vbs.CODE_ID(+) ")
        .append("and h.in_account_flag=vyn.CODE_ID(+) ")
        .append("and h.o_term_type=vtt.CODE_ID(+) ")
        .append("and h.c_term_type1=vtt1.CODE_ID(+) ")
        .append("and h.c_term_type2=vtt2.CODE_ID(+) ")
	    .append("and h.ACCESS_WAY='")
		.append("1")
		.append("' ")
        .append("and  h.f_busi_type='")
		.append("4")
		.append("'")
		.toString();

		// 按流水号倒序
		sSQL += " order by h.serial_no desc ";

		CommUtil.WriteLog(0, sSQL);
		rsp3102.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String sqlText(String value) {
		// Doubles each single quote so the value stays inside its quoted SQL literal, so a'b
		// becomes a''b; a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
