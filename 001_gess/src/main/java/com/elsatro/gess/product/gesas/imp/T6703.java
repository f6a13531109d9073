/*
 * Transfers funds between customer accounts: proc parses the request and, for operation flag 1,
 * runs doAdjustFund and returns the flag. Request items are handled in order; for each, the out
 * account must belong to the requesting branch and the in account must exist. The amount is then
 * withdrawn through FundUtil.fundFetch, deposited through FundUtil.fundDeposit and recorded as a
 * transfer row.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6703;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6703;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T6703 extends TransBase {

	ReqT6703 req6703 = new ReqT6703();
	
	RspT6703 rsp6703 = new RspT6703();
	
	Statement stmt = null;
	String sSql = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if( stmt != null ){
			stmt.close();
		}
	}

	@Override
	protected void proc() throws GessException, SQLException, Exception {
		req6703.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if( req6703.oper_flag == 1 )
		{
			doAdjustFund();
			
			rsp6703.oper_flag = req6703.oper_flag;
			
			sbRspMsgBody = rsp6703.toStringBuffer();
		}
		else
			throw new GessException( GessErrCode.HJ0002, "操作标志错误!" );
	}

	/*
	 * 账户资金划拨：alm_adjust_fund 每条为 转出账号、转入账号、划拨金额；转出账号须属转出分部 branch_id。
	 * 资金经出金、入金服务划转，并记入 m_fund_transfer（已审核）。
	 */
	private void doAdjustFund() throws GessException, SQLException, Exception {
		for (int i = 0; i < req6703.alm_adjust_fund.size(); i++) {
			ArrayList alItem = (ArrayList) req6703.alm_adjust_fund.get(i);
			String sOutAcctNo = alItem.get(0).toString(), sInAcctNo = alItem.get(1).toString();
			// Item columns are read by position: out account, in account, amount; the amount is
			// rounded to two places half up, e.g. 10.005 becomes 10.01, so both movements and the
			// record use the same value.
			BigDecimal bdBal = new BigDecimal(alItem.get(2).toString()).setScale(2, BigDecimal.ROUND_HALF_UP);

			// Both accounts are checked in the in-memory customer table before any money moves, so
			// an unknown account or a branch mismatch raises HJ1001 with no fetch or deposit done
			// for that item.
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sOutAcctNo);
			if (tci == null || !tci.branch_id.equals(req6703.branch_id))
				throw new GessException(GessErrCode.HJ1001, "转出分部[" + req6703.branch_id + "]无客户[" + sOutAcctNo + "]");
			if (DbMap.memTab_cust_info.getCustInfo(sInAcctNo) == null)
				throw new GessException(GessErrCode.HJ1001, "客户号[" + sInAcctNo + "]不存在");

			FundUtil.fundFetch(dbConn, sOutAcctNo, bdBal);
			FundUtil.fundDeposit(dbConn, sInAcctNo, bdBal);

			sSql = "insert into m_fund_transfer (exch_date, seq_no, out_acct_no, in_acct_no, transfer_bal, check_state,"
					+ " o_term_type, o_teller_id, o_date) values (?, ?, ?, ?, ?, '2', ?, ?, sysdate)";
			CommUtil.WriteLog(1, sSql);
			PreparedStatement ps = dbConn.prepareStatement(sSql);
			try {
				// An empty request date falls back to the current exchange date; the sequence
				// number comes from DbMap.memSeq_SerialNo.
				ps.setString(1, req6703.exch_date.length() > 0 ? req6703.exch_date : CommUtil.getExchDate());
				ps.setString(2, DbMap.memSeq_SerialNo.getSerialNo());
				ps.setString(3, sOutAcctNo);
				ps.setString(4, sInAcctNo);
				ps.setBigDecimal(5, bdBal);
				ps.setString(6, TReqMsg.term_type);
				ps.setString(7, TReqMsg.user_id);
				ps.executeUpdate();
			} finally {
				// A new statement is prepared per item, and closing it in finally releases it even
				// when the insert fails.
				ps.close();
			}
		}
	}
}
