/*
 * Freezes or thaws funds on one account, for oper_flag 1 only, with the sign of fund_forzen
 * choosing the direction and FundUtil doing the work.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.msg.req.ReqT3013;
import com.elsatro.gess.product.msg.rsp.RspT3013;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3013 extends TransBase {

	
	ReqT3013 req3013;
	RspT3013 rsp3013;
	
	Statement stmt=null;
	ResultSet rs=null;
	
	String sSQL="";

	public T3013 () {
		req3013=new ReqT3013();
		rsp3013 =new RspT3013();
	}
	
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt!=null) stmt.close();
		if (rs!=null) rs.close();
	
	}

	@Override
	protected void proc() throws SQLException, GessException,Exception {
		// Parsing must come first because the dispatch and doForzen read req3013 fields.
		req3013.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if(req3013.oper_flag==1) {
			doForzen();
		}else {
			throw new GessException(GessErrCode.HJ0002,"\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef") ;
		}
		
		rsp3013.oper_flag=req3013.oper_flag;
		
		sbRspMsgBody=rsp3013.toStringBuffer();
	}
	
	private void doForzen() throws SQLException, GessException,Exception {
		// a positive fund_forzen freezes that much more of the account's funds, a negative one thaws it
		if (req3013.fund_forzen > 0) {
			// Only the freeze path is checked first, and it uses checkCurrCanUse rather than the
			// checkCurrCanGet used in T3012.
			FundUtil.checkCurrCanUse(dbConn, req3013.acct_no, new BigDecimal(req3013.fund_forzen));
			FundUtil.doForzen(dbConn, req3013.acct_no, req3013.fund_forzen);
		} else {
			// The amount is negated so doThaw gets a positive value, e.g. -300 thaws 300; a
			// fund_forzen of exactly 0 also takes this branch and thaws 0.
			FundUtil.doThaw(dbConn, req3013.acct_no, -req3013.fund_forzen);
		}
	}

}
