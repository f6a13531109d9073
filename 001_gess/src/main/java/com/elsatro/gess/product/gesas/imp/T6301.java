/*
 * Records a personal deposit or withdrawal between a customer's bank account and the system.
 * proc() accepts only oper_flag 1. doPersonInOutBal() runs the pre-transfer checks and the
 * bank-serial checks, and only individual accounts (acct_type "3") go further. doPersonFundTrans()
 * then takes an exchange date and a serial number, inserts a bank_capital_flow row, and moves the
 * amount: access_way "1" deposits, while "2" checks the withdrawable balance and then withdraws.
 * The date and serial are returned in the response, which proc() serializes into sbRspMsgBody.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6301;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6301;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
*	                           系 统 名：GESAS 综合资产管理系统
*	                           子 系 统：客户基础信息管理
*	                           程序名称：T6301.java
*
*	 程序说明：出入金交易（个人）
* 
*/
public class T6301 extends TransBase{

	
	ReqT6301 req6301 = new ReqT6301();
	RspT6301 rsp6301 = new RspT6301();
	Statement stmt = null;
	ResultSet rs = null;
	String sSql = "";
	
	/*
	 * 释放连接
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	/*
	 * 业务逻辑处理
	 */
	protected void proc() throws SQLException, GessException, Exception {
		
		stmt = dbConn.createStatement();
		//解析请求报文体
		req6301.Parse(sbReqMsgBody);

		if(req6301.oper_flag == 1)
		{
			doPersonInOutBal();								
			rsp6301.oper_flag=req6301.oper_flag;
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		sbRspMsgBody = rsp6301.toStringBuffer();
	}
	
	private void doPersonInOutBal() throws SQLException, Exception {
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req6301.cust_id);
		
		//出入金前校验
		FundUtil.CheckBeforeFundTrans(dbConn, tci.acct_no, req6301.access_way, req6301.exch_bal);
		
		// checkValid runs ahead of the type test, so other account types still get the
		// duplicate-serial check before they are refused.
		checkValid(tci, req6301);			
		
		if("3".equals(tci.acct_type))
		{
			doPersonFundTrans(tci);
		}else{
			throw new GessException(GessErrCode.HJ9999,"暂不支持法人客户出入金！");
		}
	}

	private void doPersonFundTrans(t_cust_info tci) throws Exception {
		//生成交易日期和流水号
		String exch_date = CommUtil.getExchDate();
		String serial_no = DbMap.memSeq_SerialNo.getSerialNo();
		// The flow row is inserted before the balance moves, using the same date and serial that
		// go back in the response.
		insertBankCapitalFlow(tci, req6301, exch_date, serial_no);
		
		// The amount is rounded to two decimals, half up; for example, 12.346 becomes 12.35. The
		// balance moves by this rounded value, while the flow row stores exch_bal as it was sent.
		BigDecimal bd_money = new BigDecimal(req6301.exch_bal).setScale(2, BigDecimal.ROUND_HALF_UP);	
		if("1".equals(req6301.access_way)){				
			//银行转入到GESAS 即入金
			FundUtil.fundDeposit(dbConn, tci.acct_no, bd_money);
		}
		// Each access_way is tested on its own; a value other than "1" or "2" moves no balance.
		if("2".equals(req6301.access_way))
		{	
			//本金出金校验
			FundUtil.checkCurrCanGet(dbConn, tci.acct_no, bd_money);
			//出金即向银行转出
			FundUtil.fundFetch(dbConn, tci.acct_no, bd_money);
		}
		
		rsp6301.gess_exch_date = exch_date;
		rsp6301.gess_serial_no = serial_no;
	}

	private void insertBankCapitalFlow(t_cust_info tci, ReqT6301 req6301,
			String exch_date, String serial_no) throws SQLException, GessException {
		// A customer without a bank number stops here, before the bank-name lookup that depends on
		// it.
		if(tci.bank_no.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ1001,"二级系统客户银行行号不存在");
		}
		String sBkname = DbMap.memTab_bank_info.getBankInfo(tci.bank_no).bank_name;
		//插入银行出入金流水记录
		String sAccountCol = null;
		// The customer's own account_no goes into in_account_no for a withdrawal and into
		// out_account_no for a deposit. For any other access_way, both the column and its
		// placeholder are left out.
		if("2".equals(req6301.access_way))
		{
			sAccountCol = "in_account_no";
		}
		if("1".equals(req6301.access_way))
		{
			sAccountCol = "out_account_no";
		}
		// With the optional column the VALUES list has 17 placeholders, and without it 16. The
		// remaining columns take fixed literals and sysdate.
		String sInsSql = "insert into bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, bank_name, " +
				"f_busi_type, access_way, " +
				(sAccountCol != null ? sAccountCol + ", " : "") +
				"exch_bal, send_stat, remark, bk_plat_date, bk_seq_no, bk_rsp_code, bk_rsp_msg, " +
				"o_term_type, o_teller_id, o_date, c_term_type1, check_stat1, check_stat2, in_account_flag, bk_check_stat) " +
				"values (?, ?, ?, ?, ?, ?, ?, ?, " +
				(sAccountCol != null ? "?, " : "") +
				"?, '02', ?, ?, ?, ?, ?, ?, ?, sysdate, '08', '2', '2', '1', '1')";
		CommUtil.WriteLog(1,sInsSql);
		PreparedStatement ps = dbConn.prepareStatement(sInsSql);
		try {
			// idx advances with each bind, so every position after the optional account column
			// shifts by one when that column is present.
			int idx = 1;
			ps.setString(idx++, exch_date);
			ps.setString(idx++, serial_no);
			ps.setString(idx++, tci.acct_no);
			ps.setObject(idx++, req6301.cust_id);
			ps.setString(idx++, tci.bank_no);
			ps.setString(idx++, sBkname);
			ps.setObject(idx++, req6301.f_busi_type);	//特殊业务类型 
			ps.setObject(idx++, req6301.access_way);
			if(sAccountCol != null)
			{
				ps.setString(idx++, tci.account_no);
			}
			ps.setObject(idx++, req6301.exch_bal);
			ps.setObject(idx++, req6301.remark);
			ps.setString(idx++, req6301.bk_plat_date);
			ps.setString(idx++, req6301.bk_seq_no);
			ps.setObject(idx++, req6301.bk_rsp_code);
			ps.setObject(idx++, req6301.bk_rsp_msg);
			ps.setString(idx++, TReqMsg.term_type);
			ps.setString(idx++, TReqMsg.user_id);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private void checkValid(t_cust_info tci, ReqT6301 req6301) throws GessException, SQLException {
		// Individual accounts must supply both the bank serial and the bank date.
		if("3".equals(tci.acct_type) &&
				(req6301.bk_seq_no.length() <= 0 || req6301.bk_plat_date.length() <= 0))
		{
			throw new GessException(GessErrCode.HJ9999,"银行流水和银行日期不能为空");
		}
		// A bank serial and date pair already present in bank_capital_flow is refused, so the same
		// bank record is not inserted twice through this path.
		if(req6301.bk_seq_no.length() > 0 && req6301.bk_plat_date.length() > 0)
		{
			sSql = " select 1 from bank_capital_flow " +		              
		           " where  bk_seq_no = ? AND " +
		           " bk_plat_date = ? ";
			PreparedStatement ps = dbConn.prepareStatement(sSql);
			try {
				ps.setString(1, req6301.bk_seq_no);
				ps.setString(2, req6301.bk_plat_date);
				// rs is kept in the field so clear() closes it as well.
				rs = ps.executeQuery();
				if(rs.next())
				{
					throw new GessException(GessErrCode.HJ9999,"二级系统已存在该笔流水记录");
				}
			} finally {
				ps.close();
			}
		}
	}
}
