/*
 * Moves a batch of accounts to a new customer grade. alterBrokerAcctNo requires a grade id that
 * exists in the in-memory grade table. It builds a single UPDATE on cust_info for all accounts,
 * checking as it goes that each account exists and has the grade's account type. It then backs up
 * each account's basic info through CustDealing and runs the update. When the grade is marked
 * fast, its two fare model ids are copied onto the accounts as well.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_grade_info;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.msg.req.ReqT2029;
import com.elsatro.gess.product.msg.rsp.RspT2029;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能：修改客户所属客户级别
 *
 */
public class T2029 extends TransBase {
    private ReqT2029 req2029 = new ReqT2029();
    private RspT2029 rsp2029 = new RspT2029();
    private Statement stmt = null;
    private ResultSet rs= null;

    private String sSql = "" ;

    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req2029.Parse(this.sbReqMsgBody);
        stmt = dbConn.createStatement();

        if (req2029.oper_flag == 1)  //批量修改
        {
             alterBrokerAcctNo();
             rsp2029.oper_flag = req2029.oper_flag ;
             sbRspMsgBody = rsp2029.toStringBuffer() ;
             CommUtil.WriteLog(2,"客户所属客户级别修改成功!");
        } else{
            throw new GessException(GessErrCode.HJ0002,"操作标志错误！");
        }
    }

    private void alterBrokerAcctNo() throws SQLException, GessException, Exception {
            String sAcctNo="";

            // Null and empty grade ids are both rejected before the grade table is consulted.
            if(req2029.new_grade_id == null ||
               req2029.new_grade_id.equals("") )
                throw new GessException(GessErrCode.HJ1005,"新修改的客户级别不能为空！");

            // 查询新级别是否有效,查出新级别所属的账户类型
            t_grade_info tgi =
                DbMap.memTab_grade_info.getGradeInfo(req2029.new_grade_id);
            if (tgi == null)
                throw new GessException(GessErrCode.HJ1048, "无效的客户级别");

            String tempSql = " ";
            // When is_fast is "1", the fragment sets both fare model columns and ends with a comma
            // so the m_term_type assignment follows it. Otherwise it stays a single space and only
            // the grade and modifier fields change.
            if(tgi.is_fast.equals("1"))
                tempSql = " b_fare_model_id = '" + tgi.b_fare_model_id + "' " +
                          ",m_fare_model_id = '" + tgi.m_fare_model_id + "' ," ;

            // Besides the grade, the update stamps the terminal type and teller id from the
            // request header and the database's sysdate; the account IN list is appended below.
            sSql = "update cust_info set grade_id = '" + escapeSql(req2029.new_grade_id) + "'," +
                   tempSql + " m_term_type = '" + TReqMsg.term_type +"', m_teller_id = '" + TReqMsg.user_id +
                   "', m_date = sysdate" + " where acct_no in ('" ;


            // Validation and IN-list building happen in one pass. Any unknown account or
            // account-type mismatch throws before any backup or update runs.
            for(int i=0; i<req2029.alm_acct_no_list.size(); i++)
            {
                sAcctNo = (String)req2029.alm_acct_no_list.get(i);
                t_cust_info tci = DbMap.memTab_cust_info.getCustInfo( sAcctNo);
                if( tci == null)
                    throw new GessException(GessErrCode.HJ1048,"无效客户号[" + sAcctNo +"]!");
                // A grade can only be given to accounts whose acct_type matches the grade's
                // acct_type.
                if( !tci.acct_type.equals(tgi.acct_type) )
                    throw new GessException(GessErrCode.HJ1048,
                            "新客户级别所属的账户类型与客户账户类型不一致!");


                sSql += escapeSql(sAcctNo);
                if(i== req2029.alm_acct_no_list.size()-1)
                    sSql += "')" ;
                else
                    sSql += "', '" ;

            }

            // All backups are taken before the update executes, so the saved rows hold each
            // account's values from before the grade change.
            for(int i=0; i<req2029.alm_acct_no_list.size(); i++)
            {
                sAcctNo = (String)req2029.alm_acct_no_list.get(i);
                // 备份相关信息
                CustDealing.backupCustBasicInfo(sAcctNo,dbConn);
            }

            CommUtil.WriteLog(1, sSql);
            // One statement updates every listed account at once.
            stmt.executeUpdate(sSql) ;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
