/*
 * Serves function 5101 by passing take-sheet query (1), application (2) and cancellation (3) to
 * TakeSheetUtil, with the connection, the parsed request and the request header. Any other flag is
 * rejected.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT5101;
import com.elsatro.gess.product.msg.rsp.RspT5101;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T5101 extends TransBase  
{
	ReqT5101 req5101 = new ReqT5101();
	RspT5101 rsp5101 = new RspT5101();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	String local_sheet_no ="";
	String sTakeAnotherCity="0";
	String pcdate="";
	String sysdate="";
	String systime="";
	
	/**
	 * PC date, exchange date and time are read once, when the object is built, not on each call.
	 */
	public T5101()
	{
		pcdate=CommUtil.getPCDate();
		sysdate=CommUtil.getExchDate();
		systime=CommUtil.getExchTime();
	}
	/** 
	 * @see com.elsatro.gess.trans.TransBase#clear()
	 * 释放数据库资源
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt!=null)
			stmt.close();
		if (rs!=null)
			rs.close();
	}
	
	/** 
	 * @see com.elsatro.gess.trans.TransBase#proc()
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		//解析 解析请求数据
		req5101.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		// Each helper returns its own response object, which replaces the one created with the
		// field.
		if(req5101.oper_flag == 1)
		{
			//提取单查询
			rsp5101 = TakeSheetUtil.takeSheetSearch(dbConn,req5101,this.TReqMsg);
		}
		else if(req5101.oper_flag == 2)
		{
			//提取单申请
			rsp5101 = TakeSheetUtil.takeSheetApply(dbConn,req5101,this.TReqMsg);
		}
		else if(req5101.oper_flag == 3)
		{
			//申请撤销
			rsp5101 = TakeSheetUtil.takeSheetCancel(dbConn,req5101,this.TReqMsg);
		}
		else
		{	
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");		
		}
	
		//组返回报文
		rsp5101.oper_flag = req5101.oper_flag;
		// oper_flag was copied onto the response returned by the helper, because that object
		// replaced the original.
		sbRspMsgBody=rsp5101.toStringBuffer();
	} 

}
