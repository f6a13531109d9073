/*
 * Handles a node's login request that arrives on a socket channel. It parses the request and binds
 * the node ID and type to the channel before any check runs, then validates the node against its
 * node_info row and builds a reply with a response code and message. A failed check throws, and
 * the catch turns the exception text into the reply message while the code stays "1111". After a
 * fixed delay the reply is sent by node ID, and on failure the channel binding is reset to empty
 * values. The statement and result set are kept in fields so clear() can close them after proc().
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsTLogin;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsTLogout;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBReqLogin extends GsCBStorFundBase {
    
    /**
     * Set inside proc() and released by clear(); they stay null if proc() fails before the query
     * runs, which clear() tolerates.
     */
    Statement stmt = null;
    ResultSet rs = null;
    String sSql = "";
    
    public GsCBReqLogin()
    {
    }

    public void clear() throws SQLException
    {
        if (stmt!=null) stmt.close();
        if (rs!=null) rs.close();
    }

    @Override
    public void proc() throws SQLException, GessException, Exception
    {
        //登陆请求
        GsidsTLogin reqLogin = new GsidsTLogin();
        reqLogin.Parse(mRecvMsg.SrcMsg);
        
        GsidsTLogout rspLogin = new GsidsTLogout();
        rspLogin.ApiName = "RspLogin";
        rspLogin.RootID = reqLogin.RootID;
        
        //预先设定该通道上的节点信息
        GsiUtil.setGsiNodeLogin(mRecvMsg.sc, reqLogin.NodeID, reqLogin.NodeType);
        
        // Defaults to a failure code; only a full pass of the checks below overwrites it with
        // "0000".
        rspLogin.RspCode = "1111";
        rspLogin.ExchDate = CommUtil.getExchDate();
        try {
            DbMap.checkLoadSucceed();
            
            sSql = "select * from node_info where node_id = ? ";
            PreparedStatement pstmt = dbConn.prepareStatement(sSql);
            stmt = pstmt;
            pstmt.setString(1, reqLogin.NodeID);
            rs = pstmt.executeQuery();
            if (rs.next())
            {
                String sNodeType = CommUtil.getNvlString(rs, "node_type");
                String sPassword = CommUtil.getNvlString(rs, "password");
                String sIsCheckPwd = CommUtil.getNvlString(rs, "is_check_pwd");
                String sGrantIP = CommUtil.getNvlString(rs, "grant_ip");
                String sIsCheckIP = CommUtil.getNvlString(rs, "is_check_ip");
                String sIsAvail = CommUtil.getNvlString(rs, "is_avail");
                // Peer address of the channel, compared as text with grant_ip when IP checking is
                // enabled.
                String sLoginIp = mRecvMsg.sc.socket().getInetAddress().getHostAddress();
                
                // The checks run in a fixed order, so the first mismatch decides the message:
                // type, availability, IP, then password. The IP and password checks apply only
                // when their flag is "1".
                if (!sNodeType.equals(reqLogin.NodeType))
                    throw new Exception("节点类型与数据库配置不一致!");
                if (!"1".equals(sIsAvail))
                    throw new Exception("节点号["+reqLogin.NodeID+"]已失效!");
                if ("1".equals(sIsCheckIP) && !sLoginIp.equals(sGrantIP))
                    throw new Exception("登录IP地址非法!");
                if ("1".equals(sIsCheckPwd) && !sPassword.equals(reqLogin.Password))
                    throw new Exception("密码不正确!");
                
                ManagerUtil.userLogin(dbConn, "10", "3", reqLogin.NodeID,
                        "", sLoginIp, sLoginIp, "");
                
                rspLogin.RspCode ="0000";
                rspLogin.RspMsg = "签到成功!";
            }
            else
                rspLogin.RspMsg = "节点号["+reqLogin.NodeID+"]不存在!";
        } catch(Exception e) {
            // A missing node row does not throw, so that case keeps the "does not exist" message
            // set above.
            rspLogin.RspMsg = e.getMessage();
        }
        
        //等待4秒后再发送应答
        Thread.sleep(4000);
        // Sent on both success and failure; the channel binding is reset only after this send.
        GsiUtil.sendGsiMsg(reqLogin.NodeID, rspLogin);
        //签到失败时撤销该通道上预先设定的节点信息
        if (!"0000".equals(rspLogin.RspCode))
            GsiUtil.setGsiNodeLogin(mRecvMsg.sc, "", "");
        
        if ("0000".equals(rspLogin.RspCode))
            CommUtil.WriteLog(2, "仓储资金报盘机签到成功！[UserName="+reqLogin.UserName+"]");
        else
            CommUtil.WriteLog(2, "仓储资金报盘机签到失败！[UserName="+reqLogin.UserName+
                    ",Msg="+rspLogin.RspMsg+"]");
    }
}
