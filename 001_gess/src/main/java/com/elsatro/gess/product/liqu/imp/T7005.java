/*
 * Checks settlement results for transaction 7005 on request from the settlement client. proc
 * validates the system status for the requested date and accepts only operation flag 1.
 * doDataCheck then calls the stored procedure p_liqu_check_data and reads the exchange
 * reconciliation through LiquUtil, setting check_result to "1" or "0". Unlike the other settlement
 * transactions, the reply is built and returned directly, no transaction is committed or rolled
 * back here, and the run status is recorded under the current exchange date.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.liqu.LiquUtil;
import com.elsatro.gess.product.msg.req.ReqT7005;
import com.elsatro.gess.product.msg.rsp.RspT7005;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
* 模块名称: liqu
* 功能描述: 清算客户端对帐--先调用存储过程对清算结果数据进行校验，然后检查与交易所的对帐结果
*/


@SuppressWarnings("unused")
public class T7005 extends TransBase{

	ReqT7005 req7005=new ReqT7005();
	RspT7005 rsp7005=new RspT7005();
	
	Statement stmt=null;
	Statement stmt2=null;
	ResultSet rs1 = null;
	ResultSet rs2 = null;
	CallableStatement liqu_cstmt = null;
	String liqu_sql_prc = null;
	String sSQL1= "";
	String sSQL2 = "";
	String sTranCode = "7005";		//清算客户端数据核对
	@SuppressWarnings("unused")
	boolean isViewCheckSucceed ;
	@SuppressWarnings("unused")
	boolean isViewCheckFaild ;
    

	@Override
	protected void clear() throws SQLException, Exception {
		
		if (rs1 != null){
			rs1.close();
	   	}
		if (rs2 != null){
			rs2.close();
	   	}
		if (stmt != null) {
			stmt.close();
		}
		 if (stmt2 != null){
			 stmt2.close();
		}
		if (liqu_cstmt != null) {  //LIQU过程
        	liqu_cstmt.close();
        }
		
	}	

	@Override
	protected void proc() throws SQLException, GessException,
			Exception {
		
		//解析请求报文
		req7005.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		

		CommUtil.getExchDate();		
		           						

		//检查当前系统状态是否允许该交易
		boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, req7005.exch_date);
		if (!checkTrans){
			throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");
		}
			
		// Any flag other than 1 ends the call with an error instead of a reply.
		if (req7005.oper_flag==1) {			
			//提供整个业务数据核对处理
			doDataCheck();
			rsp7005.oper_flag =req7005.oper_flag;
			sbRspMsgBody = rsp7005.toStringBuffer(); 
	
		} else {
			throw new GessException(GessErrCode.HJ9999,"7005报文接口中操作标识错误");
		}	
	}
	
	private void doDataCheck() throws SQLException,GessException,Exception{
		
		
		// Stays "1" unless the exchange check below returns false.
		rsp7005.check_result ="1"; //默认对帐结果为成功
		
		try {		
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, CommUtil.getExchDate(), "开始运行...");
			// 调用存储过程-检查清算各表的数据
			liqu_sql_prc = "{ call p_liqu_check_data(?,?,?,?)}";		
			
			
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, req7005.exch_date); //清算结果日期  
			
			//判断当前清算的是否为当天，是，则为增量清算，否为全量清算
			if (req7005.exch_date.equalsIgnoreCase(CommUtil.getExchDate())){
				liqu_cstmt.setString(2, "1");   //增量清算
			
				if (CommUtil.getMemberSysStatus().equalsIgnoreCase("5")){
					liqu_cstmt.setString(3, "1");  //是否清算完成，1-是，其它-否
				}else{
					liqu_cstmt.setString(3, "0");
				}
			}else {
				liqu_cstmt.setString(2, "0");   //全量清算
				liqu_cstmt.setString(3, "0");   //补清算,无需判断是否清算完成
				
			}
			// The tolerance comes from system parameter MaxFeeDiffToAdjust, with 1.0 as the
			// default handed to getParaValueForDouble. new BigDecimal(double) keeps the exact
			// binary value, so 1.0 gives 1 but 0.1 would give a long expansion.
			liqu_cstmt.setBigDecimal(4, new BigDecimal(DbMap.memTab_system_para.getParaValueForDouble("MaxFeeDiffToAdjust", 1.0)));
			liqu_cstmt.execute();
						
			// The third argument, true, is passed through to LiquUtil; a false result marks the
			// check as failed without throwing.
			if (!LiquUtil.isSGECheckSuccess(this.dbConn, req7005.exch_date, true))
				rsp7005.check_result = "0";

	        LiquCtrl.setLiquStatus(sTranCode, sTranCode, CommUtil.getExchDate(), "完成。");

		} catch (SQLException sqle) {
			LiquCtrl.setLiquStatus(sTranCode, sTranCode, CommUtil.getExchDate(), "失败！");
			
			rsp7005.check_result = "0";
			
			// A procedure error carrying the no-results text becomes a prompt to run settlement
			// first, and every other SQL error is wrapped with its message. Exceptions of other
			// types pass through without the failed status being set.
			if (sqle.getMessage().indexOf("没有指定日期的清算结果数据") > 0){
				throw new GessException(GessErrCode.HJ9999,"错误!未做清算处理无数据核对,请做清算处理后再进行数据核对.");
			}else{
				throw new GessException(GessErrCode.HJ9999,"操作数据库产生错误:" + sqle.getMessage());
			}				
			
			
		}  finally {
			// The statement is closed here as well as in clear; closing an already closed JDBC
			// statement has no effect.
			if (liqu_cstmt != null) {
	        	liqu_cstmt.close();
	        }
		}         
	}
}
