/*
 * Runs the main settlement for transaction 7002 once the system status allows it. The reply is
 * queued first. Then one database transaction checks settlement prices, resets pre-settlement
 * data, saves the earning calculation point, accrues storage fees, computes earnings, pairs
 * deliveries and runs doFare. The status is marked running, done or failed around the transaction,
 * and any exception rolls back every step and is rethrown.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7002;
import com.elsatro.gess.product.msg.rsp.RspT7002;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
* 模块名称: liqu
* 功能描述: 清算过程处理入口-进行清算前数据处理、仓储费计提、收益计算
*/


public class T7002 extends TransBase{
	
	ReqT7002 req7002=new ReqT7002();
	RspT7002 rsp7002=new RspT7002();
	Statement stmt=null;
	ResultSet rs=null;
	String sSQL ="" ;
	String sTranCode = "7002";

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
		
		req7002.Parse(sbReqMsgBody);

		String sExchDate = CommUtil.getExchDate();
		TRspMsg.init(TReqMsg);
		rsp7002.oper_flag=req7002.oper_flag;

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, sExchDate);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
		TRspMsg.sbMsgBody = rsp7002.toStringBuffer();
		TransService.addAsynchronousRspMsg(TRspMsg);			
										
		try {
				// Auto-commit is turned off inside the try block, so a failure here still reaches
				// the rollback and the failed status.
				this.dbConn.setAutoCommit(false);			
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "开始运行...");

				// 检查产品的结算价格是否己经导入
				LiquCtrl.checkProdSettlePrice(this.dbConn, sExchDate,sTranCode );	
				
				// 清算前数据处理
				LiquCtrl.doResetPreData(this.dbConn, sExchDate, sTranCode);
				
				// 保存收益计算点
				LiquCtrl.doSavaSettlePoint(this.dbConn, sExchDate, sTranCode);
				
				// 仓储费计提
				LiquCtrl.doStorage(this.dbConn, sExchDate, sTranCode);
						
				// 收益计算
				LiquCtrl.doMarket(this.dbConn, sExchDate, sTranCode);
				
				// 交割配对处理
				LiquCtrl.doDelivery(this.dbConn, sExchDate, sTranCode);
					
				LiquCtrl.doFare(this.dbConn, sExchDate, sTranCode);		
				
				rsp7002.oper_flag=req7002.oper_flag;
				// The reply was already queued above, so the direct response body is left null.
				sbRspMsgBody=null;
				dbConn.commit();
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "完成。");
		} catch (Exception e) {
			dbConn.rollback();
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "失败！");
			throw e;
		}

	}

	protected void doSearch() throws SQLException, GessException,
			Exception {
		
	}


}
