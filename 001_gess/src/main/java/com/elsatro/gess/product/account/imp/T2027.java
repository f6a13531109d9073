/*
 * Replaces the customer-group memberships of a batch of accounts. proc parses the request and,
 * only when the operation flag is 1, runs alterCustType; any other flag raises an error.
 * alterCustType first checks every account and group pair against the in-memory customer and group
 * tables. It then deletes the accounts' existing rows in cust_type_info_detail and inserts one row
 * for each account and group. The statement it creates is kept in a field so clear can close it.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_cust_type_info;
import com.elsatro.gess.product.msg.req.ReqT2027;
import com.elsatro.gess.product.msg.rsp.RspT2027;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能：客户所属客户分组修改交易
 *
 */
public class T2027 extends TransBase {
    private ReqT2027 req2027 = new ReqT2027();
    private RspT2027 rsp2027 = new RspT2027();
    private Statement stmt = null;
    private ResultSet rs= null;

    private String sSql = "" ;

    /**
     * Closes whichever of the statement and result set were created, skipping any still null.
     */
    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req2027.Parse(this.sbReqMsgBody);
        if (req2027.oper_flag == 1)  //批量修改
        {
             alterCustType();
             rsp2027.oper_flag = req2027.oper_flag ;
             sbRspMsgBody = rsp2027.toStringBuffer() ;
             CommUtil.WriteLog(2,"客户所属客户分组修改成功!");
        } else{
            throw new GessException(GessErrCode.HJ0002,"操作标志错误！");
        }
    }

    /**
     * 修改客户所属客户分组
     */
    private void alterCustType() throws SQLException,GessException, Exception {
            stmt = dbConn.createStatement();

            // An empty group list is rejected before any SQL runs, so the delete below never
            // executes for a request that would leave the accounts with no group.
            if (req2027.alm_cust_type_list.size() <= 0)
                throw new GessException(GessErrCode.HJ9999, "所属客户分组不能为空！");

            // 1.在修改客户所属客户分组之前,首先检查修改后的客户分组是否有效且与客户属于同一代理机构。
            for (int i = 0; i < req2027.alm_acct_no_list.size(); i++){
                String sAcctNo = (String)req2027.alm_acct_no_list.get(i);
                t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);

                for (int j = 0; j < req2027.alm_cust_type_list.size(); j++){
                    String sCustType = (String)req2027.alm_cust_type_list.get(j);
                    t_cust_type_info tcfi = DbMap.memTab_cust_type_info.getCustTypeInfo(sCustType);
                    if (tcfi == null)
                        throw new GessException(GessErrCode.HJ9999, "无效的客户分组[" + sCustType + "]!");
                    // A group may only be assigned when its branch_id equals the account's
                    // branch_id.
                    if (!tcfi.branch_id.equals(tci.branch_id))
                        throw new GessException(GessErrCode.HJ9999, "新客户分组[" + sCustType +
                                                "]不属于用户[" + sAcctNo + "]所在的代理机构");
                }
            }

             // 先删除这些客户在cust_type_info_detail表中的纪录
            sSql="delete from cust_type_info_detail where acct_no in ('";
            // Builds the IN list. Accounts A1 and A2 give "in ('A1', 'A2')": the last element
            // closes the quote and parenthesis, and each earlier one adds the separator.
            for(int i=0; i<req2027.alm_acct_no_list.size(); i++)
            {
                sSql += escapeSql((String) req2027.alm_acct_no_list.get(i)) ;
                if(i== req2027.alm_acct_no_list.size()-1)
                    sSql += "')" ;
                else
                    sSql += "', '" ;

            }
            CommUtil.WriteLog(1, sSql);
            // Deleting first turns the inserts below into a full replacement, so groups left out
            // of the request are removed and resubmitted groups are not duplicated.
            stmt.executeUpdate(sSql) ;

           // 删除后在插入用户选择的值
           for(int i=0; i<req2027.alm_acct_no_list.size(); i++)
           {
               // Inserts the cross product of accounts and groups: 2 accounts and 3 groups produce
               // 6 insert statements, each logged before it runs.
               for(int j=0; j<req2027.alm_cust_type_list.size(); j++)
               {
                InsertSql is = new InsertSql("cust_type_info_detail");
                is.add("cust_type_id", (String)req2027.alm_cust_type_list.get(j) );
                is.add("acct_no",(String) req2027.alm_acct_no_list.get(i) );
                sSql = is.getInsertSql() ;

                CommUtil.WriteLog(1, sSql);
                stmt.executeUpdate(sSql) ;
               }
           }
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a quoted SQL literal, for example
        // O'Neil becomes O''Neil; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
