/*
 * Runs the pre-settlement step for transaction 7001. Once the system status allows it, the reply
 * is queued at once. Then, in one database transaction, earlier data is cleared, files are
 * optionally downloaded, data is imported and trade records are matched, and settlement prices are
 * checked. Each step goes through LiquCtrl on the shared connection, and the run status is set to
 * running, done or failed around them.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7001;
import com.elsatro.gess.product.msg.rsp.RspT7001;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
* 模块名称: liqu
* 功能描述: 清算前期处理-下载文件、数据校验及导入
*/

public class T7001 extends TransBase{
	
	ReqT7001 req7001=new ReqT7001();
	RspT7001 rsp7001=new RspT7001();
	Statement stmt=null;
	ResultSet rs=null;
	String sSQL ="" ;
	String sTranCode = "7001";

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
		
		req7001.Parse(sbReqMsgBody);

		// Auto-commit is off, so every step below is committed or rolled back as one unit.
		dbConn.setAutoCommit(false);
		stmt = dbConn.createStatement();

		String sExchDate = CommUtil.getExchDate();
		TRspMsg.init(TReqMsg);
		rsp7001.oper_flag=req7001.oper_flag;

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, sExchDate);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
		TRspMsg.sbMsgBody = rsp7001.toStringBuffer();
		// The reply is queued before any work starts, so it only reports that the run was
		// accepted; the outcome is recorded afterwards through setLiquStatus.
		TransService.addAsynchronousRspMsg(TRspMsg);			
										
		try {					
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "开始运行...");
				
				// 清算前数据清理
				LiquCtrl.doPreDataClear(this.dbConn, sExchDate, req7001);
				
				// Each optional step runs only when its flag is exactly "1"; any other value skips
				// that step.
				if(req7001.is_down.equals("1")){	
					// 清算前文件下载处理
					LiquCtrl.doPreDataDown(this.dbConn, sExchDate, this.sTranCode);
				}		
				
		
				if(req7001.is_import.equals("1")){	
					// 清算前数据导入处理
					LiquCtrl.doPreDataImport(this.dbConn, sExchDate, this.sTranCode);
				}
				
				if(req7001.is_match.equals("1")){	
					// 清算前撮合流水匹配处理
					LiquCtrl.doPreDataMatch(this.dbConn, sExchDate, this.sTranCode);
				}	
				
				//检查产品的结算价格是否己经导入
				LiquCtrl.checkProdSettlePrice(this.dbConn, sExchDate, this.sTranCode );
				
				dbConn.commit();
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "完成。");
		} catch (Exception e) {
			// Any failure, including a failed settlement price check, undoes the data clear and
			// any imports before the exception is passed on.
			dbConn.rollback();
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, sExchDate, "失败！");
			throw e;
		}

		rsp7001.oper_flag=req7001.oper_flag;
		sbRspMsgBody=null;
	}

	protected void doSearch() throws SQLException, GessException,
			Exception {
		
	}


}
