/*
 * Handles a reply about a bank capital flow: the first record holds a response code and message
 * split on '|', and the second holds a detail body parsed into Gsids0x00A00012. On RSP000000 the
 * matching bank_capital_flow row gets the returned sequence number and SEND_STAT '03'. On any
 * other code, the row for today's exchange date has its amount thawed through FundUtil and gets
 * SEND_STAT '04'. Each branch commits on dbConn and keeps its prepared statement in stmt, so the
 * finally block or clear() can close it.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00012;
import com.elsatro.gess.product.fund.t_bank_capital_flow;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
* <p>Description:实时资金通知：溢缴款和出金退款的通知</p>
*/
public class GsCB0x00A00012 extends GsCB0x00000000 {

    /**
     *
     * 收到交易所的回报消息
     *
     */
	
	Statement stmt = null;
    public GsCB0x00A00012() {

    }

    public void clear() throws SQLException {

        if (stmt != null)
            stmt.close();
    }

    public void proc() throws GessException, SQLException, Exception {

	try{
        String strRspMsg = "";
        String strRecvMsg = "";

        // A missing record leaves its string empty, and an empty body skips ids.init, so the ids
        // fields keep whatever values the Gsids0x00A00012 constructor gave them.
        if (alRecords.size() >= 1) {
            strRspMsg = alRecords.get(0);
        }
        if (alRecords.size() >= 2) {
            strRecvMsg = alRecords.get(1);
        }

        // Limit -1 keeps trailing empty fields, so "RSP000000|" yields two parts and an empty
        // message; a reply with no '|' yields one part and rsp_msg stays empty.
        String[] rspParts = strRspMsg.split("\\|", -1);
        String rsp_code = rspParts[0];
        String rsp_msg = rspParts.length > 1 ? rspParts[1] : "";
        Gsids0x00A00012 ids = new Gsids0x00A00012();
        if (strRecvMsg.length() > 0)
            ids.init(strRecvMsg);

        // When the body carries no local sequence number, sRootId is used as the SERIAL_NO in both
        // updates below.
        if (ids.localSeqNo.trim().length() <= 0) {

            ids.localSeqNo = sRootId;
        }
        BaoUtil.checkRspReturn(dbConn,FreeVarStr,"0x00A00012",sRootId,"0", rsp_code, rsp_msg);

        String sSQL = "";

        if (rsp_code.compareTo("RSP000000") == 0 ) {

            //成功
            sSQL = "update bank_capital_flow set BAO_DOSERIAL_NO=?," +
                    "BK_RSP_CODE=?," +
                    "BK_RSP_MSG=?," +
                    "SEND_STAT='" + "03" + "' " +
                    "where SERIAL_NO=?";
            CommUtil.WriteLog(1, sSQL);
            PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
            stmt = pstmt;
            pstmt.setString(1, ids.seqNo);
            pstmt.setString(2, rsp_code);
            pstmt.setString(3, rsp_msg);
            pstmt.setString(4, ids.localSeqNo);
            pstmt.executeUpdate();
            dbConn.commit();
        } else {

            //失败，记录错误原因
            t_bank_capital_flow flow = new t_bank_capital_flow();
            // If no row matches this serial number on today's exchange date, nothing is thawed or
            // updated and no commit is issued.
            boolean haveFlow = flow.loadBySerialNo(dbConn,CommUtil.getExchDate(), ids.localSeqNo);
            //如果通过流水号查不到对应的记录，不执行对资金的操作
            if(haveFlow)
            {
                FundUtil.doThaw(dbConn,flow.acct_no,flow.exch_bal);

                sSQL = "update bank_capital_flow set BK_RSP_CODE=?," +
                       "BK_RSP_MSG=?," +
                       "SEND_STAT='" + "04" + "' " +
                       "where SERIAL_NO=?";

                CommUtil.WriteLog(1, sSQL);
                PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
                stmt = pstmt;
                pstmt.setString(1, rsp_code);
                pstmt.setString(2, rsp_msg);
                pstmt.setString(3, ids.localSeqNo);
                pstmt.executeUpdate();
                dbConn.commit();
            }
        }
    }
    finally
    {
      // stmt is reset to null so a later clear() does not close the same statement again.
      if (stmt !=null)
          {
            stmt.close();
            stmt = null ;
          }

    }
    }
}
