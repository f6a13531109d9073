package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gesas.msg.req.ReqT6703;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6703;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Accepts only oper_flag 1. Any other value fails with HJ0002 before a response body is set.
 */
public class T6703 extends TransBase {

	ReqT6703 req6703 = new ReqT6703();
	
	RspT6703 rsp6703 = new RspT6703();
	
	Statement stmt = null;
	String sSql = "";

	@Override
	protected void clear() throws SQLException, Exception {
		// stmt is null if Parse throws before the statement is created.
		if( stmt != null ){
			stmt.close();
		}
	}

	@Override
	protected void proc() throws GessException, SQLException, Exception {
		req6703.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if( req6703.oper_flag == 1 )
		{
			doAdjustFund();
			
			rsp6703.oper_flag = req6703.oper_flag;
			
			sbRspMsgBody = rsp6703.toStringBuffer();
		}
		else
			throw new GessException( GessErrCode.HJ0002, "操作标志错误!" );
	}

	private void doAdjustFund() throws GessException, SQLException, Exception {
		
	}
}
