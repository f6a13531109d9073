/*
 * Handles a node's login request arriving on a socket channel by parsing it, binding the channel
 * to the claimed node, and checking that node against its node_info row. The node type must match
 * and the node must be available. The IP and password checks run only when their flags are "1". On
 * success the login is recorded through ManagerUtil.userLogin and code 0000 is returned. Any other
 * outcome keeps code 1111 with a message. The reply goes to the node, the channel binding is
 * cleared on failure, and the result is logged. The statement and result set live in fields so
 * clear() can close them afterwards.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.account.ids.GsidsTLogin;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBReqLogin extends GsCBAccountBase {
	Statement stmt = null;
	ResultSet rs = null;
	String sSql = "";

	/**
	 * 清理数据
	 */
	public void clear() throws SQLException {

		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a quote inside the value from closing the SQL literal,
		// e.g. O'Neil becomes O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 主处理过程
	 */
	@Override
	public void proc() throws SQLException, GessException, Exception {
		//接收登录请求
		GsidsTLogin reqLogin = new GsidsTLogin();
		reqLogin.Parse(mRecvMsg.SrcMsg);
		
		GsidsTLogin rspLogin = new GsidsTLogin();
		rspLogin.ApiName = "RspLogin";
		rspLogin.RootID = reqLogin.RootID;		
		// The channel is bound before any check, so failed logins must undo this binding after the
		// reply is sent.
		GsiUtil.setGsiNodeLogin(mRecvMsg.sc, reqLogin.NodeID,reqLogin.NodeType);
		
		// Default failure code: only the path that passes every check replaces it, so both a
		// missing node and any exception leave 1111.
		rspLogin.RspCode = "1111";	
		try {
			DbMap.checkLoadSucceed();
			stmt = dbConn.createStatement();
			//查询前台节点信息
			sSql = "select * from node_info "
						+ "where node_id = '" + escapeSql(reqLogin.NodeID) + "' ";
				rs = stmt.executeQuery(sSql);
				if (rs.next()) {
					String sNodeType = CommUtil.getNvlString(rs,"node_type");
					String sPassword = CommUtil.getNvlString(rs,"password");
					String sIsCheckPwd = CommUtil.getNvlString(rs,"is_check_pwd");
					String sGrantIP = CommUtil.getNvlString(rs,"grant_ip");
					String sIsCheckIP = CommUtil.getNvlString(rs,"is_check_ip");
					String sIsAvail = CommUtil.getNvlString(rs,"is_avail");
					String sLoginIp = mRecvMsg.sc.socket().getInetAddress().getHostAddress();


					// The checks run in this order, and the first that fails throws, its message
					// becoming the response text.
					if(!sNodeType.equals(reqLogin.NodeType)){
						throw new Exception("节点类型与数据库配置不一致!");
					}else if(!"1".equals(sIsAvail)){
						throw new Exception("节点号[" + reqLogin.NodeID + "]已失效!");
					}else if("1".equals(sIsCheckIP) && !sLoginIp.equals(sGrantIP)){
						throw new Exception("登录IP地址非法!");
					}else if("1".equals(sIsCheckPwd) && !sPassword.equals(reqLogin.Password)){
						throw new Exception("密码不正确!");
					}else{
						ManagerUtil.userLogin(dbConn, "10", "3", reqLogin.NodeID, "", sLoginIp, sLoginIp, "");	
					}
					
					rspLogin.RspCode = "0000";
					rspLogin.RspMsg = "签到成功!";

				} else {
					rspLogin.RspMsg = "节点号[" + reqLogin.NodeID + "]不存在!";
				}
		} catch (Exception e) {
			// This catches everything, including SQL errors and DbMap load failures, so proc still
			// sends a reply.
			rspLogin.RspMsg = e.getMessage();

		} 
		rspLogin.ExchDate = CommUtil.getExchDate();
		//发送签到应答消息 
		GsiUtil.sendGsiMsg(reqLogin.NodeID, rspLogin);
		//签到失败时撤销该通道上预先设定的节点信息
		if(!"0000".equals(rspLogin.RspCode)) GsiUtil.setGsiNodeLogin(mRecvMsg.sc, "", "");
		if("0000".equals(rspLogin.RspCode)){
			CommUtil.WriteLog(2,"交易报盘机签到成功！[UserName=" + reqLogin.UserName + "]");
		}else{
			CommUtil.WriteLog(2,"交易报盘机签到失败！[UserName=" + reqLogin.UserName + ",Msg=" + rspLogin.RspMsg + "]");
		}
	}
}
