/*
 * Queries a member's exchange capital account asynchronously. It finds the online node for the
 * member, builds a ReqQryMemberCapital request, records the original request message under a key
 * derived from RootID and sends the request through GsiUtil, producing no response body of its
 * own.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqT4080;
import com.elsatro.gess.product.msg.rsp.RspT4080;
import com.elsatro.gess.product.trade.ids.GsidsTReqQryMemberCapital;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询资金账户
 */
public class T4080 extends TransBase{
	ReqT4080 req4080 = new ReqT4080();
	RspT4080 rsp4080 = new RspT4080();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	GsidsTReqQryMemberCapital reqQryMemberCapital = null;

	@Override
	protected void clear() throws SQLException, Exception {
		if(rs!=null) rs.close();
		if(stmt!=null) stmt.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req4080.Parse(sbReqMsgBody);
		// Only oper_flag 1 is accepted; any other value fails with HJ0002.
		if(req4080.oper_flag==1) {	//查询交易所资金账户
			doQuery();
		}
		else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
	}

	//--------------------------------------------------------------------------------------
	// 查询交易所资金账户
	private void doQuery() throws GessException, Exception {
		//先检查交易所是否已经登录
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", req4080.member_id);
		// A node that exists but is not Online is rejected the same way as a missing one.
		if(node==null || !node.Online ) throw new GessException(GessErrCode.HJ0001, "未登录交易系统！");
		else {
			reqQryMemberCapital = new GsidsTReqQryMemberCapital();
			reqQryMemberCapital.ApiName = "ReqQryMemberCapital";
			reqQryMemberCapital.DataType = "TMemberCapital";
			reqQryMemberCapital.memberID = MsgUtil.StringToBytes(req4080.member_id);
			reqQryMemberCapital.accountType = MsgUtil.StringToChar(req4080.acct_type);
			// RootID reuses the incoming serial number, so the stored key and the outgoing request
			// share one identifier; an empty serial is replaced by a fresh one from
			// memSeq_SerialNo before the key is built.
			reqQryMemberCapital.RootID = TReqMsg.serial_no;
			
			/*请求没有流水号时生成一个*/
			if(reqQryMemberCapital.RootID.length() <= 0) reqQryMemberCapital.RootID = DbMap.memSeq_SerialNo.getSerialNo();
			
			/*以"trader.T4080."+RootID为key记录在内存*/
			Global.sTransReqMsgMap.put("trader.T4080." + reqQryMemberCapital.RootID, TReqMsg);
			
			/*发送请求*/
			GsiUtil.sendGsiMsg(node, reqQryMemberCapital);

			// No reply content is produced here; only the request is sent.
			this.sbRspMsgBody = null;
		
		}
	}

}
