/*
 * Serves fund-out requests against bank_capital_flow, chosen by oper_flag. Flag 1 lists rows with
 * access_way 2 and f_busi_type 2 or 3 for accounts the requester may access. Flag 2 runs the
 * pre-transfer checks and then submits through BaoUtil.transferOut, and flag 3 only echoes the
 * flag. The statement opened in proc is closed in clear.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3103;
import com.elsatro.gess.product.msg.rsp.RspT3103;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能：出金业务 <br>
 */
public class T3103 extends TransBase {

	/**
	 * Filled by proc from sbReqMsgBody; its oper_flag selects the branch.
	 */
	ReqT3103 req3103 = new ReqT3103();

	RspT3103 rsp3103 = new RspT3103();

	Statement stmt = null;

	ResultSet rs = null;

	String sSQL = "";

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

		req3103.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		// Flag 3 is accepted and answered with no work; any value outside 1 to 3 gets HJ0002.
		if (req3103.oper_flag == 1) {
			doSearch();
		} else if (req3103.oper_flag == 2) {
			foundOutReq();
		} else if (req3103.oper_flag == 3) {
			// 操作标识3无需处理
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}

		rsp3103.oper_flag = req3103.oper_flag;
		sbRspMsgBody = rsp3103.toStringBuffer();
	}

	/**
	 * 查询出金流水
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doSearch() throws SQLException ,
			GessException ,
			Exception {
		// The account filter keeps rows whose acct_no is '000000' joined to member_id when
		// acct_type is 1, or '090000' joined to member_id for any type. With member_id M01, that
		// is 000000M01 or 090000M01.
		sSQL = new StringBuilder() 	    
        .append("select h.exch_date,h.serial_no,h.acct_no,c.cust_abbr,h.out_account_no,h.in_account_no,h.exch_bal,vbs.CODE_DESC as send_stat,vyn.CODE_DESC as in_account_flag,")
		.append("h.remark,h.bk_plat_date,h.bk_seq_no,h.bk_rsp_code,h.bk_rsp_msg,vtt.CODE_DESC as o_term_type,")
		.append("h.o_teller_id,h.o_date ")
		.append("from bank_capital_flow h ,v_ct_b_send_stat vbs,v_ct_yes_no vyn,v_ct_term_type vtt,")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" c ")
		.append("where h.acct_no=c.acct_no ")
        .append("and h.send_stat=vbs.CODE_ID(+) ")
        .append("and h.in_account_flag=vyn.CODE_ID(+) ")
        .append("and h.o_term_type=vtt.CODE_ID(+) ")
	    .append("and h.ACCESS_WAY='")
		.append("2")
		.append("' ")
	    .append("and (")
	    .append("(c.ACCT_TYPE='")
	    .append("1")
	    .append("' and c.acct_no = '")
	    .append("000000")
	    .append("'||c.member_id ) ")
	    .append("or (c.acct_no = '")
	    .append("090000")
	    .append("'||c.member_id)) ")
		.append("and (h.f_busi_type='")
        .append("3")
        .append("' or h.f_busi_type='")
        .append("2")
        .append("')")
		.toString();

		// 按流水号倒序
		sSQL += " order by h.serial_no desc ";

		CommUtil.WriteLog(0, sSQL);
		rsp3103.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 功能: 出金申请
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void foundOutReq() throws SQLException ,
			GessException ,
			Exception {
		// The pre-transfer check runs first with type 2 and the amount, so a rejected request
		// stops before the rights check and the transfer.
		FundUtil.CheckBeforeFundTrans(dbConn, req3103.acct_no,
				"2", req3103.exch_bal);

		DbMap.memTab_cust_info
				.getCustInfo(req3103.acct_no);

		AccessCtrl.checkOperateRight(TReqMsg, req3103.acct_no);

		// The request header's serial_no is passed through, with the terminal, remark and teller,
		// rather than a newly drawn serial.
		BaoUtil.transferOut(dbConn, TReqMsg.serial_no,
				req3103.acct_no, req3103.exch_bal, TReqMsg.term_type,
				req3103.remark, TReqMsg.user_id);
	}
}
