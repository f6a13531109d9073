/*
 * Performs day-end posting for transaction 7004. Unlike the other settlement steps, it first
 * verifies the reconciliation results through doAccountingCheck, so a failed check ends the call
 * with an exception before any reply is queued. It then queues the reply and, in one transaction,
 * posts the day-end accounts, syncs history tables and computes storage cost and earnings. Each
 * stage is logged, and the status is set to running, done or failed.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.host.ServiceFactory;
import com.elsatro.gess.product.liqu.ILiquCheckService;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7004;
import com.elsatro.gess.product.msg.rsp.RspT7004;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
* 模块名称: liqu
* 功能描述: 日终登帐
*/


public class T7004 extends TransBase{
	
	ReqT7004 req7004=new ReqT7004();
	RspT7004 rsp7004=new RspT7004();
	Statement stmt=null;
	ResultSet rs=null;
	String sSQL ="" ;
	String sTranCode = "7004";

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
		
		req7004.Parse(sbReqMsgBody);
		String exch_date = CommUtil.getExchDate();

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, exch_date);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
		
		//检查日终登帐前的对帐结果
		doAccountingCheck(dbConn,sTranCode,exch_date);
		
		TRspMsg.init(TReqMsg);
		rsp7004.oper_flag=req7004.oper_flag;

		TRspMsg.sbMsgBody = rsp7004.toStringBuffer();
		TransService.addAsynchronousRspMsg(TRspMsg);			
										
		try {					
				dbConn.setAutoCommit(false);			
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "开始运行...");
				
				CommUtil.WriteLog(2,"开始日终登帐");
				// 日终登帐
				LiquCtrl.doDayendAccounting(this.dbConn, exch_date, sTranCode);
				
				CommUtil.WriteLog(2,"开始数据同步");
				LiquCtrl.doSynHisTables(this.dbConn,  exch_date, sTranCode);
				
				CommUtil.WriteLog(2,"开始成本收益计算");
				LiquCtrl.doSetStorCostAndBenefit(this.dbConn,  exch_date, sTranCode);
		
				rsp7004.oper_flag=req7004.oper_flag;
				sbRspMsgBody=null;
				dbConn.commit();
		
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "完成。");
				
		} catch (Exception e) {
			// A failure in any of the three stages rolls back all of them together before the
			// exception is rethrown.
			dbConn.rollback();
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "失败！");
			throw e;
		}

	}

	protected void doSearch() throws SQLException, GessException,
			Exception {
		
	}
	
	/**
	 * Obtains a check service from ServiceFactory and runs three reconciliation checks in a fixed
	 * order. Their boolean results are not read, so the run is stopped only if one of them throws
	 * an exception.
	 */
	private void doAccountingCheck(Connection dbConn, String exch_code, String exch_date) 
	throws GessException,SQLException,Exception{
		    ILiquCheckService iCheckStat = ServiceFactory.createLiquCheckService(); 

			//检查清算后的客户流水与交易所三方的对帐情况
			iCheckStat.isBaoCheckSuccess(dbConn, exch_code, exch_date);
			iCheckStat.isHostCheckSuccess(dbConn, exch_code, exch_date);
			iCheckStat.isSGECheckSuccess(dbConn, exch_code, exch_date);
	}

}
