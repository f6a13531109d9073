/*
 * Handles the exchange's answer to a closed-margin capital reconciliation summary request. proc
 * splits the first record into a response code and message, logs them against the check date from
 * BaoUtil, and takes one of three paths. On RSP000000 it replaces that date's b_capital_sum rows
 * with the summary parsed from the second record. On the configured no-reconciliation-step code
 * and message it marks the check as done without data, and on anything else it marks the check as
 * failed. Each path sets static flags in BaoUtil and moves the check state, after which the
 * connection is committed and ANSWER_FLAG_CURRENT is set.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00032;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.liqu.LiquLogInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * <p>
 * Description: 封闭保证金资金对账子消息(0x00A00032)
 * </p>
 */
public class GsCB0x00A00032 extends GsCB0x00000000 {

    /**
     * Created in proc and left open there; clear() closes it.
     */
    Statement stmt = null;
    ResultSet rs =null;
    String strSQL = "";
    String rsp_code="";
    String rsp_msg="";
    String exch_date="";

    public GsCB0x00A00032() {

    }

    public void clear() throws SQLException {

        if (stmt != null) {
            stmt.close();
        }
        if (rs != null) {
            rs.close();
        }
    }

    public void proc() throws GessException, SQLException, Exception {
        String strRsp = alRecords.get(0);
        String[] rspParts = strRsp.split("\\|", -1);
        rsp_code = rspParts[0];
        rsp_msg = rspParts.length > 1 ? rspParts[1] : "";
        exch_date = BaoUtil.getBaoCheckDate(dbConn);
        BaoUtil.writeCheckCapitalLogMsg(dbConn,1,"交易所响应：RSP_CODE="+rsp_code+",RSP_MSG="+rsp_msg,exch_date);
        LiquLogInfo.instance().log("7009", "交易所响应：RSP_CODE="+rsp_code+",RSP_MSG="+rsp_msg);
        stmt = dbConn.createStatement();
        // The no-data answer is matched on the code and also on the message, both read from
        // configuration with the defaults shown; the message only has to appear somewhere inside
        // the trimmed rsp_msg.
        String checkDiffCode32=CommUtil.getConfigByString("BAOCHECKCODE32","RSP017040");
        String checkDiffMsg32=CommUtil.getConfigByString("BAOCHECKMSG32","不存在对账步骤记录");
        if (rsp_code.equals("RSP000000")) {
          // Rows are deleted by the check date, while the inserted row takes the accountDate
          // carried in the summary body.
          String strSQL = "delete from b_capital_sum "+" where exch_date='" + exch_date + "'";
          stmt.executeUpdate(strSQL);
          CommUtil.WriteLog(1, "删除b_capital_sum表:" + strSQL);
          Gsids0x00A00032 tmp=new Gsids0x00A00032();
          // Reads the second record with no size check, so it must be present whenever the code is
          // RSP000000.
          tmp.init(alRecords.get(1));
          insertBourseCapitalSum(dbConn,tmp);
          BaoUtil.DEAL_ANSWER_CURRENTR=true;
          BaoUtil.DEAL_ANSWER_CURRENTR_DATA=true;
          BaoUtil.changeCheckCapitalState(dbConn,exch_date,null,"1","2",null,null);
          CommUtil.WriteLog(2, "T8026交易所[汇总请求应答]成功,应答内容为:" + alRecords.get(1));
        }
        else if (rsp_code.equals(checkDiffCode32) &&
                 rsp_msg.trim().indexOf(checkDiffMsg32)!=-1)
        {
            BaoUtil.DEAL_ANSWER_CURRENTR=true;
            BaoUtil.DEAL_ANSWER_CURRENTR_DATA=false;
            BaoUtil.changeCheckCapitalState(dbConn,exch_date,"2","4","2",null,null);
            BaoUtil.writeCheckCapitalLogMsg(dbConn,7,"会员当天没有出入金，对帐成功！",exch_date);
            LiquLogInfo.instance().log("7009", "会员当天没有出入金，对帐成功！");
        } else {
          // DEAL_ANSWER_CURRENTR_DATA keeps its previous value on this path.
          BaoUtil.DEAL_ANSWER_CURRENTR=false;
          BaoUtil.changeCheckCapitalState(dbConn,exch_date,"3","1","3",null,null);
          CommUtil.WriteLog(5,"T8026交易所[汇总请求应答]失败,失败原因为：" + rsp_msg);
        }
        dbConn.commit();
        BaoUtil.ANSWER_FLAG_CURRENT = true;
    }

    /**
     * Inserts one summary row through its own statement, which is closed in finally; committing is
     * left to proc.
     */
    private static void insertBourseCapitalSum(Connection dbConn,
        Gsids0x00A00032 bourseCapitalSum) throws SQLException, GessException {

        Statement stmt = null;
        try {
            stmt = dbConn.createStatement();
            InsertSql is = new InsertSql("b_capital_sum");
            is.add("member_id ", bourseCapitalSum.memberID);
            is.add("exch_date ", bourseCapitalSum.accountDate);
            is.add("in_number ", bourseCapitalSum.comeNumber);
            is.add("in_amount ", bourseCapitalSum.comeAmount);
            is.add("out_number", bourseCapitalSum.goNumber);
            is.add("out_amount", bourseCapitalSum.goAmount);
            CommUtil.WriteLog(1, is.getInsertSql());
            stmt.executeUpdate(is.getInsertSql());
        }
        finally {
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }

        }

    }

}
