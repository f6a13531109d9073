/*
 * Handles the member system's reply to an ordinary pickup cancellation and answers the pending
 * T6502 request asynchronously. The local sheet number always comes from the root id and keys the
 * waiting request in Global.sTransReqMsgMap; without an entry the reply is dropped. The response
 * carries the pickup sheet number from the reply body, plus the customer id and status read from
 * take_sheet_flow. Any non-success code becomes HJ9799 with the member's message.
 */
package com.elsatro.gess.product.gesas.dispatch;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.gsi.IRspDispatch;
import com.elsatro.gess.product.gesas.msg.req.ReqT6502;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6502;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00212;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 会员系统普通提货撤销接收报文分发处理
 */
public class GesasDispatchStor0x00A00212 implements IRspDispatch{

	@Override
	public void doDispatch(Connection dbConn, String sRootId, String sSrcMsg) {
		CommUtil.WriteLog(0, "开始执行非会员系统提货撤销报文分发处理");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<String> alRecords = null;
		Gsids0x00A00212 ids = null;
		String sql = "";
		try
		{
			alRecords = GsiUtil.parseBuffValue(sSrcMsg);
			ids = new Gsids0x00A00212();
			
			String sRecvRspMsg = "", sRecvBodyMsg = "";
			if(alRecords.size() >= 1) sRecvRspMsg = alRecords.get(0);
			if(alRecords.size() >= 2) sRecvBodyMsg = alRecords.get(1);
			
			String sRspCode = sRecvRspMsg.split("\\|")[0],
				   sRspMsg = sRecvRspMsg.split("\\|", -1)[1];  //返回码和返回信息
			if(sRecvBodyMsg.length() > 0)  //报文体
				ids.init(sRecvBodyMsg);
			
			// This number is always derived from sRootId, so the map key does not depend on the
			// body being present.
			String sLocalSheetNo = TakeSheetUtil.converRootIdToLocalNo(sRootId);
			TransReqMsg reqMsg = Global.sTransReqMsgMap.get("stor.T6502."+sLocalSheetNo);
			if (reqMsg == null) {
				return;
			}
			//开始处理请求
			//创建新应答报文的对象
			TransRspMsg rspMsg = new TransRspMsg();
			ReqT6502 req6502 = new ReqT6502();
			RspT6502 rsp6502 = new RspT6502();
			//对原始请求报文进行解析
			req6502.Parse(reqMsg.sbMsgBody);
			//初始化返回报文，此步会自动填好应答报文中通用域的内容
			rspMsg.init(reqMsg);
			//已处理的请求，将其从全局Map中删除
			Global.sTransReqMsgMap.remove("stor.T6502."+sLocalSheetNo);
			rsp6502.gess_local_sheet_no = sLocalSheetNo;
			rsp6502.sheet_no = ids.pickupSheetNo;
			
			// Only the first matching row is read; with no row, cust_id and stat keep whatever
			// RspT6502 initialises them to.
			sql = " select * from take_sheet_flow where sheet_no = ? ";
			stmt = dbConn.prepareStatement(sql);
			stmt.setString(1, ids.pickupSheetNo);
			rs = stmt.executeQuery();
			if(rs.next()) {
				rsp6502.cust_id = CommUtil.getNvlString(rs,"cust_id");
				rsp6502.stat = CommUtil.getNvlString(rs,"stat");
			}
			//分析会员处理结果
			if(!sRspCode.equals("RSP000000"))
			{
				rspMsg.rsp_code = GessErrCode.HJ9799;
				rspMsg.rsp_msg = sRspMsg;
			}
			rspMsg.sbMsgBody = rsp6502.toStringBuffer();
			TransService.addAsynchronousRspMsg(rspMsg);
		}
		catch(Exception e)
		{
			// Any failure, including a reply record without a '|' separator, is logged here and no
			// response is queued.
			CommUtil.WriteLog(0, e);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				CommUtil.WriteLog(5, e);
			}
		}
	}

}
