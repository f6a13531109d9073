/*
 * Reads or replaces the name printed for a branch on account cards, stored in acct_card_name_cfg
 * and keyed by branch_id. proc parses the request and creates a statement. It sends flag 1 to
 * searchAcctCardCfg and flag 2 to modifyAcctCardCfg, and rejects any other flag. In both cases the
 * response then echoes the flag.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT2032;
import com.elsatro.gess.product.msg.rsp.RspT2032;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
* 功能：资金账户打印代理机构名称设置
*
*/
public class T2032 extends TransBase {
    private Statement stmt = null;
    private ResultSet rs = null;
    private ReqT2032 req2032 = new ReqT2032();
    private RspT2032 rsp2032 = new RspT2032();

    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        // 接收报文
        req2032.Parse(this.sbReqMsgBody);
        stmt = dbConn.createStatement();
        if (req2032.oper_flag == 1) //查询账户卡打印代理机构名称设置
        {
            searchAcctCardCfg();
        }
        else if (req2032.oper_flag == 2) //修改账户卡打印代理机构名称设置
        {
            modifyAcctCardCfg();
        }
        else throw new GessException(GessErrCode.HJ0002, "操作标志错误！");
        // Reached only after flag 1 or 2 has been handled, since any other flag has already
        // thrown.
        rsp2032.oper_flag = req2032.oper_flag;
        sbRspMsgBody = rsp2032.toStringBuffer();
    }

    /**
     *查询账户卡打印代理机构名称
     */
    private void searchAcctCardCfg() throws GessException, SQLException, Exception
    {
    	// An empty branch id is rejected before querying.
    	if (req2032.branch_id.length()<=0)
    		throw new GessException(GessErrCode.HJ9999, "请选择代理机构！");
    	 String sSQL = "select * from acct_card_name_cfg where branch_id='"+escapeSql(req2032.branch_id)+"'";
         rs = stmt.executeQuery(sSQL);
         // Only the first matching row is read; if there is none, print_name in the response keeps
         // whatever value it already held.
         if (rs.next())
        	 rsp2032.print_name=CommUtil.getNvlString(rs, "print_branch_name");
    	// The requested branch id is echoed even when no configuration row exists.
    	rsp2032.branch_id = req2032.branch_id;
    }

    /**
     *修改账户卡打印代理机构名称
     */
    private void modifyAcctCardCfg() throws SQLException, GessException, Exception
    {
    	// Both the branch id and the print name must be non-empty before any row is deleted.
    	if (req2032.branch_id.length()<=0)
    		throw new GessException(GessErrCode.HJ9999, "请选择代理机构！");
    	if (req2032.print_name.length()<=0)
    		throw new GessException(GessErrCode.HJ9999, "请填写打印名称！");
    	// Delete followed by insert acts as an upsert: after this path the branch has exactly the
    	// one row inserted below, whether or not it had one before.
    	String sSQL = "delete from acct_card_name_cfg where branch_id='"+escapeSql(req2032.branch_id)+"' ";

        CommUtil.WriteLog(1, "删除账户卡打印代理机构名称设置:"+req2032.branch_id+"   "+ sSQL);
        stmt.executeUpdate(sSQL);
        // The insert runs on a separate statement that the finally block closes even if the insert
        // throws; the shared stmt is left for clear.
        Statement upStmt = dbConn.createStatement();
        try {

            sSQL = "insert into acct_card_name_cfg(branch_id,print_branch_name)  " +
                   "values('" + escapeSql(req2032.branch_id) + "' , '" + escapeSql(req2032.print_name) + "')";

            upStmt.executeUpdate(sSQL);
        } finally {
            if (upStmt != null) upStmt.close();
        }
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
