/*
 * Handles the reply to an agency's pick-up cancel. proc splits the reply header into code and
 * message and parses any body. It derives a local number from sRootId and records the reply with
 * checkRspReturn. On RSP000000 it reads the take_sheet_flow row for the echoed pick-up sheet and
 * picks a new stat from the application's exchange date. It then writes the cancel date and time,
 * stat and reply, and commits. On any other code it writes only the code and a prefixed message,
 * and only when a sheet number was echoed.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00212;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @Description:代理机构仓单提货撤销应答处理
 **/
public class GsCB0x00A00212 extends GsCB0x00000000 {
    String      sSQL	   = "";
	ResultSet	rs		   = null;
	Statement	stmt 	   = null;
    Gsids0x00A00212 ids    = new Gsids0x00A00212();
	
	public void clear() throws SQLException {	
		//关闭打开的rs和stmt，以免调用此方法过程中引发执行错误
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}
	
    public void proc() throws SQLException,GessException,Exception {
        String localNo      = "";
        String sExchDate	= CommUtil.getExchDate();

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
        // Limit -1 keeps an empty trailing message; a header without "|" throws.
        String sRspMsg  = sRecvRspMsg.split("\\|", -1)[1];

        //有应答内容时解析回显字段
        if (sRecvBodyMsg.length() > 0) {
            ids.init(sRecvBodyMsg);
        }

        // Used for the reply check; on success it is replaced by the row's local_sheet_no, which
        // only appears in the log message.
        localNo = TakeSheetUtil.converRootIdToLocalNo(sRootId);

        //校验返回报文
        StorageUtil.checkRspReturn(dbConn,"STORRSP", "0x00A00212", localNo,sRspCode, sRspCode, sRspMsg);

		//如果推送过来的状态码是成功
		if (sRspCode.compareTo("RSP000000") == 0) {
			//更新take_sheet_flow
			
			//判断是否为日内撤单
			String b_stat 	= "";

			sSQL = " select * from take_sheet_flow         \n" +
			       " where sheet_no = ?\n";
			PreparedStatement pstmtQuery = dbConn.prepareStatement(sSQL);
			// Stored in the fields stmt and rs so that clear closes them after proc.
			stmt = pstmtQuery;
			pstmtQuery.setString(1, ids.pickupSheetNo);
			rs = pstmtQuery.executeQuery();
			
			if (rs.next()) {
				String app_date = CommUtil.getNvlString(rs,"APP_EXCH_DATE");
				localNo  = CommUtil.getNvlString(rs,"local_sheet_no");
				// Example: a cancel on a later day than the application gives stat "4", on the
				// same day "3". An application dated after the exchange date, or no row at all,
				// leaves b_stat empty, and the update below writes that empty stat.
				if (sExchDate.compareTo(app_date)> 0 ) {
					//申请日期小于交易日期，状态更新为4
					b_stat 	= "4";
				} else if ( sExchDate.compareTo(app_date)< 0 ) {
					//申请日期大于交易日期，作为异常记录日志
					CommUtil.WriteLog(0,"本地提货单号[" + localNo + "]的撤销操作日期小于申请日期");
				} else
					b_stat 	= "3";
			}
			
			//更新已撤销流水表，做日内撤销
			sSQL = " update take_sheet_flow set                                \n" +
			       " \tcancel_date   =?\n" +
			       " \t,cancel_time   =?\n" +
			       " \t,cancel_exch_date   =?\n" +
			       "   ,stat             =?\n" +
			       " \t,rsp_code   =?\n" +
			       " \t,rsp_msg   =?\n" +
			       " where sheet_no \t  = ?\n";
			
			// Matches on sheet_no; when no row matches, zero rows change and no error is raised.
			PreparedStatement pstmtUpd = dbConn.prepareStatement(sSQL);
			try {
				pstmtUpd.setString(1, CommUtil.getPCDate());
				pstmtUpd.setString(2, CommUtil.getTime());
				pstmtUpd.setString(3, sExchDate);
				pstmtUpd.setString(4, b_stat);
				pstmtUpd.setString(5, sRspCode);
				pstmtUpd.setString(6, sRspMsg);
				pstmtUpd.setString(7, ids.pickupSheetNo);
				pstmtUpd.executeUpdate();
			} finally {
				pstmtUpd.close();
			}

			CommUtil.WriteLog(1,sSQL);
			dbConn.commit();
		} else {				
			//撤销失败时，只更新流水表的返回码和返回信息
			if (ids.pickupSheetNo.length() > 0 ) {
				sSQL = " update take_sheet_flow set                                \n" +
				       " \trsp_code   =?\n" +
				       " \t,rsp_msg   =?\n" +
				       " where sheet_no \t  = ?\n";

				PreparedStatement pstmtUpd = dbConn.prepareStatement(sSQL);
				try {
					pstmtUpd.setString(1, sRspCode);
					// The prefix marks the stored message as a failed cancel, keeping it apart
					// from the application's own reply text.
					pstmtUpd.setString(2, "撤销失败：" + sRspMsg);
					pstmtUpd.setString(3, ids.pickupSheetNo);
					pstmtUpd.executeUpdate();
				} finally {
					pstmtUpd.close();
				}
				CommUtil.WriteLog(1,sSQL);
				dbConn.commit();
			}
		}
    } //end of proc()
}
