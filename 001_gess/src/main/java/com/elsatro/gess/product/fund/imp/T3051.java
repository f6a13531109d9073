/*
 * Forwards a risk notice for one customer account as a broadcast message. proc parses the request
 * and accepts only oper_flag 1. It opens no Statement, so clear finds stmt and rs still null. The
 * account must exist in the in-memory customer table, and its branch_id decides which branches the
 * broadcast targets.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTRiskNotity;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT3051;
import com.elsatro.gess.product.msg.rsp.RspT3051;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3051 extends TransBase
{
	ReqT3051 req3051 = new ReqT3051();
	RspT3051 rsp3051 = new RspT3051();
	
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
		req3051.Parse(sbReqMsgBody);

		/***********************************************
		 * 逻辑处理
		 **********************************************/
    	if(req3051.oper_flag == 1) doRiskNotify();
    	else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
    	
		//拼应答报文
		rsp3051.oper_flag = req3051.oper_flag;
		
		//应答报文
		sbRspMsgBody = rsp3051.toStringBuffer();
	}
	
    private void doRiskNotify() throws SQLException, GessException, Exception
    {
    	//账号是否存在判断
    	 t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req3051.acct_no);
		 // An unknown account aborts with HJ1001 before any message is built or sent.
		 if(tci==null) throw new GessException(GessErrCode.HJ1001, "客户号["+req3051.acct_no+"]不存在.");  	
		
		BcMsgTRiskNotity bcmsg = new BcMsgTRiskNotity();
		bcmsg.ApiName = "onRiskNotify";
		bcmsg.DataType = "TRiskNotity";
		// Both targets are comma-terminated lists. The account list holds just this account, so A1
		// gives "A1,". The branch list appends the customer's own branch after whatever
		// getParentBranchIds returns for it.
		bcmsg.AcctNos = req3051.acct_no+",";
		bcmsg.BranchIDs = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id)+tci.branch_id+",";
	
		// The risk figures and notice text are copied from the request unchanged, with no
		// validation here.
		bcmsg.acct_no = req3051.acct_no;
		bcmsg.risk_idx = req3051.risk_idx;
		bcmsg.call_margin=req3051.call_margin;
		bcmsg.exch_date = req3051.exch_date;
		bcmsg.notify_title = req3051.notify_title;
		bcmsg.notify_content = req3051.notify_content;

		ManagerUtil.sendBroadcastMsg(bcmsg);
    }
}
