/*
 * Changes the open channel recorded for each listed account. proc creates the statement and, only
 * for flag 1, runs doModify; any other flag raises an error. For each account, doModify checks the
 * caller's operating right through AccessCtrl and backs up the account's basic info with
 * CustDealing. It then runs one UPDATE that sets open_channel and the modifier fields.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT2030;
import com.elsatro.gess.product.msg.rsp.RspT2030;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T2030 extends TransBase{
    private ReqT2030 req2030 = new ReqT2030();
    private RspT2030 rsp2030 = new RspT2030();
    private Statement stmt = null;
    private ResultSet rs= null;

    private String sSql = "" ;

    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }
    protected void proc() throws SQLException, GessException, Exception {
        req2030.Parse(this.sbReqMsgBody);

        stmt = dbConn.createStatement();
        if(req2030.oper_flag==1)  //修改
        {
            doModify();
            rsp2030.oper_flag = req2030.oper_flag ;
            sbRspMsgBody = rsp2030.toStringBuffer() ;
        } else
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
    }

    private void doModify() throws Exception
    {
         String acctNo;

         // A null account list updates nothing, yet the response with the flag is still built.
         if(req2030.alm_acct_no_list != null){
             for (int i = 0;i<req2030.alm_acct_no_list.size();i++){
                 acctNo = (String)req2030.alm_acct_no_list.get(i);
                 // 账号为XXXXXXXX时不做权限检查
                 if (!"XXXXXXXX".equals(acctNo)){
                     // 检查用户是否有权操作该客户
                     AccessCtrl.checkOperateRight(TReqMsg,acctNo);
                 }

                 // The SQL is built first but executed only after the backup call, so the backup
                 // captures the account's channel from before the change.
                 sSql = "update cust_info set open_channel = '" +
                        escapeSql(req2030.open_channel) + "', m_term_type = '"
                        +TReqMsg.term_type+"', m_teller_id = '"
                        +TReqMsg.user_id+"', m_date=sysdate "
                        + "where acct_no='"+escapeSql(acctNo)+"'";

                 //备份
                 CustDealing.backupCustBasicInfo(acctNo,dbConn);
                 // Each account gets its own update, so a failure partway leaves the accounts
                 // processed before it already updated on this statement.
                 CommUtil.WriteLog(1,sSql);
                 stmt.executeUpdate(sSql);
             }
         }
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
