/*
 * Handles the member system's reply to a pickup application query and answers the pending request
 * stored under the T6501 key, the same key the pickup application reply handler looks up.
 * doDispatch parses the return-code and body records and resolves the local sheet number from the
 * body or the root id. It then removes the matching map entry before building the response. The
 * response body is filled from the first take_sheet_flow row with that local sheet number. A
 * non-success code turns into HJ9799 with the member's message before the response is queued
 * through TransService.
 */
package com.elsatro.gess.product.gesas.dispatch;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.gsi.IRspDispatch;
import com.elsatro.gess.product.gesas.msg.req.ReqT6501;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6501;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00222;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 会员系统提货申请查询接收报文分发处理
 */
public class GesasDispatchStor0x00A00222 implements IRspDispatch{

	@Override
	public void doDispatch(Connection dbConn, String sRootId, String sSrcMsg) {
		CommUtil.WriteLog(0, "开始执行非会员系统发起的提货申请查询分发处理");
		ArrayList<String> alRecords = null;
		Gsids0x00A00222 ids = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			alRecords = GsiUtil.parseBuffValue(sSrcMsg);
			ids = new Gsids0x00A00222();
			
			String sRecvRspMsg = "", sRecvBodyMsg = "";
			if(alRecords.size() >= 1) sRecvRspMsg = alRecords.get(0);
			if(alRecords.size() >= 2) sRecvBodyMsg = alRecords.get(1);
			
			// The limit -1 keeps an empty message field after a trailing '|', so index 1 exists
			// whenever the separator does.
			String sRspCode = sRecvRspMsg.split("\\|")[0],
				   sRspMsg = sRecvRspMsg.split("\\|", -1)[1];  //返回码和返回信息
			if(sRecvBodyMsg.length() > 0)  //报文体
				ids.init(sRecvBodyMsg);
			
			if (ids.localNo.trim().length() <= 0) {
				ids.localNo = TakeSheetUtil.converRootIdToLocalNo(sRootId);
			}
			
			//开始处理请求
			TransReqMsg reqMsg = Global.sTransReqMsgMap.get("stor.T6501."+ids.localNo);
			// With no pending request, the reply is dropped without touching the database.
			if(reqMsg != null) {
				// Removing the entry first means a later reply for the same local number finds
				// nothing, even if building this response fails.
				Global.sTransReqMsgMap.remove("stor.T6501."+ids.localNo);
				//创建新应答报文的对象
				TransRspMsg rspMsg = new TransRspMsg();
				ReqT6501 req6501 = new ReqT6501();
				RspT6501 rsp6501 = new RspT6501();
				//对原始请求报文进行解析
				req6501.Parse(reqMsg.sbMsgBody);
				//初始化返回报文，此步会自动填好应答报文中通用域的内容
				rspMsg.init(reqMsg);
				//初始化返回报文体，
				rsp6501.oper_flag = req6501.oper_flag;
				rsp6501.gess_local_sheet_no = ids.localNo;
				String sql = "select * from take_sheet_flow a where a.local_sheet_no = ? ";
				stmt = dbConn.prepareStatement(sql);
				stmt.setString(1, ids.localNo);
				rs = stmt.executeQuery();
				// Thirteen columns are copied with getNvlString; with no row, the response keeps
				// RspT6501's own field values.
				if(rs.next()) {
					rsp6501.sheet_no = CommUtil.getNvlString(rs,"sheet_no");
					rsp6501.cust_id = CommUtil.getNvlString(rs,"cust_id");
					rsp6501.send_stat = CommUtil.getNvlString(rs,"send_stat");
					rsp6501.stat = CommUtil.getNvlString(rs,"stat");
					rsp6501.take_margin = CommUtil.getNvlString(rs,"take_margin");
					rsp6501.is_other_take = CommUtil.getNvlString(rs,"is_other_take");
					rsp6501.app_start_date = CommUtil.getNvlString(rs,"app_start_date");
					rsp6501.app_end_date = CommUtil.getNvlString(rs,"app_end_date");
					rsp6501.variety_id = CommUtil.getNvlString(rs,"variety_id");
					rsp6501.app_amount = CommUtil.getNvlString(rs,"app_amount");
					rsp6501.draw_type = CommUtil.getNvlString(rs,"draw_type");
					rsp6501.self_draw = CommUtil.getNvlString(rs,"self_draw");
					rsp6501.trade_draw = CommUtil.getNvlString(rs,"trade_draw");
				}
				// A success code leaves the code and message set by rspMsg.init.
				if(!sRspCode.equals("RSP000000"))
				{
					rspMsg.rsp_code = GessErrCode.HJ9799;
					rspMsg.rsp_msg = sRspMsg;
				}
				rspMsg.sbMsgBody = rsp6501.toStringBuffer();
				TransService.addAsynchronousRspMsg(rspMsg);
			}
				
		}
		catch(Exception e)
		{
			CommUtil.WriteLog(5, e);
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
