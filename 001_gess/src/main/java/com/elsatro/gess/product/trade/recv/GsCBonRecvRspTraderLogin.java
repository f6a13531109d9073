/*
 * Handles the exchange's reply to a trader login. On the success code it marks the sending node
 * online and copies the trader ID, member ID and both passwords onto the node. It also sets the
 * global exchange trade date and writes the passwords back to trader_info. When the simulate flag
 * is "1" and the node was offline, it re-queries fees, orders and matches for every member.
 * Whatever the outcome, a pending request stored under the trader's key is answered asynchronously
 * with a success or failure code and an 8020 body.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.msg.rsp.RspT8020;
import com.elsatro.gess.product.trade.ids.GsidsTReqTraderLogin;
import com.elsatro.gess.trans.TransService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class GsCBonRecvRspTraderLogin extends GsCBTraderBase {

	/**
	 * Closes the statement and result set held in fields; the prepared statement in proc is closed
	 * by its own finally block instead.
	 */
	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
		if (rs != null) { rs.close(); }
	}
	GsidsTReqTraderLogin TReqTraderLogin = null;
    Statement stmt = null;
    ResultSet rs = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TReqTraderLogin = (GsidsTReqTraderLogin) mGsidsBase;

		stmt = dbConn.createStatement();

        // Only the literal RSP000000 counts as success here; any other code skips every node and
        // database update and goes straight to the reply step.
        if ("RSP000000".equals(new String(TReqTraderLogin.RspCode))) {
            boolean bIsLogin = false;
        	GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
        	// bIsLogin is true only when the node goes from offline to online, so a repeated
        	// success reply for a node that is already online does not trigger the re-query below.
        	if (!node.Online) { bIsLogin = true; }
            node.Online = true;
            node.TraderID = TReqTraderLogin.traderID;
            node.MemberID = TReqTraderLogin.memberID;
            node.TraderPwd = TReqTraderLogin.password;
            node.TraderCertPwd = TReqTraderLogin.certPwd;
            DbMap.sBourseExchDate = TReqTraderLogin.tradeDate;
            if ("1".equals(TReqTraderLogin.simulate) && bIsLogin) {
        		CommUtil.WriteLog(2, "系统检测到报盘机在连接前已经登录，因此将发起相关委托和报单的回报！");
            	ArrayList<TabItemBase> al = DbMap.memTab_member_info.getTableItemsByArrayList();
            	for (int i=0; i<al.size(); i++) {
                	t_member_info tmi = (t_member_info)al.get(i);
                	// For each member row in the in-memory table, the current exchange date is
                	// passed as both the start and the end date, so fees are queried for that one
                	// day only.
                	TransUtil.queryDeferFee(tmi.member_id, CommUtil.getExchDate(), CommUtil.getExchDate());
                	TransUtil.queryEntrFlow(tmi.member_id);
                	TransUtil.queryMatchFlow(tmi.member_id);
            	}
            }
            
			StringBuilder sql = new StringBuilder()
			.append(" update trader_info a ")
			.append(" set a.trader_pwd      = ? , ")
			.append("     a.trader_cert_pwd = ? ")
			.append(" where a.trader_id = ? ")
			;
			// The finally block closes the prepared statement even when the update throws.
			PreparedStatement pstmt = dbConn.prepareStatement(sql.toString());
			try {
				pstmt.setString(1, String.valueOf(node.TraderPwd));
				pstmt.setString(2, String.valueOf(node.TraderCertPwd));
				pstmt.setString(3, String.valueOf(node.TraderID));
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
        }

        //判断是否有异步返回
        String key = "ReqTraderLogin:Trans:"+TReqTraderLogin.traderID;
        TransRspMsg TRspMsg = null;
        // The request side must have stored its message under exactly this key; when nothing is
        // stored, no reply is sent.
        TransReqMsg TReqMsg = Global.sTransReqMsgMap.get(key);
        if (TReqMsg != null) {
        	// Removing the entry before replying means a later login reply for the same trader
        	// finds no request and sends nothing.
        	Global.sTransReqMsgMap.remove(key);
			TRspMsg = new TransRspMsg();
			TRspMsg.init(TReqMsg);
			if (!"RSP000000".equals(new String(TReqTraderLogin.RspCode))) {
				TRspMsg.rsp_code = Constant.RSP_CODE_FAILD;
				TRspMsg.rsp_msg = MsgUtil.ByteToString(TReqTraderLogin.RspMsg);
			} else {
				TRspMsg.rsp_code = Constant.RSP_CODE_SUCCEED;
				TRspMsg.rsp_msg = new StringBuilder()
				.append("交易员[").append(TReqTraderLogin.traderID).append("]登录成功!")
				.toString();
			}
        	RspT8020 rsp8020 = new RspT8020();
        	rsp8020.oper_flag = 1;
        	TRspMsg.sbMsgBody = rsp8020.toStringBuffer();
			TransService.addAsynchronousRspMsg(TRspMsg);
        }
	}

}
