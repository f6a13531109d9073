/*
 * Reads or overwrites the reconciliation progress row kept in check_capital_state. proc parses the
 * request body, opens a Statement on the inherited connection and dispatches on oper_flag: 1 reads
 * the progress, 2 forces the current step, and any other value is rejected with HJ0002. It then
 * echoes the flag into the response body. The request, response, statement, result set and SQL
 * text are instance fields shared by proc, both operations and clear, which closes the statement
 * and result set once they have been set.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT3040;
import com.elsatro.gess.product.msg.rsp.RspT3040;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3040 extends TransBase
{
	ReqT3040 req3040 = new ReqT3040();
	RspT3040 rsp3040 = new RspT3040();
	
	/**
	 * Created in proc only after Parse succeeds, so it can still be null when clear runs; that is
	 * why clear checks it.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();		
	}
	
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求报文
		req3040.Parse(sbReqMsgBody);
		
		//初始化
		stmt = dbConn.createStatement();

		/***********************************************
		 * 逻辑处理 
		 **********************************************/
    	if (req3040.oper_flag == 1) doSearch();
    	else if (req3040.oper_flag == 2) doModify();
    	else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		//拼应答报文
		rsp3040.oper_flag = req3040.oper_flag;
		
		//应答报文
		sbRspMsgBody = rsp3040.toStringBuffer();
	}
	
    private void doSearch() throws SQLException, GessException, Exception
    {
    	// 进度信息查询
		if(req3040.exch_date.length() < 1) 
			sSQL = "select exch_date,check_state,curr_step,step_state from check_capital_state where exch_date = (select min(exch_date) from check_capital_state where check_state <> '2') ";
		else 
			sSQL = new StringBuilder()
			.append("select exch_date,check_state,curr_step,step_state from check_capital_state where exch_date = '")
			.append(escapeSql(req3040.exch_date))
			.append("' ").toString();
		
		CommUtil.WriteLog(1, sSQL);
		rs = stmt.executeQuery(sSQL);
		// Only the first matching row is copied. If nothing matches, this method leaves the four
		// response fields unset.
		if (rs.next())
		{
			rsp3040.exch_date = CommUtil.getNvlString(rs, "exch_date");
			rsp3040.check_state = CommUtil.getNvlString(rs, "check_state");
			rsp3040.curr_step = CommUtil.getNvlString(rs, "curr_step");
			rsp3040.step_state = CommUtil.getNvlString(rs, "step_state");
		}
    }

    private void doModify() throws SQLException, GessException, Exception
    {
    	// 强制执行对账步骤
		if(req3040.exch_date.length() < 1) throw new GessException(GessErrCode.HJ0002, "对账日期不能为空!");
		if(req3040.curr_step.length() < 1) throw new GessException(GessErrCode.HJ0002, "对账步骤不能为空!");

		sSQL = new StringBuilder()
		.append(" update check_capital_state set curr_step = '").append(escapeSql(req3040.curr_step))
		.append("' where exch_date = '").append(escapeSql(req3040.exch_date)).append("'").toString();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String s)
    {
    	// Example: O'Neil becomes O''Neil inside a quoted SQL literal. A null input returns null.
    	return s == null ? null : s.replace("'", "''");
    }
}
