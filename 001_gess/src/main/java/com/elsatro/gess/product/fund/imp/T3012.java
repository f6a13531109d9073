/*
 * Freezes or thaws an amount on one account through FundUtil, for oper_flag 1 only, with
 * cash_oper_flag choosing the direction; any other oper_flag or direction throws a GessException.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3012;
import com.elsatro.gess.product.msg.rsp.RspT3012;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3012 extends TransBase {

	
	ReqT3012 req3012;
	RspT3012 rsp3012;
	
	Statement stmt=null;
	ResultSet rs=null;
	
	String sSQL="";

	public T3012 () {
		req3012=new ReqT3012();
		rsp3012 =new RspT3012();
	}
	
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt!=null) stmt.close();
		if (rs!=null) rs.close();
	
	}

	@Override
	protected void proc() throws SQLException, GessException,Exception {
		// Parsing must come first because the dispatch and doForzen read req3012 fields.
		req3012.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if(req3012.oper_flag==1) {
			doForzen();
		}else {
			throw new GessException(GessErrCode.HJ0002,"\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef") ;
		}
		
		rsp3012.oper_flag=req3012.oper_flag;
		
		sbRspMsgBody=rsp3012.toStringBuffer();
	}
	
	private void doForzen() throws SQLException, GessException,Exception {
		// cash_oper_flag gives the direction: "2" (out) freezes the amount, "1" (in) thaws it
		if ("2".equals(req3012.cash_oper_flag)) {
			// Before freezing, FundUtil.checkCurrCanGet is called with the amount converted to
			// BigDecimal; the thaw branch has no such check.
			FundUtil.checkCurrCanGet(dbConn, req3012.acct_no, new BigDecimal(req3012.transfer_bal));
			FundUtil.doForzen(dbConn, req3012.acct_no, req3012.transfer_bal);
		} else if ("1".equals(req3012.cash_oper_flag)) {
			FundUtil.doThaw(dbConn, req3012.acct_no, req3012.transfer_bal);
		} else {
			// Any cash_oper_flag other than "1" or "2", including empty, ends here.
			throw new GessException(GessErrCode.HJ2001, "现金流向标志错误");
		}
	}

}
