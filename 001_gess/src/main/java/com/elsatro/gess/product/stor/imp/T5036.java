/*
 * Runs a single query transaction: proc parses the request, accepts only oper_flag 1, and has
 * doSearch build a lend_flow SELECT with optional filters on lend type, lend number and open-date
 * range. The rows are sorted by lend_no and returned in the response's detail table. Statement,
 * result-set and SQL fields mirror the other transactions, and clear closes any statement that was
 * created.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT5036;
import com.elsatro.gess.product.msg.rsp.RspT5036;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 
 * lend_flow 查询交易
 *
 */
public class T5036 extends TransBase
{
    /**
     * 
     * 请求、应答报文对象
     *
     */
    ReqT5036 req5036 = new ReqT5036();
    /**
     * Receives the query rows and the echoed oper_flag.
     */
    RspT5036 rsp5036 = new RspT5036();
    /**
     * 
     * Statement 对象
     *
     */
    Statement stmt = null;
    /**
     * 
     * ResultSet对象
     *
     */
    ResultSet rs = null;
    /**
     * 
     * SQL 语句
     *
     */
    String sSQL = "";

    /**
     * 清除对象
     * @throws Exception 
     * @throws SQLException 
     * @see TransBase#clear()
     */
    @Override
    protected void clear() throws SQLException, Exception
    {
        // rs is never assigned here because buildHashtableMsg runs the query itself, so only stmt
        // is ever open.
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    /**
     * 
     * 业务处理对象
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception
     * @see TransBase#proc()
     */
    @Override
    protected void proc() throws SQLException, GessException, Exception
    {
        // 解析报文信息
        req5036.Parse(sbReqMsgBody);
        // Created before the flag check, so an invalid flag still leaves a statement for clear to
        // close.
        stmt = dbConn.createStatement();
        // Any flag other than 1 fails with HJ0002 and no response body is built.
        if (req5036.oper_flag == 1)
        {
            doSearch();
        }
        else
        {
            // 操作标识不符合要求
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        // 拼装应答报文
        rsp5036.oper_flag = req5036.oper_flag;
        sbRspMsgBody = rsp5036.toStringBuffer();
    }
    /**
     * 
     * 函数功能：lend_flow表的查询
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception           
     *
     */
    private void doSearch() throws SQLException, GessException, Exception{
        // "where 1=1" lets each optional filter start with "and" whether or not an earlier filter
        // was added.
        sSQL =  new StringBuilder(// SQL语句
                " select\t                                                  \n").append( 
                " \tlocal_lend_no                                             \n").append( 
                " \t,lend_no                                                  \n").append( 
                " \t,lend_type                                                \n").append( 
                " \t,lend_flag                                                \n").append( 
                " \t,out_cust_id                                              \n").append( 
                " \t,in_cust_id                                               \n").append( 
                " \t,contact_no                                               \n").append( 
                " \t,due_date                                                 \n").append( 
                " \t,lend_stat                                                \n").append( 
                " \t,count                                                    \n").append( 
                " \t,stor_id                                                  \n").append( 
                " \t,variety_id                                               \n").append( 
                " \t,lend_std_amt                                             \n").append( 
                " \t,check_stat                                               \n").append( 
                " \t,o_term_type                                              \n").append( 
                " \t,o_teller_id                                              \n").append( 
                " \t,to_char(o_date,'YYYYMMDD') as o_date                     \n").append( 
                " \t,c_term_type                                              \n").append( 
                " \t,c_teller_id                                              \n").append( 
                " \t,to_char(c_date,'YYYYMMDD') as c_date                     \n").append( 
                " from lend_flow                                              \n").append( 
                " where 1=1                                            \n").toString(); 
        // An empty field skips that filter; calling length() means these fields must be non-null
        // after Parse.
        if(req5036.lend_type.length() > 0)
            sSQL += "and lend_type = '" + escapeSql(req5036.lend_type) + "' ";
        if(req5036.lend_no.length() > 0)
            sSQL += "and lend_no = '" + escapeSql(req5036.lend_no) + "' ";
        // Both sides are compared as YYYYMMDD strings, where text order equals date order, so a
        // start_date of 20230105 keeps rows opened on that day or later.
        if(req5036.start_date.length() > 0)
            sSQL += "and  TO_CHAR(o_date,'YYYYMMDD') >= '" + escapeSql(req5036.start_date) + "' ";      
        if(req5036.end_date.length() > 0)
            sSQL += "and TO_CHAR(o_date,'YYYYMMDD') <= '" + escapeSql(req5036.end_date) + "' ";        
            
        // Sorting by lend_no gives a stable order; with no filters set, every lend_flow row is
        // returned.
        sSQL += "order by lend_no";   
        
        CommUtil.WriteLog(1, sSQL);
        rsp5036.htm_lend_flow_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value)
    {
        // Doubles each single quote, so a value such as a'b becomes a''b and stays inside its
        // literal.
        return value == null ? null : value.replace("'", "''");
    }
}
