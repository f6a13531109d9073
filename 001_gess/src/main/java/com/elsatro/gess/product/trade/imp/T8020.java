/*
 * Handles trader session and password requests, selected by oper_flag: login, logout, a local
 * password change and a member emergency password change, with flag 5 accepted as a no-op. Login
 * picks an idle node, records the incoming request message under a key built from the trader id
 * and sends a login request. Logout and the emergency change need an online linked node and only
 * report that their request was sent. The local password change runs entirely against the
 * trader_info table through two prepared statements.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_trader_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqT8020;
import com.elsatro.gess.product.msg.rsp.RspT8020;
import com.elsatro.gess.product.trade.ids.GsidsTReqMemberUrgentPasswordUpdate;
import com.elsatro.gess.product.trade.ids.GsidsTReqTraderLogin;
import com.elsatro.gess.product.trade.ids.GsidsTReqTraderLogout;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T8020 extends TransBase {
	ReqT8020 req8020 = new ReqT8020();
	RspT8020 rsp8020 = new RspT8020();

	Statement stmt=null;
	PreparedStatement pstmt=null;
	ResultSet rs=null;
	String sSQL = "";

	String sendStr = null;

	@Override
	protected void clear() throws SQLException, Exception {
		// Closes whatever the chosen operation left open; only doUpdatePW sets pstmt and rs, and
		// it nulls rs after closing its first result set.
		if(stmt!=null) stmt.close();
		if(rs!=null) rs.close();
		if(pstmt!=null) pstmt.close();
	}
	
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req8020.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();
		
		// Flag 5 falls into an empty branch and succeeds without action; values outside 1 to 5
		// fail with HJ0002.
		if(req8020.oper_flag==1) {
			doLogin();
		}
		else if(req8020.oper_flag==2) {
			doLogout();
		}
		else if(req8020.oper_flag==3) {
			doUpdatePW();
		}
		else if(req8020.oper_flag==4) {
			doUpdateEmergencyPW();
		}
		else if(req8020.oper_flag==5) {
			//不做处理
		}
		else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");				
	}

	//----------------------------------------------------------------------------------------------
	//登录
	private void doLogin() throws SQLException, GessException, Exception {
		// The trader must be configured in the memory table because its member_id is copied into
		// the login request.
		t_trader_info tti = DbMap.memTab_trader_info.getTraderInfo(req8020.trader_id);
		if(tti==null) throw new GessException(GessErrCode.HJ5013, "交易员号["+req8020.trader_id+"]未配置!");
		
		// Unlike logout, login asks for an idle node rather than the node already linked to this
		// trader.
		GsiNodeInfo node = GsiUtil.getIdlesseGsiNode("6", req8020.trader_id );
		if(node==null) {
			throw new GessException(GessErrCode.HJ5013, "没有空闲的报盘机通道");
		}

		/*TReqTraderLogin*/
		GsidsTReqTraderLogin TReqTraderLogin = new GsidsTReqTraderLogin();
		TReqTraderLogin.traderID = req8020.trader_id;
		TReqTraderLogin.memberID = tti.member_id;			
		TReqTraderLogin.password = req8020.exch_pwd;			
		TReqTraderLogin.certPwd = req8020.card_pwd;
		TReqTraderLogin.tradeDate = CommUtil.getExchDate();	
		TReqTraderLogin.ApiName = "ReqTraderLogin";
		TReqTraderLogin.DataType = "TReqTraderLogin";
		// The login request gets a fresh serial number, not the incoming one; the key below
		// depends only on the trader id, so two logins for the same trader at once share one key.
		TReqTraderLogin.RootID = DbMap.memSeq_SerialNo.getSerialNo();

		String key = "ReqTraderLogin:" + "Trans:" + req8020.trader_id;

		Global.sTransReqMsgMap.put(key, TReqMsg);
		
		GsiUtil.sendGsiMsg(node, TReqTraderLogin);
		// No response body is built here; only the request is sent.
		this.sbRspMsgBody = null;

	}

	//----------------------------------------------------------------------------------------------
	//退出
	private void doLogout() throws SQLException, GessException, Exception {
		//先检查交易所是否已经登录
		GsiNodeInfo node = GsiUtil.getLinkedNode("6", req8020.trader_id );
		if(node==null || !node.Online ) throw new GessException(GessErrCode.HJ5013, "交易员["+req8020.trader_id+"]未登录！");			
		else {				
			/*TReqTraderLogout*/
			GsidsTReqTraderLogout TReqTraderLogout = new GsidsTReqTraderLogout();
			// Trader and member ids come from the linked node, not from the request.
			TReqTraderLogout.traderID = node.TraderID;
			TReqTraderLogout.memberID = node.MemberID;
			TReqTraderLogout.ApiName = "ReqTraderLogout";
			TReqTraderLogout.DataType = "TReqTraderLogout";
			TReqTraderLogout.RootID = DbMap.memSeq_SerialNo.getSerialNo();

			GsiUtil.sendGsiMsg(node, TReqTraderLogout);
			TRspMsg.rsp_msg = "退出请求已发送";
		}
	}
	
	//----------------------------------------------------------------------------------------------
	//修改密码
	private void doUpdatePW() throws SQLException, GessException, Exception {
		//检查密码是否正确
		sSQL = "select * from trader_info where trader_id=?"+
			" and TRADER_PWD=?";
		// The old password must match the stored TRADER_PWD for this trader, otherwise nothing is
		// updated and HJ5013 is thrown.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, req8020.trader_id);
		pstmt.setString(2, req8020.old_pwd);
		rs = pstmt.executeQuery();
		
		if( rs.next() ) {
			// The first result set and statement are closed before pstmt is reused, and rs is
			// nulled, so clear has only the update statement left to close.
			rs.close();
			rs = null;
			pstmt.close();
			sSQL = "update trader_info set TRADER_PWD=?"
				+" where trader_id=?";
			pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, req8020.new_pwd);
			pstmt.setString(2, req8020.trader_id);
			// Only trader_info is changed; no message is sent to the exchange for this flag.
			pstmt.execute();
			
		}else{
			throw new GessException(GessErrCode.HJ5013, "密码错误");
		}
	}
	//修改会员紧急密码(交易所校验原密码，应答由onRecvRspMemberUrgentPasswordUpdate接收)
	private void doUpdateEmergencyPW() throws SQLException, GessException, Exception {
		GsiNodeInfo node = GsiUtil.getLinkedNode("6", req8020.trader_id );
		if(node==null || !node.Online ) throw new GessException(GessErrCode.HJ5013, "交易员["+req8020.trader_id+"]未登录！");
		/*TReqMemberUrgentPasswordUpdate*/
		GsidsTReqMemberUrgentPasswordUpdate TReqMemberUrgentPasswordUpdate = new GsidsTReqMemberUrgentPasswordUpdate();
		// The member id comes from the linked node; all three values are converted to bytes with
		// MsgUtil before sending, and no local table is touched.
		TReqMemberUrgentPasswordUpdate.memberID = MsgUtil.StringToBytes(node.MemberID);
		TReqMemberUrgentPasswordUpdate.oldPassword = MsgUtil.StringToBytes(req8020.old_pwd);
		TReqMemberUrgentPasswordUpdate.newPassword = MsgUtil.StringToBytes(req8020.new_pwd);
		TReqMemberUrgentPasswordUpdate.ApiName = "ReqMemberUrgentPasswordUpdate";
		TReqMemberUrgentPasswordUpdate.DataType = "TReqMemberUrgentPasswordUpdate";
		TReqMemberUrgentPasswordUpdate.RootID = DbMap.memSeq_SerialNo.getSerialNo();

		GsiUtil.sendGsiMsg(node, TReqMemberUrgentPasswordUpdate);
		// As with logout, this reply only confirms that the request was sent, not that the change
		// succeeded.
		TRspMsg.rsp_msg = "紧急密码修改请求已发送";
	}
}
