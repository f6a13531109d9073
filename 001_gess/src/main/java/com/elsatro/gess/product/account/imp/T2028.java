/*
 * Reassigns the account managers of a batch of accounts. proc parses the request, creates the
 * shared statement and, only for flag 1, calls alterBrokerAcctNo. That method checks that each
 * requested manager exists in broker_info and that the rates sum to exactly 100. It then deletes
 * the accounts' rows from acct_broker_info. For each account it calls CustDealing.initBroker with
 * the full manager list and AccountUtil.changeAcctModifyInfo with the request header.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.msg.req.ReqT2028;
import com.elsatro.gess.product.msg.rsp.RspT2028;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能：修改客户所属客户经理交易
 *
 */
public class T2028 extends TransBase {
    private ReqT2028 req2028 = new ReqT2028();
    private RspT2028 rsp2028 = new RspT2028();
    private Statement stmt = null;
    private ResultSet rs= null;

    private String sSql = "" ;

    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req2028.Parse(this.sbReqMsgBody);
        // The statement is created before the flag check, so it exists for clear even when the
        // flag is rejected.
        stmt = dbConn.createStatement();
        if (req2028.oper_flag == 1)  //批量修改
        {
             alterBrokerAcctNo();
             rsp2028.oper_flag = req2028.oper_flag ;
             sbRspMsgBody = rsp2028.toStringBuffer() ;
             CommUtil.WriteLog(2,"客户所属客户经理修改成功!");
        } else{
            throw new GessException(GessErrCode.HJ0002,"操作标志错误！");
        }
    }

    private void alterBrokerAcctNo() throws SQLException, GessException, Exception {

            // A null or empty manager list is rejected before any query is run.
            if(req2028.alm_broker_list == null ||
               req2028.alm_broker_list.size() < 1)
                throw new GessException(GessErrCode.HJ1008,"新修改的客户经理不能为空！");

            BigDecimal rate = BigDecimal.ZERO;
            for (int i=0; i<req2028.alm_broker_list.size(); i++){
                // Each entry is a sub-list: position 0 holds the manager id and position 1 holds
                // that manager's rate as text.
                ArrayListMsg almSubBroker = (ArrayListMsg)req2028.alm_broker_list.get(i);
                // 检查经纪是否有效
                sSql = "select branch_id from broker_info where broker_id = '" +
                   escapeSql(String.valueOf(almSubBroker.get(0))) + "'";
                // rs is reassigned on each pass, and only the presence of a row matters; the
                // branch_id it returns is not read.
                rs = stmt.executeQuery(sSql);

                if (!rs.next())
                    throw new GessException(GessErrCode.HJ1048,"无效的客户经理" + almSubBroker.get(0) + "!");

                // The rate text is trimmed before parsing, so " 40 " is accepted; text that is not
                // a number makes the BigDecimal constructor throw NumberFormatException.
                BigDecimal evRate = new BigDecimal(((String)almSubBroker.get(1)).trim());
                rate = rate.add(evRate);
            }

            // compareTo ignores scale, so rates "60.0" and "40.00" sum to 100.00 and pass, while
            // 60 and 39.5 sum to 99.5 and are rejected.
            if (rate.compareTo(new BigDecimal(100)) != 0)
                throw new GessException(GessErrCode.HJ1054,"客户经理的比率之和不为100%");

             // 先删除这些客户在acct_broker_info表中的纪录
            sSql="delete from acct_broker_info where acct_no in ('";
            // Builds the same IN-list pattern, giving "in ('A1', 'A2')" for two accounts.
            for(int i=0; i<req2028.alm_acct_no_list.size(); i++)
            {
                sSql += escapeSql((String) req2028.alm_acct_no_list.get(i)) ;
                if(i== req2028.alm_acct_no_list.size()-1)
                    sSql += "')" ;
                else
                    sSql += "', '" ;

            }
            CommUtil.WriteLog(1, sSql);
            stmt.executeUpdate(sSql) ;

           // 删除后在插入用户选择的值
           for(int i=0; i<req2028.alm_acct_no_list.size(); i++)
           {
               // The whole manager list is passed for each account, so every account in the batch
               // ends up with the same managers and rates.
               CustDealing.initBroker((String)req2028.alm_acct_no_list.get(i),
                                       req2028.alm_broker_list, dbConn);
               AccountUtil.changeAcctModifyInfo((String)req2028.alm_acct_no_list.get(i),
                                                 TReqMsg,dbConn);
           }

    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes for use inside a quoted SQL literal; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
