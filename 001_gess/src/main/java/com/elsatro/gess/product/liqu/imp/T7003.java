/*
 * Reconciles fund deposits and withdrawals with a bank for transaction 7003. After the system
 * status check, it queues its reply. It then runs the bank reconciliation for the bank and
 * merchant code given in the request inside one database transaction. It records running, done or
 * failed status, and on any exception it rolls back and rethrows.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7003;
import com.elsatro.gess.product.msg.rsp.RspT7003;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
* 模块名称: liqu
* 功能描述: 出入金与银行对账
*/


public class T7003 extends TransBase{
	
	ReqT7003 req7003=new ReqT7003();
	RspT7003 rsp7003=new RspT7003();
	Statement stmt=null;
	ResultSet rs=null;
	String sSQL ="" ;
	String sTranCode = "7003";

	@Override
	protected void clear() throws SQLException, Exception {
		
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
		
	}

	@Override
	protected void proc() throws SQLException, GessException,
			Exception {
		
		req7003.Parse(sbReqMsgBody);

		String exch_date = CommUtil.getExchDate();
		TRspMsg.init(TReqMsg);
		rsp7003.oper_flag=req7003.oper_flag;

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, exch_date);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
		TRspMsg.sbMsgBody = rsp7003.toStringBuffer();
		TransService.addAsynchronousRspMsg(TRspMsg);			
										
		try {					
				
				this.dbConn.setAutoCommit(false);			
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "开始运行...");
				
				// bank_id and bk_mer_code are passed straight from the parsed request, while the
				// current exchange date, not a requested one, selects the day to reconcile.
				LiquCtrl.doFundInOutCheckingWithBank(this.dbConn, exch_date, this.sTranCode, req7003.bank_id, req7003.bk_mer_code);
				
				rsp7003.oper_flag=req7003.oper_flag;
				sbRspMsgBody=null;
				this.dbConn.commit();
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "完成。");
				
		} catch (Exception e) {
			dbConn.rollback();
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "失败！");
			throw e;
		}

	}

	protected void doSearch() throws SQLException, GessException,
			Exception {
		
	}


}
