/*
 * Handles the reply to an agency's pick-up application. proc takes the reply header and optional
 * body from alRecords and splits the header into code and message at "|". It parses any echoed
 * body and falls back to a local number derived from sRootId, then records the reply with
 * checkRspReturn. On RSP000000 it updates, commits and sends a pick-up query. On any other code it
 * records the failure, unfreezes the pick-up margin and commits.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00202;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @Description:代理机构仓单提货申请处理
 **/
public class GsCB0x00A00202 extends GsCB0x00000000 {
    String sSQL	    		= "";
	ResultSet		rs		= null;
    Gsids0x00A00202 ids     = new Gsids0x00A00202();

    public void clear() throws SQLException {
        //关闭打开的rs，以免调用此方法过程中引发执行错误

        if (rs != null)
            rs.close();
    }

    public void proc() throws SQLException,GessException,Exception {
        String sRecvRspMsg = "";
        String sRecvBodyMsg = "";
        //1.获取交易应答报文
        if(alRecords.size() >= 1)
            sRecvRspMsg = alRecords.get(0);

        //2.获取应答内容
        if(alRecords.size() >= 2)
            sRecvBodyMsg = alRecords.get(1);

        //3.返回报文校验
        String sRspCode = sRecvRspMsg.split("\\|")[0];
        // Limit -1 keeps empty trailing fields, so "CODE|" gives an empty message; a header with
        // no "|" still throws here.
        String sRspMsg  = sRecvRspMsg.split("\\|", -1)[1];

        //有应答内容时解析回显字段
        if (sRecvBodyMsg.length() > 0) {
            ids.init(sRecvBodyMsg);
        }
        //没有回显时，利用sRootId取出LocalNo
        if (ids.localNo.trim().length() <= 0)
            ids.localNo = TakeSheetUtil.converRootIdToLocalNo(sRootId);

        //校验返回报文是否存在该Id，并更新返回码和返回信息
        StorageUtil.checkRspReturn(dbConn,"STORRSP", "0x00A00202", ids.localNo, "0",sRspCode, sRspMsg);
        //如果推送过来的状态码是成功
        if (sRspCode.compareTo("RSP000000") == 0) {
            TakeSheetUtil.recvGsiApplyThenUpdate(dbConn,ids,sRspCode,sRspMsg);
            // Committed before the follow-up query, so the successful application stays saved if
            // that query fails.
            dbConn.commit();
            try{
                //提货申请成功后，发送提货查询
                TakeSheetUtil.recvGsiApplyThenSendSearchGsi(dbConn, ids);
            }catch (GessException GessExp) {
                // replaceAll reads sRspCode and sRspMsg as regular expressions when rewriting the
                // reply text to code RSP000001 and a note that the query failed.
                FreeVarStr = FreeVarStr.replaceAll(sRspCode, "RSP000001");
                FreeVarStr = FreeVarStr.replaceAll(sRspMsg,  "提货申请已成功，发送提货查询时失败！");
            }
        }
        else {
        	//GSI提货申请失败后的处理
            TakeSheetUtil.recvGsiApplyFailed(dbConn,ids,sRspCode,sRspMsg);
            //解冻提货保证金
            StorageUtil.unFrozenTakeMarginIntfByLocalSheetNo(dbConn,ids.localNo);
            dbConn.commit();
        }
    } //end of proc()
}
