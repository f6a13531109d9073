/*
 * Serves a read-only query of check capital log rows. Only oper_flag 1 is accepted: it returns the
 * current log, or the history log for one date, plus a description of the check state for that
 * date. Any other flag throws.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.msg.req.ReqT3038;
import com.elsatro.gess.product.msg.rsp.RspT3038;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3038 extends TransBase{
	
	ReqT3038 req3038 = new ReqT3038();
	RspT3038 rsp3038 = new RspT3038();
	
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";
	
	/**
	 * The null checks cover a failure in Parse before the statement is opened; rs is never
	 * assigned here.
	 */
	protected void clear() throws SQLException,Exception{
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}
	
	//转义单引号,防止拼接SQL时被截断或注入
	private static String escapeSql(String s){
		return s == null ? null : s.replace("'", "''");
	}
	
	protected void proc() throws SQLException,GessException,Exception{
		
		req3038.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if(req3038.oper_flag == 1){
			doSearch();
			
			rsp3038.oper_flag = req3038.oper_flag;
			rsp3038.exch_date = req3038.exch_date;
			// The state from BaoUtil for the requested date is turned into text through code type
			// "bao_check_result"; an empty date is passed on as is.
			rsp3038.fini_flag = DbMap.memTab_code_table.getCodeDesc("bao_check_result",
					BaoUtil.getCurrCheckState(dbConn,rsp3038.exch_date));
			
			sbRspMsgBody = rsp3038.toStringBuffer();
		}
		else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		
	}

	private void doSearch() throws SQLException,GessException, Exception {
		
		// An empty date reads the current table with no filter; any other value reads the history
		// table filtered by an exact exch_date match.
		if(req3038.exch_date.length() <= 0){
			sSQL = " select log_id,exch_date,exch_time,read_flag,log_msg from check_capital_log " ; 
		}else{
			sSQL = " select log_id,exch_date,exch_time,read_flag,log_msg from his_check_capital_log where exch_date = '" + escapeSql(req3038.exch_date) + "'"; 
		}
		CommUtil.WriteLog(1, sSQL);
		
		rsp3038.alm_log_msg = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}

}
