/*
 * Logs a user out: oper_flag 1 calls ManagerUtil.userLogout for the requesting user type and id,
 * then marks the given session invalid when a session id is present. Any other flag raises HJ0002.
 * clear closes the prepared statement and result set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT8002;
import com.elsatro.gess.product.msg.rsp.RspT8002;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 系统退出
 */


public class T8002 extends TransBase {
    ReqT8002 req = new ReqT8002();
    RspT8002 rsp = new RspT8002();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sSQL = "";
    int num = 0;

    protected void clear() throws SQLException, Exception {
        if (pstmt != null) {
            pstmt.close();
        }
        if (rs != null) {
            rs.close();
        }
    }

    protected void proc() throws SQLException, GessException, Exception {
        req.Parse(sbReqMsgBody);
        if (req.oper_flag == 1) {
            doUserLogout();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        rsp.oper_flag = req.oper_flag;
        sbRspMsgBody = rsp.toStringBuffer();
    }

    private void doUserLogout() throws SQLException, GessException, Exception {
        ManagerUtil.userLogout(dbConn, TReqMsg.user_type, TReqMsg.user_id);
        // An empty session_id skips the update, so the logout then goes only through ManagerUtil.
        if (req.session_id.length() >0 ){
        	//更新会话状态为无效
		    sSQL = "update session_key set is_valid = '0'  where session_id = ? ";
		    // The session id is bound as a parameter instead of being quoted into the SQL text.
		    // num counts the rows set to '0', and 0 rows is only logged, not treated as an error.
		    pstmt = dbConn.prepareStatement(sSQL);
		    pstmt.setString(1, req.session_id);
		    num = pstmt.executeUpdate();
		    CommUtil.WriteLog(1, "将会话状态置为失效,更新" + num + "行：" + sSQL);
        }
    }
}
