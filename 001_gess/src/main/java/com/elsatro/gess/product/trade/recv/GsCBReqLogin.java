/*
 * Handles a node's login request: it parses the incoming message, looks the node up in node_info,
 * checks its type, availability and, when flagged, its IP and password, then records the login and
 * answers with RspLogin. The statement and result set are held in fields so that clear() can close
 * them after proc() has run. A failed login replies with code 1111 and the error text, then
 * unbinds the channel.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTLogin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBReqLogin extends GsCBTraderBase {
    Statement stmt = null;
    ResultSet rs   = null;
    String    sSql = "";
    /**
     * Closes whatever proc() left open in the shared fields; either may still be null if proc()
     * failed before creating it.
     */
    public void clear() throws SQLException {
        if (stmt != null)stmt.close();
        if (rs != null)rs.close();
    }

    public void proc() throws SQLException, GessException, Exception {
        GsidsTLogin reqLogin = new GsidsTLogin();
        reqLogin.Parse(mRecvMsg.SrcMsg);
        
        GsidsTLogin rspLogin = new GsidsTLogin();
        rspLogin.ApiName = "RspLogin";
        rspLogin.RootID = reqLogin.RootID;
        
        // Binds this channel to the requested node id and type before any check is made; the
        // failure path below clears that binding after the reply is sent.
        GsiUtil.setGsiNodeLogin(mRecvMsg.sc, reqLogin.NodeID, reqLogin.NodeType);
        
        // Stays "1111" unless every check passes, so any thrown exception or a missing node yields
        // a failure reply.
        String sRspCode = "1111";
        String sRspMsg  = "";
        try{
            DbMap.checkLoadSucceed();
            sSql = "select * from node_info where node_id = ? ";
            PreparedStatement ps = dbConn.prepareStatement(sSql);
            // Kept in the field so clear() can close it.
            stmt = ps;
            ps.setString(1, reqLogin.NodeID);
            rs = ps.executeQuery();
            if(rs.next()){
                String sNodeType      = CommUtil.getNvlString(rs, "node_type");
                String sPassWord      = CommUtil.getNvlString(rs, "password");
                String sIsCheckPwd    = CommUtil.getNvlString(rs, "is_check_pwd");
                String sGrantIP       = CommUtil.getNvlString(rs, "grant_ip");
                String sIsCheckIP     = CommUtil.getNvlString(rs, "is_check_ip");
                String sIsAvail       = CommUtil.getNvlString(rs, "is_avail");
                String sLoginIp       = mRecvMsg.sc.socket().getInetAddress().getHostAddress();
                
                if(!sNodeType.equals(reqLogin.NodeType)) throw new Exception("节点类型与数据库配置不一致!");
                if(!"1".equals(sIsAvail)) throw new Exception("节点号["+ reqLogin.NodeID +"]已失效!");
                // The IP check is an exact string match against the socket's remote host address,
                // applied only when is_check_ip is "1".
                if("1".equals(sIsCheckIP) && !sLoginIp.equals(sGrantIP)) throw new Exception("登录IP地址非法!");
                if("1".equals(sIsCheckPwd) && !sPassWord.equals(reqLogin.Password)) throw new Exception("密码不正确!");
                
                ManagerUtil.userLogin(dbConn ,"10" , "3", reqLogin.NodeID, "", sLoginIp, sLoginIp, "" );

                sRspCode = "0000";
                sRspMsg  = "签到成功!";
            }else{
                sRspMsg = "节点号["+ reqLogin.NodeID +"]不存在!";
            }
        }catch(Exception e){
            // The exception text becomes the reply message, so each check's message above reaches
            // the node.
            sRspMsg = e.getMessage();
        }
        rspLogin.ExchDate   = CommUtil.getExchDate();
        rspLogin.RspCode    = MsgUtil.StringToBytes(sRspCode);
        rspLogin.RspMsg     = MsgUtil.StringToBytes(sRspMsg);
        
        GsiUtil.sendGsiMsg(reqLogin.NodeID, rspLogin);
        //签到失败时撤销该通道上预先设定的节点信息
        if(!"0000".equals(sRspCode)) GsiUtil.setGsiNodeLogin(mRecvMsg.sc, "", "");
        
        if("0000".equals(sRspCode)){
            CommUtil.WriteLog(2, "交易报盘机签到成功！[UserName="+ reqLogin.UserName +"]");
        }else{
            CommUtil.WriteLog(2, "交易报盘机签到失败！[UserName="+ reqLogin.UserName +",Msg="+ sRspMsg +"]");
        }
    }
}
