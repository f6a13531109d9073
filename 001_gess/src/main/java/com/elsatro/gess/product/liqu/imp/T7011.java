/*
 * Lists the exchange files configured for clearing. For oper_flag 1 it reads every row of
 * liqu_bourse_file in seq_no order and returns the rows as the response's result list, and any
 * other flag is rejected with an error. The query takes no input from the request, so every caller
 * receives the same list.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7011;
import com.elsatro.gess.product.msg.rsp.RspT7011;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 清算模块--交易所文件管理</p>
 *
 * <p>Description: 交易所文件管理</p>
 *
 */
public class T7011 extends TransBase {
    ReqT7011 req7011 = new ReqT7011();
    RspT7011 rsp7011 = new RspT7011();
    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";

    protected void clear() throws SQLException, Exception {
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req7011.Parse(this.sbReqMsgBody);

        this.stmt = this.dbConn.createStatement();

        if (req7011.oper_flag == 1) {
            doSearch();
            rsp7011.oper_flag = req7011.oper_flag;
            this.sbRspMsgBody = rsp7011.toStringBuffer();

        }
        else {
            throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误");
        }
    }

    protected void doSearch() throws SQLException, GessException, Exception {
        // The case expressions normalize is_down and is_import to '1' or '0', so any value other
        // than '1', including null, is reported as '0'. seq_no, the table names and import_record
        // are returned as stored.
        sSQL =
            "select seq_no,en_table_name,cn_table_name,  case when is_down = '1' then '1' else '0' end is_down," +
            "  case when is_import ='1' then '1' else '0' end is_import, import_record" +
            " from liqu_bourse_file order by seq_no";

        // The query text is written to the log at level 0 before it runs.
        CommUtil.WriteLog(0, sSQL);
        this.rsp7011.alm_result = CommUtil.buildArrayListMsg(this.dbConn, sSQL);

    }
}
