/*
 * Builds settlement reports for a date range in transaction 7006. It calls the stored procedure
 * p_liqu_report_build with the request's start and end dates and commits the result. Only
 * operation flag 1 is accepted, and the reply is returned directly once the procedure succeeds.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7006;
import com.elsatro.gess.product.msg.rsp.RspT7006;
import com.elsatro.gess.trans.TransBase;

import java.sql.CallableStatement;
import java.sql.SQLException;

/** 
* 模块名称: liqu
* 功能描述: 生成清算报表-通过存储过程P_LIQU_REPORT_BUILD生成指定日期区间的清算报表
*/

public class T7006 extends TransBase{

	ReqT7006 req7006=new ReqT7006();
	RspT7006 rsp7006=new RspT7006();
	CallableStatement cstmt=null;

	String sSQL ="" ;
	String sTranCode = "7006";

	@Override
	protected void clear() throws SQLException, Exception {				
		if (cstmt != null) {
			cstmt.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		
		//解析
		req7006.Parse(sbReqMsgBody);

		dbConn.setAutoCommit(false);
		String exch_date = CommUtil.getExchDate();

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, req7006.s_exch_date);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
		
		if (req7006.oper_flag==1) {	
			try {
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "开始运行...");				
				String sql_prc = "call p_liqu_report_build(?,?)";	
				cstmt = dbConn.prepareCall(sql_prc);
				cstmt.setString(1, req7006.s_exch_date);
				cstmt.setString(2, req7006.e_exch_date);				
				cstmt.execute();
				this.dbConn.commit();
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "完成。");
			} catch (SQLException sqle) {
				// Only SQL errors are rolled back and wrapped here, and the failed status is set
				// before the rollback.
				LiquCtrl.setLiquStatus(sTranCode, sTranCode, exch_date, "失败！");
				dbConn.rollback();
				throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
			}
		
			rsp7006.oper_flag =req7006.oper_flag;
			sbRspMsgBody = rsp7006.toStringBuffer();

		} else {
			throw new GessException(GessErrCode.HJ9999,"7006报文接口中操作标识错误");
		}		

	}
}
